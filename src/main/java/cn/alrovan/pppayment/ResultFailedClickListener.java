package cn.alrovan.pppayment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class ResultFailedClickListener implements DialogInterface.OnClickListener {
  final InitialResultHandler owner;

  ResultFailedClickListener(final InitialResultHandler h) {
    owner = h;
  }

  /**
   * Sets result -2 with errorMessage under "zsht_failed" before finishing, so the caller receives
   * it.
   */
  public void onClick(final DialogInterface dialog, final int which) {
    final Intent intent = new Intent();
    final Bundle data = new Bundle();
    data.putString("zsht_failed", owner.errorMessage);
    intent.putExtras(data);
    owner.activity.setResult(-2, intent);
    dialog.dismiss();
    owner.activity.finish();
  }
}
