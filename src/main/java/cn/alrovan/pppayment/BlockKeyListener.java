package cn.alrovan.pppayment;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BlockKeyListener implements android.content.DialogInterface.OnKeyListener {

	final InitialAct activity;

	BlockKeyListener(InitialAct activity) {
		this.activity = activity;
	}

	/**
	 * Both branches return true, so every key is consumed and the dialog cannot be dismissed by a
	 * key.
	 */
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		} else {
			return true;
		}
	}
}
