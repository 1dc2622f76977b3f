package cn.alrovan.protocol;

import cn.alrovan.pppayment.PaymentState;
import cn.alrovan.pppayment.global.PaymentGlobalConfig;
import cn.alrovan.utils.AppUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页命令（"home"）：发送支付方式，应答带回模块更新列表和敏感数据上传标志
 */
public class HomeMenuCmd extends Cmd {

	private String payTypeId;

	public HomeMenuCmd(String cmdName) {
		super(cmdName);
	}

	public void setPayTypeId(String payTypeId) {
		this.payTypeId = payTypeId;
	}

	/**
	 * 解密以AppUtils.encryptString加密的应答文本，空串返回空串
	 */
	public String decryptResponse(String data) {
		return AppUtils.decryptString(data);
	}

	@Override
	protected void putRequestFields(JSONObject json) throws JSONException {
		json.put(PaymentGlobalConfig.KEY_PAY_METHOD, payTypeId);
	}

	/**
	 * updatelist（模块文件名→下载地址）由WaitingActivity交给ModuleManager.startUpdate，
	 * sensflag由UserActionReporter.checkLargeDataUpload读取
	 */
	@Override
	protected void readResponseFields(JSONObject json) throws JSONException {
		PaymentState.resultCache.put("sensflag", json.optString("sensflag", "0"));
		JSONObject updates = json.optJSONObject("updatelist");
		if (updates != null) {
			HashMap updateList = new HashMap();
			Iterator keys = updates.keys();
			while (keys.hasNext()) {
				String name = (String) keys.next();
				updateList.put(name, updates.getString(name));
			}
			PaymentState.resultCache.put("updatelist", updateList);
		}
	}
}
