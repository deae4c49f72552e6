// Builds the request XML of every service call from the tag names and session values in DxConstants.
package com.Utils;

import android.content.Context;

import com.DataBase.DraftDatabase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Every public method builds a new DOM tree with add and text and serializes it with toXml. Most
 * wrap their payload in the header of session values from DxConstants, while the page, mail,
 * transaction and feedback-page builders emit a bare root. Nothing is cached between calls, so
 * each string reflects the DxConstants values as they are at call time.
 */
public class DashboardServiceSchema
{
	/** Product row keys of DraftDatabase and the page element each one becomes. */
	private static final String[][] PRODUCT = {{"Product", "Product"}, {"Commodity", "Commodity"}, {"TotalQtyWeight", "weight"},
			{"TotalProduct", "Totalquantity"}, {"RequiredTemp", "Req"}, {"PlusOrMinu", ""}, {"ActualTemp", "Actual"}, {"MTCNo", "Mtc"},
			{"DomesticOrExport", "Export"}, {"ReceivedBySignature", "Recieved"}, {"TotalQty", "Quantity"}, {"AvailableQuantity", "available"},
			{"DamageOrLoss", "Damage"}, {"ProductId", "PId"}, {"IsNew", "IsNew"}, {"LoadOutTemp", "LoadOutTemp"}};
	/** Damage row keys (load-out names second) and the page element each one becomes. */
	private static final String[][] DAMAGE = {{"CodeDescription", "Code"}, {"RecordingLevel", "Recordings"}, {"NoOfCtns", "Cartons"},
			{"Comments", "Com"}, {"ProductName", "DamageId"}, {"DamageQuantity", "damagequantity"}, {"DamageWeight", "DamageWeight", "Damageweight"},
			{"DamageId", "DId"}, {"IsValid", "isvalid"}, {"NewDamage", "NewdamageLo", "NewDamage"}, {"Attachment", "attach"}};

	/**
	 * Null becomes "", so no attribute or text is ever written as null.
	 */
	private static String v(String s) { return s == null ? "" : s; }

	private static Document newDoc() {
		try {
			// A parser configuration failure surfaces as an unchecked IllegalStateException, so
			// callers need no try block.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Creates element tag with the given name/value attribute pairs and appends it to parent (if any). */
	private static Element add(Document d, Node parent, String tag, String... attrs) {
		Element e = d.createElement(tag);
		// Attributes come as name, value pairs, and a trailing name without a value is dropped,
		// e.g. ("Id", "7", "Dat") sets only Id.
		for (int i = 0; i + 1 < attrs.length; i += 2) e.setAttribute(attrs[i], v(attrs[i + 1]));
		// With a null parent the element stays detached, which createIndexDefaultNodeElement
		// relies on so its caller can add children first.
		if (parent != null) parent.appendChild(e);
		return e;
	}

	private static Element text(Document d, Node parent, String tag, String value) {
		Element e = add(d, parent, tag);
		// The text is escaped when serialized, so comments holding < or & stay well formed.
		e.setTextContent(v(value));
		return e;
	}

	/**
	 * Serializes the given node, which may be a whole document or a single element, without an XML
	 * declaration.
	 */
	private static String toXml(Node n) {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter w = new StringWriter();
			t.transform(new DOMSource(n), new StreamResult(w));
			return w.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A fixed Locale.US keeps digits and month names the same whatever the device language.
	 */
	private static String now(String pattern) { return new SimpleDateFormat(pattern, Locale.US).format(new Date()); }

	/** The common request header: root with the app and device, the session user and the branch. */
	private static Element header(Document d, Node parent, String root, String dev, String module) {
		// Dev is passed in; every other attribute, Tkn included, is read from DxConstants when the
		// header is built.
		Element r = add(d, parent, root, "Rev", DxConstants.const_xml_revision_100, "App", DxConstants.const_AppName,
				"Code", DxConstants.const_requestCode, "Mac", DxConstants.const_MachineId, "Dev", dev, "Tkn", DxConstants.Token);
		// User must stay the first child of the root, because loadGroupXml finds it by
		// getFirstChild.
		add(d, r, DxConstants.const_User_tag, DxConstants.const_Id_tag, DxConstants.const_UserId_Value,
				DxConstants.const_InfoId_tag, DxConstants.const_InfoId_Value, DxConstants.const_Group_tag, DxConstants.const_Group_Value,
				DxConstants.const_Admin_tag, DxConstants.const_Admin_Value, DxConstants.const_DirAdmin_tag, DxConstants.const_DirAdmin_Value,
				DxConstants.const_Module_tag, module);
		// Branch id and name come from the session values, not from any argument.
		add(d, r, "Brnch", DxConstants.const_branch_id_tag, DxConstants.const_branch_id_value,
				DxConstants.const_branch_name_tag, DxConstants.const_branch_name_value);
		return r;
	}

	/** Header plus, when tag is given, one payload element with the given attributes. */
	private static String req(String dev, String tag, String... attrs) {
		// The root goes straight into the document, and the payload, if any, follows User and
		// Brnch.
		Document d = newDoc();
		Element r = header(d, d, DxConstants.const_Sxprequest_tag, dev, DxConstants.const_Module_Value);
		if (tag != null) add(d, r, tag, attrs);
		return toXml(d);
	}

	// ---- login and session ----

	public static String loadLoginSchema(String user, String password, String dev) {
		Document d = newDoc();
		// Login carries no Tkn attribute, no session user and no Brnch; the user id and password
		// travel as attributes of User.
		Element r = add(d, d, DxConstants.const_Sxprequest_tag, "Rev", DxConstants.const_xml_revision_100, "App", DxConstants.const_AppName,
				"Code", DxConstants.const_requestCode, "Mac", DxConstants.const_MachineId, "Dev", dev);
		add(d, r, DxConstants.const_User_tag, DxConstants.const_Id_tag, user, "Pwd", password);
		return toXml(d);
	}

	public static String loadGroupXml(String user, String dev) {
		Document d = newDoc();
		// Overwrites the session user id in the header's User element with the given user and
		// keeps every other session attribute.
		Element r = header(d, d, DxConstants.const_Sxprequest_tag, dev, DxConstants.const_Module_Value);
		((Element) r.getFirstChild()).setAttribute(DxConstants.const_Id_tag, v(user));
		return toXml(d);
	}

	/**
	 * Header only, the same output as loadBranchType, loadTokenXml, loadfeedBack and
	 * constructBranch.
	 */
	public static String loadUserTypexml(String dev) { return req(dev, null); }

	public static String loadUserSecurityXml(String dev) {
		Document d = newDoc();
		// Differs from the usual header by its root tag and an ActionGroup element carrying the
		// home action group id.
		Element r = header(d, d, DxConstants.const_securityRequest_tag, dev, DxConstants.const_Module_Value);
		add(d, r, "ActionGroup", DxConstants.const_Id_tag, DxConstants.const_home_actionGroupId);
		return toXml(d);
	}

	public static String loadBranchType(String dev) { return req(dev, null); }

	public static String loadQueueXml(String dev) {
		Document d = newDoc();
		// Puts the queue module value in User instead of the default module and adds no payload.
		header(d, d, DxConstants.const_Sxprequest_tag, dev, DxConstants.const_Queue_Module_value);
		return toXml(d);
	}

	public static String loadTokenXml(String dev) { return req(dev, null); }

	public static String loadfeedBack(String dev) { return req(dev, null); }

	/**
	 * Old and new passwords go as attributes of one Pwd element.
	 */
	public static String changePasswordSchema(String oldPassword, String newPassword, String dev) { return req(dev, "Pwd", "Old", oldPassword, "New", newPassword); }

	// ---- look-ups ----

	public static String constructBranch(String dev) { return req(dev, null); }

	public static String loadCommodityTokenXml(String commodity, String dev) { return req(dev, "Com", "NM", commodity); }

	public static String loadCheckChecklistXMl(String branchName, String dev) {
		// The check date is today in month/day/year form.
		return req(dev, "Chk", "Brnch", branchName, "Dat", now("MM/dd/yyyy"));
	}

	// ---- index, queue and search ----

	public static String loadIndexParameterXml(String categoryId, String dev) { return req(dev, DxConstants.const_directory_tag, DxConstants.const_Id_tag, categoryId); }

	/**
	 * Same output as loadIndexParameterXml for the same arguments.
	 */
	public static String loadDirXml(String categoryId, String dev) { return req(dev, DxConstants.const_directory_tag, DxConstants.const_Id_tag, categoryId); }

	/** The search filter element; the caller appends its ID/IF children and passes it to loadindexUserDetailXml. */
	public static Element createIndexDefaultNodeElement(Document doc, String categoryId, String name, String createdUser, String modifiedUser,
			String note, String depositDate, String modifiedDate, String dev) {
		// Dev is parked as an attribute on the filter so loadindexUserDetailXml can read it back;
		// it also stays in the serialized filter.
		return add(doc, null, DxConstants.Indexparm_IndexFilter_tag, DxConstants.const_Id_tag, categoryId, DxConstants.const_name_tag, name,
				DxConstants.Indexparmconst_createdUser_tag, createdUser, DxConstants.Indexparmconst_ModifiedUser_tag, modifiedUser,
				DxConstants.Indexparmconst_Notes_tag, note, DxConstants.Indexparmconst_DepositDate_tag, depositDate,
				DxConstants.Indexparmconst_ModifiedDate_tag, modifiedDate, "Dev", dev);
	}

	public static String loadindexUserDetailXml(Document doc, Element indexFilter, String moduleId) {
		// The filter must have been created by this same doc, since DOM rejects appending a node
		// owned by another document.
		Element r = header(doc, null, DxConstants.const_Sxprequest_tag, indexFilter.getAttribute("Dev"), moduleId);
		r.appendChild(indexFilter);
		// The header becomes the document root only when doc is still empty; either way only the
		// header subtree is serialized.
		if (doc.getDocumentElement() == null) doc.appendChild(r);
		return toXml(r);
	}

	public static String loadHistoricalValue(String refNo, String clientName, String from, String to, String dev) {
		// Search criteria travel as attributes of Hist, with null values written as "".
		return req(dev, "Hist", "Ref", refNo, "CN", clientName, "From", from, "To", to);
	}

	public static String loadCheckHistoricalValue(String refNo, String clientName, String from, String to, String dev) {
		// Builds exactly the request of loadHistoricalValue.
		return loadHistoricalValue(refNo, clientName, from, to, dev);
	}

	// ---- documents ----

	public static String loadDocumentXml(String docId, String dev) { return req(dev, DxConstants.const_document_tag, DxConstants.const_Id_tag, docId); }

	/**
	 * attachmentList and generateValidXml build the same Doc request as loadDocumentXml and differ
	 * only in which id they are given.
	 */
	public static String attachmentList(String docId, String dev) { return req(dev, DxConstants.const_document_tag, DxConstants.const_Id_tag, docId); }

	public static String generateValidXml(String fileId, String dev) { return req(dev, DxConstants.const_document_tag, DxConstants.const_Id_tag, fileId); }

	public static String generateValidDamageXml(String docId, String damageId, String dev) {
		// Adds the damage id beside the document id on the same Doc element.
		return req(dev, DxConstants.const_document_tag, DxConstants.const_Id_tag, docId, DxConstants.const_damage_Id_tag, damageId);
	}

	public static String loadPdf(String docId, String categoryId, String dev) {
		// The directory attribute carries the category id next to the document id.
		return req(dev, DxConstants.const_document_tag, DxConstants.const_Id_tag, docId, DxConstants.const_directory_tag, categoryId);
	}

	/**
	 * The product id goes in the parent id attribute of Prd.
	 */
	public static String productID(String productId, String dev) { return req(dev, "Prd", DxConstants.const_ParentId_tag, productId); }

	// ---- workflow ----

	public static String loadValidation(String transId, String dev) { return req(dev, "TRN", DxConstants.const_Id_tag, transId); }

	/**
	 * The same TRN element as loadValidation, plus the new status in STS.
	 */
	public static String TranscationStatus(String transId, String status, String dev) { return req(dev, "TRN", DxConstants.const_Id_tag, transId, "STS", status); }

	public static String ConstructTranscationXml(String status) {
		Document d = newDoc();
		// No header: only a TRNInfo element with the action, the current time in
		// DxConstants.date_format and the session user id.
		add(d, d, "TRNInfo", "Act", status, "Dat", now(DxConstants.date_format), DxConstants.const_User_tag, DxConstants.const_UserId_Value);
		return toXml(d);
	}

	/** The mail of the products out of their temperature range, with the document's client and reference and the branch. */
	public static String mailDetails(String message, String clientName, String refNo) {
		Document d = newDoc();
		// No header; the branch name is the session's and sits beside the message, client and
		// reference.
		add(d, d, "Mail", "Msg", message, "CN", clientName, "Ref", refNo, "Brnch", DxConstants.const_branch_name_value);
		return toXml(d);
	}

	// ---- document headers ----

	private static String docHeader(String dir, String docId, String fileName, String date, String dev) {
		// Every document header shares this shape; callers differ only by the directory id and
		// whether a document id is given.
		return req(dev, DxConstants.const_document_tag, DxConstants.const_directory_tag, dir, DxConstants.const_Id_tag, docId, "File", fileName, "Dat", date);
	}

	/**
	 * Empty Id, so the header names no existing document.
	 */
	public static String loadinSchema(String fileName, String date, String dev) { return docHeader(DxConstants.LoadInCategoryId, "", fileName, date, dev); }

	/**
	 * Load-in header with the given document id; LoadInAttachments builds one per photo sent.
	 */
	public static String loadinQueueSchema(String fileName, String date, String docId, String dev) { return docHeader(DxConstants.LoadInCategoryId, docId, fileName, date, dev); }

	/**
	 * Load-out header; EvvoVik builds one per photo sent.
	 */
	public static String loadOutSchema(String fileName, String date, String docId, String dev) { return docHeader(DxConstants.LoadOutCategoryId, docId, fileName, date, dev); }

	/**
	 * Same output as loadOutSchema.
	 */
	public static String loadOutQueueSchema(String fileName, String date, String docId, String dev) { return docHeader(DxConstants.LoadOutCategoryId, docId, fileName, date, dev); }

	public static String feedBackSchema(String docId, String fileName, String date, String dev) { return docHeader(DxConstants.FeedBackCategoryId, docId, fileName, date, dev); }

	public static String checkListSchema(String docId, String value, String action, String comments, String dev) {
		Document d = newDoc();
		Element r = header(d, d, DxConstants.const_Sxprequest_tag, dev, DxConstants.const_Module_Value);
		// The action goes as an attribute, while comments and value become escaped text children.
		Element doc = add(d, r, DxConstants.const_document_tag, DxConstants.const_directory_tag, DxConstants.CheckListCategoryId,
				DxConstants.const_Id_tag, docId, "Act", action);
		// Comments comes before Val in the output.
		text(d, doc, "Comments", comments);
		text(d, doc, "Val", value);
		return toXml(d);
	}

	private static String car(String docId, String actionTaken, String action, String comments, String fileName, String date, String dev) {
		Document d = newDoc();
		Element r = header(d, d, DxConstants.const_Sxprequest_tag, dev, DxConstants.const_Module_Value);
		// File and Dat are always written, so carSchema and carValidateSchema produce them as
		// empty attributes.
		Element doc = add(d, r, DxConstants.const_document_tag, DxConstants.const_directory_tag, DxConstants.CarCategoryId,
				DxConstants.const_Id_tag, docId, "Act", action, "File", fileName, "Dat", date);
		Element car = add(d, doc, "CAR");
		text(d, car, "ActionTaken", actionTaken);
		text(d, car, "Comments", comments);
		return toXml(d);
	}

	/**
	 * carSchema and carValidateSchema build the same request for the same arguments.
	 */
	public static String carSchema(String docId, String actionTaken, String action, String comments, String dev) { return car(docId, actionTaken, action, comments, "", "", dev); }

	public static String carValidateSchema(String docId, String actionTaken, String action, String comments, String dev) { return car(docId, actionTaken, action, comments, "", "", dev); }

	public static String carEditSchema(String docId, String actionTaken, String action, String comments, String fileName, String date, String dev) {
		return car(docId, actionTaken, action, comments, fileName, date, dev);
	}

	public static String feedBackPage(String category, String message, String type) {
		Document d = newDoc();
		// No header: an Index with category, description and type as text children.
		Element index = add(d, d, "Index");
		text(d, index, "Category", category);
		text(d, index, "Description", message);
		text(d, index, "Type", type);
		return toXml(d);
	}

	// ---- pages ----

	/** Index root with one text child per name/value pair, in order. */
	private static Element page(Document d, String... pairs) {
		Element index = add(d, d, "Index");
		// Children follow the argument order, and a trailing name without a value is dropped.
		for (int i = 0; i + 1 < pairs.length; i += 2) text(d, index, pairs[i], pairs[i + 1]);
		return index;
	}

	/**
	 * Returns the first non-empty value among the row keys from map[1] on, while map[0] is the
	 * element name. For {"NewDamage", "NewdamageLo", "NewDamage"}, a row with NewdamageLo "" and
	 * NewDamage "Y" gives "Y". An empty key, as in the PlusOrMinu entry, is skipped, so that
	 * element is always empty.
	 */
	private static String pick(JSONObject row, String[] map) {
		for (int k = 1; k < map.length; k++) {
			String s = map[k].length() == 0 ? "" : row.optString(map[k], "");
			if (s.length() > 0) return s;
		}
		return "";
	}

	/** ProductReceived from the product rows, each with the damages stored under its DamageId. */
	private static void products(Document d, Element index, Context context, JSONArray rows, boolean loadOut) {
		Element list = add(d, index, "ProductReceived");
		// One database helper serves the damage look-ups for all rows.
		DraftDatabase db = new DraftDatabase(context);
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			Element product = add(d, list, "ProductDetails");
			// Each PRODUCT entry becomes one text child in table order, e.g. TotalQtyWeight takes
			// the row's weight value.
			for (String[] m : PRODUCT) text(d, product, m[0], pick(row, m));
			// Every product gets a DamageDescription, which stays empty when the look-up returns
			// no rows.
			Element damages = add(d, product, "DamageDescription");
			// Damages are found by the product's DamageId value, read as "" when the row has none.
			String key = row.optString("DamageId", "");
			// Load-out pages read the load-out damage table and load-in pages the load-in one.
			JSONArray dr = loadOut ? db.getAllValuesDamageListLoUsingId(key) : db.getAllValuesDamageListUsingId(key);
			for (int j = 0; j < dr.length(); j++) {
				JSONObject damage = dr.optJSONObject(j);
				Element det = add(d, damages, "DamageDetails");
				// Each DAMAGE entry tries its keys in order, e.g. DamageWeight falls back to
				// Damageweight when the first is empty or absent.
				for (String[] m : DAMAGE) text(d, det, m[0], pick(damage, m));
			}
		}
	}

	private static void seals(Document d, Element index, JSONArray rows) {
		// An empty seal array still yields an empty SealNumberAdded element.
		Element list = add(d, index, "SealNumberAdded");
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			Element seal = add(d, list, "SealNumberDetails");
			// The row's Container value becomes ContainerNumber; the other three keep their names.
			text(d, seal, "ContainerNumber", row.optString("Container", ""));
			text(d, seal, "SealType", row.optString("SealType", ""));
			text(d, seal, "SealNumber", row.optString("SealNumber", ""));
			text(d, seal, "ContainerType", row.optString("ContainerType", ""));
		}
	}

	/** Documents/Document@Type,@Dat holding the Base64 image of each stored document row. */
	private static Element documents(Document d, Node parent, Context context) {
		Element list = add(d, parent, "Documents");
		// Documents are read from the database on each call, so the rows stored at that moment are
		// the ones serialized.
		JSONArray rows = new DraftDatabase(context).getAllDocuments();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			// The row keys Selected and Date map to the Type and Dat attributes.
			Element doc = add(d, list, "Document", "Type", row.optString("Selected", ""), "Dat", row.optString("Date", ""));
			doc.setTextContent(row.optString("Image", ""));
		}
		return list;
	}

	public static String loadinPage(String clientName, String jobNumber, String transportMode, String vehicleLicense, String driverName,
			String vehicleSealNumber, String supplierName, String registeredEstablishment, String customerRefNo, String arrivalDate,
			String totalPieces, String weight, String equipmentType, String originPort, String destinationPort, String commodity,
			String inspection, String inspectionComments, String damageComments, String halalBranding, String transferCertificate,
			String declaration, String transportClean, String halalBrandingComments, String transferCertificateComments,
			String declarationComments, String transportCleanComments, String tempSamples, Context context, JSONArray products,
			String fileName, String date, String status, String dev, String createdUser, String createdDate, String refNo) {
		Document d = newDoc();
		// The header fields appear in this order as Index children, before ProductReceived.
		Element index = page(d, "ClientName", clientName, "JobNo", jobNumber, "txtReferenceNumber", refNo, "ModeofTransport", transportMode,
				"VehicleDriverName", driverName, "VehicleLicensePlate", vehicleLicense, "VehicleSealNo", vehicleSealNumber,
				"SupplierName", supplierName, "RegisteredEstablishment", registeredEstablishment, "CustomerRefNo", customerRefNo,
				"ArrivalDate", arrivalDate, "TotalPieces", totalPieces, "Weight", weight, "EquipmentType", equipmentType,
				"OriginPort", originPort, "DestinationPort", destinationPort, "Commodity", commodity, "InspectionRequired", inspection,
				"InspectionComments", inspectionComments, "DamageComments", damageComments, "AIandHalalBranding", halalBranding,
				"TransferCertificate", transferCertificate, "DeclarationCompliance", declaration, "ULDTransportClean", transportClean,
				"AIandHalalBrandingComments", halalBrandingComments, "TransferCertificateComments", transferCertificateComments,
				"DeclarationComplianceComments", declarationComments, "ULDTransportCleanComments", transportCleanComments,
				"TemperatureSamples", tempSamples, "txtCreatedUser", createdUser, "txtCreatedDate", createdDate,
				"Status", status, "File", fileName, "Dat", date);
		// A load-in page carries products with their damages but no seals or documents.
		products(d, index, context, products, false);
		return toXml(d);
	}

	private static Element loadoutIndex(Document d, String clientName, String jobNumber, String transportMode, String vehicleDetails,
			String driverName, String mawb, String mawb1, String rfpNumber, String firstFlightNo, String airline, String tempMonitoring,
			String originPort, String destinationPort, String commodity, String inspection, String inspectionComments, String status,
			String date, String createdUser, String createdDate, String within, String loadInDate, String supplierName, String weight,
			String totalPieces, String customerRefNo, String refNo) {
		// Shared by both load-out pages; WithinWindow and the reference number are what the two
		// set differently.
		return page(d, "ClientName", clientName, "JobNo", jobNumber, "txtReferenceNumber", refNo, "txtCreatedUser", createdUser,
				"txtCreatedDate", createdDate, "ModeofTransport", transportMode, "VehicleDriverName", driverName,
				"VehicleLicensePlate", vehicleDetails, "MAWB", mawb, "MAWB1", mawb1, "RFPNumber", rfpNumber, "FirstFlightNo", firstFlightNo,
				"Airline", airline, "TemperatureMonitoring", tempMonitoring, "OriginPort", originPort, "DestinationPort", destinationPort,
				"Commodity", commodity, "InspectionRequired", inspection, "InspectionComments", inspectionComments, "LoadInDate", loadInDate,
				"LoutSupplierName", supplierName, "LoutWeight", weight, "LoutTotalPieces", totalPieces, "LoutCustomerRefNo", customerRefNo,
				"Status", status, "Dat", date, "WithinWindow", within);
	}

	public static String loadoutPage(String clientName, String jobNumber, String transportMode, String vehicleDetails, String driverName,
			String mawb, String mawb1, String rfpNumber, String firstFlightNo, String airline, String tempMonitoring, String originPort,
			String destinationPort, String commodity, String inspection, String inspectionComments, JSONArray products, JSONArray seals,
			String status, Context context, String date, String createdUser, String createdDate, boolean within, String loadInDate,
			String supplierName, String weight, String totalPieces, String customerRefNo, String refNo) {
		Document d = newDoc();
		// The boolean is written as "true" or "false".
		Element index = loadoutIndex(d, clientName, jobNumber, transportMode, vehicleDetails, driverName, mawb, mawb1, rfpNumber,
				firstFlightNo, airline, tempMonitoring, originPort, destinationPort, commodity, inspection, inspectionComments, status, date,
				createdUser, createdDate, String.valueOf(within), loadInDate, supplierName, weight, totalPieces, customerRefNo, refNo);
		// Seals come before products in the output.
		seals(d, index, seals);
		products(d, index, context, products, true);
		return toXml(d);
	}

	public static String loadoutPageDocument(String clientName, String jobNumber, String transportMode, String vehicleDetails,
			String driverName, String mawb, String mawb1, String rfpNumber, String firstFlightNo, String airline, String tempMonitoring,
			String originPort, String destinationPort, String commodity, String inspection, String inspectionComments, JSONArray products,
			JSONArray seals, String status, Context context, String date, String createdUser, String createdDate, String loadInDate,
			String supplierName, String weight, String totalPieces, String customerRefNo) {
		Document d = newDoc();
		// This variant leaves WithinWindow and the reference number empty and appends the stored
		// documents after the products.
		Element index = loadoutIndex(d, clientName, jobNumber, transportMode, vehicleDetails, driverName, mawb, mawb1, rfpNumber,
				firstFlightNo, airline, tempMonitoring, originPort, destinationPort, commodity, inspection, inspectionComments, status, date,
				createdUser, createdDate, "", loadInDate, supplierName, weight, totalPieces, customerRefNo, "");
		seals(d, index, seals);
		products(d, index, context, products, true);
		documents(d, index, context);
		return toXml(d);
	}

	public static String attachmentsPage(Context context, String transportMode) {
		Document d = newDoc();
		// Here Documents is the root itself, marked with the transport mode.
		documents(d, d, context).setAttribute("Mode", v(transportMode));
		return toXml(d);
	}
}
