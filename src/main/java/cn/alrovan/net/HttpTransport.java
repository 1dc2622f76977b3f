/*
 * Posts data as a UTF-8 form field named transdata through Apache HttpClient and returns the body
 * text, blocking the calling thread. getInstance makes a new instance each time, and sendRequest
 * builds a fresh client per call, so instances share only the static cookie. Ordinary requests
 * send that cookie and replace it from the response's Set-Cookie headers; init requests skip both
 * steps. Non-200 statuses and all other failures leave sendRequest as thrown exceptions, checked
 * or not, through rethrow.
 */
package cn.alrovan.net;

import java.net.ConnectException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import cn.alrovan.utils.Logger;

public class HttpTransport {
	private static final String TAG = "EnvelopesClient";
	
	private static final int TIMEOUT_MS = 20000;
	private static String cookie = null;

	private static HttpTransport instance = null;
	private HttpClient client = null; 

	// Creates a new instance on every call
	public synchronized static HttpTransport getInstance() {
		instance = new HttpTransport();

		return instance;
	}

	public String getCookie() {
		return cookie;
	}

	/**
	 * The cookie is static, so clearing it affects every instance.
	 */
	public void clearCookie() {
		cookie = null;
	}
	
	public String send(String url, String data) {
		return sendRequest(url, data, false);
	}

	public String send(String url, String data, boolean isInit) {
		return sendRequest(url, data, isInit);
	}
	
	public String sendRequest(String url, String data, boolean isInit) {
		String result = null;
		HttpResponse ret = null;
		
		try {
			client = this.createHttpClient();
			HttpPost httpPost = new HttpPost(url);	
			// Init requests neither send nor store the session cookie
			if (cookie != null && !isInit) {
				httpPost.setHeader("Cookie", cookie);

			}

			List<NameValuePair> params = new LinkedList<NameValuePair>();
			params.add(new BasicNameValuePair("transdata", data));

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
					"utf-8");
			httpPost.setEntity(entity);

			ret = client.execute(httpPost);

			// Only exactly 200 counts; the body of any other status is never read.
			if (ret.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				throw new ConnectException("HTTP RESPONSE : "
						+ ret.getStatusLine().getStatusCode());
			}
			result = EntityUtils.toString(ret.getEntity(), "utf-8");
			
			// Stored only after a 200 response whose body was read, so a failed request keeps the
			// previous cookie.
			if (!isInit) {
				storeCookies(ret);
			Logger.verbose(TAG, "sendData -->> cookie=" + (cookie != null ? "***" : null));
			}
		} catch (Throwable e) {
			throw rethrow(e);

		}
		
		return result;

	}
	
	public HttpClient createHttpClient() {
		HttpClient ret;
		try {
			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));
			schReg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			HttpParams params = new BasicHttpParams();
			// 20 seconds for connecting and 20 for waiting on data.
			HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
			HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

			ClientConnectionManager conMgr = new SingleClientConnManager(
					params, schReg);
			// The retry handler with count 0 and no retry of sent requests means a failed request
			// is never repeated.
			ret = new DefaultHttpClient(conMgr, params);
			((DefaultHttpClient) ret)
					.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(
							0, false));

		} catch (Exception e) {
			// The fallback client keeps library defaults, without the timeouts or retry setting
			// above.
			ret = new DefaultHttpClient();

		}
		return ret;

	}
	
	// Keeps the name=value part of every Set-Cookie header
	public void storeCookies(HttpResponse res) {
		// Builds a new string from all headers and replaces any earlier cookie: headers "sid=abc;
		// Path=/" and "lang=zh" give "sid=abc;lang=zh;". With no headers the old cookie stays.
		Header[] headers = res.getHeaders("Set-Cookie");
		if(headers==null)
			return;
		String cookies = "";
		for (int i = 0; i < headers.length; i++) {
			String value = headers[i].getValue();
			int end = value.indexOf(";");
			String nameValue = end >= 0 ? value.substring(0, end) : value;
			cookies += nameValue + ";";
			Logger.verbose(TAG, "sendData -->> sessionId=***");
			cookie = cookies;

		}

	}
	
	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable e)throws T {
		// The cast to T is erased, so e is thrown as it is even when checked; the RuntimeException
		// return type only lets callers write throw rethrow(e).
		throw (T) e;
	}

	
	
}
