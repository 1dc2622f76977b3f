/*
 * Dialog button handler that reloads the app through NetEngine.reload, using the context it was
 * built with.
 */
package cn.alrovan.net;

import android.content.Context;
import android.content.DialogInterface;

class ReloadClickListener implements DialogInterface.OnClickListener {
	private final Context context;

	ReloadClickListener(Context context) {
		this.context = context;
	}

	public void onClick(DialogInterface dialog, int which) {
		NetEngine.reload(context);
	}
}
