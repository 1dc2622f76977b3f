/*
 * Handler task that reports a connection failure to the callback unless the request was canceled.
 */
package cn.alrovan.net;

class ErrorDelivery implements Runnable {

	final RequestWorker worker;

	ErrorDelivery(RequestWorker worker) {
		this.worker = worker;
	}

	public void run() {
		if (!worker.owner.isCanceled())
			worker.owner.callback.onConnectError("连接失败，请重试！");
	}

}
