/*
 * Static entry point for command requests. submit wraps a command in a NetRequestItem aimed at
 * PaymentGlobalConfig.serverAddress, records it under a new id and starts it on a shared pool.
 * Items remove their own entry through remove when they finish. cancel and cancelAll mark items
 * canceled so that their pending results are not delivered. showDialog and reload show a blocking
 * prompt that restarts the app's key exchange.
 */
package cn.alrovan.net;

import android.app.AlertDialog;
import android.content.Context;

import cn.alrovan.control.InitApp;
import cn.alrovan.pppayment.global.PaymentGlobalConfig;
import cn.alrovan.protocol.Cmd;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NetEngine {
	private static int nextRequestId;

	private static final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
	/**
	 * Because the queue is unbounded, the pool never grows past its 5 core threads; extra requests
	 * wait in the queue.
	 */
	private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
			5, 30, 120, TimeUnit.SECONDS, queue);

	private static Hashtable<Integer, NetRequestItem> requests = new Hashtable<Integer, NetRequestItem>();
	private static boolean isTestMode;

	/**
	 * 设置是否为测试模式
	 * 
	 * @param isTestMode
	 *            默认为false
	 */
	public static void setTestMode(boolean isTestMode) {
		NetEngine.isTestMode = isTestMode;
	}

	/**
	 * 
	 * @param context
	 * @param cmd
	 * @param listener
	 * @param showDialog
	 *            是否显示加载框
	 * @return
	 */
	public static int submit(Context context, Cmd cmd, ReceiveData listener,
			boolean showDialog) {

		// isTestMode goes in the keepAlive position, and noCookie is always false here.
		NetRequestItem item = new NetRequestItem(context, nextRequestId,
				PaymentGlobalConfig.serverAddress, cmd, listener, false,
				isTestMode, showDialog);

		requests.put(nextRequestId, item);
		item.start(executor);

		// Returns the id used and then advances it: the first call returns 0, the next returns 1.
		return nextRequestId++;
	}

	public static void cancel(int requestId) {
		NetRequestItem item = requests.get(requestId);

		if (item != null) {
			item.cancel();
		}

		requests.remove(requestId);
	}

	public static void cancelAll() {
		Enumeration<NetRequestItem> items = requests.elements();

		if (items != null) {
			while (items.hasMoreElements()) {
				NetRequestItem item = items.nextElement();
				item.cancel();
			}
		}
		requests.clear();
	}

	protected static void remove(int requestId) {
		if (requests.containsKey(requestId))
			requests.remove(requestId);
	}

	/**
	 * 会话超时
	 * 
	 * @param context
	 */
	public static void showTimeoutDialog(Context context) {
		PaymentGlobalConfig.isDebugMode = false;
		showDialog(context, "您离开我太久啦，为保证帐户安全，将会重新加载");

	}

	/**
	 * 提示对话框，确定后重新加载
	 */
	public static void showDialog(Context context, String message) {
		new AlertDialog.Builder(context).setTitle("请注意").setMessage(message)
				.setPositiveButton("确定", new ReloadClickListener(context))
				.setCancelable(false).show();
	}

	/**
	 * 重新加载
	 * 
	 * @param context
	 */
	public static void reload(Context context) {
		// context must also implement ReceiveData, or the cast throws ClassCastException.
		new InitApp(context, ((ReceiveData) context), true).sendKeyExchange();
	}
}
