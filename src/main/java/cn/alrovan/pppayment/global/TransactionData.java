/*
 * Holds the data for one card payment request. Callers fill it through setters, and the Tools
 * request methods read it while building their JSON. Those methods also write to it: each one
 * stores its own opcode, and querySignState sets a null signState to "0", so the object reflects
 * the last request made with it. Being Serializable with the default serial form, it can be put
 * into an Intent extra. The fields are package-private, so code in the same package can bypass the
 * accessors.
 */
package cn.alrovan.pppayment.global;

import java.io.Serializable;

public class TransactionData implements Serializable {
	/**
	 * Overwritten by each Tools request method with that request's own opcode.
	 */
	String opcode;
	String merchantId;
	String orderId;
	String orderAmount;
	String payerName;
	String payerId;
	String currency;
	String remark;
	String bankCode;
	String bankName;
	/**
	 * Sent as phone by sendSmsCode and as userid by queryBankCards.
	 */
	String phone;
	String authCode;
	String accountName;
	String validity;
	String bankSerial;
	String merchantOrder;
	String transTime;
	String cardIndex;
	/**
	 * Stored and returned as the same array without a copy, so later changes to the caller's array
	 * show up here. payByCard Base64-encodes it natively and sends it as cardpwd only when it is
	 * not null.
	 */
	byte[] pinBytes;
	String cvn2;
	/**
	 * payByCard sends this value under the key date.
	 */
	String expiryDate;
	String smsCode;
	String cardHolder;
	String tokenId;
	/**
	 * querySignState sets a null value to "0" before sending it.
	 */
	String signState;
	/**
	 * payByCard sends this value as nextauth.
	 */
	String nextAuth;
	/**
	 * Sent by sendSmsCode under the key paypalmsmssend.
	 */
	String paypalSmsSend;
	
	//银行卡支付交易数据部分
	public void setOpcode(String opcode) {	
		this.opcode = opcode;		
	}
	
	public void setMerchantId(String merchantId) {	
		this.merchantId = merchantId;		
	}

	public void setOrderId(String orderId) {		
			this.orderId = orderId;
	}
	
	public void setOrderAmount(String orderAmount) {	
		this.orderAmount = orderAmount;		
	}

	public void setPayerName(String payerName) {		
			this.payerName = payerName;
	}
	
	public void setPayerId(String payerId) {	
		this.payerId = payerId;		
	}

	public void setCurrency(String currency) {		
			this.currency = currency;
	}
	
	public void setRemark(String remark) {	
		this.remark = remark;		
	}

	public void setBankCode(String bankCode) {	
		this.bankCode = bankCode;		
	}
	
	public void setBankName(String bankName) {		
			this.bankName = bankName;
	}
	
	public void setPhone(String phone) {	
		this.phone = phone;		
	}
	
	public void setAuthCode(String authCode) {		
			this.authCode = authCode;
	}
	
	public void setAccountName(String accountName) {	
		this.accountName = accountName;		
	}

	public void setValidity(String validity) {	
		this.validity = validity;		
	}
	
	public void setBankSerial(String bankSerial) {		
			this.bankSerial = bankSerial;
	}
	
	public void setMerchantOrder(String merchantOrder) {	
		this.merchantOrder = merchantOrder;		
	}

	public void setTransTime(String transTime) {	
		this.transTime = transTime;		
	}
	
	public void setCardIndex(String cardIndex) {		
			this.cardIndex = cardIndex;
	}
	
	public void setPinBytes(byte[] pinBytes) {	
		this.pinBytes = pinBytes;		
	}

	public void setCvn2(String cvn2) {		
			this.cvn2 = cvn2;
	}
	
	public void setExpiryDate(String expiryDate) {	
		this.expiryDate = expiryDate;		
	}
	
	public void setCardHolder(String cardHolder) {	
		this.cardHolder= cardHolder;		
	}
	
	public void setSmsCode(String smsCode) {		
			this.smsCode = smsCode;
	}
	
	public void setTokenId(String tokenId) {	
		this.tokenId = tokenId;		
	}
	
	public void setSignState(String signState) {	
		this.signState = signState;		
	}
	
	public void setNextAuth(String nextAuth) {	
		this.nextAuth = nextAuth;		
	}
	
	public void setPaypalSmsSend(String paypalSmsSend) {	
		this.paypalSmsSend = paypalSmsSend;		
	}
	
	//快捷支付交易数据
	public String getOpcode() {
		return opcode;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public String getPayerName() {
		return payerName;
	}
	
	public String getPayerId() {
		return payerId;
	}

	public String getCurrency() {
		return currency;
	}

	public String getRemark() {
		return remark;
	}
	
	public String getBankCode() {
		return bankCode;
	}

	public String getBankName() {
		return bankName;
	}

	public String getPhone() {
		return phone;
	}

	public String getAuthCode() {
		return authCode;
	}

	public String getAccountName() {
		return accountName;
	}
	
	public String getValidity() {
		return validity;
	}

	public String getBankSerial() {
		return bankSerial;
	}

	public String getMerchantOrder() {
		return merchantOrder;
	}
	
	public String getTransTime() {
		return transTime;
	}

	public String getCardIndex() {
		return cardIndex;
	}

	public byte[] getPinBytes() {
		return pinBytes;
	}

	public String getCvn2() {
		return cvn2;
	}
	
	public String getExpiryDate() {
		return expiryDate;
	}
	
	public String getSmsCode() {
		return smsCode;
	}

	public String getCardHolder() {
		return cardHolder;
	}

	public String getSignState() {
		return signState;
	}

	public String getTokenId() {
		return tokenId;
	}
	
	public String getNextAuth() {
		return nextAuth;
	}
	
	public String getPaypalSmsSend() {
		return paypalSmsSend;
	}
}
