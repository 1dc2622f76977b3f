package cn.alrovan.pppayment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Handles dialog and payment-result messages for BankcardPayAct on the thread that created it.
 */
class BankcardHandler extends Handler {
	final BankcardPayAct activity;

	BankcardHandler(BankcardPayAct activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		// The bundle should carry "title" and "text". progressDialog is dismissed without a null
		// check, so it must exist.
		case 110004: {
			Bundle bundle = message.getData();
			String title = bundle.getString("title");
			String text = bundle.getString("text");
			activity.tools.handleFailure(activity, activity.dialog, title, text, false);
			activity.progressDialog.dismiss();
			break;
		}
		case 110006: {
			// A missing "iResult" counts as -1, which takes the path that looks up the server's
			// error message.
			int i = message.getData().getInt("iResult", -1);
			if (i == 0) {// 表示成功
				Intent intent = new Intent();
				Bundle bundle1 = new Bundle();
				bundle1.putSerializable("bundle_check_phone_requestMessage", activity.requestMessage);
				bundle1.putSerializable("bundle_check_phone_responseMessage", activity.responseMessage);
				bundle1.putSerializable("bundle_myAlrovan_errorMessageList", activity.errorMessageList);
				intent.putExtras(bundle1);
				intent.setClass(activity, SuccessAct.class);
				activity.startActivityForResult(intent, 0);
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
			} else {
				showErrorDialog(i);
			}
			break;
		}
		default: {
			activity.tools.handleFailure(activity, activity.dialog, "错误", "插件异常！", true);
			activity.progressDialog.dismiss();
			break;
		}
		}
	}

	/**
	 * handleMessage calls this only with a non-zero result, so the i == 0 branch is not reached
	 * from there.
	 */
	private void showErrorDialog(int i) {
		String dialogTitle = "错误";
		String dialogMessage = null;
		activity.responseMessage.getOrderTime();
		// resultCode stays "-1" unless the error lookup supplies one. It is handed to the
		// dialog's click listener.
		String resultCode = "-1";
		if (i == 0) {
			resultCode = "-1";
			dialogTitle = "安全支付";
			dialogMessage = "支付成功！";
		} else if (i == -1) {
			// 查询错误码对应的提示信息
			boolean result = activity.tools.findResponseData(activity, activity.responseMessage.getOrderId(), activity.errorMessageList, activity.responseMessage);
			// If the lookup succeeds, the title, message and code come from responseMessage. An
			// empty message falls back to the server's resultinfo.
			if (result) {
				dialogTitle = activity.responseMessage.errorTitle;
				dialogMessage = activity.responseMessage.errorMessage;
				if (dialogMessage == null || dialogMessage.equals("")) {
					dialogMessage = activity.responseMessage.getOrderTime();
				}
				resultCode = activity.responseMessage.errorHandlerCode;
			} else {
				dialogTitle = "错误";
				dialogMessage = activity.responseMessage.getOrderTime();
			}
		} else if (i == -10) {
			dialogTitle = "网络异常，请稍后再试。";
			dialogMessage = "网络异常，请稍后再试。";
		} else if (i == -11) {
			dialogTitle = "错误";
			dialogMessage = "数据解析失败！";
		} else {
			dialogTitle = "错误";
			dialogMessage = "请重新支付！";
		}
		ResultDialogClickListener resultDialogClickListener = new ResultDialogClickListener(this, resultCode, dialogMessage, dialogTitle);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// The dialog cannot be cancelled and its keys go to KeyBlockListener, so only the 确定
		// button closes it.
		builder.setCancelable(false);
		builder.setOnKeyListener(new KeyBlockListener(this));
		builder.setTitle(dialogTitle);
		builder.setMessage(dialogMessage);
		builder.setNeutralButton("确定", resultDialogClickListener);
		// Any dialog already showing is replaced, and progress is closed, so only the result
		// dialog stays visible.
		if (activity.dialog != null && activity.dialog.isShowing()) {
			activity.dialog.dismiss();
		}
		activity.dialog = builder.create();
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		activity.dialog.show();
	}
}
