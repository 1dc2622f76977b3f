/*
 * Static helpers for an Android payment client: file and native-library extraction, a shared
 * loading dialog and toasts, device, network and screen probes, input validators for phone, ID
 * card and bank card numbers, amount and mask formatting, and a reversible XOR string encoding
 * that feeds records into a log database. Most methods are independent and stateless. The shared
 * state is the single static progress dialog, the screen size written into PaymentGlobalConfig,
 * and the ENCRYPT_KEY that encryptString and decryptString must both see unchanged. Methods that
 * cast a Context to Activity need an Activity context.
 */
package cn.alrovan.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.alrovan.pppayment.PaymentState;
import cn.alrovan.pppayment.global.PaymentGlobalConfig;
import cn.alrovan.pppayment.global.ResponseData;
import cn.alrovan.pppayment.model.PayParams;
import cn.alrovan.pppayment.model.TransResult;
import cn.alrovan.pppayment.res.BinaryResource;
import cn.alrovan.protocol.NativeData;
import cn.alrovan.xml.CryptoHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
	private static Builder alertDialogBuilder;
	private static AlertDialog alertDialog;
	/**
	 * The one loading dialog tracked by showLoading and dismissLoading; showLoading replaces any
	 * earlier one, so only the latest is ever held.
	 */
	private static ProgressDialog progressDialog;
	private static String[] cachedValues;
	private static final int HEX_RADIX = 16;
	/**
	 * The three TYPE_ constants are the type codes accepted by validateByType; any other value
	 * makes it return false.
	 */
	public static final int TYPE_MOBILE = 1; // 手机号码
	public static final int TYPE_ID_CARD = 2; // 身份证号码
	public static final int TYPE_BANK_CARD = 3; // 银行卡号码
	/**
	 * XOR key parsed as a decimal BigInteger by both encryptString and decryptString; changing it
	 * makes every value encoded earlier decode to different bytes.
	 */
	public static String ENCRYPT_KEY = "1234567890123456789012345";

	/**
	 * 将输入流写入应用目录下的文件
	 * 
	 * @param context
	 * @param is
	 * @param targetName
	 */
	public static File writeStreamToFile(Context context, InputStream is, String targetName) {
		// A name with a separator uses its first segment as a private app directory and keeps the
		// rest, leading separator included, as the file path. For "libs/a.so" that is dir "libs"
		// and name "/a.so". A plain name goes into the files directory.
		File dir = null;
		if (targetName.contains(File.separator)) {
			String dirName = targetName.split(File.separator)[0];
			dir = context.getDir(dirName, Context.MODE_PRIVATE);
			targetName = targetName.substring(targetName.indexOf(File.separator));
		} else {
			dir = context.getFilesDir();
		}
		String destPathName = dir.getAbsolutePath() + File.separator + targetName;
		File destFile = null;
		FileOutputStream destOS = null;
		try {
			// The whole stream is read into memory first, then written in one call; readAllBytes
			// does not close the input, so both streams are closed here.
			destFile = new File(destPathName);
			destOS = new FileOutputStream(destFile);
			destOS.write(readAllBytes(is));
			destOS.close();
			is.close();
		} catch (IOException e) {
			try {
				is.close();
				if (destOS != null)
					destOS.close();
			} catch (IOException ignored) {
			}
			// 原样抛出IO异常，不做包装
			throw AppUtils.<RuntimeException> rethrowUnchecked(e);
		}
		return destFile;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public static int extractNativeLib(Context baseContext, String destPathName) {
		File destFile = new File(destPathName);
		// The library is only extracted when the target is missing or zero-length; an existing
		// non-empty file is left as is.
		if (!destFile.exists() || (destFile.exists() && destFile.length() == 0)) {
			// An ABI string containing "x86" picks the first bundled resource whose name contains
			// "_x86"; every other ABI gets the first one containing "_armeabi".
			if (android.os.Build.CPU_ABI.indexOf("x86") != -1) {
				String sox86Name = BinaryResource.findResourcesContaining("_x86")[0];
				BinaryResource.writeResourceFile(sox86Name, destPathName);
			} else {
				String soName = BinaryResource.findResourcesContaining("_armeabi")[0];
				BinaryResource.writeResourceFile(soName, destPathName);
			}

		}
		// Returns 0 on every path that completes.
		return 0;
	}

	/**
	 * Implemented in a native library; nothing here loads it, so a call fails unless that library
	 * is already loaded.
	 */
	public native int passwordEncrypt(byte[] rootPath, int inputType, NativeData nativeData);

	public native int getBase64(byte[] safeData, int safeLen, NativeData nativeData);

	public static void showLoading(Context context) {
		if (context == null) {
			return;
		}
		// Dismiss any earlier dialog first so it is not left on screen with no reference to close
		// it.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = new ProgressDialog(context);
		String loadingText = "<font color = #FFFFFF>加载中，请稍后...</font>";
		progressDialog.setMessage(Html.fromHtml(loadingText));
		// Not cancelable, so the dialog stays until dismissLoading is called.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public static void dismissLoading() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * 将bitmap转乘字节数组，并自动回收bitmap
	 * 
	 * @param bitmap
	 * @return
	 */
	public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean autoRecycle) {
		// A null bitmap gives an empty byte array rather than null.
		if (bitmap == null) {
			return "".getBytes();
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		if (autoRecycle) {
			// Recycled after compressing; with autoRecycle true the caller must not draw or
			// compress the bitmap again.
			bitmap.recycle();
		}
		byte[] result = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
		}
		return result;
	}

	public static void showShortToast(Context context, String msg) {
		// A null or empty message is replaced by a fixed loading text, so a toast is always shown.
		if (msg == null || msg.equals("")) {
			msg = "正在加载";
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context context, String msg) {
		if (msg == null || msg.equals("")) {
			msg = "正在加载";
		}
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 计算字符长度，ASCII字符按半个计算，结果四舍五入
	 * 
	 * @param text
	 * @return
	 */
	public static long countDisplayLength(CharSequence text) {
		// Characters 1 to 126 count 0.5 and all others count 1, then Math.round rounds half up.
		// "ab中" gives 0.5 + 0.5 + 1 = 2, and "abc" gives 1.5, which rounds to 2.
		double length = 0.0;
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (ch > '\0' && ch < '\u007f') {
				length += 0.5;
			} else {
				length += 1.0;
			}
		}
		return Math.round(length);
	}

	public static String getWalletVersionName(Context context) {
		PackageInfo packInfo;
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = context.getPackageManager();
			// Reads the version of a fixed external package, not of this app. A
			// NameNotFoundException from a missing package lands in the catch and gives null.
			packInfo = packageManager.getPackageInfo("cn.pp.wallet", 0);
			return packInfo.versionName;
		} catch (Exception e) {
			Logger.i("AppUtils.java", "---getVersionName e:" + e);
			return null;
		}

	}

	public static int getWalletVersionCode(Context context) {
		PackageInfo packInfo;
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = context.getPackageManager();
			packInfo = packageManager.getPackageInfo("cn.pp.wallet", 0);
			return packInfo.versionCode;
		} catch (Exception e) {
			System.out.println("---getVersionCode-e=" + e);
			// -1 means the package could not be read.
			return -1;
		}
	}

	/**
	 * 将byte[]转成16进制格式的字符串
	 * 
	 * @param bytes
	 * @param separator
	 *            数值之间的分隔符
	 * @return
	 */
	public static String bytesToHexJoined(byte[] bytes, String separator) {
		StringBuilder re = new StringBuilder();
		int i = 0;
		// Every byte but the last is followed by the separator. There is no zero padding, so
		// {0x0A, 0xFF} with ":" gives "a:ff".
		for (; i < bytes.length - 1; i++) {
			re.append(Integer.toHexString(0xFF & bytes[i])).append(separator);
		}
		re.append(Integer.toHexString(0xFF & bytes[i]));
		return re.toString();
	}

	public static Bitmap base64ToBitmap(String imgStr) {
		// NO_WRAP decoding expects the Base64 text on a single line. decodeByteArray returns null
		// if the bytes are not a decodable image.
		byte[] bytes = Base64.decode(imgStr, Base64.NO_WRAP);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public static String[] convertIntArrayToStrings(int[] ints) {
		return null;
	}

	/**
	 * 将中"-"分割的字符串按顺序转成成整数数组
	 * 
	 * @param s
	 * @return
	 */
	public static int[] splitToIntsDash(String s) {
		// Each piece must parse as an int, so "2024-01-05" gives {2024, 1, 5} and any non-numeric
		// or empty piece throws NumberFormatException.
		String[] split = s.split("-");
		int[] result = new int[split.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = Integer.parseInt(split[i]);
		}
		return result;
	}

	/**
	 * 将中":"分割的字符串按顺序转成成整数数组
	 * 
	 * @param s
	 * @return
	 */
	public static int[] splitToIntsColon(String s) {
		// Same as splitToIntsDash with ":" as separator, so "08:30" gives {8, 30}.
		String[] split = s.split(":");
		int[] result = new int[split.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = Integer.parseInt(split[i]);
		}
		return result;
	}

	/**
	 * 获得两个calendar之间相差的天数
	 * 
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public static int daysBetween(Calendar startDate, Calendar endDate) {
		long msDiff = endDate.getTimeInMillis() - startDate.getTimeInMillis();
		// Divides the millisecond gap by one day and truncates toward zero, so 36 hours gives 1
		// and an end before the start gives a negative count.
		return (int) (msDiff / (3600 * 24 * 1000));
	}

	public static String getIpAddress() {
		try {
			// Returns the first non-loopback IPv4 address in interface enumeration order. IPv6
			// addresses are skipped.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// 如果不是回环地址
					if (!inetAddress.isLoopbackAddress()) {
						// 直接返回本地IP地址
						if (inetAddress instanceof Inet4Address) {
							return inetAddress.getHostAddress().toString();
						}
					}
				}
			}
		} catch (SocketException ex) {
			Logger.e("WifiPreference IpAddress", ex.toString());
		}
		// When no address is found or the lookup fails, the result is the literal text "null", not
		// a null reference.
		return "null";
	}

	/**
	 * Mac地址：唯一标识网卡的一串字符，主要手机WLAN或者蓝牙的Mac地址
	 */
	public static String getWifiMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// An empty string is returned when the connection reports no MAC address.
		if (TextUtils.isEmpty(info.getMacAddress()))
			return "";
		else
			return info.getMacAddress();

	}

	/**
	 * 获取设备cpu序列号
	 */
	public static String getCpuSerial() {
		String str = "";
		String strCPU = "";
		String cpuAddress = "";
		try {
			// Scans at most 99 lines of the command output for the first line containing "Serial"
			// and keeps the text after its first colon, trimmed. If no line matches, the result is
			// "".
			Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			for (int i = 1; i < 100; i++) {
				str = input.readLine();
				if (str == null) {
					break;
				}
				if (str.indexOf("Serial") > -1) {
					strCPU = str.substring(str.indexOf(":") + 1, str.length());
					cpuAddress = strCPU.trim();
					break;
				}
			}
			input.close();
			pp.destroy();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return cpuAddress;
	}

	public static String getPhoneInfo(Context context, int flag) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String temp = "";
		// Flag 1 asks for the device ID, 2 the subscriber ID, 3 the line number and 4 the SIM
		// serial; any other flag leaves temp as "".
		switch (flag) {
		case 1:
			temp = telephonyManager.getDeviceId();
			break;
		case 2:
			temp = telephonyManager.getSubscriberId();
			break;
		case 3:
			temp = telephonyManager.getLine1Number();
			break;
		case 4:
			temp = telephonyManager.getSimSerialNumber();
			break;
		}
		// Null, empty or "0" falls back to the IMEI held in PaymentGlobalConfig.
		if (temp == null || temp.equals("") || temp.equals("0")) {
			temp = PaymentGlobalConfig.deviceImei;
		}
		return temp;
	}

	/**
	 * 获取屏幕尺寸分类
	 * 
	 * @param context
	 * @return
	 */
	public static String getScreenSizeCategory(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		// The cast needs an Activity context; any other Context throws ClassCastException.
		WindowManager wm = ((Activity) context).getWindowManager();
		wm.getDefaultDisplay().getMetrics(metrics);
		double x = Math.pow(metrics.widthPixels, 2);
		double y = Math.pow(metrics.heightPixels, 2);
		double diagonalPixels = Math.sqrt(x + y);
		// Diagonal pixels divided by 160 times density approximates the size in inches. 1080 x
		// 1920 at density 3 gives about 2203 / 480 ≈ 4.6, so the result is "02".
		double screenSize = diagonalPixels / (160 * metrics.density);
		if (screenSize > 6) {
			return "12"; // 平板
		} else {
			return "02"; // 手机
		}
	}

	public static void cacheScreenSize(Context context) {
		// 取屏幕分辨率
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = ((Activity) context).getWindowManager();
		wm.getDefaultDisplay().getMetrics(metrics);
		// These globals are read back by getResolutionString right after this call.
		PaymentGlobalConfig.screenWidth = metrics.widthPixels;
		PaymentGlobalConfig.screenHeight = metrics.heightPixels;
		Logger.d("AppUtil_sscreen", "Constant.screenWidth==" + PaymentGlobalConfig.screenWidth);
		Logger.d("AppUtil_sscreen", "Constant.screenHeight==" + PaymentGlobalConfig.screenHeight);
	}

	/**
	 * 获得屏幕分辨率，格式<code>width</code> * <code>height<code>
	 * 
	 * @param context
	 * @return
	 */
	public static String getResolutionString(Context context) {
		int ver = Build.VERSION.SDK_INT;
		cacheScreenSize(context);
		Logger.i("EnvelopesUtils", "Run1 first get resolution:" + PaymentGlobalConfig.screenWidth + " * "
				+ PaymentGlobalConfig.screenHeight + ", ver " + ver);
		// Formatted as "1080 * 1920", with spaces around the star.
		return PaymentGlobalConfig.screenWidth + " * " + PaymentGlobalConfig.screenHeight;
	}

	final static int GB_BYTE_OFFSET = 160;
	/**
	 * 24 ascending bounds form 23 half-open ranges, and range i maps to PINYIN_INITIALS[i], which
	 * holds 23 letters.
	 */
	final static int[] GB_SECTION_BOUNDARIES = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
			3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5600 };
	final static char[] PINYIN_INITIALS = "abcdefghjklmnopqrstwxyz".toCharArray();

	/**
	 * 根据GB2312编码获取汉字的拼音首字母
	 * 
	 * @param GB2312Bytes
	 * @return
	 */
	static char getPinyinInitial(byte[] GB2312Bytes) {
		char c = '-';
		for (int i = 0; i < GB2312Bytes.length; i++) {
			// Changes the caller's array in place. Byte arithmetic wraps, so unsigned 176 and 161
			// become 16 and 1.
			GB2312Bytes[i] -= GB_BYTE_OFFSET;
		}

		// Continuing the example, 16 * 100 + 1 = 1601, which falls in [1601, 1637) and gives 'a'.
		// Codes outside every range keep '-'.
		int gbCode = (GB2312Bytes[0] * 100 + GB2312Bytes[1]);
		for (int i = 0; i < GB_SECTION_BOUNDARIES.length - 1; i++) {
			if (gbCode >= GB_SECTION_BOUNDARIES[i] && gbCode < GB_SECTION_BOUNDARIES[i + 1]) {
				c = PINYIN_INITIALS[i];
				break;
			}
		}
		return c;
	}

	/**
	 * 用来判断是否为银行卡
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isBankCardNumber(String str) {
		// The whole string must be 12 to 19 digits; spaces or dashes make it fail.
		Pattern pattern = Pattern.compile("\\d{12,19}");
		Matcher matcher = pattern.matcher(str);
		if (matcher.matches()) {
			return true;
		}
		return false;
	}

	/*
	 * 用来判断是否是手机
	 * 
	 * @param s
	 * 
	 * @return
	 */
	public static boolean isMobileNumber(String s) {
		// An optional "+86" or "86" is followed by 13, 15 or 18, one digit and eight more digits,
		// 11 digits in all. "8613800138000" matches, "14700000000" does not.
		Pattern p = Pattern.compile("((\\+86|86)?((13[0-9]\\d{8})|(15[0-9]\\d{8})|(18[0-9]\\d{8})))");
		Matcher m = p.matcher(s);
		if (m.matches()) {
			return true;
		}
		return false;
	}

	/**
	 * 身份证号码验证
	 * 
	 * @param idcard
	 * @return true 身份证有效 false 身份证无效
	 */
	public static boolean isValidIdCard(String idcard) {
		String verifyCode[] = { "1", "0", "x", "9", "8", "7", "6", "5", "4", "3", "2" }; // 检验码
		String weight[] = { "7", "9", "10", "5", "8", "4", "2", "1", "6", "3", "7", "9", "10", "5", "8", "4", "2" }; // 权重

		// Only 15 and 18 characters are accepted. A 15-digit number is widened to 17 digits by
		// inserting "19" after the first six.
		if (idcard.length() != 15 && idcard.length() != 18) {
			return false;
		}

		String prefix = "";
		if (idcard.length() == 18) {
			prefix = idcard.substring(0, 17);
		} else if (idcard.length() == 15) {
			prefix = idcard.substring(0, 6);
			String rest = idcard.substring(6, 15);
			prefix += "19" + rest;
		}

		// The 17-digit body must be all digits; an "x" is only allowed in the final check
		// position.
		if (!isNumeric(prefix)) {
			return false;
		}

		int sum = 0;
		// 取出本体码
		for (int i = 0; i < 17; i++) {
			// Each of the 17 digits is multiplied by its weight and summed. sum % 11 indexes
			// verifyCode, so a remainder of 2 gives "x".
			sum += Integer.parseInt(String.valueOf(prefix.charAt(i))) * Integer.parseInt(weight[i]);
		}

		String code = verifyCode[sum % 11];
		String checkCode = prefix + code;

		if (idcard.length() == 18) {
			// Only 18-digit input is compared with the computed check code, ignoring case; a
			// 15-digit number has no check digit to compare.
			if (!checkCode.equalsIgnoreCase(idcard)) {
				return false;
			}
		}

		// The pattern checks the region prefix and a valid 19xx or 20xx date, with 31st days only
		// in long months and 29 February only in leap years, then three digits and an optional
		// lowercase x check.
		String regex = "^((1[1-5])|(2[1-3])|(3[1-7])|(4[1-6])|(5[0-4])" + "|(6[1-5])|71|(8[12])|91)\\d{4}"
				+ "(((19|20)\\d{2}(0[13-9]|1[012])(0[1-9]|[12]\\d|30))"
				+ "|((19|20)\\d{2}(0[13578]|1[02])31)"
				+ "|((19|20)\\d{2}02(0[1-9]|1\\d|2[0-8]))"
				+ "|((((19|20)([13579][26]|[2468][048]|0[48]))|2000)0229))"
				+ "\\d{3}(\\d|x)?$";

		Pattern p = Pattern.compile(regex);
		// 15位号码按补全后的18位格式校验
		Matcher m = p.matcher(checkCode);
		if (m.matches()) {
			return true;
		}

		return false;
	}

	public static boolean isNumeric(String str) {
		// Null and "" are rejected here because the pattern "[0-9]*" alone would accept an empty
		// string.
		if (str == null || str.equals("")) {
			return false;
		}
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (isNum.matches()) {
			return true;
		} else {
			return false;
		}
	}

	public static String toCents(String num, int base) {
		int r = 0;
		if (isNumeric(num)) {
			// "12" with base 1 gives "1200". Non-numeric input gives "0", and a digit string
			// beyond int range makes parseInt throw.
			r = (Integer.parseInt(num)) * 100 * base;
		}
		return String.valueOf(r).toString();
	}

	public static String getNetworkType(Context context) {
		String strNetworkType = "";
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			// Returns "" with no active network; mobile returns the extra info, which may be null,
			// and WiFi returns "wifi".
			return "";
		}
		int networkType = networkInfo.getType();
		if (networkType == ConnectivityManager.TYPE_MOBILE) {
			Logger.e("networkInfo.getExtraInfo()", "networkInfo.getExtraInfo() is " + networkInfo.getExtraInfo());
			strNetworkType = networkInfo.getExtraInfo();
		} else if (networkType == ConnectivityManager.TYPE_WIFI) {
			strNetworkType = "wifi";
		}
		return strNetworkType;
	}

	/**
	 * 获取设备型号 samsung GT-P7500
	 * 
	 * @return
	 */
	public static String getDeviceModel() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static int parseBracketNumber(String description) {
		// Splits on the full-width parentheses, so "余额（12）" gives 12. Text without "（" parses the
		// default "0" and gives 0.
		String[] s = description.split("（");
		String[] number = { "0", "0" };
		if (s != null && s.length > 1) {
			number = s[1].split("）");
		}
		return Integer.parseInt(number[0]);
	}

	public static boolean matchResponseData(String sysn, ArrayList<ResponseData> dataList, TransResult transResult) {
		if (dataList == null || transResult == null)
			return false;
		int len = dataList.size();
		for (int i = 0; i < len; i++) {
			// The first entry whose code equals sysn copies payload into the token and sign,
			// parsed as an int, into the result code. A non-numeric sign throws
			// NumberFormatException.
			if (dataList.get(i).code.equals(sysn)) {
				transResult.setToken(dataList.get(i).payload);
				transResult.setResultCode(Integer.parseInt(dataList.get(i).sign));
				return true;
			} else if (i == dataList.size() - 1) {

				return false;
			}
		}
		return false;
	}

	public static String stripToDigits(String phone) {
		StringBuffer sb = new StringBuffer();
		if (phone != null) {
			// A leading "+86" or "86" is removed before all non-digits are dropped, so "+86
			// 138-0013-8000" gives "13800138000". A local number starting with 86 also loses those
			// digits.
			if (phone.startsWith("+86")) {
				phone = phone.substring(3);
			} else if (phone.startsWith("86")) {
				phone = phone.substring(2);
			}
			for (int i = 0; i < phone.length(); i++) {
				if (Character.isDigit(phone.charAt(i))) {
					sb.append(phone.charAt(i));
				}
			}
			return sb.toString();
		}
		return "";
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int pxToDp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds half up: 45 px at density 2.0 gives 22.5 + 0.5,
		// which is 23 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static String maskMiddleDigits(String digits) {
		if (!TextUtils.isEmpty(digits)) {
			char[] eachChar = digits.toCharArray();
			for (int i = 0, len = eachChar.length; i < len; i++) {
				// Characters at indexes 3 to 6 are masked, so "13812345678" gives "138****5678".
				// Shorter strings mask only the positions they have.
				if (i == 3 || i == 4 || i == 5 || i == 6) {
					eachChar[i] = '*';
				}
			}
			return new String(eachChar);
		}
		return "";
	}

	public static String getMetaDataString(Context context, String key) {
		if (context == null || key == null) {
			return null;
		}
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle bundle = null;
			if (appInfo != null) {
				bundle = appInfo.metaData;
			}
			if (bundle != null) {
				return bundle.getString(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}

	public static int getStatusBarHeight(Activity context) {
		Rect frame = new Rect();
		// The top of the visible display frame is taken as the status bar height.
		context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		System.out.println("frame.top==" + frame.top);
		return frame.top;
	}

	public static String formatCurrentTime(String format) {
		// The pattern follows SimpleDateFormat and uses the default locale and time zone; an
		// invalid pattern throws IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		long currentTime = System.currentTimeMillis();
		Date currentDate = new Date(currentTime);
		return sdf.format(currentDate);
	}

	/**
	 * 字母或数字
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isAlphanumeric(String str) {
		// At least one character, all ASCII letters or digits.
		Pattern p = Pattern.compile("^[A-Za-z0-9]+$");
		Matcher m = p.matcher(str);
		return m.matches();
	}

	/**
	 * 分转化成元
	 * 
	 * @return
	 */
	public static String formatAmount(String amount) {
		double dblAmount = 0.0;
		// Only plain digit strings are converted; "-5", "1.2" or "" give "".
		if (!isNumeric(amount)) {
			return "";
		}
		// Divides cents by 100 and keeps two decimals, so "1234" gives "12.34" and "5" gives
		// "0.05".
		dblAmount = Double.parseDouble(amount) / 100;
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(dblAmount);
	}

	public static byte[] readAllBytes(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int i;
		// Reads one byte per call until end of stream. The input stream is left open for the
		// caller to close.
		while ((i = is.read()) != -1) {
			bos.write(i);
		}
		byte[] b = bos.toByteArray();
		bos.close();
		return b;
	}

	public static String getLastFour(String digits) {
		if (TextUtils.isEmpty(digits)) {
			return "";
		}
		int len = digits.length();
		// Returns the last four characters; a one- to three-character input throws
		// StringIndexOutOfBoundsException.
		return digits.substring(len - 4);

	}

	/**
	 * Check if match regular expression
	 * 
	 * @param regex
	 * @param str
	 * @return
	 */
	public static boolean matchesPattern(String regex, String str) {
		Pattern pt = Pattern.compile(regex);
		Matcher m = pt.matcher(str);
		// Uses find, so a match anywhere counts: "\\d" against "a1" is true. The other validators
		// here use matches, which needs the whole string.
		return m.find();
	}

	public static boolean validateByType(String str, int type) {
		if (str == null) {
			return false;
		}
		boolean result = false;
		switch (type) {
		case TYPE_ID_CARD:
			result = AppUtils.isValidIdCard(str);
			break;
		case TYPE_MOBILE:
			result = AppUtils.isMobileNumber(str);
			break;
		case TYPE_BANK_CARD:
			result = AppUtils.isBankCardNumber(str);
			break;
		default:
			result = false;
		}
		return result;
	}

	public static void logDisplayMetrics(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Logger.d("AppUtils", "--------density:" + dm.density);
		Logger.d("AppUtils", "--------densityDpi:" + dm.densityDpi);
		Logger.d("AppUtils", "--------scaledDensity:" + dm.scaledDensity);
		Logger.d("AppUtils", "--------widthPixels:" + dm.widthPixels + " heightPixels:" + dm.heightPixels);
	}

	/**
	 * 校验不通过toast提示并返回
	 * 
	 * @param phone
	 * @return
	 */
	public static boolean checkPhoneNumber(Context context, String phone, boolean isNeedToast) {
		// Checks run in order empty, shorter than 11, then pattern, and only the first failure is
		// reported. A longer value such as "+8613800138000" passes the length check and goes to
		// the pattern.
		if (TextUtils.isEmpty(phone)) {
			if (isNeedToast)
				AppUtils.showShortToast(context, "请您输入手机号，手机号不能为空");
			return false;
		}
		if (phone.length() < 11) {
			if (isNeedToast)
				AppUtils.showShortToast(context, "请您核对手机号位数，应该为11位！");
			return false;
		}
		if (!AppUtils.isMobileNumber(phone)) {
			if (isNeedToast)
				AppUtils.showShortToast(context, "手机号格式不正确");
			return false;
		}
		return true;
	}

	public static boolean checkPhoneNumberWithView(Context context, String phone, TextView msgToast) {
		if (TextUtils.isEmpty(phone)) {
			// Same checks as checkPhoneNumber, but each failure always shows its message as a
			// toast and in the given TextView.
			AppUtils.showMessageOnView(context, "请您输入手机号，手机号不能为空", msgToast);
			return false;
		}
		if (phone.length() < 11) {
			AppUtils.showMessageOnView(context, "请您核对手机号位数，手机号为11位", msgToast);
			return false;
		}
		if (!AppUtils.isMobileNumber(phone)) {
			AppUtils.showMessageOnView(context, "您输入的手机号格式不对", msgToast);
			return false;
		}
		return true;
	}

	public static String getIpAddressOrThrow() throws SocketException {
		// Same search as getIpAddress, but a SocketException reaches the caller instead of being
		// logged.
		for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
			NetworkInterface intf = en.nextElement();
			for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
				InetAddress inetAddress = enumIpAddr.nextElement();
				// 如果不是回环地址
				if (!inetAddress.isLoopbackAddress()) {
					// 直接返回本地IP地址
					if (inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		}
		return "null";
	}

	public static void showMessageOnView(Context context, String msg, TextView msgToast) {
		showShortToast(context, msg);
		// The view is made visible here.
		msgToast.setText(msg);
		msgToast.setVisibility(View.VISIBLE);
	}

	/**
	 * 银行卡号掩码干
	 * 
	 * @param originalCardNum
	 * @return 如****  ****  ****  8888
	 */
	public static String maskCardNumber(String originalCardNum) {
		if (originalCardNum == null || "".equals(originalCardNum)) {
			// Empty input gives single-spaced groups, while real input gives double-spaced groups
			// with the last four characters. "6222020200001234567" gives "****  ****  ****  4567".
			return "**** **** **** ****";
		}

		int length = originalCardNum.length();
		String subString = originalCardNum.substring(length - 4, length);

		return "****  ****  ****  " + subString;
	}

	public static void showAlertDialog(Context context, String message) {
		Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage(message);
		// The button's listener is NoOpClickListener, whose code is not shown here; the dialog can
		// be closed from this button.
		builder.setPositiveButton("确定", new NoOpClickListener());
		builder.show();

	}

	public static String getPackageToken(Context context) {
		String token = "";
		// CryptoHelper is initialised with the application context before every token lookup, so
		// getToken is never called before init.
		CryptoHelper.init(context.getApplicationContext());
		token = CryptoHelper.getToken(context.getPackageName());
		return token;
	}

	public static String getSystemSerialNumber() {
		String serial = "";
		String strClass = "android.os.SystemProperties";
		try {
			Class<?> c = Class.forName(strClass);
			// SystemProperties.get is static, so the receiver passed to invoke is ignored. Any
			// reflective failure gives the text "NULL".
			Method get = c.getMethod("get", new Class[] { String.class });
			serial = (String) get.invoke(c, new Object[] { "ro.serialno" });
		} catch (Exception e) {
			serial = "NULL";
		}
		return serial;
	}

	public static boolean isSafeServiceRunning(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Matches running services by the fixed class name; the first match returns true.
		for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if ("cn.alrovan.service.SafeService".equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 模拟器判断
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isEmulator(Context context) {
		try {
			// A device that reports no sensors at all counts as an emulator before the model name
			// is checked.
			if (!hasSensors(context)) {
				return true;
			}
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Only model names exactly "sdk" or "google_sdk" count as emulators; any exception
			// during the checks gives false.
			if (Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk")) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}

	}
	
	public static boolean hasSensors(Context context) {
		StringBuffer sb = new StringBuffer();
		SensorManager sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		boolean flag = false;
		// The list only needs one sensor of any type for true.
		for (Sensor s : sensorManager.getSensorList(Sensor.TYPE_ALL)) {
			flag = true;
		}
		return flag;
	}

	public static boolean isWifiConnected(Context context) {
		// Code 1 from getNetworkTypeCode means WiFi.
		if (getNetworkTypeCode(context) == 1) {
			return true;
		} else {
			return false;
		}
	}

	public static int getNetworkTypeCode(Context context) {
		int code = 0;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			return 0;
		}

		// The codes are 0 for none or another type, 1 for WiFi, 2 for mobile with any non-empty
		// extra info except "cmnet", and 3 for "cmnet" in any case. Mobile with empty extra info
		// stays 0.
		int networkType = networkInfo.getType();
		if (networkType == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = networkInfo.getExtraInfo();
			if (!TextUtils.isEmpty(extraInfo)) {
				if (extraInfo.toLowerCase().equals("cmnet")) {
					code = 3;
				} else {
					code = 2;
				}
			}
		} else if (networkType == ConnectivityManager.TYPE_WIFI) {
			code = 1;
		}
		return code;
	}

	/**
	 * 文件名字是否是数字
	 * 
	 * @param fileFullName
	 * @return true 文件名为数字
	 */
	public static boolean isNumericFileName(String fileFullName) {
		if (fileFullName == null || "".equals(fileFullName)) {
			return false;
		}

		int dot = fileFullName.lastIndexOf(".");
		int slash = fileFullName.lastIndexOf("/");

		// Keeps the text between the last "/" and the last "." and requires only digits:
		// "/a/b/123.png" gives "123", which is true. An empty base name, as in "dir/.txt", also
		// gives true because the pattern allows zero digits.
		String fileName = fileFullName.substring(slash + 1, dot < 0 ? fileFullName.length() : dot);
		return Pattern.compile("[0-9]*").matcher(fileName).matches();
	}

	/**
	 * 异或加密
	 * 
	 * @param srcStr
	 * @return
	 */
	public static final String encryptString(String srcStr) {
		if (srcStr == null) {
			return "";
		}

		if (srcStr.length() == 0) {
			return "";
		}

		// The string's default-charset bytes are read as one big-endian signed integer, XORed with
		// the key and written as lowercase hex. decryptString reverses this.
		BigInteger a = new BigInteger(srcStr.getBytes());
		BigInteger b = (new BigInteger(ENCRYPT_KEY)).xor(a);

		return b.toString(16);
	}

	/**
	 * 异或解密
	 * 
	 * @param str
	 * @return
	 */
	public static final String decryptString(String str) {
		if (str == null) {
			return "";
		}

		if (str.length() == 0) {
			return "";
		}

		BigInteger a = new BigInteger(ENCRYPT_KEY);
		BigInteger b;
		try {
			// A value that is not valid hex lands in the catch and gives "". The result is only
			// right when ENCRYPT_KEY is unchanged since encoding.
			b = new BigInteger(str, 16);
			b = b.xor(a);
			return new String(b.toByteArray());
		} catch (Exception e) {
			return "";
		}

	};

	/**
	 * 保存一条UUID
	 * 
	 * @param context
	 * @param uuid
	 *            要保存的UUID
	 * @return
	 */
	public static void saveRecordTypeA(Context context, String uuid) {
		// The stored value is the encoded UUID, so the duplicate check compares encoded forms.
		String saveValue = encryptString(uuid);
		LogDatabase ldb = LogDatabase.getInstance(context);
		Cursor cr = ldb.queryByName1(saveValue);
		// The cursor and database are closed on both branches before any insert. A value already
		// present is not inserted again.
		if (cr.getCount() > 0) {
			cr.close();
			ldb.closeByName1Db();
		} else {
			cr.close();
			ldb.closeByName1Db();
			ldb.insertLog(saveValue, "", "", "");
		}
	}

	public static void saveRecordTypeB(Context context, String uuid) {
		String saveValue = encryptString(uuid);
		LogDatabase ldb = LogDatabase.getInstance(context);
		Cursor cr = ldb.queryByName3(saveValue);
		if (cr.getCount() > 0) {
			cr.close();
			ldb.closeByName3Db();
		} else {
			cr.close();
			ldb.closeByName3Db();
			// Same as saveRecordTypeA, but it checks and writes the third insertLog column instead
			// of the first.
			ldb.insertLog("", "", saveValue, "");
		}
	}

	/**
	 * 获取文件路径
	 * 
	 * @param fullPath
	 * @return
	 */
	public static String getParentPath(String fullPath) {
		String path = null;
		int slash = fullPath.lastIndexOf("/");
		// Keeps the trailing slash: "/a/b.txt" gives "/a/". A path without "/" gives "".
		path = fullPath.substring(0, slash + 1);
		return path;
	}

	/**
	 * 获取文件扩展名
	 * 
	 * @param fullPath
	 * @return
	 */
	public static String getFileExtension(String fullPath) {
		String extension = null;
		int dot = fullPath.lastIndexOf(".");
		// Takes the text after the last dot, so "a.tar.gz" gives "gz". A name with no dot returns
		// whole, because lastIndexOf gives -1.
		extension = fullPath.substring(dot + 1);
		return extension;
	}

	/**
	 * 得到书签
	 * 
	 * @param context
	 * @return
	 */
	public static List getBrowserBookmarks(Context context) {
		Cursor cursor = null;
		List urlList = new ArrayList();
		final String[] COLUMNS = new String[] { "url" };
		// Reads the url column of the browser bookmarks content provider; a null cursor gives an
		// empty list.
		Uri contentUri = Uri.parse("content://browser/bookmarks");
		String orderByClause = null;
		cursor = context.getContentResolver().query(contentUri, COLUMNS, null, null, orderByClause);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String tempInfo = cursor.getString(cursor.getColumnIndex("url"));
				if (!TextUtils.isEmpty(tempInfo)) {
					urlList.add(tempInfo);
				}
			}
			cursor.close();
		}
		return urlList;
	}

	/**
	 * 得到设备上安装的应用程序列表
	 * 
	 * @param context
	 * @return
	 */
	public static List getInstalledPackages(Context context) {
		PackageManager pManager = context.getPackageManager();
		List<PackageInfo> packages = pManager.getInstalledPackages(0);
		return packages;
	}

	/**
	 * 得到设备上安装的非系统应用程序列表
	 * 
	 * @param context
	 * @return
	 */
	public static List getNonSystemPackages(Context context) {
		List packages = new ArrayList();
		PackageManager pManager = context.getPackageManager();
		List<PackageInfo> packageInfos = pManager.getInstalledPackages(0);
		for (int i = 0; i < packageInfos.size(); i++) {
			PackageInfo packageInfo = packageInfos.get(i);
			// Only display the non-system app info
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				packages.add(packageInfo);
			}
		}
		return packages;
	}

	public static List getShareActivities(Context context) {
		Intent baseIntent = new Intent(Intent.ACTION_SEND, null);
		baseIntent.addCategory(Intent.CATEGORY_DEFAULT);
		baseIntent.setType("text/plain");
		PackageManager pm = context.getPackageManager();
		// Returns the activities that can receive a plain-text ACTION_SEND intent.
		return pm.queryIntentActivities(baseIntent, 0);
	}

	/**
	 * 以类名为key，保存用户输入
	 * 
	 * @param activityClassName
	 * @param value
	 */
	public static void saveUserInput(String activityClassName, String value) {
		// Reads the cached entry for the class name; when one exists it must be a PayParams, or
		// the cast throws ClassCastException.
		Object objParams = PaymentState.resultCache.get(activityClassName);
		if (objParams != null) {
			PayParams payParams = (PayParams) objParams;
			payParams.returnUrl = value;
			// The value goes into the returnUrl field of the cached object, which is then put back
			// under the same key.
			PaymentState.resultCache.put(activityClassName, payParams);
			Logger.d("saveUserInput", "className " + activityClassName + ", Input: " + value);
		} else {
			Logger.e("saveUserInput", "className " + activityClassName + " not found");
		}
	}

	/**
	 * 获取用户IMSI mcc码
	 * 
	 * @param context
	 * @return
	 */
	public static String getImsiPrefix(Context context) {
		String imsi = "N/A";
		try {
			TelephonyManager mTelephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = mTelephonyManager.getSubscriberId();
			// Keeps the first five characters. A shorter or empty result, null included, is
			// returned as it is, and "N/A" remains only when an exception is thrown.
			if (!TextUtils.isEmpty(imsi) && imsi.length() >= 5) {
				imsi = imsi.substring(0, 5);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imsi;
	}

	/**
	 * Move the text cursor to end
	 * 
	 * @param editText
	 */
	public static void moveCursorToEnd(EditText editText) {
		CharSequence text = editText.getText();
		// The caret is set only when the text is Spannable; other text is left unchanged.
		if (text instanceof Spannable) {
			Selection.setSelection((Spannable) text, text.length());
		}
	}

	/**
	 * 判断字符串的编码
	 * 
	 * @param str
	 * @return
	 */
	public static String detectEncoding(String str) {
		String encode = "GB2312";
		try {
			// Each charset is tested by a round trip in the order GB2312, ISO-8859-1, UTF-8, GBK,
			// and the first that gives back the same string wins. Plain ASCII such as "abc" gives
			// "GB2312". "" is returned when none match.
			if (str.equals(new String(str.getBytes(encode), encode))) {
				return encode;
			}
		} catch (Exception exception) {
		}
		encode = "ISO-8859-1";
		try {
			if (str.equals(new String(str.getBytes(encode), encode))) {
				return encode;
			}
		} catch (Exception exception1) {
		}
		encode = "UTF-8";
		try {
			if (str.equals(new String(str.getBytes(encode), encode))) {
				return encode;
			}
		} catch (Exception exception2) {
		}
		encode = "GBK";
		try {
			if (str.equals(new String(str.getBytes(encode), encode))) {
				return encode;
			}
		} catch (Exception exception3) {
		}
		return "";
	}

	/**
	 * 切换输入法
	 * 
	 * @param context
	 */
	public static void toggleSoftInput(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 隐藏输入法
	 * 
	 * @param context
	 * @param view
	 */
	public static void hideSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * view控件来禁用软键盘
	 * 
	 * @param activity
	 * @param editText
	 */
	public static void disableSoftInput(Activity activity, EditText editText) {
		// API level 10 and below clear the input type. Later levels hide the keyboard for the
		// window and try two method names by reflection, ignoring failures, so whichever the
		// platform has takes effect.
		if (Build.VERSION.SDK_INT <= 10) {
			editText.setInputType(InputType.TYPE_NULL);
		} else {
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				Method setSoftInputShownOnFocus = EditText.class.getMethod(
						"setSoftInputShownOnFocus", new Class[] { Boolean.TYPE });
				setSoftInputShownOnFocus.setAccessible(true);
				setSoftInputShownOnFocus.invoke(editText, false);
			} catch (Exception exception1) {
			}
			try {
				Method setShowSoftInputOnFocus = EditText.class.getMethod(
						"setShowSoftInputOnFocus", new Class[] { Boolean.TYPE });
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(editText, false);
			} catch (Exception exception2) {
			}
		}
	}

	/**
	 * 判断是否root
	 * 
	 * @return
	 */
	public static boolean isRooted() {
		boolean isRooted;
		try {
			// Only two fixed su paths are checked; an exception while checking gives false.
			isRooted = new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
		} catch (Exception ex) {
			isRooted = false;
		}
		return isRooted;
	}

}
