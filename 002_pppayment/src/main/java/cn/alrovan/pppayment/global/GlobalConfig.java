package cn.alrovan.pppayment.global;

import org.apache.http.client.HttpClient;

/**
 * Process-wide settings. The strings start empty and httpClient stays null until something assigns
 * them.
 */
public class GlobalConfig {
	public static String serverUrl = "";
	public static String userAgent = "";
	public static String appVersion = "";
	public static String deviceId = "000000000000000";
	public static HttpClient httpClient = null;
}
