package cn.alrovan.pppayment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Messages sent by ModuleDownloadTask through WaitingActivity.sendHandlerMessage:
 * 0 = all module downloads done, 1 = download progress in percent (arg1).
 */
class WaitingHandler extends Handler {

	private final WaitingActivity activity;

	WaitingHandler(WaitingActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.loadPaymethodDistribution();
			break;
		case 1:
			if (activity.messageView != null) {
				activity.messageView.setText("正在更新 " + msg.arg1 + "%");
			}
			break;
		default:
			break;
		}
	}
}
