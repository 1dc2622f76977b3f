package cn.alrovan.pppayment;

import android.view.View;

class SuccessButtonClickListener implements View.OnClickListener {
  final SuccessAct activity;

  SuccessButtonClickListener(final SuccessAct act) {
    activity = act;
  }

  /**
   * The button's only action is returnResult.
   */
  public void onClick(final View v) {
    activity.returnResult();
  }
}
