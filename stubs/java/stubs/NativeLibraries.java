/*
 * Stand-in for the native libraries (libpp_wallet of part 001, alrovan_pp_payment of part 002), which
 * cannot be had here. Robolectric shadows, registered in robolectric.properties, take the place of
 * the native methods and of the calls that load the libraries:
 * - loading: the stand-in checks that the extracted file exists instead of System.load;
 * - sendRequest / initialRequest: carry the request to the payment server in the system property
 *   pp.server.url (see PaymentServer) and hand back its reply; the session cookie is kept here;
 * - passwordEncrypt: mode 1 gives the bytes as lower-case hex digits, mode 2 their Base64 (a plain,
 *   reversible encoding, no encryption);
 * - getBase64: Base64 of the first len bytes;
 * - resDecrypt: decodes nothing. It checks its input and returns only its own settings (the server
 *   address from pp.server.url; for part 002 also a version and a merchant id of its own) in the
 *   block layout that the Java callers read.
 */
package stubs;

import android.content.Context;

import cn.alrovan.control.InitApp;
import cn.alrovan.pppayment.global.ResponseData;
import cn.alrovan.pppayment.global.Tools;
import cn.alrovan.protocol.NativeData;
import cn.alrovan.utils.AppUtils;
import cn.alrovan.utils.LibLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class NativeLibraries {

	/** Session cookie of the part 002 library, set by initialRequest. */
	private static String cookie;

	@Implements(value = Tools.class, isInAndroidSdk = false)
	public static class ShadowTools {

		@Implementation
		protected static void loadLibrary(Context context, String libPath) {
			load(libPath);
		}

		@Implementation
		protected static void loadNativeLibrary(Context context, String path) {
			load(path);
		}

		@Implementation
		protected int sendRequest(byte[] sendBuffer, ResponseData responseData) {
			return post("", sendBuffer, responseData);
		}

		@Implementation
		protected int initialRequest(ResponseData responseData) {
			cookie = null;
			return post("initial", new byte[0], responseData);
		}

		@Implementation
		protected int passwordEncrypt(byte[] pin, int mode, ResponseData responseData) {
			return encode(pin, mode, responseData);
		}

		@Implementation
		protected int getBase64(byte[] pinData, int len, ResponseData responseData) {
			return base64(pinData, len, responseData);
		}

		// Blocks at 0 (error map), 8358 (agreement text, empty) and 14656 (configuration).
		@Implementation
		protected int resDecrypt(byte[] dataSrc, int length, ResponseData responseData) {
			return layout(dataSrc, length, responseData, new int[] {0, 8358, 14656}, "<maps/>", "",
					config("<version data=\"1.0\"/><merchant_id data=\"SI000001\"/>"));
		}
	}

	@Implements(value = InitApp.class, isInAndroidSdk = false)
	public static class ShadowInitApp {

		// Blocks at 0 (answer-code list) and 8358 (configuration).
		@Implementation
		protected int resDecrypt(Context context, byte[] src, int srcLen, ResponseData rsData) {
			return layout(src, srcLen, rsData, new int[] {0, 8358}, "<items/>", config(""));
		}
	}

	@Implements(value = AppUtils.class, isInAndroidSdk = false)
	public static class ShadowAppUtils {

		@Implementation
		protected int passwordEncrypt(byte[] rootPath, int inputType, NativeData nativeData) {
			return encode(rootPath, inputType, nativeData);
		}

		@Implementation
		protected int getBase64(byte[] safeData, int safeLen, NativeData nativeData) {
			return base64(safeData, safeLen, nativeData);
		}
	}

	@Implements(value = LibLoader.class, isInAndroidSdk = false)
	public static class ShadowLibLoader {

		// No library is installed under the short name; InitApp loads the extracted file.
		@Implementation
		protected static void load() {
		}
	}

	private static void load(String path) {
		File file = new File(path);
		if (!file.isFile() || file.length() == 0) {
			throw new UnsatisfiedLinkError("can't load library: " + path);
		}
	}

	private static int encode(byte[] data, int mode, ResponseData out) {
		String text;
		if (data == null) {
			return -1;
		} else if (mode == 1) {
			StringBuilder hex = new StringBuilder();
			for (byte b : data) {
				hex.append(String.format("%02x", b & 0xff));
			}
			text = hex.toString();
		} else if (mode == 2) {
			text = Base64.getEncoder().encodeToString(data);
		} else {
			return -1;
		}
		out.byteData = text.getBytes(StandardCharsets.US_ASCII);
		return 0;
	}

	private static int base64(byte[] data, int len, ResponseData out) {
		if (data == null || len < 0 || len > data.length) {
			return -1;
		}
		out.byteData = Base64.getEncoder().encode(Arrays.copyOf(data, len));
		return 0;
	}

	/** The configuration map: the address of the payment server and the given entries, or null without one. */
	private static String config(String entries) {
		String server = System.getProperty("pp.server.url");
		if (server == null) {
			return null;
		}
		return "<map><address data=\"" + server.replace("&", "&amp;").replace("\"", "&quot;")
				.replace("<", "&lt;") + "\"/>" + entries + "</map>";
	}

	/** Writes each text at its offset as a 4-byte big-endian length and the UTF-8 bytes. */
	private static int layout(byte[] src, int len, ResponseData out, int[] offsets, String... texts) {
		if (src == null || src.length == 0 || len != src.length) {
			return -1;
		}
		ByteArrayOutputStream blob = new ByteArrayOutputStream();
		for (int i = 0; i < offsets.length; i++) {
			if (texts[i] == null || blob.size() > offsets[i]) {
				return -1;
			}
			blob.write(new byte[offsets[i] - blob.size()], 0, offsets[i] - blob.size());
			byte[] bytes = texts[i].getBytes(StandardCharsets.UTF_8);
			blob.write(ByteBuffer.allocate(4).putInt(bytes.length).array(), 0, 4);
			blob.write(bytes, 0, bytes.length);
		}
		out.byteData = blob.toByteArray();
		return 0;
	}

	/** POSTs body to pp.server.url + path; the reply body goes to out. */
	private static int post(String path, byte[] body, ResponseData out) {
		String server = System.getProperty("pp.server.url");
		if (server == null || body == null) {
			return -1;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(server + path).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			if (cookie != null) {
				conn.setRequestProperty("Cookie", cookie);
			}
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return -1;
			}
			String setCookie = conn.getHeaderField("Set-Cookie");
			if (setCookie != null) {
				cookie = setCookie.split(";")[0];
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = is.read(buf)) != -1; ) {
				reply.write(buf, 0, n);
			}
			is.close();
			out.byteData = reply.toByteArray();
			return 0;
		} catch (IOException e) {
			return -1;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
