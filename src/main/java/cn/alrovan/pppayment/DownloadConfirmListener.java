package cn.alrovan.pppayment;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
  final UpdateHandler owner;
  private final String apkPath;

  DownloadConfirmListener(final UpdateHandler h, final String path) {
    owner = h;
    apkPath = path;
  }

  /**
   * Builds a new spinner dialog naming the app from payResponse, then starts the download worker.
   * The dialog is only configured here, not shown.
   */
  public void onClick(final DialogInterface dialog, final int which) {
    owner.activity.progressDialog = new ProgressDialog(owner.activity);
    owner.activity.progressDialog.setTitle("正在下载");
    owner.activity.progressDialog
        .setMessage(new StringBuilder()
            .append("正在下载")
            .append(owner.activity.payResponse.getPayerPhone())
            .append("版本，请稍候...")
            .toString());
    owner.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    owner.activity.startDownload(owner.activity.payResponse.getPayerEmail(), apkPath);
  }
}
