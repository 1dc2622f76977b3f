/*
 * Dialog button listener whose click handler performs no action.
 */
package cn.alrovan.pppayment.global;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class EmptyClickListener implements OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
	}
}
