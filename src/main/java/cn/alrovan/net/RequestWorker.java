/*
 * Pool task that sends one NetRequest synchronously through HttpTransport, passing the init flag
 * when noCookie is set. It posts a SuccessDelivery or an ErrorDelivery to the request's handler,
 * so results reach the callback on that handler's thread. The progress dialog is dismissed in
 * finally, whatever the outcome.
 */
package cn.alrovan.net;

import android.app.ProgressDialog;

import cn.alrovan.pppayment.global.PaymentGlobalConfig;
import cn.alrovan.utils.Logger;

class RequestWorker implements Runnable {
	final NetRequest owner;
	private final ProgressDialog dialog;

	RequestWorker(NetRequest owner, ProgressDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		Logger.info("HttpService", "HttpTools -->> url=" + owner.url);
		try {
			String result;
			if (owner.noCookie) {
				result = HttpTransport.getInstance().send(owner.url,
						owner.params, true);
			} else {
				result = HttpTransport.getInstance().send(owner.url,
						owner.params);
			}
			// 对返回结果做处理
			if (owner.callback != null) {
				// Posting keeps NetRequestItem and listener code off the pool thread; with no
				// callback the result is dropped.
				owner.handler.post(new SuccessDelivery(this, result));
			} else {
				Logger.error("HttpService", "Callback==null");
			}
		} catch (Exception e) {
			Logger.info("HttpTools", "HttpTools -->> Constant url="
					+ PaymentGlobalConfig.serverAddress);
			Logger.error("HttpTools", "HttpTools -->> net e:" + e);

			if (owner.callback != null) {
				owner.handler.post(new ErrorDelivery(this));
			} else {
				Logger.error("HttpService", "Callback==null");
			}
		} finally {
			if (dialog != null)
				dialog.dismiss();
		}
	}
	

	
}
