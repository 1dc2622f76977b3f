package cn.alrovan.pppayment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

class InstallRunnable implements Runnable {
  final InitialAct activity;
  private final boolean downloadSucceeded;
  private final String apkPath;

  InstallRunnable(final InitialAct act, final boolean success, final String path) {
    activity = act;
    downloadSucceeded = success;
    apkPath = path;
  }

  /**
   * Closes the progress dialog first. Installs only an APK that passes verifyApk; after a failed
   * download it says payment continues on the current version.
   */
  public void run() {
    activity.progressDialog.cancel();
    if (downloadSucceeded) {
      final PackageInfo packageInfo = activity.getPackageManager()
          .getPackageArchiveInfo(apkPath, PackageManager.GET_META_DATA);
      if (activity.verifyApk(apkPath, packageInfo)) {
        activity.installApk(apkPath);
      }
    } else {
      activity.showErrorDialog(apkPath, "下载失败", new StringBuilder()
              .append("由于本次下载新版本失败，您将使用")
              .append(activity.deviceInfo.getMerchantId())
              .append("版本继续支付！")
              .toString());
    }
  }
}
