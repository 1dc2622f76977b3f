/*
 * Callbacks a caller supplies to learn the outcome of a submitted command.
 */
package cn.alrovan.net;

import cn.alrovan.protocol.Cmd;

public interface ReceiveData {
	
	public void onSuccess(Cmd cmd);
	public void onFailure(Cmd cmd);
	public void onError(String title, String message);
	public void onDisconnected();
	public void onRetry();
	
}
