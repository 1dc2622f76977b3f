package cn.alrovan.pppayment;

import android.content.DialogInterface;

class RetryClickListener implements android.content.DialogInterface.OnClickListener {

	final InitialAct activity;
	private final String errorCode;

	RetryClickListener(InitialAct activity, String errorCode) {
		this.activity = activity;
		this.errorCode = errorCode;
	}

	/**
	 * The file for this error code is removed before loading restarts.
	 */
	public void onClick(DialogInterface dialog, int which) {
		activity.removeFile(errorCode);
		activity.startLoading();
	}
}
