package cn.alrovan.utils;

/**
 * 无参回调
 */
public interface Callback {

	public void onCallback();
}
