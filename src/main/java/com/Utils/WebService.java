// Client of the index, queue, document and workflow operations of the XML web service (POST {base}/{operation}).
package com.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The static post is the single transport used here and by DbSchenkerService. The instance methods
 * only fix which strings become p1 and p2.
 */
public class WebService
{
	/**
	 * POSTs the arguments as p1, p2, ... (null sent as "") form-urlencoded to {base}/{operation} and returns the
	 * reply body. The base is DxConstants.const_Url, or the "dbs.url" system property when that is empty.
	 */
	static String post(String operation, String... args) throws Exception {
		// A non-empty const_Url wins. Otherwise the system property is used, and when that is
		// unset the localhost default.
		String base = DxConstants.const_Url.length() > 0 ? DxConstants.const_Url : System.getProperty("dbs.url", "http://localhost:8080/");
		StringBuilder body = new StringBuilder();
		// Parameters are numbered from 1, with '&' only between them. For example, post("op",
		// "<a/>", null) builds the body "p1=%3Ca%2F%3E&p2=".
		for (int i = 0; i < args.length; i++) {
			if (i > 0) body.append('&');
			body.append('p').append(i + 1).append('=').append(URLEncoder.encode(args[i] == null ? "" : args[i], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(base + (base.endsWith("/") ? "" : "/") + operation).openConnection();
		try {
			// The connection may take up to 15 s to open and each read up to 60 s. A timeout
			// surfaces as an exception from post.
			c.setConnectTimeout(15000);
			c.setReadTimeout(60000);
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = c.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 throws with the operation name and code, including other
			// 2xx codes, so the body is never read for them.
			if (c.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new Exception(operation + ": HTTP " + c.getResponseCode());
			InputStream in = c.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// Reading stops when read returns end of stream (-1).
			for (int n; (n = in.read(buf)) > 0; ) reply.write(buf, 0, n);
			in.close();
			// The body is decoded only after all of it is buffered, so a multi-byte UTF-8
			// character split across two reads still decodes correctly.
			return reply.toString("UTF-8");
		} finally {
			// Runs on success and on every exception thrown after the connection object is
			// created.
			c.disconnect();
		}
	}

	public String callDotNet(String xml, String operation) throws Exception { return post(operation, xml); }

	public String callLoadinIndex(String xml, String operation) throws Exception { return post(operation, xml); }

	public String getQueueResults(String xml, String operation) throws Exception { return post(operation, xml); }

	public String getDoc(String xml, String operation) throws Exception { return post(operation, xml); }

	public String getValidation(String xml, String operation) throws Exception { return post(operation, xml); }

	/**
	 * statusXml is sent as p1 and transXml as p2.
	 */
	public String getLastResult(String statusXml, String transXml, String operation) throws Exception { return post(operation, statusXml, transXml); }

	public String callDocuments(String xml, String operation) throws Exception { return post(operation, xml); }

	public String callDocumentsList(String xml, String operation) throws Exception { return post(operation, xml); }
}
