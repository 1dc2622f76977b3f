package cn.alrovan.pppayment;

import android.content.DialogInterface;

class InitialShowListener implements DialogInterface.OnShowListener {
  final InitialAct activity;

  InitialShowListener(final InitialAct act) {
    activity = act;
  }

  public void onShow(final DialogInterface dialog) {
    // Clears pendingShow once the dialog has actually appeared.
    if (activity.pendingShow) {
      activity.pendingShow = false;
    }
  }
}
