package cn.alrovan.utils;

/**
 * Delivers the SMS body to smsContent off the calling thread.
 */
class SmsDispatchThread extends Thread {

	final SmsContent smsContent;

	String content = "";

	public SmsDispatchThread(SmsContent smsContent, String content) {
		this.smsContent = smsContent;
		this.content = content;
	}

	@Override
	public void run() {
		smsContent.onSmsBody(this.content);
	}
}
