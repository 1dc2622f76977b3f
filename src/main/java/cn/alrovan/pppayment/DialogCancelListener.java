package cn.alrovan.pppayment;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
  final UpdateHandler owner;

  DialogCancelListener(final UpdateHandler h) {
    owner = h;
  }

  /**
   * Also continues into startLoading, exactly like the OK listener.
   */
  public void onClick(final DialogInterface dialog, final int which) {
    owner.activity.startLoading();
  }
}
