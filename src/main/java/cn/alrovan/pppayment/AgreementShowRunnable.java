package cn.alrovan.pppayment;

import android.widget.Toast;

class AgreementShowRunnable implements Runnable {
  final AgreementLoadThread owner;

  AgreementShowRunnable(final AgreementLoadThread t) {
    owner = t;
  }

  public void run() {
    // An empty text, from a failed read or an empty asset, shows a failure toast instead.
    if (!owner.text.equals("")) {
      owner.activity.agreementText.setText(owner.text);
    } else {
      Toast.makeText(owner.activity, "协议读取失败！", Toast.LENGTH_LONG).show();
    }
  }
}
