package cn.alrovan.pppayment;

import android.content.DialogInterface;
import android.graphics.Color;

class GetCodeDismissListener implements android.content.DialogInterface.OnDismissListener {
	final UserMessageAct activity;

	GetCodeDismissListener(UserMessageAct activity) {
		this.activity = activity;
	}

	public void onDismiss(DialogInterface dialog) {
		activity.orderSureNextButton.setClickable(true);
		// The code button is re-enabled only when it reads "获取", meaning no countdown is running,
		// and the phone field holds a non-empty, well-formed number.
		if (activity.authCodeButton.getText().toString().equals("获取")) {
			if (!activity.phoneEdit.getText().toString().equals("")) {
				int errorCode = activity.tool.checkByType(activity.phoneEdit.getText().toString(), 1);
				if (errorCode == 0) {
					// 修改按钮文字颜色为黑色
					activity.authCodeButton.setClickable(true);
					activity.authCodeButton.setTextColor(Color.BLACK);
				}
			}
		}
	}
}
