package cn.alrovan.utils;

import android.content.Context;

import cn.alrovan.control.InitApp;
import cn.alrovan.pppayment.global.PaymentGlobalConfig;
import cn.alrovan.pppayment.global.ResponseData;
import cn.alrovan.pppayment.global.Tools;
import cn.alrovan.pppayment.model.TransResult;
import cn.alrovan.pppayment.res.BinaryResource;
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
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ConfigLoader {

	/**
	 * Tag string differs from the class name; both loggers here use it.
	 */
	private static final String TAG = "SafeServiceUtil";
	public TransResult productInfo = new TransResult();
	private ArrayList configEntries;

	/**
	 * Extracts the bundled native library into the app's files directory, loads it, then reads the
	 * configuration. Returns true only when all three steps succeed.
	 */
	public boolean loadWalletLibrary(Context context) {
		try {
			String str = context.getFilesDir().getPath() + File.separator
					+ "libpp_wallet_1.1.so";

			// A non-zero status from extraction means the library file is not usable, so nothing
			// is loaded.
			if (AppUtils.extractNativeLib(context, str) != 0) {
				return false;
			}

			Tools.loadLibrary(context, str);

			if (loadConfiguration(context) == 0) {
				return true;
			}

		} catch (Exception e) {
			Logger.verbose(TAG, e.toString());
		} catch (Error e) {
			Logger.verbose(TAG, e.toString());
		}

		return false;

	}

	/**
	 * Returns 0 on success and -2 on any failure. Both passes read the first resource whose name
	 * contains "_bin", so at least one must exist.
	 */
	public int loadConfiguration(Context context) {
		InputStream inputStream = null;
		HashMap configMap = null;
		try {
			String[] resourceNames = BinaryResource
					.findResourcesContaining("_bin");

			// The first pass reads the block at offset 8358 for the key/value map.
			InputStream shellStream = decryptResource(context, resourceNames[0]);
			if (shellStream == null) {
				return -2;
			}
			configMap = parseConfigMap(shellStream);
			Logger.info("Init", "getConfigurationMessage -->> Server="
					+ (String) configMap.get("address"));
			
			// Keys absent from the resource store null here.
			PaymentGlobalConfig.configServerAddress = (String) configMap.get("address");
			productInfo.setOrderNo((String) configMap.get("version"));
			PaymentGlobalConfig.configVersion = (String) configMap.get("version");
			productInfo.setExtra((String) configMap.get("market_id"));
			productInfo.setSignature((String) configMap.get("client_id"));
			// Decrypted a second time because readLengthPrefixedBytes closes the stream it reads.
			// This pass reads the block at offset 0.
			shellStream = decryptResource(context, resourceNames[0]);
			byte[] xml= readLengthPrefixedBytes(shellStream, 0);
			
			 inputStream=new ByteArrayInputStream(xml);
			
			InputStreamReader reader = new InputStreamReader(inputStream,
					"UTF-8");
			BufferedReader buffreader = new BufferedReader(reader, 10240);
			StringBuffer buf = new StringBuffer();
			String str;
			// readLine drops line breaks, so the XML is parsed as one joined line.
			while ((str = buffreader.readLine()) != null) {  
		         buf.append(str); 
		     }  
			buffreader.close();
			reader.close();
			inputStream.close();
			this.configEntries = parseConfigXml(buf.toString());
			if (this.configEntries == null) {
				return -2;
			}
		} catch (IOException e) {
			return -2;
		} catch (ParserConfigurationException e) {
			return -2;
		} catch (SAXException e) {
			return -2;
		}

		return 0;
	}

	/**
	 * Skips skipOffset bytes, reads a 4-byte big-endian length, then reads exactly that many
	 * bytes. Example: length bytes 00 00 01 02 give 258. Closes the stream on success; any
	 * exception, including a negative length, returns null.
	 */
	private byte[] readLengthPrefixedBytes(InputStream stream,
            long skipOffset) {
		byte[] result = null;
		try {
		    stream.skip(skipOffset);
		    int length = ((stream.read() & 0xFF) << 24)
		            | ((stream.read() & 0xFF) << 16)
		            | ((stream.read() & 0xFF) << 8)
		            | ((stream.read() & 0xFF));
		
		    result = new byte[length];
		    
		    int offset = stream.read(result);
		    // read may return fewer bytes than asked, so reading continues until the buffer is
		    // full.
		    while(offset < length) {
		    	offset += stream.read(result, offset, length - offset);
		    }
		
		    stream.close();
		    stream = null;
		    System.gc();
		    return result;
		} catch (Exception e) {
		    stream = null;
		    System.gc();
		    return null;
		}
    }

	/**
	 * Returns the handler's items, or null if parsing throws.
	 */
	private ArrayList parseConfigXml(String xmlText) {
		XmlResponseHandler handler = new XmlResponseHandler();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			xmlReader.setContentHandler(handler);
			InputSource inputSource = new InputSource(new StringReader(
					xmlText));
			xmlReader.parse(inputSource);
		} catch (Exception e) {
			return null;
		}
		return handler.getItems();
	}

	/**
	 * Returns null when resDecrypt reports a non-zero status. The output buffer starts empty
	 * before the call.
	 */
	private InputStream decryptResource(Context context, String resourceName)
			throws IOException {
		byte[] resourceBytes = BinaryResource.readResourceBytes(resourceName);
		ByteArrayInputStream resourceStream = new ByteArrayInputStream(
				resourceBytes);

		ResponseData responseData = new ResponseData();
		byte[] encryptedBytes = readStreamFully(resourceStream);
		responseData.byteData = new byte[0];
		int i = new InitApp(context,	null).resDecrypt(context, encryptedBytes, encryptedBytes.length, responseData);
		Logger.error("InitApp", "decryptInputStream -->> resDecrypt=" + i);
		if (i == 0) {
			return new ByteArrayInputStream(
					responseData.byteData);
		}
		return null;
	}

	private byte[] readStreamFully(InputStream in) throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		int by;
		// Copies one byte at a time until end of stream.
		while ((by = in.read()) != -1)
			bout.write(by);
		byte[] bs = bout.toByteArray();
		bout.close();
		return bs;
	}

	/**
	 * Only element children of each <map> are read, and each must carry a "data" attribute. Values
	 * are trimmed, and a repeated key keeps the last value. system_code is collected but not read
	 * by loadConfiguration.
	 */
	private HashMap parseConfigMap(InputStream shellStream) throws IOException,
			ParserConfigurationException, SAXException {
		Object resultMap = new HashMap();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		
		byte[] xml=readLengthPrefixedBytes(shellStream, 8358); 
		InputStream inputstream = new ByteArrayInputStream(xml); 
		
		Document doc = builder.parse(inputstream);
		NodeList maps = doc.getElementsByTagName("map");
		for (int i = 0; i < maps.getLength(); i++) {
			Node map = maps.item(i);
			NodeList entries = map.getChildNodes();
			for (int j = 0; j < entries.getLength(); j++) {
				Node entry = entries.item(j);
				// Text and comment nodes are skipped.
				if (entry.getNodeType() != Node.ELEMENT_NODE)
					continue;
				Node d = entry.getAttributes().getNamedItem("data");
				String dataValue = d.getNodeValue();
				if (entry.getNodeName().equals("address"))
					((HashMap) resultMap).put("address", dataValue.trim());
				else if (entry.getNodeName().equals("version"))
					((HashMap) resultMap).put("version", dataValue.trim());
				else if (entry.getNodeName().equals("market_id"))
					((HashMap) resultMap).put("market_id", dataValue.trim());
				else if (entry.getNodeName().equals("client_id"))
					((HashMap) resultMap).put("client_id", dataValue.trim());
				else if (entry.getNodeName().equals("system_code"))
					((HashMap) resultMap)
							.put("system_code", dataValue.trim());
			}
		}
		inputstream.close();
		return (HashMap) resultMap;
	}
}
