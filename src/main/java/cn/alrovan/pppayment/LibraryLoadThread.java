package cn.alrovan.pppayment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;

import cn.alrovan.pppayment.global.Tools;

import java.io.File;

/**
 * Runs the start-up chain in order on a worker thread. The first non-zero step result goes to
 * loadHandler and stops the chain.
 */
class LibraryLoadThread extends Thread {
  int layoutResId = 0;
  final InitialAct activity;

  public LibraryLoadThread(final InitialAct act, final int layoutResId) {
    super();
    activity = act;
    this.layoutResId = layoutResId;
  }

  @Override
  public void run() {
    super.run();
    int result = 0;
    // When not loading, sends 0 at once and runs no step.
    if (!activity.loading) {
      activity.loadHandler.sendEmptyMessage(result);
      return;
    }
    try {
      // Short pause before the loading dialog appears. An interrupt is only logged.
      sleep(200);
    } catch (final InterruptedException e) {
      e.printStackTrace();
    }
    // The dialog change is posted to the handler's thread, and the steps below do not wait for it.
    activity.loadHandler.post(new ShowLoadingRunnable(this));
    // signFlag -1 stops with -6 before the library is extracted.
    if (activity.signFlag == -1) {
      activity.loadHandler.sendEmptyMessage(-6);
      return;
    }
    // 复制并加载动态库文件

    final String libPath = activity.getFilesDir().getAbsolutePath() +
        "/" + "libpaypalm_pp_payment.so";
    result = activity.extractLibrary(libPath);
    if (result != 0) {
      activity.loadHandler.sendEmptyMessage(result);
      return;
    }
    // Loaded only after extractLibrary returned 0.
    Tools.loadNativeLibrary(activity, libPath);
    result = activity.loadResources();
    if (result != 0) {
      activity.loadHandler.sendEmptyMessage(result);
      return;
    }
    result = activity.fetchSignature();
    if (result != 0) {
      activity.loadHandler.sendEmptyMessage(result);
      return;
    }
    result = activity.registerPlugin();
    if (result != 0) {
      activity.loadHandler.sendEmptyMessage(result);
      return;
    }
    result = activity.fetchCrl();
    if (result != 0) {
      activity.loadHandler.sendEmptyMessage(result);
      return;
    }
    // Only signFlag 2 checks for an update. A failed check (-7) shows its toast and the chain goes
    // on; an available update (10) ends the thread here.
    if (activity.signFlag == 2) {
      result = activity.checkUpdate();
      if (result != 0) {
        if (result == -7) {
          activity.uiHandler.sendEmptyMessage(-7);
        }
        // On 10 the cache directory is searched for an APK named from the server version code,
        // e.g. "temp_pp_12.apk" for "12".
        if (result == 10) {
          // 先在本地找一下文件，如果找不到，就走原来的下载流程
          final String fileName = new StringBuilder()
            .append("temp_pp_")
            .append(activity.payResponse.getPayerAccount())
            .append(".apk").toString();
          final String cachePath = activity.getCacheDir().getAbsolutePath();
          final String filePath = new StringBuilder().append(cachePath).append("/")
              .append(fileName).toString();
          final Bundle data = new Bundle();
          final Message msg = activity.uiHandler.obtainMessage();
          data.putString("path", filePath);
          msg.setData(data);
          final File f = new File(filePath);
          if (f.exists()) {
            final PackageManager pm = activity.getPackageManager();
            final PackageInfo packageInfo = pm.getPackageArchiveInfo(
                filePath, PackageManager.GET_META_DATA);
            // A cached file that fails verifyApk ends the thread without sending any message.
            if (!activity.verifyApk(filePath, packageInfo)) {
              return;
            }
            final int localVersionCode = packageInfo.versionCode;
            // Sends 10 when the server version is higher than the cached one, otherwise 11. The
            // server version code must parse as an int.
            if (Integer.parseInt(activity.payResponse.getPayerAccount()) > localVersionCode) {
              msg.what = 10;
              activity.uiHandler.sendMessage(msg);
            } else {
              msg.what = 11;
              activity.uiHandler.sendMessage(msg);
            }
          } else {
            msg.what = 10;
            activity.uiHandler.sendMessage(msg);
          }
          return;
        }
      }
    }
    result = activity.queryOrder();
    if (result != 0) {
      activity.loadHandler.sendEmptyMessage(result);
      return;
    }
    result = activity.checkPrerequisites();
    if (result != 0) {
      activity.loadHandler.sendEmptyMessage(result);
      return;
    }
    activity.loadCachedPlugin();
    // If loading was switched off meanwhile, the activity finishes with -2. The result is still
    // sent afterwards.
    if (!activity.loading) {
      final Intent intent = new Intent();
      final Bundle data = new Bundle();
      data.putString("zsht_failed", "请重新支付！");
      intent.putExtras(data);
      activity.setResult(-2, intent);
      activity.finish();
    }
    activity.loadHandler.sendEmptyMessage(result);
  }
}
