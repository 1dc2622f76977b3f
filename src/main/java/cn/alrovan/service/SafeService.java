package cn.alrovan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.alrovan.utils.Logger;

/**
 * 安全服务：由PPInterface.startSafe启动，常驻后台（被系统回收后重启），
 * AppUtils.isSafeServiceRunning据类名判断它是否在运行
 */
public class SafeService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.info("SafeService", "started");
		return START_STICKY;
	}
}
