package cn.alrovan.pppayment.global;

/** 支付结果返回
 * @FileName: cn.alrovan.pppayment.global.ResponseDataToMerchant.java
 */
public interface ResponseDataToMerchant {
	/**
	 * Success is 1 and every other result is negative. Interface fields are implicitly static and
	 * final.
	 */
	public int RESULT_PAYCODE_OK = 1;  //支付成功
	public int RESULT_PAYCODE_ERROR = -2; //支付错误
	public int RESULT_PAYCODE_UNKNOWN = -3; //未知
	public int RESULT_PAYCODE_NO_PAY = -4; //未支付
	public int RESULT_PAYCODE_CANCEL = -5; //取消
	
	//支付结果返回给商户
	void responseData(int code, String message);
}
