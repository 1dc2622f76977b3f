package cn.alrovan.pppayment;

import android.content.DialogInterface;

class InitialDismissListener implements DialogInterface.OnDismissListener {
  final InitialAct activity;

  InitialDismissListener(final InitialAct act) {
    activity = act;
  }

  /**
   * Dismissal needs no action, and the activity reference is never read.
   */
  public void onDismiss(final DialogInterface dialog) {}
}
