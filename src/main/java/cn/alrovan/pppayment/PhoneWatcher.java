package cn.alrovan.pppayment;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneWatcher implements TextWatcher {

	final UserMessageAct activity;

	PhoneWatcher(UserMessageAct activity) {
		this.activity = activity;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void afterTextChanged(Editable s) {
		activity.resetAfterEdit(activity.phoneEdit, s, activity.phoneNumber);
	}
}
