// Parses the service replies (SXPRes XML) and shows their messages.
package com.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class Xmlparser
{
	/** The parsed reply, or null when it is empty or not XML. */
	public Document getDomElement(String xml) {
		if (xml == null || xml.trim().length() == 0) return null;
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler());
			return builder.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			return null;
		}
	}

	/** Text of the first element named tag under item, "" if there is none. */
	public String getValue(Element item, String tag) {
		NodeList n = item.getElementsByTagName(tag);
		return n.getLength() == 0 ? "" : n.item(0).getTextContent();
	}

	/** The Res of an SXPRes reply, or the trimmed raw reply when it is not one. */
	public String getValue(String xml, Activity activity) {
		Document doc = getDomElement(xml);
		if (doc != null && doc.getElementsByTagName(DxConstants.const_Sxpresponse_tag).getLength() > 0)
			return getValue(doc.getDocumentElement(), DxConstants.const_Result_tag).trim();
		return xml == null ? "" : xml.trim();
	}

	/**
	 * Checks the session of a reply: false for an empty reply and for a refused token (Err/EC "TOKEN", whose EI is
	 * shown), true otherwise. A Tkn in the reply becomes the session token.
	 */
	public boolean tokenParser(String xml, Activity activity) {
		if (xml == null || xml.trim().length() == 0) return false;
		Document doc = getDomElement(xml);
		if (doc == null) return true;
		Element root = doc.getDocumentElement();
		String token = getValue(root, "Tkn");
		if (token.length() > 0) DxConstants.Token = token;
		NodeList err = root.getElementsByTagName(DxConstants.const_Error);
		if (!getValue(root, DxConstants.const_Result_tag).equalsIgnoreCase("true") && err.getLength() > 0
				&& getValue((Element) err.item(0), "EC").equalsIgnoreCase("TOKEN")) {
			Toast.makeText(activity, getValue((Element) err.item(0), DxConstants.const_Error_Info), Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	public void showalert(String message, Activity activity) {
		new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("OK", null).show();
	}
}
