/*
 * Handler task that passes the response text to the request's callback unless the request was
 * canceled.
 */
package cn.alrovan.net;

class SuccessDelivery implements Runnable {

	final RequestWorker worker;
	private final String result;

	SuccessDelivery(RequestWorker worker, String result) {
		this.worker = worker;
		this.result = result;
	}

	public void run() {
		if (!worker.owner.isCanceled())
			worker.owner.callback.onResponse(result);
	}

}
