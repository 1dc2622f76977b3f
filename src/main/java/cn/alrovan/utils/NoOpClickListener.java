/*
 * Dialog button listener whose click handler performs no action.
 */
package cn.alrovan.utils;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class NoOpClickListener implements OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
	}
}
