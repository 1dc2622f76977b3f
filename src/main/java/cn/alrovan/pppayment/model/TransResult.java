/*
 * Holds the outcome of one transaction as a serializable bean, so it can be passed on in
 * serialized form. Its getters and setters store and return values unchanged.
 */
package cn.alrovan.pppayment.model;

import java.io.Serializable;

/** 交易结果
 * @FileName: cn.alrovan.pppayment.model.TransResult.java
 */
public class TransResult implements Serializable {
	/**
	 * Changing this value makes instances serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = -7113227864148369282L;
	/**
	 * The four string fields start empty, so their getters return "" rather than null until set,
	 * while token starts as null and resultCode as 0.
	 */
	private String resultMsg = "";
	private String orderNo = "";
	private String extra = "";
	private String signature = "";
	private int resultCode;
	private String token;
	
	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
	
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
	
	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

}
