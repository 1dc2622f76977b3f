/*
 * Serializable holder for one payment's order, payer, card, merchant and result values, held as
 * strings. Values go in through setters and come out through getters that only store or return the
 * field, with no validation or conversion, so a field read before it is set yields null. Because
 * the fields are package-private, classes in the same package can also read or write them
 * directly. Three fixed-size byte buffers and three public error strings travel with the object
 * when it is serialized.
 */
package cn.alrovan.pppayment.global;

import java.io.Serializable;

public class PaymentParams implements Serializable {

	/**
	 * Setters store the given reference as is: null or empty values are accepted without checks,
	 * and a later call overwrites the earlier value.
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setPayerName(String payerName) {
		this.payerName = payerName;
	}

	public void setPayerAccount(String payerAccount) {
		this.payerAccount = payerAccount;
	}

	public void setPayerPhone(String payerPhone) {
		this.payerPhone = payerPhone;
	}

	public void setPayerEmail(String payerEmail) {
		this.payerEmail = payerEmail;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}


	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public void setCardNo(String cardno) {
		this.cardNo = cardno;
	}

	public void setExpireDate(String expiredate) {
		this.expireDate = expiredate;
	}

	public void setCvv2(String cvv2) {
		this.cvv2 = cvv2;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setCertNo(String certno) {
		this.certNo = certno;

	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPostCode(String postcode) {
		this.postCode = postcode;
	}

	public void setSessionId(String sessionid) {
		this.sessionId = sessionid;
	}

	/**
	 * Writes the same resultCode field as setResultCodeRaw, so whichever of the two runs last
	 * decides the stored value.
	 */
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setTransStatus(String transStatus) {
		this.transStatus = transStatus;
	}

	public void setBatchNo(String batchno) {
		this.batchNo = batchno;
	}

	public void setTraceNo(String traceNo) {
		this.traceNo = traceNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	/**
	 * Identical in effect to setResultCode, since both assign resultCode directly.
	 */
	public void setResultCodeRaw(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setSmsFilter(String smsFilter) {
		this.smsFilter = smsFilter;
	}

	public void setQueryTime(String queryTime) {
		this.queryTime = queryTime;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setChannel(String channel) {
		this.channel =channel;
	}

	public void setReserved(String reserved) {
		this.reserved = reserved;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCrl(String crl) {
		this.crl = crl;
	}


	/**
	 * Getters return the field as stored, which is null for any value never set, because the
	 * fields have no initial values.
	 */
	public String getOrderId() {
		return orderId;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public String getBody() {
		return body;
	}

	public String getPayerAccount() {
		return payerAccount;
	}

	public String getReturnUrl() {
		return returnUrl;
	}

	/**
	 * Reads the same extra field as getExtraInfo, so both always return the same value.
	 */
	public String getExtra() {
		return extra;
	}

	public String getPayerPhone() {
		return payerPhone;
	}

	public String getPayerEmail() {
		return payerEmail;
	}

	public String getUserId() {
		return userId;
	}

	public String getSmsFilter() {
		return smsFilter;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public String getSignature() {
		return signature;
	}

	public String getSignType() {
		return signType;
	}

	public String getVersion() {
		return version;
	}

	public String getRemark() {
		return remark;
	}

	public String getBankCode() {
		return bankCode;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public String getPostCode() {
		return postCode;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getTransStatus() {
		return transStatus;
	}

	public String getBatchNo() {
		return batchNo;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public String getTraceNo() {
		return traceNo;
	}

	public String getAuthCode() {
		return authCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getChannel() {
		return channel;
	}

	public String getReserved() {
		return reserved;
	}

	/**
	 * Alias of getExtra: it returns the extra field, not a separate value.
	 */
	public String getExtraInfo() {
		return extra;
	}

	/**
	 * Each buffer is allocated at 4096 bytes when the object is constructed; because they are not
	 * transient, serializing the object writes all three, adding 12288 bytes of array data on top
	 * of the strings.
	 */
	public byte []sendBuffer = new byte[4096];
	public byte []receiveBuffer = new byte[4096];
	public byte []workBuffer = new byte[4096];

	/**
	 * Package-private, so same-package code may assign these directly and bypass the setters.
	 */
	String orderId;// 订单ID
	String orderTime;// 下单时间
	String subject;// 商品名称
	String body;// 描述
	String notifyUrl;// 通知地址
	String returnUrl;// 返回地址
	String amount;// 交易金额
	/**
	 * This class declares no accessor for currency, so it can only be read or written as a field
	 * from the same package.
	 */
	String currency;// 交易币种
	String tradeNo;
	String payerName;// 付款人姓名
	String payerAccount;// 付款人账号
	String payerPhone;// 付款人电话
	String payerEmail;// 付款人邮箱
	String merchantName;
	String merchantId;
	String terminalId;
	String signature;// 签名
	String signType;// 签名类型
	String version;// 接口版本号
	String remark;
	String bankCode;// 银行
	String cardNo;
	String expireDate;
	String cvv2;
	String phone;
	String certNo;
	String address;
	String postCode;
	String sessionId;
	/**
	 * Shared target of setResultCode and setResultCodeRaw.
	 */
	String resultCode;
	String resultMsg;
	String transStatus;
	String batchNo;
	String traceNo;
	String authCode;
	String queryTime;
	String errorCode;
	String errorMsg;
	/**
	 * Returned by both getExtra and getExtraInfo.
	 */
	String extra;
	String channel;
	String reserved;
	String userId;// 订单用户（手机号）
	String crl;
	String smsFilter;// 验证码短信号码过滤规则

	/**
	 * Public error fields with no accessors; they default to null and callers read or write them
	 * directly.
	 */
	public String errorHandlerCode;
	public String errorTitle;
	public String errorMessage;

}
