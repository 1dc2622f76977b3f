/*
 * Builds a page-visit statistics report from entries in the PaymentState caches and posts it on a
 * background thread. It also keeps a session exit time in the "logx" SharedPreferences.
 * sendUserAction reads the visited-page list and the PayParams record stored under each page name,
 * and closes off the last page. It then serialises every record with device, merchant and SDK
 * fields and hands the JSON to HttpPostRunnable through postJsonAsync. Both methods rely on the
 * context and preferences that the constructor sets.
 */
package cn.alrovan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import cn.alrovan.pppayment.PaymentState;
import cn.alrovan.pppayment.global.PaymentGlobalConfig;
import cn.alrovan.pppayment.model.PayParams;
import cn.alrovan.pppayment.model.TransResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserActionReporter {

	private final static String TAG = "SendUserActionUtils";
	private SharedPreferences preferences;
	/**
	 * 86,400,000 ms per day × 15 = 1,296,000,000 ms, which still fits in int before widening to
	 * long.
	 */
	private long sessionTimeoutMillis = 86400000 * 15;
	private long uploadDelayMillis = 2000;
	private Context context;

	public UserActionReporter(Context context) {
		Logger.verbose(TAG, "will SendUserActionUtils");
		this.context = context;
		if (preferences == null) {
			preferences = context.getApplicationContext().getSharedPreferences(
					"logx", Context.MODE_PRIVATE);
		}
	}

	/**
	 * 对用户操作的信息收集后进行发送
	 */
	public void sendUserAction() {
		Logger.verbose(TAG, "will sendUserAction");

		// This entry must be present, because getOrderNo is called on it later; a null here throws
		// NullPointerException, which the JSONException catch does not handle.
		TransResult productInfo = (TransResult) PaymentState.tradeCache
				.get("product_info");
		PackageManager pm = context.getPackageManager();
		String gameName = pm.getApplicationLabel(context.getApplicationInfo())
				.toString();

		Object visitList = PaymentState.resultCache.get("vistedPage");
		Object lastPageName = PaymentState.resultCache.get("lastPageName");
		// Stamps the last page with pageout "0" and the current time as its leave time before the
		// list is serialised.
		if (null != lastPageName) {
			String tempTag = lastPageName.toString();
			// The name in lastPageName must map to a PayParams entry, or the assignment below
			// throws.
			PayParams lastPage = (PayParams) PaymentState.resultCache
					.get(tempTag);
			lastPage.version = "0";
			lastPage.terminalId = String.valueOf(System.currentTimeMillis());
			PaymentState.resultCache.put(tempTag, lastPage);
		}
		if (null != visitList) {
			JSONObject json = new JSONObject();
			JSONArray visitArr = new JSONArray();
			ArrayList tempList = (ArrayList) visitList;
			int size = tempList.size();
			for (int i = 0; i < size; i++) {

				PayParams page = (PayParams) PaymentState.resultCache
						.get(tempList.get(i));
				// A JSONException for one page drops only that page; the remaining pages are still
				// added.
				JSONObject jo = new JSONObject();
				try {
					// 进入页面时间
					jo.put("starttime", page.merchantId);
					// 离开时间
					jo.put("endtime", page.terminalId);
					// 此页点击次数
					jo.put("visits", String.valueOf(page.mode));
					jo.put("pageout", page.version);
					// 此页面标志
					jo.put("pagename", page.notifyUrl);
					jo.put("keyvalues", page.returnUrl);

					visitArr.put(jo);
				} catch (JSONException e) {
				}
			}
			try {
				// Any JSONException from here on skips the upload entirely.
				json.put("pagestaticlist", visitArr);
				// 收银台交易金额
				json.put("payamt", PaymentGlobalConfig.merchantOrdersMoney);
				json.put("ua", AppUtils.getDeviceModel());
				json.put("teltype", AppUtils.getScreenSizeCategory(context));

				json.put("udid", AppUtils.getPhoneInfo(context, 1));
				String telphone = AppUtils.getPhoneInfo(context, 3);
				// A phone value equal to the device IMEI is sent as empty.
				if (telphone.equals(PaymentGlobalConfig.deviceImei))
					telphone = "";
				json.put("telphone", telphone);// 手机号
				json.put("orderno", "");
				json.put("merid", PaymentGlobalConfig.merchantId);
				json.put("paytype", "");
				json.put("mergame", gameName);
				json.put("sdkversion", productInfo.getOrderNo());
				json.put("mername", PaymentGlobalConfig.merchantOrderDesc);
				// Runs on a new thread with no handler, so the caller gets no result.
				postJsonAsync(PaymentGlobalConfig.serverAddress, json, null,
								"pageSaveStatistics");
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * 开启 sensflag 时，若距上次记录的退出时间超过会话时长，则重置 exitApp 与 exitTime
	 */
	public void checkLargeDataUpload() {

		// A missing "sensflag" entry makes toString throw; any value other than "1" leaves the
		// preferences untouched.
		if (TextUtils.equals(PaymentState.resultCache.get("sensflag")
				.toString(), "1")) {
			Logger.verbose(TAG, "will checkUploadLargeData");

			String exitInAppStr = "-1";
			long diffTime = 0;

			// The exit time is stored as a decimal string of milliseconds. The default "0" counts
			// as expired, so the first call writes both keys.
			String exitTimeStr = preferences.getString("exitTime", "0");
			long exitTimeInLong = Long.parseLong(exitTimeStr);
			Logger.verbose(TAG, exitTimeInLong+"|"+System.currentTimeMillis());
			diffTime = System.currentTimeMillis() - exitTimeInLong;
			// 退出时间差大于session或"0"时间超时
			if (diffTime >= sessionTimeoutMillis || exitTimeInLong == 0) {
				// Read only for the log line. Example: an exit time 1,000,000 ms ago is below
				// 1,296,000,000, so this branch is skipped.
				exitInAppStr = preferences.getString("exitApp", "-1");
				Logger.verbose(TAG, "will save ea to 1" + exitInAppStr);
				// Each commit writes synchronously, so exitApp is saved before exitTime.
				preferences.edit().putString("exitApp", "1").commit();

				preferences
						.edit()
						.putString("exitTime", System.currentTimeMillis() + "")
						.commit();
			}
		}

	}

	/**
	 * path is appended directly to server to form the URL.
	 */
	private static void postJsonAsync(String server, JSONObject json,
			Handler handler, String path) {
		// Each call starts its own thread, so overlapping reports may run at the same time.
		new Thread(new HttpPostRunnable(handler, server, path, json))
				.start();
	}

}
