/*
 * Drives payment start-up: it extracts and loads a native library, decrypts a bundled resource
 * with the native resDecrypt, and reads a configuration map and a list of response items from it.
 * It then performs a key exchange and an order query through NetEngine. Results land in the shared
 * PaymentState caches and in PaymentGlobalConfig, and network callbacks are forwarded to the
 * ReceiveData callback given at construction. The key-exchange response triggers the order query,
 * and the order-query response is passed on unless skipNextResponse suppresses it once. The second
 * constructor reuses the objects an earlier instance cached.
 */
package cn.alrovan.control;

import android.app.Activity;
import android.content.Context;

import cn.alrovan.net.ReceiveData;
import cn.alrovan.net.NetEngine;
import cn.alrovan.pppayment.PaymentState;
import cn.alrovan.pppayment.model.TransResult;
import cn.alrovan.pppayment.global.PaymentGlobalConfig;
import cn.alrovan.pppayment.global.ResponseData;
import cn.alrovan.pppayment.global.Tools;
import cn.alrovan.pppayment.res.BinaryResource;
import cn.alrovan.protocol.Cmd;
import cn.alrovan.protocol.KeyExchange;
import cn.alrovan.protocol.PaymentOrderCmd;
import cn.alrovan.utils.AppUtils;
import cn.alrovan.utils.Logger;
import cn.alrovan.utils.LibLoader;
import cn.alrovan.xml.XmlResponseHandler;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class InitApp implements ReceiveData {

	private static final String TAG = "InitApp";
	private Context context;
	private ReceiveData callback;
	public TransResult appResource;
	private boolean skipKeyExchange = false;
	private Activity activity = null;
	/**
	 * When true, the next PaymentOrderCmd success is dropped instead of forwarded; onSuccess
	 * resets the flag, so only one response is dropped.
	 */
	private boolean skipNextResponse = false;
	static{
		LibLoader.load();
	}
	
    public void setSkipKeyExchange(boolean skip) {
	skipKeyExchange = skip;
    }
    
	/**
	 * Holds the ResponseData items parsed from the decrypted resource; it is shared through
	 * PaymentState.resultCache under "answerCodeList".
	 */
	private ArrayList answerCodeList;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            当前上下文 用于网络传输
	 * @param response
	 *            响应的回调接口
	 */
	public InitApp(Context context,ReceiveData response) {
		this.context = context;
		// Fresh holders are published in PaymentState.resultCache, so a later instance built with
		// the three-argument constructor picks up these same objects.
		appResource = new TransResult();
		answerCodeList = new ArrayList();
		PaymentState.resultCache.put("appResource", appResource);
		PaymentState.resultCache.put("answerCodeList",
				answerCodeList);
		callback = response;
	}
	public InitApp(Context context,ReceiveData response,boolean skipInit) {
		skipNextResponse=skipInit;
		Logger.debug("InitInfo", "InitInfo...");
		this.context = context;
		// Takes whatever the cache holds, which is null for both fields if no earlier instance
		// stored them.
		appResource = (TransResult) PaymentState.resultCache
				.get("appResource");
		answerCodeList = (ArrayList) PaymentState.resultCache
				.get("answerCodeList");
		callback = response;
	}

	public void startInit(){
		Logger.debug("NetMediator", "requestKeyExchange");
		try {
			// The native library must be extracted into the app's files directory and loaded
			// before loadConfiguration, because decryption goes through the native resDecrypt. A
			// non-zero extraction result ends start-up with an error callback.
			String lib = context.getFilesDir().getAbsolutePath() + File.separator + "libpp_wallet_1.1.so";
			int result = AppUtils.extractNativeLib(context, lib);
			if(result != 0)
			{
				callback.onError("错误", "数据解析失败！");
				return;
			}
			Tools.loadLibrary(context, lib);
			// Configuration must load before the key exchange, because the server address used for
			// the request is taken from appResource's resultMsg, which loadConfiguration fills
			// from the address entry.
			result = loadConfiguration();
			PaymentState.tradeCache.put("product_info", appResource);

			Logger.debug("InitInfo", "doInBackground...getConfigurationMessage...iResult=" + result);

			if(result != 0)
			{
				callback.onError("错误", "数据解析失败！");
			}
			else
			{		
				KeyExchange exchange = new KeyExchange("exchange");
				if(result != 0)
				{
					exchange.setResultCode("P00001");
					exchange.setResultInfo("数据解析错误！");
					callback.onFailure(exchange);
				}
				else
				{
					PaymentGlobalConfig.serverAddress = appResource.getResultMsg();
					// Called after the server address is set and before the exchange is submitted;
					// it does nothing unless overridden.
					onInitComplete();

					Logger.debug("InitApp", "->" + PaymentGlobalConfig.serverAddress);
					// The exchange response comes back to this object's onSuccess, which then
					// sends the order query.
					NetEngine.submit(context,exchange, this,false);
				}
			}
		
		} catch (Exception e) {
			Logger.error("---test",
					"--->>NetMediator-request e:" + e.getMessage());
			callback.onError("错误", "数据解析失败！");
		}
	}
	
	/**
	 * Extracts and loads the same native library without reading configuration; a failed
	 * extraction returns without any report.
	 */
	public static void loadNativeLibrary(Context context)
	{
		String lib = context.getFilesDir().getAbsolutePath() + File.separator + "libpp_wallet_1.1.so";
		int result = AppUtils.extractNativeLib(context, lib);
		if(result != 0)
		{
			return;
		}
		Tools.loadLibrary(context, lib);
    }
	/**
	 * 配置加载完成、发起密钥交换前的回调，默认无操作
	 */
	public void onInitComplete()
	{
		
	}
	public void sendKeyExchange() {
	    Logger.debug("NetMediator", "requestKeyExchange");
	    try {
		KeyExchange exchange = new KeyExchange("exchange");
		Logger.debug("NetMediator", "requestKeyExchange -->> mUrl="
				+ PaymentGlobalConfig.serverAddress);
		// Unlike startInit, this passes true as the last argument, and exceptions are only logged,
		// so the caller gets no error callback.
		NetEngine.submit(context,exchange, this,true);

	    } catch (Exception e) {
		Logger.error("---test",
				"--->>NetMediator-request e:" + e.getMessage());
	    }

	}
	/**
	 * 读取"_bin"资源并用本地方法解密
	 * 
	 * @return 解密后内容的流，解密失败时返回null
	 */
	private InputStream decryptConfigStream(Context context) throws IOException {
		// Takes the first resource whose name contains "_bin" and reads it whole. Each call
		// decrypts afresh, which is why loadConfiguration can read two independent streams.
		byte[] base64Bytes = BinaryResource.readResourceBytes(BinaryResource
				.findResourcesContaining("_bin")[0]);
		ByteArrayInputStream stream = new ByteArrayInputStream(
				base64Bytes);
		ResponseData rsData = new ResponseData();
		byte[] src = readStreamBytes(stream);
		rsData.byteData = new byte[0];
		// rsData.byteData is preset to an empty array and then read as the decrypted output;
		// callers treat a return of 0 as success and anything else as a null stream.
		int ret = resDecrypt(context, src, src.length, rsData);
		Logger.error("InitApp", "decryptInputStream -->> resDecrypt=" + ret);
		InputStream inputStream = null;
		if (ret == 0) {
		    inputStream = new ByteArrayInputStream(rsData.byteData);
		}
		return inputStream;
	}

	/**
	 * 读取流文件为字节数组
	 */
	private byte[] readStreamBytes(InputStream stream) throws IOException {
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		int c;
		// Reads one byte at a time until end of stream, copying everything into memory.
		while ((c = stream.read()) != -1) {
			bao.write(c);
		}
		byte[] bytes = bao.toByteArray();
		bao.close();
		return bytes;
	}

	/**
	 * 读取配置文件数据到appResource，成功返回0，失败返回-2
	 */
	public int loadConfiguration() {
		HashMap configuration = null;
		try {
			// The decrypted content is read twice: first the configuration XML, found after a
			// fixed offset, then the response-item XML, taken from the length-prefixed block at
			// the start of a second, freshly decrypted stream.
			InputStream configIS = decryptConfigStream(context);
			if (configIS == null)
				return -2;
			configuration = parseConfigMap(configIS);

			Logger.info("Init", "getConfigurationMessage -->> Server="
					+ (String) configuration.get("address"));
			Logger.info("Init", "getConfigurationMessage -->> Version="
					+ (String) configuration.get("version"));
			Logger.info("Init", "getConfigurationMessage -->> Market_id="
			       + (String) configuration.get("market_id"));
			Logger.info("Init", "getConfigurationMessage -->> Client_id="
				       + (String) configuration.get("client_id"));
			
			// Mapping: address to resultMsg, version to orderNo and configVersion, market_id to
			// extra, client_id to signature.
			appResource.setResultMsg((String)configuration.get("address"));
			appResource.setOrderNo((String)configuration.get("version"));
			PaymentGlobalConfig.configVersion = (String)configuration.get("version");
			appResource.setExtra((String)configuration.get("market_id"));
			appResource.setSignature((String)configuration.get("client_id"));

			// If readPrefixedBlock returns null, the NullPointerException from wrapping it is not
			// among the exceptions caught here and reaches startInit's general catch.
			byte[] array = readPrefixedBlock(
					decryptConfigStream(context), 0L);

			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
					array);
			InputStreamReader isr = new InputStreamReader(
					byteArrayInputStream, "UTF-8");
			BufferedReader br = new BufferedReader(isr, 10240);
			StringBuffer xmlContent = new StringBuffer();
			String line;
			// Lines are joined with no separator, so line breaks in the XML are dropped.
			while ((line = br.readLine()) != null) {
				xmlContent.append(line);
			}
			br.close();
			isr.close();
			byteArrayInputStream.close();

			answerCodeList = parseResponseXml(xmlContent.toString());

			// The field has already been overwritten at this point, but the cache entry is updated
			// only when parsing succeeded.
			if (answerCodeList == null) {
				return -2;
			}
			PaymentState.resultCache.put("answerCodeList", answerCodeList);

		} catch (IOException e) {
			return -2;
		} catch (ParserConfigurationException pce) {
			return -2;
		} catch (SAXException se) {
			return -2;
		}
		return 0;
	}

	
	/**
	 * 读取配置文件数据
	 * 
	 * @param is
	 *            是要进行解析的配置文件的流
	 */
	private HashMap parseConfigMap(InputStream is) throws IOException,
			ParserConfigurationException, SAXException {
		HashMap configuration = new HashMap();

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();

		// Skips 8358 bytes of the decrypted stream and parses the length-prefixed block that
		// follows as the configuration XML.
		byte[] array = readPrefixedBlock(is, 8358L);

		ByteArrayInputStream configArrayIS = new ByteArrayInputStream(array);
		Document doc = builder.parse(configArrayIS);
		// Each element child of every map element must carry a data attribute, or the getNamedItem
		// lookup yields null and the call on it throws. Only five names are kept, trimmed, and a
		// repeated name overwrites the earlier value.
		NodeList nodeList = doc.getElementsByTagName("map");
		for (int i = 0, length = nodeList.getLength(); i < length; i++) {
			NodeList nList = nodeList.item(i).getChildNodes();
			for (int j = 0, lengthJ = nList.getLength(); j < lengthJ; j++) {
				Node node = nList.item(j);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					String data = node.getAttributes().getNamedItem("data")
							.getNodeValue();
					if (node.getNodeName().equals("address")) {
						configuration.put("address", data.trim());
					} else if (node.getNodeName().equals("version")) {
						configuration.put("version", data.trim());
					} else if (node.getNodeName().equals("market_id")) {
						configuration.put("market_id", data.trim());
					} else if (node.getNodeName().equals("client_id")) {
						configuration.put("client_id", data.trim());
					} else if (node.getNodeName().equals("system_code")) {
						configuration.put("system_code", data.trim());
					}

				}
			}
		}
		configArrayIS.close();
		return configuration;
	}

	/**
	 * 跳过skip个字节后，读取4字节大端长度及其后相应长度的数据块；出错时返回null
	 */
	@SuppressWarnings("unused")
	private byte[] readPrefixedBlock(InputStream is, long skip) {
		try {
			is.skip(skip);
			// The four bytes form a big-endian length; for example, bytes 00 00 01 2C give 256 +
			// 44 = 300.
			int l = ((is.read() & 0xff) << 24) + ((is.read() & 0xff) << 16)
					+ ((is.read() & 0xff) << 8) + (is.read() & 0xff);
			byte[] array = new byte[l];
			// A single read may return fewer bytes than requested, so the loop keeps filling the
			// remaining tail at offset array.length - l until l reaches zero.
			l -= is.read(array);
			while (l > 0) {
				int r = is.read(array, array.length - l, l);
				l -= r;
			}
			// The stream is closed only on success; any exception, such as one from a negative
			// length, makes the method return null.
			is.close();
			is = null;
			System.gc();
			return array;
		} catch (Exception e) {
			is = null;
			System.gc();
		}
		return null;
	}

	/**
	 * 解析XML返回
	 * 
	 * @param xml
	 *            要解析的XML字符串
	 * @return ArrayList 把要解析的XML文档中的数据存入到一个List中，解析失败返回null
	 */
	private ArrayList parseResponseXml(String xml) {
		ArrayList items = null;
		// The handler collects one ResponseData per item element; any exception during parsing
		// yields null rather than a partial list.
		ContentHandler contentHandler = new XmlResponseHandler();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		try {
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(contentHandler);
			InputSource insource = new InputSource(new StringReader(xml));
			xr.parse(insource);
			items = ((XmlResponseHandler) contentHandler).getItems();

		} catch (Exception e) {
			items = null;
		}
		return items;
	}

	/**
	 * Implemented in the loaded native library; callers treat 0 as success and read the output
	 * from rsData.byteData.
	 */
	public native int resDecrypt(Context context, byte[] src, int srcLen,
			ResponseData rsData);

	private void requestOrderQuery() {
		Logger.debug("", "initConfigQuery -->> ");
		// Sends the "init" order query; its response arrives in onSuccess as a PaymentOrderCmd.
		PaymentOrderCmd orderQuery = new PaymentOrderCmd("init");
		NetEngine.submit(context,orderQuery, this,false);
	}

	@Override
	public void onSuccess(Cmd response) {

		Logger.debug("InitApp", "---responseCallBack---cmd >>> " + response);
		// A key-exchange result leads to the order query, and only the order-query result reaches
		// the caller's callback; other command types are ignored.
		if (response instanceof KeyExchange) {
				requestOrderQuery();
		} else if (response instanceof PaymentOrderCmd) {
			if(skipNextResponse)
			{
				skipNextResponse=false;
				return;
			}
			callback.onSuccess(response);
		}
	}

	@Override
	public void onFailure(Cmd response) {
		Logger.debug("InitApp", "---errorCallBack---cmd >>> " + response
				+ " result info >>>" + response.getResultInfo());

		// With no callback the failure is dropped silently.
		if (null == callback) {
			return;
		}
		callback.onFailure(response);
	}

	@Override
	public void onDisconnected() {
		if (null == callback) {
			return;
		}
		callback.onDisconnected();
	}

	@Override
	public void onRetry() {
		if (null == callback) {
			return;
		}
		callback.onRetry();
	}

	@Override
	public void onError(String title, String errInfo) {
		// The title is replaced with an empty string before forwarding.
		callback.onError("", errInfo);
	}
}
