package cn.alrovan.pppayment;

import android.text.Editable;
import android.text.TextWatcher;

class SecondFieldWatcher implements TextWatcher {

	final UserMessageAct activity;

	SecondFieldWatcher(UserMessageAct activity) {
		this.activity = activity;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * After each edit, passes the new text and the stored ID number to formatInput. The other
	 * watchers do the same with their own values.
	 */
	public void afterTextChanged(Editable s) {
		activity.formatInput(activity.idNumberEdit, s, activity.idNumber);
	}
}
