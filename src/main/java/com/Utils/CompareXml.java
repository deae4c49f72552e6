/*
 * Compares two XML strings field by field and returns the differences as a new XML string.
 * compareXml parses both inputs and checks that the first document's first SXPRes element has a
 * Res value of true. It then reads a fixed list of 26 child values from the first Index element of
 * each input, decodes them with xmlReConversion, and adds a Values entry under a fresh Index root
 * for each case-insensitive mismatch. convertDocumentToString serializes that root and cuts off
 * the XML declaration, and checkValue lets xmlReConversion skip empty strings. Every method is
 * static and builds its own factories, parser and documents, so nothing carries over from one call
 * to the next.
 */
package com.Utils;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Has no fields; all work happens inside the static methods below, which pass results only through
 * parameters and return values.
 */
public class CompareXml {

	/**
	 * Treats sxpxml as the old side and dbpxml as the new side, so values from sxpxml always land
	 * in OldValue. The result has the shape Index > Values > FieldName, OldValue, NewValue,
	 * ActionPerformed, with one Values per differing field. For example, JobNo "J1" in sxpxml and
	 * "J2" in dbpxml give one Values with FieldName JobNo, OldValue J1, NewValue J2 and
	 * ActionPerformed Update. If nothing differs, or the comparison is skipped, the result is an
	 * Index element with no children.
	 */
	public static String compareXml(String sxpxml, String dbpxml) 
	{	 
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        // Starts as null so the variable is definitely assigned when it is read after the try
        // block; the assignment inside the try alone would not satisfy the compiler.
        DocumentBuilder docBuilder = null;
		try {
			docBuilder = docFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
 
		// The output document starts empty, and the Index root built next is held aside until
		// every Values entry has been added.
		Document doc = docBuilder.newDocument();
        // Created before the input checks, so every path through the method, including the
        // empty-input and exception paths, still has a root to attach and serialize.
        Element index = doc.createElement("Index");
				
		// Both inputs must be non-empty for any comparison; if either is "" the method skips
		// straight to serializing the empty Index root. A null argument throws
		// NullPointerException here, and since this check is outside the try block, that exception
		// reaches the caller.
		if(dbpxml.length()!=0 && sxpxml.length()!=0)
		{
			try
			{
				// One parser instance serves both inputs: getDomElement turns each string into a
				// Document, and getValue reads a named child's value from an element.
				Xmlparser objXmlparser = new Xmlparser();
				Document doc1 = objXmlparser.getDomElement(sxpxml);//Old XML   
				Document doc2 = objXmlparser.getDomElement(dbpxml);//New XML

				// Only doc1, the old side, is checked for SXPRes; doc2 is not consulted for it.
				NodeList rootlist1 = doc1.getElementsByTagName("SXPRes");
				// With no SXPRes element at all, the whole comparison is skipped and the result is
				// an empty Index.
				if(rootlist1.getLength()>0)
				{
					Element ResElement1 = (Element) rootlist1.item(0);
					// Only the first SXPRes element counts, and the match ignores case, so "TRUE"
					// and "True" also let the comparison run; "false" or any other text leaves the
					// result empty.
					if((objXmlparser.getValue(ResElement1, "Res")).equalsIgnoreCase("true"))
					{
						
		    			// Only the first Index element of each input is compared; any later Index
		    			// elements are ignored. The output root reuses the same tag name, Index.
		    			NodeList pageList1 = doc1.getElementsByTagName("Index");
		    			Element UsrBranchElement1 = (Element) pageList1.item(0);
		    			
		    			NodeList pageList2 = doc2.getElementsByTagName("Index");
		    			Element UsrBranchElement2 = (Element) pageList2.item(0);
			
		    			// Both values are decoded before comparing, so "A &amp; B" and "A & B"
		    			// count as equal. setTextContent below stores the decoded text, and
		    			// serialization escapes it once again.
		    			String Value1 = xmlReConversion(objXmlparser.getValue(UsrBranchElement1, "ClientName").toString());
		    			String Value2 = xmlReConversion(objXmlparser.getValue(UsrBranchElement2, "ClientName").toString());
		    			// equalsIgnoreCase means "Dubai" and "DUBAI" produce no entry. No trimming
		    			// is done, so "ABC " and "ABC" do count as different.
		    			if (!Value1.equalsIgnoreCase(Value2)) {
		    				// Each differing field gets its own Values element, with four children
		    				// always appended in the same order: FieldName, OldValue, NewValue,
		    				// ActionPerformed.
		    				Element sealNumberAdded = doc.createElement("Values");	
			    			Element node = doc.createElement("FieldName");    		
			    			// The FieldName text is the same string as the tag name passed to
			    			// getValue two lines up. When adding or renaming a field, both strings
			    			// have to be changed together, or the entry will name a different
			    			// field than the one that was read.
			    			node.setTextContent("ClientName");    			
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("OldValue");
			    			node.setTextContent(Value1);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("NewValue");
			    			node.setTextContent(Value2);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("ActionPerformed");
			    			// ActionPerformed is "Update" in every block of this method, whatever
			    			// the old and new values are, including when one side is empty.
			    			node.setTextContent("Update");
			    			sealNumberAdded.appendChild(node);
			    			// Entries are appended in the order the fields are checked here, so
			    			// the output order is fixed by the code and does not follow the order
			    			// of the inputs.
			    			index.appendChild(sealNumberAdded);
		    			}
		    			
					
		    			// Value1 and Value2 are reassigned by every block before its comparison,
		    			// so a value from one field never carries into the next check.
		    			Value1 = xmlReConversion(objXmlparser.getValue(UsrBranchElement1, "JobNo").toString());
		    			Value2 = xmlReConversion(objXmlparser.getValue(UsrBranchElement2, "JobNo").toString());
		    			if (!Value1.equalsIgnoreCase(Value2)) {
		    				Element sealNumberAdded = doc.createElement("Values");	
			    			Element node = doc.createElement("FieldName");    		
			    			node.setTextContent("JobNo");    			
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("OldValue");
			    			node.setTextContent(Value1);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("NewValue");
			    			node.setTextContent(Value2);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("ActionPerformed");
			    			node.setTextContent("Update");
			    			sealNumberAdded.appendChild(node);
			    			index.appendChild(sealNumberAdded);
		    			}
			
		    			Value1 = xmlReConversion(objXmlparser.getValue(UsrBranchElement1, "ModeofTransport").toString());
		    			Value2 = xmlReConversion(objXmlparser.getValue(UsrBranchElement2, "ModeofTransport").toString());
		    			if (!Value1.equalsIgnoreCase(Value2)) {
		    				Element sealNumberAdded = doc.createElement("Values");	
			    			Element node = doc.createElement("FieldName");    		
			    			node.setTextContent("ModeofTransport");    			
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("OldValue");
			    			node.setTextContent(Value1);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("NewValue");
			    			node.setTextContent(Value2);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("ActionPerformed");
			    			node.setTextContent("Update");
			    			sealNumberAdded.appendChild(node);
			    			index.appendChild(sealNumberAdded);
		    			}
			
		    			// Plates are compared as plain text: "ab-123" against "AB-123" adds no
		    			// entry, but "AB 123" against "AB-123" adds one.
		    			Value1 = xmlReConversion(objXmlparser.getValue(UsrBranchElement1, "VehicleLicensePlate").toString());
		    			Value2 = xmlReConversion(objXmlparser.getValue(UsrBranchElement2, "VehicleLicensePlate").toString());
		    			if (!Value1.equalsIgnoreCase(Value2)) {
		    				Element sealNumberAdded = doc.createElement("Values");	
			    			Element node = doc.createElement("FieldName");    		
			    			node.setTextContent("VehicleLicensePlate");    			
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("OldValue");
			    			node.setTextContent(Value1);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("NewValue");
			    			node.setTextContent(Value2);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("ActionPerformed");
			    			node.setTextContent("Update");
			    			sealNumberAdded.appendChild(node);
			    			index.appendChild(sealNumberAdded);
		    			}
			
		    			Value1 = xmlReConversion(objXmlparser.getValue(UsrBranchElement1, "VehicleDriverName").toString());
		    			Value2 = xmlReConversion(objXmlparser.getValue(UsrBranchElement2, "VehicleDriverName").toString());
		    			if (!Value1.equalsIgnoreCase(Value2)) {
		    				Element sealNumberAdded = doc.createElement("Values");	
			    			Element node = doc.createElement("FieldName");    		
			    			node.setTextContent("VehicleDriverName");    			
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("OldValue");
			    			node.setTextContent(Value1);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("NewValue");
			    			node.setTextContent(Value2);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("ActionPerformed");
			    			node.setTextContent("Update");
			    			sealNumberAdded.appendChild(node);
			    			index.appendChild(sealNumberAdded);
		    			}
		    
		    			// Each field is read and compared on its own, so a seal number change is
		    			// reported even when no other field differs.
		    			Value1 = xmlReConversion(objXmlparser.getValue(UsrBranchElement1, "VehicleSealNo").toString());
		    			Value2 = xmlReConversion(objXmlparser.getValue(UsrBranchElement2, "VehicleSealNo").toString());
		    			if (!Value1.equalsIgnoreCase(Value2)) {
		    				Element sealNumberAdded = doc.createElement("Values");	
			    			Element node = doc.createElement("FieldName");    		
			    			node.setTextContent("VehicleSealNo");    			
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("OldValue");
			    			node.setTextContent(Value1);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("NewValue");
			    			node.setTextContent(Value2);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("ActionPerformed");
			    			node.setTextContent("Update");
			    			sealNumberAdded.appendChild(node);
			    			index.appendChild(sealNumberAdded);
		    			}
		    
		    			Value1 = xmlReConversion(objXmlparser.getValue(UsrBranchElement1, "SupplierName").toString());
		    			Value2 = xmlReConversion(objXmlparser.getValue(UsrBranchElement2, "SupplierName").toString());
		    			if (!Value1.equalsIgnoreCase(Value2)) {
		    				Element sealNumberAdded = doc.createElement("Values");	
			    			Element node = doc.createElement("FieldName");    		
			    			node.setTextContent("SupplierName");    			
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("OldValue");
			    			node.setTextContent(Value1);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("NewValue");
			    			node.setTextContent(Value2);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("ActionPerformed");
			    			node.setTextContent("Update");
			    			sealNumberAdded.appendChild(node);
			    			index.appendChild(sealNumberAdded);
		    			}
		    
		    			Value1 = xmlReConversion(objXmlparser.getValue(UsrBranchElement1, "RegisteredEstablishment").toString());
		    			Value2 = xmlReConversion(objXmlparser.getValue(UsrBranchElement2, "RegisteredEstablishment").toString());
		    			if (!Value1.equalsIgnoreCase(Value2)) {
		    				Element sealNumberAdded = doc.createElement("Values");	
			    			Element node = doc.createElement("FieldName");    		
			    			node.setTextContent("RegisteredEstablishment");    			
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("OldValue");
			    			node.setTextContent(Value1);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("NewValue");
			    			node.setTextContent(Value2);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("ActionPerformed");
			    			node.setTextContent("Update");
			    			sealNumberAdded.appendChild(node);
			    			index.appendChild(sealNumberAdded);
		    			}
		    
		    			Value1 = xmlReConversion(objXmlparser.getValue(UsrBranchElement1, "CustomerRefNo").toString());
		    			Value2 = xmlReConversion(objXmlparser.getValue(UsrBranchElement2, "CustomerRefNo").toString());
		    			if (!Value1.equalsIgnoreCase(Value2)) {
		    				Element sealNumberAdded = doc.createElement("Values");	
			    			Element node = doc.createElement("FieldName");    		
			    			node.setTextContent("CustomerRefNo");    			
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("OldValue");
			    			node.setTextContent(Value1);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("NewValue");
			    			node.setTextContent(Value2);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("ActionPerformed");
			    			node.setTextContent("Update");
			    			sealNumberAdded.appendChild(node);
			    			index.appendChild(sealNumberAdded);
		    			}
		    
		    			// Dates are compared as raw strings, not parsed, so the same day written
		    			// in two formats counts as a change and gets an Update entry.
		    			Value1 = xmlReConversion(objXmlparser.getValue(UsrBranchElement1, "ArrivalDate").toString());
		    			Value2 = xmlReConversion(objXmlparser.getValue(UsrBranchElement2, "ArrivalDate").toString());
		    			if (!Value1.equalsIgnoreCase(Value2)) {
		    				Element sealNumberAdded = doc.createElement("Values");	
			    			Element node = doc.createElement("FieldName");    		
			    			node.setTextContent("ArrivalDate");    			
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("OldValue");
			    			node.setTextContent(Value1);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("NewValue");
			    			node.setTextContent(Value2);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("ActionPerformed");
			    			node.setTextContent("Update");
			    			sealNumberAdded.appendChild(node);
			    			index.appendChild(sealNumberAdded);
		    			}
		    
		    			Value1 = xmlReConversion(objXmlparser.getValue(UsrBranchElement1, "EquipmentType").toString());
		    			Value2 = xmlReConversion(objXmlparser.getValue(UsrBranchElement2, "EquipmentType").toString());
		    			if (!Value1.equalsIgnoreCase(Value2)) {
		    				Element sealNumberAdded = doc.createElement("Values");	
			    			Element node = doc.createElement("FieldName");    		
			    			node.setTextContent("EquipmentType");    			
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("OldValue");
			    			node.setTextContent(Value1);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("NewValue");
			    			node.setTextContent(Value2);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("ActionPerformed");
			    			node.setTextContent("Update");
			    			sealNumberAdded.appendChild(node);
			    			index.appendChild(sealNumberAdded);
		    			}
		    
		    			Value1 = xmlReConversion(objXmlparser.getValue(UsrBranchElement1, "OriginPort").toString());
		    			Value2 = xmlReConversion(objXmlparser.getValue(UsrBranchElement2, "OriginPort").toString());
		    			if (!Value1.equalsIgnoreCase(Value2)) {
		    				Element sealNumberAdded = doc.createElement("Values");	
			    			Element node = doc.createElement("FieldName");    		
			    			node.setTextContent("OriginPort");    			
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("OldValue");
			    			node.setTextContent(Value1);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("NewValue");
			    			node.setTextContent(Value2);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("ActionPerformed");
			    			node.setTextContent("Update");
			    			sealNumberAdded.appendChild(node);
			    			index.appendChild(sealNumberAdded);
		    			}
		    			
		    			Value1 = xmlReConversion(objXmlparser.getValue(UsrBranchElement1, "DestinationPort").toString());
		    			Value2 = xmlReConversion(objXmlparser.getValue(UsrBranchElement2, "DestinationPort").toString());
		    			if (!Value1.equalsIgnoreCase(Value2)) {
		    				Element sealNumberAdded = doc.createElement("Values");	
			    			Element node = doc.createElement("FieldName");    		
			    			node.setTextContent("DestinationPort");    			
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("OldValue");
			    			node.setTextContent(Value1);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("NewValue");
			    			node.setTextContent(Value2);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("ActionPerformed");
			    			node.setTextContent("Update");
			    			sealNumberAdded.appendChild(node);
			    			index.appendChild(sealNumberAdded);
		    			}
		    
		    			Value1 = xmlReConversion(objXmlparser.getValue(UsrBranchElement1, "Commodity").toString());
		    			Value2 = xmlReConversion(objXmlparser.getValue(UsrBranchElement2, "Commodity").toString());
		    			if (!Value1.equalsIgnoreCase(Value2)) {
		    				Element sealNumberAdded = doc.createElement("Values");	
			    			Element node = doc.createElement("FieldName");    		
			    			node.setTextContent("Commodity");    			
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("OldValue");
			    			node.setTextContent(Value1);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("NewValue");
			    			node.setTextContent(Value2);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("ActionPerformed");
			    			node.setTextContent("Update");
			    			sealNumberAdded.appendChild(node);
			    			index.appendChild(sealNumberAdded);
		    			}
		    			
		    			// A flag such as "Yes" against "YES" counts as equal because of the
		    			// case-insensitive match, while "Yes" against "Y" is reported.
		    			Value1 = xmlReConversion(objXmlparser.getValue(UsrBranchElement1, "InspectionRequired").toString());
		    			Value2 = xmlReConversion(objXmlparser.getValue(UsrBranchElement2, "InspectionRequired").toString());
		    			if (!Value1.equalsIgnoreCase(Value2)) {
		    				Element sealNumberAdded = doc.createElement("Values");	
			    			Element node = doc.createElement("FieldName");    		
			    			node.setTextContent("InspectionRequired");    			
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("OldValue");
			    			node.setTextContent(Value1);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("NewValue");
			    			node.setTextContent(Value2);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("ActionPerformed");
			    			node.setTextContent("Update");
			    			sealNumberAdded.appendChild(node);
			    			index.appendChild(sealNumberAdded);
		    			}
		    			
		    			// Comment fields are compared as whole strings, so any edit, even one
		    			// character, yields one entry carrying the full old and full new text
		    			// rather than a line-by-line difference.
		    			Value1 = xmlReConversion(objXmlparser.getValue(UsrBranchElement1, "InspectionComments").toString());
		    			Value2 = xmlReConversion(objXmlparser.getValue(UsrBranchElement2, "InspectionComments").toString());
		    			if (!Value1.equalsIgnoreCase(Value2)) {
		    				Element sealNumberAdded = doc.createElement("Values");	
			    			Element node = doc.createElement("FieldName");    		
			    			node.setTextContent("InspectionComments");    			
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("OldValue");
			    			node.setTextContent(Value1);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("NewValue");
			    			node.setTextContent(Value2);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("ActionPerformed");
			    			node.setTextContent("Update");
			    			sealNumberAdded.appendChild(node);
			    			index.appendChild(sealNumberAdded);
		    			}
		    			
		    			Value1 = xmlReConversion(objXmlparser.getValue(UsrBranchElement1, "DamageComments").toString());
		    			Value2 = xmlReConversion(objXmlparser.getValue(UsrBranchElement2, "DamageComments").toString());
		    			if (!Value1.equalsIgnoreCase(Value2)) {
		    				Element sealNumberAdded = doc.createElement("Values");	
			    			Element node = doc.createElement("FieldName");    		
			    			node.setTextContent("DamageComments");    			
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("OldValue");
			    			node.setTextContent(Value1);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("NewValue");
			    			node.setTextContent(Value2);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("ActionPerformed");
			    			node.setTextContent("Update");
			    			sealNumberAdded.appendChild(node);
			    			index.appendChild(sealNumberAdded);
		    			}
		    			
		    			// AIandHalalBranding and AIandHalalBrandingComments, read further down,
		    			// are separate checks; changing both produces two Values entries.
		    			Value1 = xmlReConversion(objXmlparser.getValue(UsrBranchElement1, "AIandHalalBranding").toString());
		    			Value2 = xmlReConversion(objXmlparser.getValue(UsrBranchElement2, "AIandHalalBranding").toString());
		    			if (!Value1.equalsIgnoreCase(Value2)) {
		    				Element sealNumberAdded = doc.createElement("Values");	
			    			Element node = doc.createElement("FieldName");    		
			    			node.setTextContent("AIandHalalBranding");    			
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("OldValue");
			    			node.setTextContent(Value1);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("NewValue");
			    			node.setTextContent(Value2);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("ActionPerformed");
			    			node.setTextContent("Update");
			    			sealNumberAdded.appendChild(node);
			    			index.appendChild(sealNumberAdded);
		    			}
		    			
		    			Value1 = xmlReConversion(objXmlparser.getValue(UsrBranchElement1, "TransferCertificate").toString());
		    			Value2 = xmlReConversion(objXmlparser.getValue(UsrBranchElement2, "TransferCertificate").toString());
		    			if (!Value1.equalsIgnoreCase(Value2)) {
		    				Element sealNumberAdded = doc.createElement("Values");	
			    			Element node = doc.createElement("FieldName");    		
			    			node.setTextContent("TransferCertificate");    			
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("OldValue");
			    			node.setTextContent(Value1);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("NewValue");
			    			node.setTextContent(Value2);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("ActionPerformed");
			    			node.setTextContent("Update");
			    			sealNumberAdded.appendChild(node);
			    			index.appendChild(sealNumberAdded);
		    			}
		    			
		    			Value1 = xmlReConversion(objXmlparser.getValue(UsrBranchElement1, "DeclarationCompliance").toString());
		    			Value2 = xmlReConversion(objXmlparser.getValue(UsrBranchElement2, "DeclarationCompliance").toString());
		    			if (!Value1.equalsIgnoreCase(Value2)) {
		    				Element sealNumberAdded = doc.createElement("Values");	
			    			Element node = doc.createElement("FieldName");    		
			    			node.setTextContent("DeclarationCompliance");    			
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("OldValue");
			    			node.setTextContent(Value1);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("NewValue");
			    			node.setTextContent(Value2);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("ActionPerformed");
			    			node.setTextContent("Update");
			    			sealNumberAdded.appendChild(node);
			    			index.appendChild(sealNumberAdded);
		    			}
		    			
		    			Value1 = xmlReConversion(objXmlparser.getValue(UsrBranchElement1, "ULDTransportClean").toString());
		    			Value2 = xmlReConversion(objXmlparser.getValue(UsrBranchElement2, "ULDTransportClean").toString());
		    			if (!Value1.equalsIgnoreCase(Value2)) {
		    				Element sealNumberAdded = doc.createElement("Values");	
			    			Element node = doc.createElement("FieldName");    		
			    			node.setTextContent("ULDTransportClean");    			
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("OldValue");
			    			node.setTextContent(Value1);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("NewValue");
			    			node.setTextContent(Value2);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("ActionPerformed");
			    			node.setTextContent("Update");
			    			sealNumberAdded.appendChild(node);
			    			index.appendChild(sealNumberAdded);
		    			}
		    			
		    			// The four comment fields checked from here on follow the same pattern as
		    			// their base fields above, but each is read and reported independently.
		    			Value1 = xmlReConversion(objXmlparser.getValue(UsrBranchElement1, "AIandHalalBrandingComments").toString());
		    			Value2 = xmlReConversion(objXmlparser.getValue(UsrBranchElement2, "AIandHalalBrandingComments").toString());
		    			if (!Value1.equalsIgnoreCase(Value2)) {
		    				Element sealNumberAdded = doc.createElement("Values");	
			    			Element node = doc.createElement("FieldName");    		
			    			node.setTextContent("AIandHalalBrandingComments");    			
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("OldValue");
			    			node.setTextContent(Value1);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("NewValue");
			    			node.setTextContent(Value2);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("ActionPerformed");
			    			node.setTextContent("Update");
			    			sealNumberAdded.appendChild(node);
			    			index.appendChild(sealNumberAdded);
		    			}
		    			
		    			Value1 = xmlReConversion(objXmlparser.getValue(UsrBranchElement1, "TransferCertificateComments").toString());
		    			Value2 = xmlReConversion(objXmlparser.getValue(UsrBranchElement2, "TransferCertificateComments").toString());
		    			if (!Value1.equalsIgnoreCase(Value2)) {
		    				Element sealNumberAdded = doc.createElement("Values");	
			    			Element node = doc.createElement("FieldName");    		
			    			node.setTextContent("TransferCertificateComments");    			
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("OldValue");
			    			node.setTextContent(Value1);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("NewValue");
			    			node.setTextContent(Value2);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("ActionPerformed");
			    			node.setTextContent("Update");
			    			sealNumberAdded.appendChild(node);
			    			index.appendChild(sealNumberAdded);
		    			}
		    			
		    			Value1 = xmlReConversion(objXmlparser.getValue(UsrBranchElement1, "DeclarationComplianceComments").toString());
		    			Value2 = xmlReConversion(objXmlparser.getValue(UsrBranchElement2, "DeclarationComplianceComments").toString());
		    			if (!Value1.equalsIgnoreCase(Value2)) {
		    				Element sealNumberAdded = doc.createElement("Values");	
			    			Element node = doc.createElement("FieldName");    		
			    			node.setTextContent("DeclarationComplianceComments");    			
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("OldValue");
			    			node.setTextContent(Value1);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("NewValue");
			    			node.setTextContent(Value2);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("ActionPerformed");
			    			node.setTextContent("Update");
			    			sealNumberAdded.appendChild(node);
			    			index.appendChild(sealNumberAdded);
		    			}
		    			Value1 = xmlReConversion(objXmlparser.getValue(UsrBranchElement1, "ULDTransportCleanComments").toString());
		    			Value2 = xmlReConversion(objXmlparser.getValue(UsrBranchElement2, "ULDTransportCleanComments").toString());
		    			if (!Value1.equalsIgnoreCase(Value2)) {
		    				Element sealNumberAdded = doc.createElement("Values");	
			    			Element node = doc.createElement("FieldName");    		
			    			node.setTextContent("ULDTransportCleanComments");    			
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("OldValue");
			    			node.setTextContent(Value1);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("NewValue");
			    			node.setTextContent(Value2);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("ActionPerformed");
			    			node.setTextContent("Update");
			    			sealNumberAdded.appendChild(node);
			    			index.appendChild(sealNumberAdded);
		    			}
		    			
		    			// This is the last field checked. Samples are compared as one text value,
		    			// so any change among them gives a single entry with both complete
		    			// strings.
		    			Value1 = xmlReConversion(objXmlparser.getValue(UsrBranchElement1, "TemperatureSamples").toString());
		    			Value2 = xmlReConversion(objXmlparser.getValue(UsrBranchElement2, "TemperatureSamples").toString());
		    			if (!Value1.equalsIgnoreCase(Value2)) {
		    				Element sealNumberAdded = doc.createElement("Values");	
			    			Element node = doc.createElement("FieldName");    		
			    			node.setTextContent("TemperatureSamples");    			
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("OldValue");
			    			node.setTextContent(Value1);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("NewValue");
			    			node.setTextContent(Value2);
			    			sealNumberAdded.appendChild(node);
			    			node = doc.createElement("ActionPerformed");
			    			node.setTextContent("Update");
			    			sealNumberAdded.appendChild(node);
			    			// After this append the Index root holds between zero and 26 Values
			    			// entries, one per differing field.
			    			index.appendChild(sealNumberAdded);
		    			}
					}					
				}				
			}
			catch(Exception e)
			{
				// Any exception from parsing or reading values is printed and swallowed. Execution
				// then continues to attach the root, so entries added before the failure are still
				// returned as a partial list of differences.
				e.printStackTrace();
				
			}			
		}
		// The root is attached only here, after all entries; the document has no children until
		// this line, so the attach must come before serialization.
		doc.appendChild(index);
		// Returns whatever convertDocumentToString yields, which is null if serialization fails.
		return convertDocumentToString(doc);
	}
	
	/**
	 * Serializes a whole DOM document to a string and returns only the text after the XML
	 * declaration, or null on a TransformerException.
	 */
	public static String convertDocumentToString(Document doc) {
	    // A new factory is created on each call, so no transformer is shared between calls.
	    TransformerFactory tf = TransformerFactory.newInstance();
	    try {
	        // newTransformer with no stylesheet gives an identity transformer, which copies the
	        // DOM to the output unchanged. Its default XML output includes a declaration, which is
	        // why the code looks for "?>" below.
	        Transformer transformer = tf.newTransformer();
	        StringWriter writer = new StringWriter();
	        transformer.transform(new DOMSource(doc), new StreamResult(writer));
	        // The whole serialized document, declaration first, for example a declaration ending
	        // in "?>" followed by "<Index/>".
	        String output = writer.getBuffer().toString();
	        // skip past the end of the XML declaration
	        int index = output.indexOf("?>");
	        // Adding 2 moves past both characters of "?>". In that example, the result begins at
	        // "<Index", so callers get the root element with no declaration in front.
	        String s = output.substring(index+2, output.length());
	        return s;
	    } catch (TransformerException e) {
	        // The stack trace is printed and control falls through to the null return below.
	        e.printStackTrace();
	    }
	    // Reached only when the transformer cannot be created or the transform fails; compareXml
	    // passes this null straight to its own caller.
	    return null;
	}
	
	/**
	 * Decodes the four entity forms &quot;, &amp;, &lt; and &gt; back to their characters. An
	 * empty string is returned unchanged.
	 */
	public static String xmlReConversion(String data)
	{	
		// checkValue calls data.equals, so a null argument throws NullPointerException here
		// instead of being returned.
		if(checkValue(data))
		{
			// The replacement order matters. &amp; is replaced last, so "&amp;quot;", "&amp;lt;"
			// and "&amp;gt;" keep their entity text.
			data = data.replace("&quot;", "\"");
			// String.replace replaces every occurrence, not just the first, so "x &lt; y
			// &amp;&amp; z" becomes "x < y && z" after all four steps.
			data = data.replace("&lt;", "<");
			// Other entities, such as &apos; or numeric references, pass through as literal text.
			data = data.replace("&gt;", ">");
			// Each replacement runs once, so one level of encoding is removed: "&amp;amp;" becomes
			// "&amp;" and not "&", because the "&" just produced is not scanned again.
			data = data.replace("&amp;", "&");
		}	
		// Returns the decoded text, or the input unchanged when it is empty.
		return data;
	}

	/**
	 * Returns true for any non-empty string; a string of spaces counts as non-empty and goes
	 * through the replacements with no effect. The Boolean result is unboxed when used in
	 * xmlReConversion's if condition.
	 */
	public static Boolean checkValue(String data)
	{	
		return ((!data.equals(""))? true : false);
	}
}
