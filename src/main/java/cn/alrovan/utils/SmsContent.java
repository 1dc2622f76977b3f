package cn.alrovan.utils;

/**
 * 接收短信内容（SmsDispatchThread在子线程中调用）
 */
public interface SmsContent {

	public void onSmsBody(String body);
}
