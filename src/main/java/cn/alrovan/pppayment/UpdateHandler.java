package cn.alrovan.pppayment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UpdateHandler extends Handler {
	final InitialAct activity;

	UpdateHandler(InitialAct activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		String desc = "检查更新失败，您将继续使用当前版本";
		String path = null;
		switch (message.what) {
		// -7 and any unknown code show the same "update check failed" toast.
		case -7: {
			Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
			break;
		}
		case 10: {
			// The download path from the message goes to the confirm listener. pendingShow is set
			// before the dialog appears.
			path = message.getData().getString("path");
			activity.pendingShow = true;
			activity.initAlert();
			activity.alertDialog.setButton3("确定", new DownloadConfirmListener(this, path));
			activity.alertDialog.setButton("取消", new DialogCancelListener(this));
			activity.showDialog("更新提示", "当前插件版本较低，是否下载更新？");
			break;
		}
		case 11: {
			path = message.getData().getString("path");
			activity.pendingShow = true;
			// loadingDialog is dismissed here without a null check, so it must exist.
			activity.loadingDialog.dismiss();
			// Any previous alert is closed before initAlert prepares the new one.
			if (activity.alertDialog != null && activity.alertDialog.isShowing()) {
				activity.alertDialog.dismiss();
			}
			activity.initAlert();
			activity.alertDialog.setTitle("更新提示");
			activity.alertDialog.setMessage("存在新版本，是否立即更新？");
			activity.alertDialog.setButton3("确定", new InstallClickListener(this, path));
			activity.alertDialog.setButton("取消", new UpdateLaterListener(this));
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			activity.alertDialog.show();
			break;
		}
		default: {
			Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
			break;
		}
		}
	}
}
