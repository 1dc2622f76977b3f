package cn.alrovan.protocol;

import cn.alrovan.pppayment.global.ResponseData;

/**
 * AppUtils本地方法（passwordEncrypt、getBase64）的结果容器，结果写入byteData，与ResponseData同样填写
 */
public class NativeData extends ResponseData {
	private static final long serialVersionUID = 1L;
}
