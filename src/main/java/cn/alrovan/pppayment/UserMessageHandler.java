package cn.alrovan.pppayment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Dispatches the UserMessageAct flow by message code, on the thread that created the handler.
 */
class UserMessageHandler extends Handler {
	final UserMessageAct activity;

	UserMessageHandler(UserMessageAct activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		int focusPosition;
		Bundle bundle;
		switch (message.what) {
		case UserMessageAct.MESSAGE_SHOW_CORRECT_FOCUS:
			bundle = message.getData();
			activity.dialogTitle = bundle.getString("title");
			activity.dialogMessage = bundle.getString("text");
			// getInt returns 0 when "requestFocus" is absent.
			focusPosition = bundle.getInt("requestFocus");
			activity.setFocus(focusPosition);
			activity.tool.handleFailure(activity, activity.alertDialog, activity.dialogTitle, activity.dialogMessage, false);
			activity.progressDialog.dismiss();
			break;
		case UserMessageAct.MESSAGE_AUTH_CODE_SENT:
			activity.authCodeLayout.setVisibility(View.VISIBLE);
			activity.progressDialog.dismiss();
			activity.verifyCodeEdit.requestFocus();
			// 调用计时器
			activity.tickCountdown();
			// 让验证码自动显示
			String authCode = activity.mSignBack.getTransStatus();
			// If the response carries the code, it is filled in and the cursor moved to its end.
			// Otherwise an SMS filter is built to catch it.
			if (authCode != null && !authCode.equals("")) {
				activity.verifyCodeEdit.setText(authCode);
				activity.verifyCodeEdit.setSelection(authCode.length());
			} else {
				activity.buildSmsFilter(activity.mSignBack.getSmsFilter());
			}
			String phoneTail = activity.mSignBack.getBatchNo();
			// When the bank sends the code (banksmssend "1"), the entered phone is masked. It must
			// have at least 11 characters, or substring throws. For example, "13812345678" becomes
			// "138****678".
			if (activity.mSignBack.getErrorMsg().equals("1")) {
				phoneTail = new StringBuilder(String.valueOf(activity.mSend.getPhone().substring(0, 3))).append("****")
						.append(activity.mSend.getPhone().substring(8, 11)).toString();
			}
			activity.tool.handleFailure(activity, activity.alertDialog, "获取短信验证码成功", new StringBuilder("已将验证码发送到").append(phoneTail).append(",请注意查收！")
					.toString(), false);
			break;
		case UserMessageAct.MESSAGE_SHOW_SIGN_INFO:
			bundle = message.getData();
			String payCard = bundle.getString("show_pay_card");
			String cardHolderName = bundle.getString("show_cardholedr_name");
			Intent intent = new Intent();
			Bundle data = new Bundle();
			data.putSerializable("bundle_check_phone_requestMessage", activity.mSend);
			data.putSerializable("bundle_check_phone_responseMessage", activity.mSignBack);
			data.putSerializable("bundle_myAlrovan_errorMessageList", activity.mErrorMessage);
			data.putString("cardindex", activity.mSignBack.getPostCode());
			data.putString("show_pay_card", payCard);
			data.putString("show_cardholedr_name", cardHolderName);
			intent.putExtras(data);
			// paymethod must parse as an integer, or Integer.valueOf throws. 1 asks for
			// confirmation, 2 pays on a background thread, 3 and 4 open BankcardPayAct, and
			// anything else shows an alert.
			switch (Integer.valueOf(activity.mSignBack.getAuthCode()).intValue()) {
			case 1: {// 弹出支付提示
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				// The confirm listener is on the negative button, labelled 确定. The positive
				// button, labelled 取消, does nothing further.
				builder.setTitle("提示").setMessage(new StringBuilder("您即将支付 ").append(activity.mSignBack.getCardNo()).append(" 元,是否确认支付？").toString()).setNegativeButton("确定", new PaymentConfirmListener(this, intent)).setPositiveButton("取消",
						new EmptyClickListener(this));
				activity.showDialog(builder);
				break;
			}
			case 2: {
				PaymentThread paymentThread = new PaymentThread(activity, intent);
				paymentThread.start();
				break;
			}
			case 3: {
				intent.setClass(activity, BankcardPayAct.class);
				activity.startActivityForResult(intent, 0);
				break;
			}
			case 4: {
				intent.setClass(activity, BankcardPayAct.class);
				activity.startActivityForResult(intent, 0);
				break;
			}
			default: {
				activity.tool.handleFailure(activity, activity.alertDialog, "错误", "插件异常！", true);
				break;
			}
			}
			// Whatever the pay type, 110009 arrives one second later and closes the progress
			// dialog if it is still showing.
			activity.handler.sendEmptyMessageDelayed(110009, 1000L);
			break;
		case UserMessageAct.MESSAGE_BACK_2_PAYLIST:
			bundle = message.getData();
			// A missing "iResult" defaults to -1 and a missing "isShowAuth" to false.
			int iResult = bundle.getInt("iResult", -1);
			boolean isShowAuth = bundle.getBoolean("isShowAuth", false);
			activity.showResultDialog(iResult, isShowAuth);
			break;
		case 110009:
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			break;
		default:
			activity.tool.handleFailure(activity, activity.alertDialog, "错误", "插件异常！", true);
			activity.progressDialog.dismiss();
			break;
		}
	}
}
