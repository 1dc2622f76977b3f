/*
 * Reads assets/theme.xml into two static values that the payment screens query: a logo bitmap
 * decoded from the asset named in a logo element, and a nested color map built from a color
 * element. In the map, each leaf's text is parsed to an ARGB int and each element with child
 * elements becomes a sub-map, so getColor looks up a group and then a name. Until loadTheme runs,
 * the getters return null, 0 or false. A later load replaces the color map whenever a color
 * element is found, but keeps the earlier logo if decoding the new one fails.
 */
package cn.alrovan.pppayment;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import cn.alrovan.utils.Logger;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 载入本地theme.xml中的logo和色彩信息
 *
 */
public class ThemeLoader {
	
	/**
	 * Keys are child element names; values are Integer or nested Map. It is shared by all callers
	 * without synchronization.
	 */
	static Map colorMap;
	static Bitmap logoBitmap;
	
	/**
	 * 从Asset中读取theme.xml，并将其解析
	 */
	public static void loadTheme(Context context){
		AssetManager assets =context.getAssets(); 
		//打开theme.xml文件流
		InputStream is=null;
		try {
			is = assets.open("theme.xml");
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(is);
			NodeList childNodes = document.getDocumentElement().getChildNodes();
			for(int i=0;i<childNodes.getLength();i++){
				Node node = childNodes.item(i);
				// Only direct children of the root element are examined, and their names are
				// compared without regard to case.
				if(node.getNodeName().equalsIgnoreCase("logo")){
					// logo图标信息
					try{
					// The first child's text is the asset path. A logo element with no child
					// throws here, is caught, and leaves logoBitmap unchanged.
					String logoAssetName =node.getFirstChild().getNodeValue();
					InputStream iconStream =context.getAssets().open(logoAssetName);
					Bitmap bm = BitmapFactory.decodeStream(iconStream);
					iconStream.close();
					logoBitmap =bm;
					}catch (Exception e) {
						
					}catch (OutOfMemoryError e) {
					}
				}else if(node.getNodeName().equalsIgnoreCase("color")){
					// 色彩信息
					colorMap = new HashMap();
					// A fresh map is made for each color element, so with several only the last
					// remains. A child that is not named "color" and holds only text goes to
					// parseNodeMap and yields an empty map, dropping its text.
					NodeList colorList = node.getChildNodes();
					for(int k=0;k<colorList.getLength();k++){
						Node n = colorList.item(k);
						if(n.getNodeType()==Node.ELEMENT_NODE){
							Object v = null;
							if(n.getNodeName().equals("color")&&hasTextContent(n)){
								v = parseColorValue(n.getFirstChild().getNodeValue());
								colorMap.put(n.getNodeName(), v);
							}else{
								v = parseNodeMap(n);
								colorMap.put(n.getNodeName(), v);
							}
						}
					}
				}
			}
		} catch (FileNotFoundException e) {
			Logger.info("Theme", "theme.xml not found");
		}catch (Exception e) {
			Logger.info("Theme", e.getMessage());
		}finally{
			if(is!=null){
				try{
					is.close();
				}catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * Recurses through nested elements. For example,
	 * <backgroud><actionbar>#FF0000</actionbar></backgroud> gives {backgroud: {actionbar:
	 * -65536}}, the int for 0xFFFF0000.
	 */
	private static Map parseNodeMap(Node node){
		Map _map = new HashMap();
		NodeList colorList = node.getChildNodes();
		for(int k=0;k<colorList.getLength();k++){
			Node n = colorList.item(k);
			if(n.getNodeType()==Node.ELEMENT_NODE){
				Object v = null;
				if(hasTextContent(n)){
					v = parseColorValue(n.getFirstChild().getNodeValue());
					_map.put(n.getNodeName(), v);
				}else{
					v = parseNodeMap(n);
					_map.put(n.getNodeName(), v);
				}
			}
		}
		return _map;
	}
	
	/**
	 * 检测该node是否有直接的内容
	 */
	private static boolean hasTextContent(Node node){
		NodeList nList = node.getChildNodes();
		// True only when the sole child is a text node. Whitespace around nested elements adds
		// text nodes, so such elements take the map branch.
		if(nList.getLength()==1&&node.getFirstChild().getNodeType()==Node.TEXT_NODE){
			// 本节点只有文本内容时
			return true;
		}
		return false;
	}
	
	/**
	 * Returns 0 for a non-String value or text that Color.parseColor rejects, so a parsed
	 * "#00000000" cannot be told apart from a missing color.
	 */
	private static int parseColorValue(Object v){
		if(v!=null&&v instanceof String){
			try{
			String s = (String) v;
			return Color.parseColor(s);
			}catch (Exception e) {}
		}
		return 0;
	}
	
	public static Bitmap getLogo(){
		return logoBitmap;
	}
	
	/**
	 * Returns 0 when the map, the group, the name or an Integer value is missing; callers such as
	 * WaitingActivity.initViews treat 0 as "no color set".
	 */
	public static int getColor(String area,String name){
		if(colorMap!=null){
			Object _obj = colorMap.get(area);
			if(_obj!=null&&_obj instanceof Map){
				Map _map = (Map) _obj;
				Object _objColor = _map.get(name);
				if(_objColor!=null&&_objColor instanceof Integer){
					return (Integer) _objColor;
				}
			}
		}
		return 0;
	}
	
	public static int getActionBarColor(){
		return getColor("backgroud", "actionbar");
	}
	
	public static int getSummaryColor(){
		return getColor("backgroud","sumarry");
	}
	
	public static boolean hasColors(){
		if(colorMap!=null){
			return true;
		}
		return false;
	}
	
	public static boolean hasColorGroup(String groupName){
		Object _obj = colorMap == null ? null : colorMap.get(groupName);
		if(_obj!=null){
			return true;
		}
		return false;
	}
	
	public static Map getColors(){
		return colorMap;
	}
}
