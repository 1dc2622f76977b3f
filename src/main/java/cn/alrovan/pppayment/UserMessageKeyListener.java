package cn.alrovan.pppayment;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UserMessageKeyListener implements DialogInterface.OnKeyListener {
  final UserMessageAct activity;

  UserMessageKeyListener(final UserMessageAct act) {
    activity = act;
  }

  public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
    // Consumes the search key; all other keys keep their default handling.
    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
      return true;
    } else {
      return false;
    }
  }
}
