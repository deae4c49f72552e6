/*
 * Parses server XML strings in two ways. parseXml filters the shared dropdown XML down to the
 * Dropdown elements of one Type and returns it as text. parseTempRange reads temperature CheckList
 * entries and writes their From and To values into the matching branch fields of DxConstants. Both
 * parse through Xmlparser, and both swallow any exception, so a parse failure leaves earlier
 * results in place instead of propagating.
 */
package com.Utils;

import java.io.StringWriter;
import java.io.Writer;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ParseDropDownXml
{
	Xmlparser objXmlparser;
	
	/**
	 * Dropdown elements are matched across the whole document, not only under the response root. A
	 * Dropdown without a Type attribute reads as "", so it is kept only when type is "". A null
	 * type removes every Dropdown, since equals(null) is false.
	 */
	public String parseXml(String type) 
	{
		// Stays null unless at least one element is removed; the return statement relies on that
		// to fall back to the unfiltered input.
		Writer out = null;
       try
       {
    	   objXmlparser = new Xmlparser();
           Document doc = objXmlparser.getDomElement(DxConstants.dropDownXml); // getting DOM element
           NodeList rootlist = doc.getElementsByTagName(DxConstants.const_Sxpresponse_tag);
           if(rootlist.getLength()>0)
               {
               	Element element = (Element) rootlist.item(0);
               	NodeList branchList = doc.getElementsByTagName("Dropdown");
               	Element element1 = (Element) branchList.item(0);
               	if(branchList.getLength()>0)
               	{
               		  for(int i=0;i<branchList.getLength();i++){
               			  Element UsrBranchElement = (Element) branchList.item(i);
               			  
               			  // Worked example with types A, B, A and type "A": i=0 is kept; i=1 is
               			  // removed and i drops to 0; the loop moves to i=1, which is now the last
               			  // A, and keeps it. The loop then ends with two A elements left.
               			  if (!UsrBranchElement.getAttribute("Type").equals(type))
               			   {
               				
               				UsrBranchElement.getParentNode().removeChild(UsrBranchElement);
               				// the node list is live, so the next element now sits at index i
               				i--;
               				doc.normalize();
               				// The whole document is serialized again after each removal into a
               				// fresh writer. Only the last writer is returned, and it reflects
               				// every removal made so far.
               				Transformer tf = TransformerFactory.newInstance().newTransformer();
						    tf.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
						    tf.setOutputProperty(OutputKeys.INDENT, "yes");
						    out = new StringWriter();
						    
						    tf.transform(new DOMSource(doc), new StreamResult(out));
               			  
               			   }
               			  
               		  }
               	}
               }
       }catch(Exception e){}
       // Returns the input unchanged when nothing was removed. If an exception struck after some
       // removals, it returns the last serialized state.
       return out == null ? DxConstants.dropDownXml : out.toString();
	}
	
	/**
	 * Writes into DxConstants only for exact, case-sensitive matches of Branch and CT. Any other
	 * combination is ignored, such as a Sydney Anteroom or an unknown branch.
	 */
	public void parseTempRange(String value){
		try
        {	
			objXmlparser = new Xmlparser();
			Document doc = objXmlparser.getDomElement(value); // getting DOM element
			NodeList rootlist = doc.getElementsByTagName(DxConstants.const_Sxpresponse_tag);
			if(rootlist.getLength()>0)
			{	
				Element element = (Element) rootlist.item(0);
				// Only the first Temp element is read. If there is none, element1 is null, the
				// call below throws, and the catch leaves every range field as it was.
				NodeList rangelist=element.getElementsByTagName("Temp");
				Element element1 = (Element) rangelist.item(0);
				NodeList Checklist=element1.getElementsByTagName("CheckList");
				// Entries are applied in document order, so a later entry with the same branch and
				// chamber overwrites an earlier one. If an entry fails partway, the fields set
				// before it keep their new values.
				for(int i=0; i<Checklist.getLength();i++)
				{
					Element checkEmlement = (Element) Checklist.item(i);
					// From and To are copied as raw text, with no numeric check and no check that
					// From is below To.
					if(objXmlparser.getValue(checkEmlement, "Branch").equals("Brisbane")){
						if(objXmlparser.getValue(checkEmlement, "CT").equals("Anteroom")){
							DxConstants.bris_antromm = objXmlparser.getValue(checkEmlement, "From");
							DxConstants.bris_antromm_to = objXmlparser.getValue(checkEmlement, "To");
						}
						if(objXmlparser.getValue(checkEmlement, "CT").equals("Ambient")){
							DxConstants.bris_ambient = objXmlparser.getValue(checkEmlement, "From");
							DxConstants.bris_ambient_to = objXmlparser.getValue(checkEmlement, "To");
						}
						if(objXmlparser.getValue(checkEmlement, "CT").equals("Chiller")){
							DxConstants.bris_chiller = objXmlparser.getValue(checkEmlement, "From");
							DxConstants.bris_chiller_to = objXmlparser.getValue(checkEmlement, "To");
						}
						if(objXmlparser.getValue(checkEmlement, "CT").equals("Chiller2")){
							DxConstants.bris_chiller2 = objXmlparser.getValue(checkEmlement, "From");
							DxConstants.bris_chiller2_to = objXmlparser.getValue(checkEmlement, "To");
						}
						if(objXmlparser.getValue(checkEmlement, "CT").equals("Freezer")){
							DxConstants.bris_freezer = objXmlparser.getValue(checkEmlement, "From");
							DxConstants.bris_freezer_to = objXmlparser.getValue(checkEmlement, "To");
						}
						if(objXmlparser.getValue(checkEmlement, "CT").equals("Chiller3")){
							DxConstants.bris_chiller3 = objXmlparser.getValue(checkEmlement, "From");
							DxConstants.bris_chiller3_to = objXmlparser.getValue(checkEmlement, "To");
						}
					}
					else if(objXmlparser.getValue(checkEmlement, "Branch").equals("Melbourne")){
						if(objXmlparser.getValue(checkEmlement, "CT").equals("Ambient")){
							DxConstants.mel_ambient = objXmlparser.getValue(checkEmlement, "From");
							DxConstants.mel_ambient_to = objXmlparser.getValue(checkEmlement, "To");
						}
						if(objXmlparser.getValue(checkEmlement, "CT").equals("Chiller")){
                            DxConstants.mel_chiller = objXmlparser.getValue(checkEmlement, "From");
                            DxConstants.mel_chiller_to = objXmlparser.getValue(checkEmlement, "To");
						}
						if(objXmlparser.getValue(checkEmlement, "CT").equals("Chiller2")){
                            DxConstants.mel_chiller2 = objXmlparser.getValue(checkEmlement, "From");
                            DxConstants.mel_chiller2_to = objXmlparser.getValue(checkEmlement, "To");
						}
						if(objXmlparser.getValue(checkEmlement, "CT").equals("Chiller3")){
                            DxConstants.mel_chiller3 = objXmlparser.getValue(checkEmlement, "From");
                            DxConstants.mel_chiller3_to = objXmlparser.getValue(checkEmlement, "To");
						}
					}
					else if(objXmlparser.getValue(checkEmlement, "Branch").equals("Sydney")){
						if(objXmlparser.getValue(checkEmlement, "CT").equals("Ambient")){
							DxConstants.sydn_ambient = objXmlparser.getValue(checkEmlement, "From");
							DxConstants.sydn_ambient_to = objXmlparser.getValue(checkEmlement, "To");
						}
						if(objXmlparser.getValue(checkEmlement, "CT").equals("Freezer")){
							DxConstants.sydn_freezer = objXmlparser.getValue(checkEmlement, "From");
							DxConstants.sydn_freezer_to = objXmlparser.getValue(checkEmlement, "To");
						}
						if(objXmlparser.getValue(checkEmlement, "CT").equals("Chiller")){
                            DxConstants.sydn_chiller = objXmlparser.getValue(checkEmlement, "From");
                            DxConstants.sydn_chiller_to = objXmlparser.getValue(checkEmlement, "To");
						}
					}
					else if(objXmlparser.getValue(checkEmlement, "Branch").equals("Perth")){
						if(objXmlparser.getValue(checkEmlement, "CT").equals("Anteroom")){
							DxConstants.perth_antromm = objXmlparser.getValue(checkEmlement, "From");
							DxConstants.perth_antromm_to = objXmlparser.getValue(checkEmlement, "To");
						}
						if(objXmlparser.getValue(checkEmlement, "CT").equals("Chiller")){
							DxConstants.perth_chiller = objXmlparser.getValue(checkEmlement, "From");
							DxConstants.perth_chiller_to = objXmlparser.getValue(checkEmlement, "To");
						}
						if(objXmlparser.getValue(checkEmlement, "CT").equals("Chiller2")){
							DxConstants.perth_chiller2 = objXmlparser.getValue(checkEmlement, "From");
							DxConstants.perth_chiller2_to = objXmlparser.getValue(checkEmlement, "To");
						}
						if(objXmlparser.getValue(checkEmlement, "CT").equals("Freezer")){
                            DxConstants.perth_freezer = objXmlparser.getValue(checkEmlement, "From");
                            DxConstants.perth_freezer_to = objXmlparser.getValue(checkEmlement, "To");
						}
					}
				}
			}
        }
        catch(Exception e)
        {
              e.printStackTrace();
        }
	}
}
