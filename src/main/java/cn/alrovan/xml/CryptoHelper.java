package cn.alrovan.xml;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;

/**
 * 包令牌：设备ANDROID_ID与包名拼接后的MD5（十六进制小写），同一设备上同一应用不变
 */
public class CryptoHelper {

	private static Context appContext;

	public static void init(Context context) {
		appContext = context;
	}

	/**
	 * 未init或摘要失败时返回""
	 */
	public static String getToken(String packageName) {
		try {
			String androidId = Settings.Secure.getString(appContext.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					(androidId + packageName).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
