/*
 * Holds a bank card's details and its holder's identity and contact data as a mutable bean. Each
 * private field is read and written only through a matching getter and setter, which store and
 * return the value unchanged with no checking or formatting. Any rules on card number, expiry or
 * ID formats must therefore be kept by the callers.
 */
package cn.alrovan.pppayment.model;

/** 银行卡信息实体类
 * @FileName: cn.alrovan.pppayment.model.CardInfo.java
 */
public class CardInfo {
	private String cardNo; //银行卡号
	private String cvv; //信用卡CVV2号
	private String holderName; //持卡人姓名
	private String validDate; //有效期
	/**
	 * Starts as false until setSigned is called, and its getter is named isSigned rather than
	 * getSigned.
	 */
	private boolean signed; //绑卡
	private String bankName; //银行名称
	private String phone; //手机号码
	private String idNo; //证件号码
	private String idType; //证件类型
	
	private String address; //地址
	private String email; //邮箱
	private String zipCode; //邮编
	/**
	 * This field and phone above are separate, and no code here copies or compares one with the
	 * other.
	 */
	private String mobile; //移动电话
	
	public String getCvv() {
		return cvv;
	}

	public void setCvv(String cvv) {
		this.cvv = cvv;
	}
	
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getHolderName() {
		return holderName;
	}

	public void setHolderName(String holderName) {
		this.holderName = holderName;
	}

	public String getValidDate() {
		return validDate;
	}

	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public boolean isSigned() {
		return signed;
	}

	public void setSigned(boolean signed) {
		this.signed = signed;
	}
}
