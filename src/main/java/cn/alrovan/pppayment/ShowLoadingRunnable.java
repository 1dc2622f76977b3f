package cn.alrovan.pppayment;

class ShowLoadingRunnable implements Runnable {
  final LibraryLoadThread owner;

  ShowLoadingRunnable(final LibraryLoadThread t) {
    owner = t;
  }

  /**
   * Replaces any visible alert with the loading dialog. layoutResId is passed on as its content view.
   */
  public void run() {
    if (owner.activity.alertDialog != null && owner.activity.alertDialog.isShowing()) {
      owner.activity.alertDialog.dismiss();
    }
    owner.activity.loadingDialog.show();
    owner.activity.loadingDialog.setContentView(owner.layoutResId);
  }
}
