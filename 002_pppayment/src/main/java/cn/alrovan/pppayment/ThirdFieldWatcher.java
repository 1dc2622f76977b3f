package cn.alrovan.pppayment;

import android.text.Editable;
import android.text.TextWatcher;

class ThirdFieldWatcher implements TextWatcher {

	final UserMessageAct activity;

	ThirdFieldWatcher(UserMessageAct activity) {
		this.activity = activity;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * After each edit, passes the new text and the stored real name to formatInput.
	 */
	public void afterTextChanged(Editable s) {
		activity.formatInput(activity.realNameEdit, s, activity.realName);
	}
}
