/*
 * Public payment settings, where mode starts at 0 and version at "1" unless overwritten.
 */
package cn.alrovan.pppayment.model;

/** 支付的参数信息
 * @FileName: cn.alrovan.pppayment.model.PayParams.java
 */
public class PayParams {
	public String merchantId;
	public String notifyUrl;
	public String returnUrl;
	public String terminalId;
	public int mode = 0;
	public String version = "1"; //默认版本为1
}
