/*
 * Holds one request's url, body and callback, and hands the network work to the pool. execute can
 * show a non-cancelable progress dialog, then queues a RequestWorker. Results come back through
 * handler, which belongs to the thread that built the request. state is set only by cancel and
 * read only by isCanceled, which the delivery tasks check.
 */
package cn.alrovan.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.Html;

import java.util.concurrent.ThreadPoolExecutor;

public class NetRequest {
	private final static int STATE_READY = 1;
	private final static int STATE_RUNNING = 2;
	private final static int STATE_DONE = 3;
	private final static int STATE_CANCELED = 4;
	private final static int STATE_CLOSED = 5;

	private int state;
	String url;
	String params;
	Handler handler = new Handler();
	NetRequestItem callback;
	private ThreadPoolExecutor executor;
	private boolean keepAlive;
	private Context context;

	private boolean showDialog;
	boolean noCookie;

	/**
	 * 
	 * @param context
	 * @param url
	 * @param params
	 * @param callback
	 * @param noCookie
	 * @param keepAlive
	 * @param showDialog
	 *            是否显示对话框
	 */
	public NetRequest(Context context, String url, String params,
			NetRequestItem callback, boolean noCookie, boolean keepAlive,
			boolean showDialog) {
		this.context = context;
		this.showDialog = showDialog;
		this.noCookie = noCookie;
		this.url = url;
		this.params = params;
		// A null body becomes empty, and execute then sends nothing.
		if (this.params == null) {
			this.params = "";
		}
		this.keepAlive = keepAlive;
		this.callback = callback;
	}

	/**
	 * @param executor
	 *            线程池
	 */
	protected void execute(ThreadPoolExecutor executor) {
		// An empty body, which NetRequestItem gives when noCookie is set, means no dialog, no
		// worker and no callback at all.
		if (params != null && !"".equals(params)) {
			this.executor = executor;

			ProgressDialog dialog = null;

			if (showDialog) {
				dialog = new ProgressDialog(context);
				String msg = "<font color = #FFFFFF>加载中，请稍后...</font>";

				dialog.setMessage(Html.fromHtml(msg));
				dialog.setCancelable(false);
				dialog.show();
			}

			executor.execute(new RequestWorker(this, dialog));
		}
	}

	protected void cancel() {
		state = STATE_CANCELED;
	}

	boolean isCanceled() {
		return state == STATE_CANCELED;
	}

}
