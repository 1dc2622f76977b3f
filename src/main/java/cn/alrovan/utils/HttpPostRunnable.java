package cn.alrovan.utils;

import android.os.Handler;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * Posts an encrypted JSON payload as a form field. The optional handler gets message 0 after every
 * attempt, whether it succeeds or fails.
 */
class HttpPostRunnable implements Runnable {

	private final Handler  handler;
	private final String   baseUrl;
	private final String   path;
	private final JSONObject payload;

	HttpPostRunnable(Handler handler, String baseUrl,
			String path, JSONObject payload) {
		this.handler  = handler;
		this.baseUrl  = baseUrl;
		this.path     = path;
		this.payload  = payload;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		DataOutputStream dos = null;
		BufferedReader bufr = null;
		try {
			// baseUrl and path are joined with no separator, so any slash must already be in one
			// of them.
			URL url = new URL(baseUrl + path);

			conn = (HttpURLConnection) url.openConnection();

			if ("https".equals(url.getProtocol().toLowerCase())) {
				conn = (HttpsURLConnection) url.openConnection();
			}else{
				conn = (HttpURLConnection) url.openConnection();
			}
			
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);

			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.connect();
			dos = new DataOutputStream(conn.getOutputStream());

			String content = payload.toString();
			Logger.verbose("SendUserActionUtils", path + "-> request:" + content);
			StringBuffer responseBody = new StringBuffer("");
			// Order matters: the JSON is URL-encoded as UTF-8 first, then encrypted, then sent as
			// the single field "transdata".
			content = URLEncoder.encode(content, "UTF-8");
			content = AppUtils.encryptString(content);

			Logger.verbose("SendUserActionUtils", path + "-> request had encrypt:" + content);
			dos.writeBytes("transdata=" + content);
			dos.flush();

			dos.close();

			InputStreamReader isr = new InputStreamReader(conn.getInputStream());
			bufr = new BufferedReader(isr);
			String str;
			while ((str = bufr.readLine()) != null) {
				responseBody.append(new String(str.getBytes(), "utf-8"));
			}
			bufr.close();

			conn.disconnect();
			 str = null;

			String json = null;

			if (responseBody != null) {
				// The response body is decrypted before it is parsed as JSON; any failure falls
				// through to the silent catches.
				json = AppUtils.decryptString(responseBody.toString());
				JSONObject jsonObject = new JSONObject(json);
				Logger.verbose("SendUserActionUtils", path + "-> response:" + jsonObject);
				if (TextUtils.equals(jsonObject.getString("tranresult"),
						"000000")) {
				}
			}
		} catch (MalformedURLException e) {
		} catch (UnsupportedEncodingException e) {
		} catch (IOException e) {
		} catch (Exception e) {
		} finally {
			// Runs even after an exception, so a waiting handler is always notified.
			if (handler != null) {
				handler.sendEmptyMessage(0);
			}
		}
	}
	
}
