package cn.alrovan.pppayment;

import android.content.DialogInterface;
import android.view.KeyEvent;

class InitialKeyListener implements DialogInterface.OnKeyListener {
  final InitialAct activity;

  InitialKeyListener(final InitialAct act) {
    activity = act;
  }

  public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
    // Consumes the search key so it never reaches the dialog. All other keys keep their default
    // handling.
    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
      return true; // 截获搜索键
    } else {
      return false;
    }
  }
}
