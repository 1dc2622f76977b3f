package cn.alrovan.pppayment;

import android.text.Editable;
import android.text.TextWatcher;

class RealNameWatcher implements TextWatcher {

	final UserMessageAct activity;

	RealNameWatcher(UserMessageAct activity) {
		this.activity = activity;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * After each edit, passes the new text and the stored real name to resetAfterEdit.
	 */
	public void afterTextChanged(Editable s) {
		activity.resetAfterEdit(activity.realNameEdit, s, activity.realName);
	}
}
