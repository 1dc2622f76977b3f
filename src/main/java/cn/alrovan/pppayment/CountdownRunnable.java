package cn.alrovan.pppayment;

import android.graphics.Color;

class CountdownRunnable implements Runnable {

	final UserMessageAct activity;

	CountdownRunnable(UserMessageAct activity) {
		this.activity = activity;
	}

	public void run() {
		// 处理计时
		int secondsLeft = Integer.parseInt(activity.authCodeButton.getText().toString());
		secondsLeft--;
		activity.authCodeButton.setText(String.valueOf(secondsLeft));
		if (secondsLeft > 0) {
			activity.handler.postDelayed(activity.countDownRunnable, 1000L);
		} else {
			// At zero, the button is re-enabled only for a well-formed phone number. The text
			// returns to "获取", and any pending tick is removed.
			int errorCode = activity.tool.checkByType(activity.phoneEdit.getText().toString(), 1);
			if (errorCode == 0) {
				activity.authCodeButton.setClickable(true);
				activity.authCodeButton.setTextColor(Color.BLACK);
			}
			activity.authCodeButton.setText("获取");
			activity.handler.removeCallbacks(activity.countDownRunnable);
		}
	}
}
