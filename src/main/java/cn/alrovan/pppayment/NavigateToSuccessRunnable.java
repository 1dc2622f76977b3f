package cn.alrovan.pppayment;

/**
 * 跳转到成功界面
 */
class NavigateToSuccessRunnable implements Runnable {
	final PaymentThread task;

	NavigateToSuccessRunnable(PaymentThread task) {
		this.task = task;
	}

	@Override
	public void run() {
		// Reuses the payment thread's intent, retargeted at SuccessAct. This must run on the UI
		// thread because it touches a dialog.
		task.intent.setClass(task.activity, SuccessAct.class);
		task.activity.startActivityForResult(task.intent, 0);
		if (task.activity.progressDialog != null && task.activity.progressDialog.isShowing()) {
			task.activity.progressDialog.dismiss();
		}
	}
}
