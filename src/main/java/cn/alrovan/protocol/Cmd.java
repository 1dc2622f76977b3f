package cn.alrovan.protocol;

import cn.alrovan.pppayment.global.PaymentGlobalConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条服务器命令。请求以JSON对象文本作为表单字段transdata，POST到基地址+命令名；
 * 应答为JSON对象：tranresult为结果码（"000000"成功），resultinfo为结果信息，其余为各命令自己的字段。
 */
public abstract class Cmd {

	private String cmdName;
	private String resultCode = "";
	private String resultInfo = "";

	public Cmd(String cmdName) {
		this.cmdName = cmdName;
	}

	public String getCmdName() {
		return cmdName;
	}

	public String buildRequestData() throws JSONException {
		JSONObject json = new JSONObject();
		putRequestFields(json);
		return json.toString();
	}

	public void handleResponse(String data) throws JSONException {
		JSONObject json = new JSONObject(data);
		resultCode = json.optString(PaymentGlobalConfig.KEY_TRAN_RESULT);
		resultInfo = json.optString(PaymentGlobalConfig.KEY_RESULT_INFO);
		readResponseFields(json);
	}

	/**
	 * 各命令放入自己的请求字段（值为null的字段不发送）
	 */
	protected void putRequestFields(JSONObject json) throws JSONException {
	}

	/**
	 * 各命令读取自己的应答字段
	 */
	protected void readResponseFields(JSONObject json) throws JSONException {
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultInfo() {
		return resultInfo;
	}

	public void setResultInfo(String resultInfo) {
		this.resultInfo = resultInfo;
	}
}
