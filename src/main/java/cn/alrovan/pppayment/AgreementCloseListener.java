package cn.alrovan.pppayment;

import android.view.View;

class AgreementCloseListener implements View.OnClickListener {
  final BankcardAgreement activity;

  AgreementCloseListener(final BankcardAgreement a) {
    activity = a;
  }

  /**
   * Only finishes the agreement screen; no result is set.
   */
  public void onClick(final View v) {
    activity.finish();
  }
}
