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
		json.put("orderno", PaymentGlobalConfig.userPhoneNumber); // pp_bundle_orders
		json.put(PaymentGlobalConfig.KEY_PHONE, PaymentGlobalConfig.bankCardNo); // pp_bundle_phone
		json.put(PaymentGlobalConfig.KEY_MERCHANT_ID, PaymentGlobalConfig.authCodeValue);
		json.put(PaymentGlobalConfig.KEY_PAY_AMT, PaymentGlobalConfig.pendingTranNo);
		json.put(PaymentGlobalConfig.KEY_USER_ID, PaymentGlobalConfig.sessionUserId);
		json.put("productid", PaymentGlobalConfig.merchantOrderNo);
		json.put("notifyurl", PaymentGlobalConfig.merchantInfo);
		json.put(PaymentGlobalConfig.KEY_ORDER_DESC_LOWER, PaymentGlobalConfig.cardHolderName);
		json.put("reserve", PaymentGlobalConfig.sessionKey);
		json.put(PaymentGlobalConfig.KEY_PAY_METHOD, PaymentGlobalConfig.cardExpiry);
	}
}
