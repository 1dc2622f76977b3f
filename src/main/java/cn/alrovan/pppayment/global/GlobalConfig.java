/*
 * Process-wide mutable settings held in static fields and shared by every reader, plus fixed
 * negative payment result codes.
 */
package cn.alrovan.pppayment.global;

import org.apache.http.client.HttpClient;

public class GlobalConfig {
	/**
	 * Strings start empty rather than null, while httpClient stays null until assigned.
	 */
	public static String serverUrl = "";
	public static String orderNo = "";
	public static String phone = "";
	public static String deviceId = "000000000000000";
	public static HttpClient httpClient = null;

	// 支付结果码（Tools.CancelPayListener 按此区分结果广播）；-2 即各页面 setResult 的失败码
	public static final int TM_PAY_RETCODE_CANCELLED = -1;
	public static final int TM_PAY_RETCODE_FAILED = -2;
	public static final int TM_PAY_RETCODE_INVALID = -3;
	public static final int TM_PAY_RETCODE_OUTTIME = -4;
}
