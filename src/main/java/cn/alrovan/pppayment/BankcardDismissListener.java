package cn.alrovan.pppayment;

import android.content.DialogInterface;

class BankcardDismissListener implements android.content.DialogInterface.OnDismissListener {

	final BankcardPayAct activity;

	BankcardDismissListener(BankcardPayAct activity) {
		this.activity = activity;
	}

	/**
	 * Re-enables the confirm button however the dialog was dismissed.
	 */
	public void onDismiss(DialogInterface dialog) {
		activity.confirmButton.setClickable(true);
	}
}
