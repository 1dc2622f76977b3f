package cn.alrovan.pppayment;

import android.content.DialogInterface;

class RetryClickListener implements android.content.DialogInterface.OnClickListener {

	final InitialAct activity;
	private final String apkPath;

	RetryClickListener(InitialAct activity, String apkPath) {
		this.activity = activity;
		this.apkPath = apkPath;
	}

	/**
	 * The file at apkPath is removed before loading restarts.
	 */
	public void onClick(DialogInterface dialog, int which) {
		activity.removeFile(apkPath);
		activity.startLoading();
	}
}
