package cn.alrovan.pppayment.model;

/** 模块信息
 * @FileName: cn.alrovan.pppayment.model.ModuleInfo.java
 */
public class ModuleInfo {
	public String name; //模块文件名
	public String versionName; //版本名
	public String digest; //SHA-1摘要
}
