package cn.alrovan.pppayment;

import android.content.Intent;
import android.os.Bundle;

class InitialCheckThread extends Thread {
  final InitialAct activity;

  InitialCheckThread(final InitialAct act) {
    super();
    activity = act;
  }

  @Override
  public void run() {
    // prepare() runs on this worker thread. Its result reaches loadHandler only while loading;
    // otherwise the activity ends with -2 and a retry message.
    final int result = activity.prepare();
    if (activity.loading) {
      activity.loadHandler.sendEmptyMessage(result);
    } else {
      final Intent intent = new Intent();
      final Bundle data = new Bundle();
      data.putString("zsht_failed", "请重新支付！");
      intent.putExtras(data);
      activity.setResult(-2, intent);
      activity.finish();
    }
  }
}
