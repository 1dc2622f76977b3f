/*
 * Carries one order's id, amount, currency, status, pay time and remark as strings. The fields are
 * public, so callers may read and write them directly or through the getters and setters, which
 * add no checks.
 */
package cn.alrovan.pppayment.model;

/**
 * 订单信息实体类
 * @FileName: cn.alrovan.pppayment.model.OrderInfo.java
 */
public class OrderInfo {
	public String orderId; //订单ID
	/**
	 * The amount is kept as a string, so no parsing, rounding or range check happens here.
	 */
	public String amount; //金额
	public String currency; //币种
	public String status; //交易状态
	public String payTime; //支付时间
	public String remark;
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getStatus() {
		return status;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
