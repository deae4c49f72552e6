// Client of the branch, look-up, document-saving and feedback operations of the XML web service (POST {base}/{operation}).
package com.Utils;

/**
 * Every method passes its strings unchanged to WebService.post in the order shown, so the
 * operation picks the endpoint and the remaining strings become p1, p2, and so on. Exceptions from
 * post, including a non-200 status, reach the caller.
 */
public class DbSchenkerService
{
	public String callDBSChenker(String xml, String operation) throws Exception { return WebService.post(operation, xml); }

	public String getDropDownValues(String operation, String xml) throws Exception { return WebService.post(operation, xml); }

	public String loadCheckListDropDown(String xml, String operation) throws Exception { return WebService.post(operation, xml); }

	public String getDamage(String operation, String xml) throws Exception { return WebService.post(operation, xml); }

	public String getDropDownCommidityValues(String operation, String xml) throws Exception { return WebService.post(operation, xml); }

	/**
	 * mailXml is sent as p1 and tokenXml as p2.
	 */
	public String sendmail(String mailXml, String operation, String tokenXml) throws Exception { return WebService.post(operation, mailXml, tokenXml); }

	/**
	 * The header goes as p1, the page as p2 and the Base64 data as p3. post URL-encodes all of
	 * them, so the '+', '/' and '=' of the Base64 text travel percent-encoded.
	 */
	public String sumitLoadin(String headerXml, String pageXml, String operation, String base64) throws Exception {
		return WebService.post(operation, headerXml, pageXml, base64);
	}

	public String sumitDocumentQueue(String headerXml, String pageXml, String operation, String base64) throws Exception {
		return WebService.post(operation, headerXml, pageXml, base64);
	}

	/**
	 * Here diffXml goes as p3 and the Base64 data as p4, one place later than in sumitLoadin.
	 */
	public String updateLoadIn(String headerXml, String pageXml, String operation, String diffXml, String base64) throws Exception {
		return WebService.post(operation, headerXml, pageXml, diffXml, base64);
	}

	public String submitMessage(String headerXml, String pageXml, String operation) throws Exception { return WebService.post(operation, headerXml, pageXml); }

	/**
	 * docId is sent as p1 and the XML as p2.
	 */
	public String callFeedBack(String docId, String xml, String operation) throws Exception { return WebService.post(operation, docId, xml); }

	/**
	 * historyXml is sent as p1 and dirXml as p2.
	 */
	public String callHistorical(String historyXml, String dirXml, String operation) throws Exception { return WebService.post(operation, historyXml, dirXml); }

	public String getDoc(String xml, String operation) throws Exception { return WebService.post(operation, xml); }

	public String getDamageDocument(String xml, String operation) throws Exception { return WebService.post(operation, xml); }

	public String callRequest(String operation, String xml) throws Exception { return WebService.post(operation, xml); }

	public String deleteProduct(String xml, String operation) throws Exception { return WebService.post(operation, xml); }
}
