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
		msg.what = 110004;
		activity.phoneNumber = activity.phoneEdit.getText().toString();
		// An empty number is rejected before the format check, so checkFormat never sees an empty
		// string here.
		if (activity.phoneNumber.equals("")) {
			activity.sendDialogMessage(data, msg, "手机号不能为空", "请输入手机号码！", 4);
		} else {
			int errorCode = activity.tools.checkFormat(activity.phoneNumber, 1);
			if (errorCode != 0) {
				activity.sendDialogMessage(data, msg, "无效手机号码", "手机号码不正确，请检查！", 4);
			} else {
				activity.requestMessage.setPhone(activity.phoneNumber);
				// getAuthType() must not be null. Type "1" clears any earlier auth code before
				// requesting a new one; other types reuse the serial number from the earlier
				// response.
				if (activity.responseMessage.getAuthType().equals("1")) {
					activity.requestMessage.setAuthCode("");
					errorCode = activity.requestAuthCode("1");
					if (errorCode == 0) {
						activity.handler.sendEmptyMessage(110002);
					} else {
						activity.handleAuthFailure(errorCode);
					}
				} else {
					activity.requestMessage.setSerialNumber(activity.responseMessage.getSerialNumber());
					errorCode = activity.tools.sendSmsCode(activity, activity.requestMessage, activity.responseMessage, activity.authCodeEdit);
					if (errorCode == 0) {
						activity.handler.sendEmptyMessage(110002);
					} else {
						activity.sendResult(errorCode, false);
					}
				}
			}
		}
	}
}
