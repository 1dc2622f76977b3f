package cn.alrovan.pppayment;

import android.text.Editable;
import android.text.TextWatcher;

class CardNumberWatcher implements TextWatcher {

	final UserMessageAct activity;

	CardNumberWatcher(UserMessageAct activity) {
		this.activity = activity;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * After each edit, passes the card number field, the new text and the stored card number to
	 * resetAfterEdit.
	 */
	public void afterTextChanged(Editable s) {
		activity.resetAfterEdit(activity.cardNumberEdit, s, activity.cardNumber);
	}
}
