package cn.alrovan.utils;

import cn.alrovan.pppayment.global.PaymentGlobalConfig;

/**
 * 按短名加载钱包本地库（随应用安装时可直接找到）。找不到时只记日志，
 * 由InitApp解压后按完整路径再加载。
 */
public class LibLoader {

	public static void load() {
		try {
			System.loadLibrary(PaymentGlobalConfig.LIB_WALLET_NAME);
		} catch (UnsatisfiedLinkError e) {
			Logger.error("LibLoader", "loadLibrary " + PaymentGlobalConfig.LIB_WALLET_NAME + " : " + e.getMessage());
		}
	}
}
