package cn.alrovan.pppayment;

import android.content.DialogInterface;

class UpdateLaterListener implements DialogInterface.OnClickListener {
  final UpdateHandler owner;

  UpdateLaterListener(final UpdateHandler h) {
    owner = h;
  }

  /**
   * Continues into startLoading, which the cancel button does as well.
   */
  public void onClick(final DialogInterface dialog, final int which) {
    owner.activity.startLoading();
  }
}
