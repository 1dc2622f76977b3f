package cn.alrovan.pppayment;

import android.text.Editable;
import android.text.TextWatcher;

class IdNumberWatcher implements TextWatcher {

	final UserMessageAct activity;

	IdNumberWatcher(UserMessageAct activity) {
		this.activity = activity;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * After each edit, passes the new text and the stored ID number to resetAfterEdit. The other
	 * watchers do the same with their own values.
	 */
	public void afterTextChanged(Editable s) {
		activity.resetAfterEdit(activity.idNumberEdit, s, activity.idNumber);
	}
}
