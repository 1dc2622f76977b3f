package cn.alrovan.pppayment;

import cn.alrovan.pppayment.global.GlobalConfig;

class ExitThread extends Thread {

	final InitialAct activity;

	ExitThread(InitialAct activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Shuts down the shared client's connections and clears the static field before the activity
	 * finishes.
	 */
	public void run() {
		if (GlobalConfig.httpClient != null) {// 若httpClient存在，则将其清除(自动关闭连接管理器和所释放其所持的所有连接)
			GlobalConfig.httpClient.getConnectionManager().shutdown();
			GlobalConfig.httpClient = null;
		}
		activity.finish();
	}
}
