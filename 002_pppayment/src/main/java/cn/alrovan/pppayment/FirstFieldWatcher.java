package cn.alrovan.pppayment;

import android.text.Editable;
import android.text.TextWatcher;

class FirstFieldWatcher implements TextWatcher {

	final UserMessageAct activity;

	FirstFieldWatcher(UserMessageAct activity) {
		this.activity = activity;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * After each edit, passes the card number field, the new text and the stored card number to
	 * formatInput.
	 */
	public void afterTextChanged(Editable s) {
		activity.formatInput(activity.cardNumberEdit, s, activity.cardNumber);
	}
}
