package cn.alrovan.pppayment;

import android.content.DialogInterface;

class InstallClickListener implements DialogInterface.OnClickListener {
  final UpdateHandler owner;
  private final String apkPath;

  InstallClickListener(final UpdateHandler h, final String path) {
    owner = h;
    apkPath = path;
  }

  /**
   * Installs the file already at apkPath; nothing is downloaded again.
   */
  public void onClick(final DialogInterface dialog, final int which) {
    owner.activity.installApk(apkPath);
  }
}
