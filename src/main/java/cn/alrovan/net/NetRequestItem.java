/*
 * Ties a command to its listener for one request. The constructor builds the body from the command
 * and sets the url to the base address plus the command name. The outcome callbacks turn results
 * into listener calls. Every outcome path ends in releaseSlot, which drops the item from
 * NetEngine's registry.
 */
package cn.alrovan.net;

import android.content.Context;

import cn.alrovan.pppayment.global.PaymentGlobalConfig;
import cn.alrovan.protocol.Cmd;
import cn.alrovan.protocol.PaySerialRecordsCmd;
import cn.alrovan.utils.Logger;

import java.util.concurrent.ThreadPoolExecutor;

public class NetRequestItem {
	private Context context;
	private NetRequest netRequest;
	private int requestId;
	private ReceiveData listener;
	private Cmd cmd;

	protected NetRequestItem(Context context, int requestId,
			String baseUrl, Cmd cmd, ReceiveData listener, boolean noCookie,
			boolean keepAlive, boolean showDialog) {
		this.requestId = requestId;
		this.listener = listener;
		this.context = context;
		
		try {
			this.cmd = cmd;
			// 获取送数组并设置网络请求
			String params = "";
			// With noCookie the body stays empty, so NetRequest.execute will not send it.
			if (!noCookie) {
				params = cmd.buildRequestData();
			}
			// 送数组并设置
			netRequest = new NetRequest(context, baseUrl + cmd.getCmdName(), params,
					this, noCookie, keepAlive, showDialog);
		} catch (Exception e) {
			// A failure here leaves netRequest null, which start reports to the listener as an
			// error.
			Logger.error("---test", "--->>NetEngItem() e:" + e.getMessage());
		}

	}

	public void start(ThreadPoolExecutor executor) {
		if (netRequest == null) {
			listener.onError("", "错误");
			releaseSlot();
			return;
		}
		netRequest.execute(executor);
	}

	public void onResponse(String data) {
		try {
			Logger.info("NetEngItem", "receive > NetEngItem receiveData mTheCmd-->> "
					+ cmd);
			Logger.info("NetEngItem", "receive > NetEngItem receiveData data-->> "
					+ data);

			// 返回数组体装入响应模型，并且获取返回状态
			cmd.handleResponse(data);

			String classString = cmd.getClass().toString();
			Logger.info("NetEngItem", "responseHandler...mTheCmd=" + classString);

			String code = cmd.getResultCode();
			Logger.info("NetEngItem", "responseHandler code=" + code);
			// 响应监听对象
			Logger.info("NetEngItem", "responseHandler mListener=" + listener);

			// 000000 succeeds; PaySerialRecordsCmd succeeds on any code; 2S9000 reports an error
			// and shows the timeout dialog; any other code fails. A null code reaches code.equals,
			// throws, and ends in the catch as an error.
			if ("000000".equals(code)) {
				listener.onSuccess(cmd);
			} else {
				if (cmd instanceof PaySerialRecordsCmd) {
					listener.onSuccess(cmd);
				} else {
					PaymentGlobalConfig.isDebugMode = false;
					if (code.equals("2S9000")) {
						listener.onError("2S9000", "会话超时");
						NetEngine.showTimeoutDialog(context);
					} else {
						listener.onFailure(cmd);
					}
				}
			}

		} catch (Exception e) {
			Logger.error("---test", "--->>NetEngItem-receiveData e:"
					+ e.getMessage());
			listener.onError("", "错误");
			PaymentGlobalConfig.isDebugMode = false;
		}

		releaseSlot();

	}

	public void onConnectError(String message) {
		PaymentGlobalConfig.isDebugMode = false;
		// The message argument is not used; the listener sees a fixed network text and code 990001
		// on the command.
		cmd.setResultInfo("当前网络异常");
		cmd.setResultCode("990001");
		listener.onFailure(cmd);
		releaseSlot();
	}

	public void cancel() {
		netRequest.cancel();
	}

	public void handleDisconnect() {
		listener.onDisconnected();
		releaseSlot();
	}

	public void handleRetry() {
		listener.onRetry();
		releaseSlot();
	}

	public void releaseSlot() {
		NetEngine.remove(requestId);
	}

}
