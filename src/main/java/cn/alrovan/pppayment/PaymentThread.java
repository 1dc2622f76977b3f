package cn.alrovan.pppayment;

import android.content.Intent;

class PaymentThread extends Thread {
  Intent intent;
  final UserMessageAct activity;

  PaymentThread(final UserMessageAct act, final Intent intent) {
    super();
    activity = act;
    this.intent = intent;
  }

  @Override
  public void run() {
    super.run();
    // The confirm request runs off the UI thread. Success navigates through the handler; any
    // non-zero result goes to sendResult from this thread.
    final int result = activity.requestPaymentConfirm();
    if (result == 0) {
      activity.handler.post(new NavigateToSuccessRunnable(this));
    } else {
      activity.sendResult(result, false);
    }
  }
}
