package cn.alrovan.pppayment.global;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;

class SearchKeyBlocker implements OnKeyListener {
	public boolean onKey(DialogInterface dialog, int i, KeyEvent keyevent) {
		// 84 is KEYCODE_SEARCH; consume it so the dialog stays open
		if (i == 84) {
			return true;
		} else {
			// Returning false leaves every other key, including back, to the dialog's default
			// handling.
			return false;
		}
	}
}
