package cn.alrovan.pppayment;

import android.content.DialogInterface;
import android.content.Intent;

class PaymentConfirmListener implements DialogInterface.OnClickListener {
  final UserMessageHandler owner;
  private final Intent intent;

  PaymentConfirmListener(final UserMessageHandler h, final Intent data) {
    owner = h;
    intent = data;
  }

  /**
   * The progress dialog is shown before PaymentThread starts and is not closed here.
   */
  public void onClick(final DialogInterface dialog, final int which) {
    owner.activity.progressDialog.setMessage("正在支付，请稍后...");
    dialog.dismiss();
    owner.activity.progressDialog.show();
    final PaymentThread paymentThread = new PaymentThread(owner.activity, intent);
    paymentThread.start();
  }
}
