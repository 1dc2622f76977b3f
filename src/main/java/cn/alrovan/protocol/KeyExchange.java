package cn.alrovan.protocol;

import cn.alrovan.pppayment.PaymentState;
import cn.alrovan.pppayment.global.PaymentGlobalConfig;
import cn.alrovan.pppayment.model.TransResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密钥交换：以配置中的版本、市场号、客户端号开启会话，会话由服务器的Set-Cookie保持
 */
public class KeyExchange extends Cmd {

	public KeyExchange(String cmdName) {
		super(cmdName);
	}

	@Override
	protected void putRequestFields(JSONObject json) throws JSONException {
		// InitApp加载配置后以"product_info"存入
		TransResult productInfo = (TransResult) PaymentState.tradeCache.get("product_info");
		if (productInfo != null) {
			json.put(PaymentGlobalConfig.KEY_VERSION, productInfo.getOrderNo());
			json.put(PaymentGlobalConfig.KEY_MARKET_ID, productInfo.getExtra());
			json.put(PaymentGlobalConfig.KEY_CLIENT_ID, productInfo.getSignature());
		}
	}
}
