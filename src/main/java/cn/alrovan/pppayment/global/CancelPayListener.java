/*
 * Dialog button handler that reports a cancelled payment: it sets a failure result on the host
 * activity, closes the dialog and brings InitialAct forward with a cancellation message.
 */
package cn.alrovan.pppayment.global;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;

import cn.alrovan.pppayment.InitialAct;

class CancelPayListener implements OnClickListener {
	private final Context context;
	private final int resultCode;

	/**
	 * The context must be an Activity, because onClick casts it for setResult and startActivity;
	 * resultCode is passed through unchanged.
	 */
	CancelPayListener(Context context, int resultCode) {
		this.context = context;
		this.resultCode = resultCode;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent("intent.action.result.failed");
		Bundle bundle = new Bundle();
		bundle.putString("zsht_failed", "取消PP支付！");
		intent.putExtras(bundle);
		intent.setClass(context, InitialAct.class);
		((Activity) context).setResult(resultCode, intent);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		dialog.dismiss();
		((Activity) context).startActivity(intent);
	}
}
