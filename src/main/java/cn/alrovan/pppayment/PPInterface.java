/*
 * Starts a payment flow and reports the device for a merchant app. The two start methods reset the
 * shared PaymentState flags, store the order Bundle and user-info map in PaymentState.resultCache,
 * and launch WaitingActivity with the same Bundle as extras. refreshCallBack replaces the merchant
 * callback that later results go to. startSafe builds a JSON report of device and app details and
 * posts it from a background thread when the wallet library loads. It then records the reserve
 * value and starts SafeService whether or not the report was sent.
 */
package cn.alrovan.pppayment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import cn.alrovan.pppayment.global.PaymentGlobalConfig;
import cn.alrovan.pppayment.global.ResponseDataToMerchant;
import cn.alrovan.service.SafeService;
import cn.alrovan.utils.AppUtils;
import cn.alrovan.utils.ConfigLoader;
import cn.alrovan.utils.Logger;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class PPInterface {

	/**
	 * The context is cast to Activity for startActivity, so any other Context throws
	 * ClassCastException. The Bundle keys written here are the ones WaitingActivity.onCreate reads
	 * back into PaymentGlobalConfig.
	 */
	public static void startPPPayment(Context context,
			String orders, String phone,
			String merchantId, String merchantUserId,
			String ordersMoney, String productId, String payMethod,
			String notifyUrl, String orderDesc,
			HashMap merchantUserInfoMap, String reserve,
			ResponseDataToMerchant rtnData) {
		// The callback is stored and both flags are cleared before launch, so a result left from
		// an earlier payment is not carried into this one.
		PaymentState.merchantCallback = rtnData;
		PaymentState.paySuccess = false;
		PaymentState.payCompleted = false;
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("pp_bundle_orders",
				orders);
		bundle.putString("pp_bundle_phone",
				phone);
		bundle.putString("pp_bundle_merchant_id",
				merchantId);
		bundle.putString("pp_bundle_merchant_orders_money",
				ordersMoney);
		bundle.putString("pp_bundle_merchant_user_id",
				merchantUserId);
		bundle.putString("pp_bundle_merchant_product_id",
				productId);
		bundle.putString("pp_bundle_merchant_notify_url",
				notifyUrl);
		bundle.putString("pp_bundle_merchant_order_desc",
				orderDesc);
		bundle.putString("pp_bundle_merchant_reserve",
				reserve);
		bundle.putString("pp_bundle_merchant_pay_method",
				payMethod);
		// The Bundle goes into resultCache as well as into the intent extras, so code reached
		// later in the flow can read the order without the launching intent.
		PaymentState.resultCache.put(
				"pp_bundle_merchant_info", bundle);
		PaymentState.resultCache.put(
				"pp_bundle_merchant_user_info",
				merchantUserInfoMap);
		intent.setClassName(context, "cn.alrovan.pppayment.WaitingActivity");
		intent.putExtras(bundle);
		((Activity) context).startActivity(intent);
	}

	/**
	 * Unlike startPPPayment this keeps whatever callback PaymentState already holds, for example
	 * one set through refreshCallBack. The Bundle must use the same "pp_bundle_..." keys that
	 * WaitingActivity reads.
	 */
	public static void startPPPaymentWithBundle(Context context, Bundle bundle) {
		PaymentState.paySuccess = false;
		PaymentState.payCompleted = false;
		Intent intent = new Intent();
		PaymentState.resultCache.put(
				"pp_bundle_merchant_info", bundle);
		Serializable userInfo = bundle
				.getSerializable("merchant_user_info");
		// When the Bundle has no "merchant_user_info" entry, put is skipped and any earlier
		// "pp_bundle_merchant_user_info" entry stays in the cache.
		if (userInfo != null) {
			PaymentState.resultCache.put(
					"pp_bundle_merchant_user_info",
					(HashMap) userInfo);
		}
		intent.setClassName(context, "cn.alrovan.pppayment.WaitingActivity");
		intent.putExtras(bundle);
		((Activity) context).startActivity(intent);
	}

	public static void refreshCallBack(ResponseDataToMerchant rtnData) {
		PaymentState.merchantCallback = rtnData;
	}

	/**
	 * 启动安全SERVICE
	 */
	public static void startSafe(Context context, String reserve) {
		ConfigLoader configLoader = new ConfigLoader();
		// The report is built and uploaded only when loadWalletLibrary returns true; the record
		// and service start after this block run in both cases.
		if (configLoader.loadWalletLibrary(context)) {
			JSONObject object = new JSONObject();
			// An exception from any put or AppUtils call stops filling at that point, and the
			// object is still uploaded with the fields set before it.
			try {
				object.put("merid", reserve);
				object.put("ip", AppUtils.getIpAddress());
				object.put("channel_id", "sdk");
				object.put("market_id", configLoader.productInfo.getExtra());
				object.put("udid_type", "UDID");
				object.put("udid", AppUtils.getPackageToken(context));
				object.put("network", AppUtils.getNetworkType(context));
				object.put("ua", AppUtils.getDeviceModel());
				object.put("os", "Android " + Build.VERSION.RELEASE);
				object.put("version", configLoader.productInfo.getOrderNo());
				object.put("client_id", "sdk");
				String deviceType = "Android";
				if (AppUtils.getScreenSizeCategory(context).equals(
						"12")) {
					deviceType = "Android Pad";
				}
				object.put("device_type", deviceType);
				object.put("resolution", AppUtils.getResolutionString(context));
				String phoneNum = AppUtils.getPhoneInfo(context, 3);
				// When the phone number read back equals PaymentGlobalConfig.deviceImei it is
				// replaced with an empty string, so that value is not sent as phone_num.
				if (phoneNum.equals(PaymentGlobalConfig.deviceImei)) {
					phoneNum = "";
				}
				object.put("phone_num", phoneNum);
				object.put("is_login", "N");
				object.put("open_type", "Normal");
				object.put("ppuserid", "");
				object.put("imsi", AppUtils.getPhoneInfo(context, 2));
				object.put("phone_model", Build.MODEL);
				object.put("imei", AppUtils.getPhoneInfo(context, 1));
				object.put("device_serial_no", AppUtils.getSystemSerialNumber());
				object.put("mac", AppUtils.getWifiMacAddress(context));
				object.put("cpu_serial_no", AppUtils.getCpuSerial());
			} catch (Exception e2) {
			}

			// The endpoint name is appended directly to configServerAddress, so that address must
			// already end with a path separator.
			String url = PaymentGlobalConfig.configServerAddress
					+ "uploadLog4MerAppActive";
			uploadLog(url, object);
			Logger.info("result", "will request url:"
					+ PaymentGlobalConfig.configServerAddress);
		}
		AppUtils.saveRecordTypeB(context, reserve);
		Intent intent = new Intent(context, SafeService.class);
		context.startService(intent);
		Logger.info("result", "will start safe");
	}

	/**
	 * The upload runs on a new thread so the caller is not blocked by the network call; startSafe
	 * returns without waiting for the upload or seeing its outcome.
	 */
	private static void uploadLog(final String url, final JSONObject jObject) {

		Thread uploadThread = new Thread(new UploadLogTask(url, jObject));
		uploadThread.start();
	}
}
