package cn.alrovan.pppayment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class InitialResultHandler extends Handler {

	/**
	 * These persist between messages. Every non-zero branch overwrites both, but code 0 keeps the
	 * earlier values.
	 */
	String errorTitle = "错误";
	String errorMessage = "请重新支付！";

	final InitialAct activity;

	InitialResultHandler(InitialAct activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 0:
			break;
		case -10: {
			errorTitle = "网络异常";
			errorMessage = "网络异常，请稍后再试。";
			break;
		}
		case -12:
			errorTitle = "网络异常";
			errorMessage = "网络未连接，请设置网络连接后重试。";
			break;
		case -11: {
			errorTitle = "错误";
			errorMessage = "数据解析失败！";
			break;
		}
		case -2: {
			errorTitle = "错误";
			errorMessage = activity.payResponse.getOrderTime();
			break;
		}
		case -3: {
			errorTitle = "订单获取失败";
			errorMessage = activity.payResponse.getOrderTime();
			break;
		}
		case -6: {
			errorTitle = "插件异常";
			errorMessage = "PP支付插件异常，请重新安装！";
			break;
		}
		default: {
			errorTitle = "错误";
			errorMessage = "请重新支付！";
			break;
		}
		}

		// Nothing happens once the loading dialog is closed or the activity is finishing, so a
		// late or repeated message is ignored.
		if (activity.loadingDialog.isShowing() && !activity.isFinishing()) {
			activity.loadingDialog.dismiss();
			// Only code 0 while still loading moves on to UserMessageAct. Clearing loading means
			// this happens once.
			if (activity.loading && message.what == 0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(activity, UserMessageAct.class);
				bundle.putSerializable("bundle_check_phone_requestMessage", activity.deviceInfo);
				bundle.putSerializable("bundle_check_phone_responseMessage", activity.payResponse);
				bundle.putSerializable("bundle_myAlrovan_errorMessageList", activity.errorMessageList);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 0);// 启动传入信息进入第二支付界面
				activity.pendingShow = true;
				activity.loading = false;
			} else {
				// Any other case, including code 0 when not loading, shows the current title and
				// message.
				activity.initAlert();
				activity.alertDialog.setButton("确定", new ResultFailedClickListener(this));
				activity.showDialog(errorTitle, errorMessage);
			}
		}
	}
}
