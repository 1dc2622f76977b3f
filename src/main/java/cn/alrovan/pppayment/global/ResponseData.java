package cn.alrovan.pppayment.global;

import java.io.Serializable;

/** 接收返回端util类
 * @FileName: cn.alrovan.pppayment.global.ResponseData.java
 */
public class ResponseData implements Serializable {
	private static final long serialVersionUID = -7614097923563460326L;
	/**
	 * Native calls in Tools write their result into byteData; callers preset it to an empty array.
	 */
	public byte[] byteData;
	public String payload;
	public String sign;
	public String code;
	public String message;
	/**
	 * Error map items: code is the result code, title and payload the dialog title and text, sign
	 * the handling code.
	 */
	public String title;
}
