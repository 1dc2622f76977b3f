package cn.alrovan.pppayment;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
  final UserMessageHandler owner;

  EmptyClickListener(final UserMessageHandler h) {
    owner = h;
  }

  /**
   * The click performs no action of its own.
   */
  public void onClick(final DialogInterface dialog, final int which) {}
}
