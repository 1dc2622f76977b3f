package cn.alrovan.pppayment;

import android.os.Bundle;
import android.os.Message;

/**
 * Checks the entered phone number off the UI thread, then asks for an SMS code and reports the
 * outcome through the activity's handler.
 */
class PhoneCheckThread extends Thread {

	final UserMessageAct activity;

	PhoneCheckThread(UserMessageAct activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		super.run();
		Message msg = activity.handler.obtainMessage();
		Bundle data = new Bundle();
		msg.what = UserMessageAct.MESSAGE_SHOW_CORRECT_FOCUS;
		activity.phoneNumber = activity.phoneEdit.getText().toString();
		// An empty number is rejected before the format check, so checkByType never sees an empty
		// string here.
		if (activity.phoneNumber.equals("")) {
			activity.postValidationError(data, msg, "手机号不能为空", "请输入手机号码！", 4);
		} else {
			int errorCode = activity.tool.checkByType(activity.phoneNumber, 1);
			if (errorCode != 0) {
				activity.postValidationError(data, msg, "无效手机号码", "手机号码不正确，请检查！", 4);
			} else {
				activity.mSend.setPhone(activity.phoneNumber);
				// banksmssend (errorMsg) must not be null. "1" asks the bank for a new code (190004)
				// after clearing any earlier one; otherwise the code is sent by 640004 with the
				// paypalmsmssend value of the sign-state reply.
				if (activity.mSignBack.getErrorMsg().equals("1")) {
					activity.mSend.setAuthCode("");
					errorCode = activity.requestAuthCode("1");
					if (errorCode == 0) {
						activity.handler.sendEmptyMessage(UserMessageAct.MESSAGE_AUTH_CODE_SENT);
					} else {
						activity.handleAuthCodeFailure(errorCode);
					}
				} else {
					activity.mSend.setPaypalSmsSend(activity.mSignBack.getErrorCode());
					errorCode = activity.tool.sendSmsCode(activity, activity.mSend, activity.mSignBack, activity.verifyCodeEdit);
					if (errorCode == 0) {
						activity.handler.sendEmptyMessage(UserMessageAct.MESSAGE_AUTH_CODE_SENT);
					} else {
						activity.sendResult(errorCode, false);
					}
				}
			}
		}
	}
}
