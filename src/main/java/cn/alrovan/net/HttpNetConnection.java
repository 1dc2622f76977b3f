/*
 * Sends a form body by POST over HttpURLConnection, with one thread per request, and reports back
 * through two Handlers. submit copies the url, agency flag, data, command and listener into a new
 * instance and starts a thread on it. run calls post, then sends the response text to
 * successHandler or a failure text to errorHandler; both Handlers run on the thread that created
 * that copy. sessionCookie is static, so every instance sends the last Set-Cookie value that any
 * instance received. On success the listener gets only the command; the response text is logged,
 * and in agency mode a fixed text is logged instead.
 */
package cn.alrovan.net;

import android.os.Handler;
import android.os.Message;

import cn.alrovan.protocol.Cmd;
import cn.alrovan.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpNetConnection implements Runnable {

	private static final String TAG = "EnvelopesClient";

	private static final int TIMEOUT_MS = 20000;
	/**
	 * Shared instance made lazily by getInstance; submit copies its url and agency flag into each
	 * request it starts.
	 */
	private static HttpNetConnection instance = null;

	private HttpResponse response = null;
	private DataOutputStream dos = null;
	private InputStream is = null;
	private HttpURLConnection connection = null;

	private String url = null;
	private String data = null;
	ReceiveData listener = null;

	Cmd cmd = null;
	private boolean requestFlag = false;
	private boolean agency = false;

	private static String defaultUrl = System.getProperty("pp.server.url", "http://10.0.0.172:80/");

	private Thread thread;
	private String authToken;
	private static String sessionCookie;

	public static HttpNetConnection getInstance() {
		if (instance == null)
			instance = new HttpNetConnection();
		return instance;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setAgency(boolean agency) {
		this.agency = agency;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	/**
	 * Posts the pending data and hands the response to the success handler, or a failure to the
	 * error handler.
	 */
	@Override
	public void run() {
		String result = null;
		try {
			Logger.debug("---test", "---run--before-connect");
			result = post(url, data);
			Logger.debug("---test", "---run--after-connect");
			Message msg = Message.obtain();
			msg.obj = result;
			successHandler.sendMessage(msg);
		} catch (Exception e) {
			// Clears connection state before reporting; the exception's detail is dropped and a
			// fixed failure text is sent instead.
			disconnect();
			Message msg = Message.obtain();
			msg.obj = "连接失败，请重试！";
			errorHandler.sendMessage(msg);
		} finally {
			// Cleared on every path out of run; startThread is the only place that sets it.
			requestFlag = false;
		}

	}

	public String post(String urlStr, String data) throws IOException,
			KeyManagementException, NoSuchAlgorithmException {
		InputStream input = null;
		OutputStream out = null;
		String returnInfo = null;
		try {
			// Kept in the field rather than a local so successHandler can reach it after post
			// returns.
			connection = openConnection(urlStr);

			StringBuilder content = new StringBuilder();
			content.append("transdata=");
			content.append(data);

			out = connection.getOutputStream();
			// The body is transdata= followed by data as it is, encoded with the platform default
			// charset and not URL-encoded.
			out.write(content.toString().getBytes());
			// getResponseCode sends the request and waits for the status line, so connect and send
			// failures surface here.
			Logger.debug("---test", "---mConn.getResponseCode():"
					+ connection.getResponseCode());

			input = connection.getInputStream();

			byte bt[] = new byte[1024];

			ByteArrayOutputStream buffer = new ByteArrayOutputStream();

			int size = 0;

			// Reads the whole body in 1024-byte chunks until end of stream.
			while ((size = input.read(bt)) != -1) {
				buffer.write(bt, 0, size);
			}

			// The cookie is saved before the status check, so it is kept even when the status then
			// fails the request.
			String cookie = connection.getHeaderField("Set-Cookie");
			Logger.debug("---test", "--***  cookie:" + (cookie != null ? "***" : null));
			if (cookie != null) {
				Logger.error(TAG, "Set-Cookie : ***");
				sessionCookie = cookie;
			}

			// Error statuses usually fail earlier in getInputStream; this check also rejects other
			// non-200 codes such as 204.
			if (connection.getResponseCode() != 200) {
				throw new ConnectException("HTTP RESPONSE : "
						+ connection.getResponseCode());
			}

			returnInfo = new String(buffer.toByteArray());

			buffer.close();
		} finally {
			// The field is disconnected but left set, so successHandler still finds it non-null.
			if (connection != null) {
				connection.disconnect();
			}

			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					// ignored
				}
			}

			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignored
				}
			}
		}

		return returnInfo;
	}

	public void setCookie(String sessionCookie) {
		// Writes the static field, so it changes the cookie that every instance sends.
		this.sessionCookie = sessionCookie;
	}

	public HttpURLConnection openConnection(String urlStr) throws IOException,
			KeyManagementException, NoSuchAlgorithmException {
		HttpURLConnection conn;
		URL url = new URL(urlStr);

		// https uses the platform's certificate and host name checks
		if (url.getProtocol().toLowerCase().equals("https")) {
			conn = (HttpsURLConnection) url.openConnection();
		} else {
			conn = (HttpURLConnection) url.openConnection();
		}

		// Both limits are 20 seconds: one for connecting and one for each read.
		conn.setConnectTimeout(TIMEOUT_MS);
		conn.setReadTimeout(TIMEOUT_MS);
		Logger.debug("---test", "--*** send cookie:" + (sessionCookie != null ? "***" : null));
		if (sessionCookie != null) {
			conn.setRequestProperty("Cookie", sessionCookie);
		}

		// Output is enabled so that getOutputStream in post works and the request goes out as a
		// POST.
		conn.setDoOutput(true);

		return conn;
	}

	/**
	 * Created when the instance is built, so messages are handled on that thread's Looper; for
	 * submit's copies that is the submitting thread.
	 */
	Handler successHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				String resp = (String) msg.obj;
				// A null result is dropped and the listener is not called.
				if (resp != null) {
					if (agency) {
						Logger.info("NetWork",
								"receive > HttpNetConnection receiveData-agency->> 00-200-08");
					} else {
						Logger.info("NetWork",
								"receive > HttpNetConnection receiveData->> "
										+ resp);
					}

					// Any exception from here on, including one from listener.onSuccess, is only
					// logged.
					connection.disconnect();
					disconnect();
					connection = null;
					listener.onSuccess(cmd);
				}
			} catch (Exception e) {
				Logger.info("HttpNetConnection",
						"successHandler error : " + e.getMessage());
			}
		}
	};

	Handler errorHandler = new Handler() {
		public void handleMessage(Message msg) {
			String errorInfo = (String) msg.obj;
			Logger.info("NetWork", "```NetEngItemΪ" + errorInfo);
			Logger.info("HttpNetConnection", "```listener.onError.." + errorInfo);
			// The title is always empty; the message is the text run put in msg.obj.
			listener.onError("", errorInfo);
		}
	};

	/**
	 * Sends only in non-agency mode, as a UTF-8 form field named content; the response is kept in
	 * the response field, and that field is what lets disconnect clear state.
	 */
	public void postContent() throws IOException {
		Logger.debug("--->>HttpNet-connect()-isAgency:", "" + agency);
		if (!agency) {
			HttpPost httpPost = new HttpPost(url);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("content", new String(data)));

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");
			httpPost.setEntity(entity);

			HttpClient hc = new DefaultHttpClient();

			response = hc.execute(httpPost);
		}
	}

	/**
	 * Copies len bytes from off through a temporary stream, then writes and flushes them to the
	 * dos field; any exception is logged and not rethrown, after the temporary streams are closed.
	 */
	public void writeBytes(byte[] b, int off, int len) throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			dos.write(b, off, len);
			byte[] bsnd = baos.toByteArray();
			this.dos.write(bsnd);
			this.dos.flush();

			dos.close();
			dos = null;
			baos.close();
			baos = null;

			Logger.debug("---HttpNet-send data length=", " " + bsnd.length);

			bsnd = null;
		} catch (Exception e) {
			if (dos != null) {
				dos.close();
				dos = null;
			}
			if (baos != null) {
				baos.close();
				baos = null;
			}

			Logger.debug("---HttpNet-sende-e=", e.getMessage());
		}

	}

	private boolean hasResponse() {
		if (response == null) {
			return false;
		}

		return true;
	}

	/**
	 * Does nothing unless a response is held; otherwise it disconnects and drops the connection,
	 * response and data.
	 */
	public void disconnect() {
		try {
			if (hasResponse()) {
				try {
					if (connection != null) {
						connection.disconnect();
						connection = null;
					}
					if (response != null) {
						response = null;
					}
					data = null;
				} catch (Exception e) {
					data = null;
					connection = null;
					dos = null;
					is = null;
					response = null;
				}
			}
		} catch (Exception e) {
			Logger.debug("---HttpNet-disconnect-e=", e.getMessage());
		}
	}

	/**
	 * Starts the thread field if it is not running and polls every 100 ms until it is alive, then
	 * sets requestFlag and notifies under the instance lock to wake a thread waiting on this
	 * object.
	 */
	public void startThread() {
		try {

			if (!thread.isAlive()) {
				thread.start();
			}
			while (!thread.isAlive()) {
				Thread.sleep(100);
			}
			synchronized (this) {
				requestFlag = true;
				this.notify();
				Logger.debug("---HttpNet-startThread()--", "notify()");
			}
		} catch (Exception e) {
			Logger.debug("---HttpNet-startThread-e=", e.getMessage());
		}
	}

	/**
	 * Stores the request in a connection of its own and starts a new thread that sends it, so a
	 * later submit leaves its data, command and listener alone.
	 * 
	 * @param data
	 * @param listener
	 */
	public void submit(String data, Cmd cmd, ReceiveData listener) {
		try {
			Logger.debug("---test", "---------setData-------------requestFlag:"
					+ requestFlag);
			Logger.debug("---test", "-------------------request-------------------");
			HttpNetConnection request = new HttpNetConnection();
			request.url = url;
			request.agency = agency;
			request.data = data;
			request.cmd = cmd;
			request.listener = listener;
			// The thread field is overwritten on each call, so it refers only to the latest
			// request's thread; requestFlag is read here only for logging.
			thread = new Thread(request);
			thread.start();

		} catch (Exception e) {
			Logger.debug("---HttpNet-setData-e=", e.getMessage());
		}
	}

}
