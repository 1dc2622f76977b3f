/*
 * Turns item elements into ResponseData objects. The code attribute is read at each item start
 * tag, text under message, handler and title elements fills payload, sign and title, and each item
 * is added to the list when its end tag is seen.
 */
package cn.alrovan.xml;

import cn.alrovan.pppayment.global.ResponseData;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class XmlResponseHandler extends DefaultHandler {
	/**
	 * 在SAX解析中实现的细节：当检测到一个元素的开始标签时,元素的名称被压进栈；
	 * 当检测到元素结束标记时,元素的名称从栈中弹出;当检测到元素的具体值时,它的值将等于栈的头元素.
	 */
	private Stack elementStack = new Stack();

	/**
	 * 把要解析的XML文档中的数据存入到一个List中
	 */
	private ArrayList items = new ArrayList();

	/**
	 * XML文档中的一行记录
	 */
	private ResponseData currentItem;

	@Override
	public void startDocument() {
	}

	@Override
	public void endDocument() {
	}

	@Override
	public void startElement(String namespaceURL, String nodeName,
			String qualifiedName, Attributes attr) {
		// The parsers are not namespace aware, so the element name is in qualifiedName and
		// nodeName (the local name) is empty.
		if (qualifiedName.equals("item")) {
			currentItem = new ResponseData();

			currentItem.code = attr.getValue("code");
		}
		// The stack's top is always the innermost open element, which characters uses to choose
		// the field.
		elementStack.push(qualifiedName);
	}

	@Override
	public void endElement(String namespaceURL, String nodeName,
			String qualifiedName) {
		elementStack.pop();
		if (qualifiedName.equals("item")) {
			items.add(currentItem);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// Each call assigns the trimmed text to the field chosen by the innermost open element,
		// replacing any value set earlier for that element.
		String value = new String(ch, start, length).trim();
		if (value == null)
			return;
		String currentNode = (String) elementStack.peek();

		if (currentNode.equals("message")) {
			currentItem.payload = value;
		} else if (currentNode.equals("handler")) {
			currentItem.sign = value;
		} else if (currentNode.equals("title")) {
			currentItem.title = value;
		}
	}

	/**
	 * Returns the handler's own list rather than a copy; clear empties that same list.
	 */
	public ArrayList getItems() {
		return items;
	}

	/**
	 * 清空已解析的数据
	 */
	public void clear() {
		items.clear();
	}
}
