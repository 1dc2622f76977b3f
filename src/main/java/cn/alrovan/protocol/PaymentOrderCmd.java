package cn.alrovan.protocol;

import cn.alrovan.pppayment.global.PaymentGlobalConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单查询（"init"）：发送WaitingActivity从商户参数存入PaymentGlobalConfig的订单信息
 */
public class PaymentOrderCmd extends Cmd {

	public PaymentOrderCmd(String cmdName) {
		super(cmdName);
	}

	@Override
	protected void putRequestFields(JSONObject json) throws JSONException {
		json.put("orderno", PaymentGlobalConfig.orders); // pp_bundle_orders
		json.put(PaymentGlobalConfig.KEY_PHONE, PaymentGlobalConfig.phone); // pp_bundle_phone
		json.put(PaymentGlobalConfig.KEY_MERCHANT_ID, PaymentGlobalConfig.merchantId);
		json.put(PaymentGlobalConfig.KEY_PAY_AMT, PaymentGlobalConfig.merchantOrdersMoney);
		json.put(PaymentGlobalConfig.KEY_USER_ID, PaymentGlobalConfig.merchantUserId);
		json.put("productid", PaymentGlobalConfig.merchantProductId);
		json.put("notifyurl", PaymentGlobalConfig.merchantNotifyUrl);
		json.put(PaymentGlobalConfig.KEY_ORDER_DESC_LOWER, PaymentGlobalConfig.merchantOrderDesc);
		json.put("reserve", PaymentGlobalConfig.merchantReserve);
		json.put(PaymentGlobalConfig.KEY_PAY_METHOD, PaymentGlobalConfig.merchantPayMethod);
	}
}
