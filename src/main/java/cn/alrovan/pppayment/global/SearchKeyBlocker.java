package cn.alrovan.pppayment.global;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;

class SearchKeyBlocker implements OnKeyListener {
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Consume the search key so the dialog stays open
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		} else {
			// Returning false leaves every other key, including back, to the dialog's default
			// handling.
			return false;
		}
	}
}
