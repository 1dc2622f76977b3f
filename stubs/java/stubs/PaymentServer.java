/*
 * Stand-in for the payment server, which cannot be reached from here: a small HTTP server on
 * 127.0.0.1 at a free port. start() sets the system property pp.server.url to its base URL, which
 * the native stand-in (NativeLibraries) sends part 002 to and hands out as the configured address,
 * so every run talks to this machine. Replies are built from the requests and from what earlier
 * requests left here (sessions, orders, cards, codes):
 *   POST <base><command>            part 001: form field transdata = JSON (exchange, init, home)
 *   POST <base>uploadLog4MerAppActive, <base>pageSaveStatistics
 *                                   part 001 reports: transdata in the XOR hex text encoding
 *   POST <base>initial, POST <base> part 002: the initial exchange, then JSON requests with opcode
 *   GET  <base>files/<name>         module and update downloads published here
 * Success is tranresult "000000"; a request that lacks a field the server needs gets a failure code.
 * SMS codes cannot be sent from here: 640004 returns its code in the reply, and lastCode() gives the
 * code the bank would have sent for 190004.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentServer {

	private static final String OK = "000000";
	private static final String SESSION_TIMEOUT = "2S9000";
	private static final BigInteger XOR_KEY = new BigInteger("1234567890123456789012345");

	/** One client's state: the order it pays, the card it uses and the last SMS code sent. */
	private static class Session {
		JSONObject order;
		Map<String, String> card;
		boolean bound;
		boolean signed;
		String code;
	}

	private final HttpServer http;
	private final String base;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
	private final Map<String, Map<String, String>> cards = new HashMap<String, Map<String, String>>();
	private final Map<String, String> plugins = new HashMap<String, String>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<String, String> modules = new HashMap<String, String>();
	private final Map<String, JSONObject> received = new HashMap<String, JSONObject>();
	private int updateCode = 0;
	private String lastCode;
	private int serial = 0;

	private PaymentServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		http.createContext("/", this::handle);
	}

	/** Starts a server and points pp.server.url at it. */
	public static PaymentServer start() throws IOException {
		PaymentServer server = new PaymentServer();
		server.http.start();
		System.setProperty("pp.server.url", server.base);
		return server;
	}

	public void stop() {
		http.stop(0);
		if (base.equals(System.getProperty("pp.server.url"))) {
			System.clearProperty("pp.server.url");
		}
	}

	public String url() {
		return base;
	}

	/** Records an order as the init command does (orderno, merid, payamt, phone, orderdesc...). */
	public synchronized void addOrder(JSONObject order) throws JSONException {
		JSONObject copy = new JSONObject(order.toString());
		copy.put("paytime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		orders.put(order.getString("orderno"), copy);
	}

	/** Offers a module file; the home command lists it in updatelist. */
	public synchronized void publishModule(String name, byte[] content) {
		files.put(name, content);
		modules.put(name, base + "files/" + name);
	}

	/** Offers a plug-in update; 531004 reports its version code and download URL. */
	public synchronized void publishUpdate(int versionCode, byte[] apk) {
		updateCode = versionCode;
		files.put(update(versionCode), apk);
	}

	/** The last report received at path (uploadLog4MerAppActive, pageSaveStatistics), decoded, or null. */
	public synchronized JSONObject received(String path) {
		return received.get(path);
	}

	/** The last SMS code this server issued. */
	public synchronized String lastCode() {
		return lastCode;
	}

	private static String update(int versionCode) {
		return "pp_update_" + versionCode + ".apk";
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			byte[] body = readAll(ex.getRequestBody());
			if (path.startsWith("files/") && "GET".equals(ex.getRequestMethod())) {
				byte[] file = files.get(path.substring(6));
				send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file);
				return;
			}
			if (!"POST".equals(ex.getRequestMethod())) {
				send(ex, 405, new byte[0]);
				return;
			}
			Session session = sessions.get(cookie(ex));
			String reply;
			if (path.equals("initial")) {
				reply = initial(ex);
			} else if (path.isEmpty()) {
				JSONObject req = json(new String(body, StandardCharsets.UTF_8));
				reply = session == null ? fail(SESSION_TIMEOUT, "会话超时")
						: req == null ? fail("P00001", "报文格式错误") : opcode(session, req);
			} else if (path.equals("uploadLog4MerAppActive") || path.equals("pageSaveStatistics")) {
				reply = xor(report(path, form(body)));
			} else if (path.equals("exchange") || path.equals("init") || path.equals("home")) {
				JSONObject req = json(form(body));
				reply = req == null ? fail("P00001", "报文格式错误") : command(ex, session, path, req);
			} else {
				send(ex, 404, new byte[0]);
				return;
			}
			send(ex, 200, reply.getBytes(StandardCharsets.UTF_8));
		} catch (JSONException | RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, new byte[0]);
		}
	}

	private String command(HttpExchange ex, Session session, String name, JSONObject req) throws JSONException {
		if (name.equals("exchange")) {
			newSession(ex);
			return ok();
		}
		if (session == null) {
			return fail(SESSION_TIMEOUT, "会话超时");
		}
		if (name.equals("init")) {
			if (empty(req, "orderno") || empty(req, "merid") || !req.optString("payamt").matches("\\d+")) {
				return fail("P00002", "订单信息不完整");
			}
			addOrder(req);
			session.order = orders.get(req.getString("orderno"));
			return ok();
		}
		JSONObject reply = new JSONObject(ok()).put("sensflag", "0");
		if (!modules.isEmpty()) {
			reply.put("updatelist", new JSONObject(modules));
		}
		return reply.toString();
	}

	/** Log upload and user actions: the transdata text must decode to a JSON object. */
	private String report(String path, String transdata) throws JSONException {
		String text = unxor(transdata);
		try {
			if (text != null && path.equals("pageSaveStatistics")) {
				text = URLDecoder.decode(text, "UTF-8");
			}
		} catch (IOException | IllegalArgumentException e) {
			text = null;
		}
		JSONObject req = text == null ? null : json(text);
		if (req == null) {
			return fail("P00001", "报文格式错误");
		}
		received.put(path, req);
		if (path.equals("pageSaveStatistics") && req.optJSONArray("pagestaticlist") == null) {
			return fail("P00003", "缺少页面记录");
		}
		return ok();
	}

	private String initial(HttpExchange ex) throws JSONException {
		String id = newSession(ex);
		return reply(OK, "", "alg", "none", "hash", sha1(id), "zip", "0");
	}

	private String opcode(Session s, JSONObject req) throws JSONException {
		String op = req.optString("opcode");
		Map<String, String> card = s.card;
		switch (op) {
		case "520004": {
			if (empty(req, "imei")) {
				return fail("P52001", "设备信息不全");
			}
			String sn = sha1(req.optString("imei") + "|" + req.optString("imsi") + "|"
					+ req.optString("devicename")).substring(0, 16);
			plugins.put(sn, req.optString("imei"));
			return reply(OK, "", "sn", sn, "banknolist", "", "smsnumlist", "1069*");
		}
		case "530004":
			if (!plugins.containsKey(req.optString("sn"))) {
				return fail("P53001", "插件未注册");
			}
			return reply(OK, "", "level", "1", "banknolist", "", "smsnumlist", "1069*");
		case "540004":
			return reply(OK, "", "crl", "");
		case "531004":
			if (empty(req, "systemcode")) {
				return fail("P53101", "缺少系统编号");
			}
			return reply(OK, "", "version", String.valueOf(updateCode), "versioncode", String.valueOf(updateCode),
					"updateurl", updateCode == 0 ? "" : base + "files/" + update(updateCode));
		case "260004": {
			JSONObject order = orders.get(req.optString("orderno"));
			if (order == null) {
				return fail("P26001", "订单不存在");
			}
			s.order = order;
			return reply(OK, "", "mername", order.optString("merid"), "orderdesc", order.optString("orderdesc"),
					"trantype", "01", "payobject", order.optString("productid"), "paytime",
					order.optString("paytime"), "payamt", order.optString("payamt"), "curcode", "156",
					"userid", order.optString("phone"));
		}
		case "282004": {
			if (empty(req, "userid")) {
				return fail("P28201", "缺少用户号");
			}
			Map<String, String> bound = cards.get(req.optString("userid"));
			if (bound == null) {
				return fail("2P3002", "未绑定银行卡");
			}
			s.card = bound;
			s.bound = true;
			return reply(OK, "", "cardindex", bound.get("cardindex"), "banktype", bound.get("banktype"),
					"cardtype", bound.get("cardtype"), "cardnum", bound.get("cardnum"), "cardstatus", "1",
					"bankname", bound.get("bankname"), "id", bound.get("id"), "accname", bound.get("accname"));
		}
		case "281004": {
			String num = req.optString("cardnum");
			if (empty(req, "userid") || empty(req, "id") || empty(req, "accname")) {
				return fail("P28101", "持卡人信息不全");
			}
			if (!num.matches("\\d{12,19}")) {
				return fail("0P2016", "银行卡号有误");
			}
			card = new HashMap<String, String>();
			card.put("cardindex", String.valueOf(cards.size() + 1));
			card.put("banktype", num.substring(0, 6));
			// A 16-digit number stands for a credit card; any other keeps the type asked for.
			card.put("cardtype", num.length() == 16 ? "1" : req.optString("cardtype"));
			card.put("cardnum", num);
			card.put("bankname", "Bank" + num.substring(0, 6));
			card.put("id", req.optString("id"));
			card.put("accname", req.optString("accname"));
			card.put("userid", req.optString("userid"));
			s.card = card;
			s.bound = false;
			s.signed = false;
			return reply(OK, "", "cardindex", card.get("cardindex"), "bankname", card.get("bankname"),
					"needbind", "1", "banktype", card.get("banktype"), "cardtype", card.get("cardtype"));
		}
		case "290004": {
			if (card == null) {
				return fail("P29001", "未选择银行卡");
			}
			// After a failed bank code ("1") the platform sends the code; a new card signs at its bank.
			boolean platform = req.optString("signstate").equals("1") || s.bound;
			// A bound card whose holder chose "no check next time" (nextauth) pays directly.
			String method = s.bound && "1".equals(card.get("nextauth")) ? "1" : "1".equals(card.get("cardtype")) ? "3" : "4";
			return reply(OK, "", "paymethod", method,
					"paychannel", card.get("cardtype"), "paypalmsmssend", platform ? "1" : "0",
					"banksmssend", platform ? "0" : "1", "signflag", s.bound ? "0" : "2");
		}
		case "640004": {
			String phone = req.optString("phone");
			if (!phone.matches("1\\d{10}")) {
				return fail("0P1017", "手机号码有误");
			}
			s.code = newCode();
			return reply(OK, "", "phonemask", phone.substring(0, 3) + "****" + phone.substring(7),
					"authcode", s.code);
		}
		case "660004":
			if (s.code == null || !s.code.equals(req.optString("authcode"))) {
				return fail("2P5002", "短信验证码错误");
			}
			return ok();
		case "190004":
			if (req.optString("reqflag").equals("1")) {
				s.code = newCode();
				return reply(OK, "", "secondreqflag", "1");
			}
			if (!req.optString("reqflag").equals("2")) {
				return fail("P19001", "缺少请求标志");
			}
			if (s.code == null || !s.code.equals(req.optString("authcode"))) {
				return fail("2P5002", "短信验证码错误");
			}
			s.signed = true;
			return reply(OK, "", "secondreqflag", "0");
		case "561004":
			if (card == null || !(s.bound || s.signed)) {
				return fail("P56101", "银行卡未签约");
			}
			return ok();
		case "140004":
			if (card == null || !card.get("cardnum").equals(req.optString("cardnum"))) {
				return fail("0P2016", "银行卡号有误");
			}
			s.bound = true;
			cards.put(card.get("userid"), card);
			return reply(OK, "", "cardindex", card.get("cardindex"), "bankname", card.get("bankname"),
					"banktype", card.get("banktype"));
		case "390004":
		case "340004":
			return pay(s, req, op.equals("340004"));
		default:
			return fail("P00004", "不支持的交易");
		}
	}

	/** 390004 pays with the bound card; 340004 also needs the password or the expiry date and CVN2. */
	private String pay(Session s, JSONObject req, boolean byCard) throws JSONException {
		if (s.card == null || !s.card.get("cardindex").equals(req.optString("cardindex"))) {
			return fail("0P2016", "银行卡号有误");
		}
		if (s.order == null || s.order.has("paid")) {
			return fail("P34003", "订单不存在或已支付");
		}
		if (byCard) {
			String pin = unhex(decode(req.optString("cardpwd")));
			String cvn2 = decode(req.optString("cvn2"));
			String date = decode(req.optString("date"));
			if (!(pin != null && pin.matches("\\d{6}"))
					&& !(cvn2 != null && cvn2.matches("\\d{3}") && date != null && date.matches("(0[1-9]|1[0-2])\\d\\d"))) {
				return fail("P34002", "支付密码或卡片信息有误");
			}
		}
		if (byCard && req.optString("nextauth").equals("1")) {
			s.card.put("nextauth", "1");
		}
		s.order.put("paid", "1");
		return reply(OK, "", "bankserialno", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ String.format("%06d", ++serial));
	}

	private String newSession(HttpExchange ex) {
		String id = new BigInteger(64, random).toString(16);
		sessions.put(id, new Session());
		ex.getResponseHeaders().add("Set-Cookie", "PPSESSION=" + id + "; Path=/");
		return id;
	}

	private String newCode() {
		lastCode = String.format("%06d", random.nextInt(1000000));
		return lastCode;
	}

	private static String cookie(HttpExchange ex) {
		String header = ex.getRequestHeaders().getFirst("Cookie");
		if (header != null) {
			for (String part : header.split(";")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals("PPSESSION")) {
					return kv[1];
				}
			}
		}
		return null;
	}

	private static String ok() throws JSONException {
		return reply(OK, "");
	}

	private static String fail(String code, String info) throws JSONException {
		return reply(code, info);
	}

	private static String reply(String code, String info, String... fields) throws JSONException {
		JSONObject json = new JSONObject().put("tranresult", code).put("resultinfo", info);
		for (int i = 0; i + 1 < fields.length; i += 2) {
			json.put(fields[i], fields[i + 1]);
		}
		return json.toString();
	}

	private static boolean empty(JSONObject req, String key) {
		String value = req.optString(key);
		return value.isEmpty() || value.equals("null");
	}

	private static JSONObject json(String text) {
		try {
			return text == null ? null : new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
	}

	/** The value of the form field transdata. */
	private static String form(byte[] body) {
		for (String pair : new String(body, StandardCharsets.US_ASCII).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2 && kv[0].equals("transdata")) {
				try {
					return URLDecoder.decode(kv[1], "UTF-8");
				} catch (IOException | IllegalArgumentException e) {
					return null;
				}
			}
		}
		return null;
	}

	/** Base64 text of the native stand-in, or null. */
	private static String decode(String base64) {
		try {
			return base64.isEmpty() ? null : new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** Text of the hex digits of the native stand-in's password mode 1, or null. */
	private static String unhex(String hex) {
		if (hex == null || !hex.matches("([0-9a-f]{2})+")) {
			return null;
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(bytes, StandardCharsets.US_ASCII);
	}

	/** The XOR hex text encoding of part 001 (AppUtils.encryptString). */
	private static String xor(String text) {
		return new BigInteger(text.getBytes(StandardCharsets.UTF_8)).xor(XOR_KEY).toString(16);
	}

	private static String unxor(String hex) {
		try {
			return hex == null ? null : new String(new BigInteger(hex, 16).xor(XOR_KEY).toByteArray(), StandardCharsets.UTF_8);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String sha1(String text) {
		try {
			byte[] digest = java.security.MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%040x", new BigInteger(1, digest));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
