/*
 * Fetches one document in two chained background requests, writes it to external storage and opens
 * it with a PDF viewer. Download stores the directory id, name and activity in fields, then starts
 * LongOperation, which posts a search built by generateXml. If tokenParser accepts the reply,
 * directoryPageXml extracts a Doc Id into ID. LongOperation1 then requests that document and, with
 * a non-empty reply, genFile base64-decodes it into name plus .pdf. ViewDocument then opens that
 * same file. All steps share this object's fields, so a second Download on the same instance
 * overwrites the state an earlier chain is still using.
 */
package com.EvreRix;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Base64;
import android.widget.Toast;

import com.Utils.ConnectionDetector;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.DbSchenkerService;
import com.Utils.DxConstants;
import com.Utils.ProgressClass;
import com.Utils.WebService;
import com.Utils.Xmlparser;

import java.io.File;
import java.io.FileOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DownLoadFile  {
	/**
	 * id is the directory id from the caller and selects what to search; ID is the document Id
	 * found by the search; name becomes the file name.
	 */
	String id,ID,Result,name;
	ProgressClass p;	
	Xmlparser objXmlparser;
	Activity _activity;
				
	
	/**
	 * Starts an AsyncTask, so this must be called from the UI thread.
	 */
	public void Download(String _id,String _name,Activity activity)
	{
		_activity=activity;
		p=new ProgressClass();
		name=_name;
		id=_id;
		ConnectionDetector connection = new ConnectionDetector(activity);
			boolean Result = connection.isConnectingToInternet();
				if (Result) {
					try {
						LongOperation searchListResult = new LongOperation();
						searchListResult.execute("");
						}
					catch (Exception e)
					{
				 
					}
				} else {
					Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_LONG).show();
				}
	}
	public void ViewDocument() {
		// The same path genFile writes to: for a name of Forms, the app folder under external
		// storage holding Forms.pdf.
		File file = new File(Environment.getExternalStorageDirectory()+"/Northwind Logistics/"+name+".pdf");
		// If the file was not written, nothing is opened and no message is shown.
		if(file.exists())
		{
		Uri path = Uri.fromFile(file);
    	Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
    	pdfIntent.setDataAndType(path, "application/pdf");   
    	pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	try
    	{  
    		_activity.startActivity(pdfIntent);
    		
    	}  
    	catch(ActivityNotFoundException e)
    	{
    	    // Reached when no installed app handles PDF views.
    	    Toast.makeText(_activity, "No Application available to viewPDF", Toast.LENGTH_SHORT).show();  
    	}
		}
}
	/**
	 * Search request; generateXml runs inside doInBackground, off the UI thread.
	 */
	private class LongOperation extends AsyncTask<String, Void, String> {
		DbSchenkerService w=new DbSchenkerService();
			@Override
			protected String doInBackground(String... params) {
				String Response="";
			    try {
			    	String result= generateXml();
			 			// A thrown exception leaves Response empty, which tokenParser then judges.
			 			Response= new WebService().callDocuments(result,"loadDirSearchResults");
			    } catch (Exception e)
			    {
			    }
				return Response;		
			}	
			@Override
			protected void onPostExecute(String result) {
				p.progressClose();
				Xmlparser objparser = new Xmlparser();
				// The download chain continues only when tokenParser returns true.
				boolean Result = objparser.tokenParser(result, _activity);
				if(Result)
				{
					// Fills ID from the reply; ID stays null when the reply has no Doc entries or
					// fails to parse.
					directoryPageXml(result);
					if (ID == null) { Toast.makeText(_activity, "Document Not Found", Toast.LENGTH_LONG).show(); return; }
						ConnectionDetector connection = new ConnectionDetector(_activity);
						boolean Result1 = connection.isConnectingToInternet();
						if (Result1) {

							try {
								LongOperation1 longOperation = new LongOperation1();
								longOperation.execute("");
								}
							catch (Exception e)
							{
						 
							}
						} else {
							Toast.makeText(_activity, "No Internet Connection", Toast.LENGTH_LONG).show();
						}
						
					
				}
			}
			@Override
			protected void onPreExecute() {
				p.progressShow(_activity, "Connecting");
			}
		}
	/**
	 * Fetches the document content for ID.
	 */
	private class LongOperation1 extends AsyncTask<String, Void, String> {
		DbSchenkerService w=new DbSchenkerService();
			@Override
			protected String doInBackground(String... params) {
				String Response="";
			    try {
			    	DashboardServiceSchema db=new DashboardServiceSchema();
			    	// The request combines the found document Id with the device identifier.
			    	String result=db.generateValidXml(ID,Crypto.getIMEI(_activity));
			    	Response = new WebService().callDocumentsList(result, "loadDocument");
			    } catch (Exception e)
			    {
			    }
				return Response;		
			}	
			@Override
			protected void onPostExecute(String result) {
				// An empty reply, including one left by a swallowed exception, counts as a missing
				// document.
				if(result.equals(""))
				{
					Toast.makeText(_activity, "Document Not Found", Toast.LENGTH_LONG).show();
				}
				else
				{
				// The file must be written before ViewDocument runs, because ViewDocument opens
				// only a file that exists.
				genFile(result, name+".pdf");
				ViewDocument();
				}
				p.progressClose();
			}
			@Override
			protected void onPreExecute() {
				p.progressShow(_activity, "Downloading");
			}
		}
/**
 * Only the first Dir and its first Docs element are read; with several Doc entries ID ends as the
 * last one's Id. With no Doc entries ID is null.
 */
private void directoryPageXml(String result) {
		objXmlparser = new Xmlparser();	
		// Reset first so an Id from an earlier search on this instance is never reused.
		ID = null;
	 try {
	   	 Document doc = objXmlparser.getDomElement(result);
	   	NodeList rootlist = doc.getElementsByTagName("SXPRes");   
	    if (rootlist.getLength() > 0)
	    {
 	   Element ResElement = (Element)rootlist.item(0);
 	      	if(objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true"))
 	      	{
 	      	 // Each item(0) returns null when the element is absent; the next call on it then
 	      	 // throws, and the catch shows the generic message.
 	      	 NodeList branchList1 = doc.getElementsByTagName("Dirs");
		     Element UsrBranchElement = (Element) branchList1.item(0);
		     NodeList UserBranchList =UsrBranchElement.getElementsByTagName("Dir");
             Element DirElement =(Element) UserBranchList.item(0);
             NodeList DocsList =DirElement.getElementsByTagName("Docs");
             Element DocsElement =(Element)DocsList.item(0);
             NodeList DocList =DocsElement.getElementsByTagName("Doc");
		     for(int j=0; j<DocList.getLength(); j++)
				{
		    	   Element branchElement = (Element) DocList.item(j);
		    	   ID=branchElement.getAttribute("Id");
		    	   
				}
 	      	}
 	      	else
 	      	{
 	      		// Error path reads the error element and info tag named by DxConstants.
 	      		NodeList errorlist = doc.getElementsByTagName(DxConstants.const_Error);   	        	
		    	Element e = (Element)errorlist.item(0);
		    	Toast.makeText(_activity, objXmlparser.getValue(e,DxConstants.const_Error_Info), Toast.LENGTH_SHORT).show();
 	      	}
	    	
	    }
		}
	catch(Exception e)
	{
		Toast.makeText(_activity, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
	}
}
	/**
	 * Base64-decodes the reply into dir/name, replacing any earlier content, since
	 * FileOutputStream truncates; a decode or write failure is only logged.
	 */
	private void genFile(String result,String name)
	{
		try{
			File SDCardRoot = Environment.getExternalStorageDirectory().getAbsoluteFile();
			File dir = new File(SDCardRoot.getAbsolutePath()+"/Northwind Logistics");
			// Creates the app folder if needed; the result is ignored, so an existing folder is
			// fine.
			dir.mkdirs();
			File file;
			if (!SDCardRoot.equals("")) {
				String filename=name;
				 file = new File(dir, filename);
				 try {
					 if(file.createNewFile())
					 {
						 file.createNewFile();
					 }
					 if(result!=null)
					 {
							FileOutputStream fos = new FileOutputStream(file);
							// Base64.DEFAULT accepts line breaks in the encoded text; malformed
							// input throws, and the inner catch logs it.
							byte[] decodedString = Base64.decode(result, Base64.DEFAULT);
							fos.write(decodedString);
							fos.flush();
							fos.close();    
					 }
					}
				 catch(Exception e)
				 {
					 e.printStackTrace();
				 }
				file.getPath();
				}
		}catch(Exception e)
		{
		}
	}
 /**
  * Builds the search request: a default index node for the directory id and device identifier,
  * plus one IF filter whose Val is the current branch name.
  */
 private String generateXml()
 {
	   Document doc = getDocument();
		Element indexFtrElem =DashboardServiceSchema.createIndexDefaultNodeElement(doc,id,"","","","",
				"","",Crypto.getIMEI(_activity));
		Element IndxDetElement = doc.createElement("ID");
		Element DirElement = doc.createElement("IF");
			  		DirElement.setAttribute("IGId", "7");
			  		DirElement.setAttribute("CN", "Column9");
			  		DirElement.setAttribute("Type", "DBBranches");
			  		DirElement.setAttribute("Val", DxConstants.const_branch_name_value);
			  		DirElement.setAttribute("Enc", "False");
			  	    IndxDetElement.appendChild(DirElement);
			    indexFtrElem.appendChild(IndxDetElement);
			// The finished request is serialised with the module value from DxConstants.
			String searchXml= DashboardServiceSchema.loadindexUserDetailXml(doc, indexFtrElem, DxConstants.const_Module_Value);
			return searchXml;
 }
 /**
  * Returns a new empty DOM document for generateXml to build on.
  */
 public Document getDocument()
 {
	 DocumentBuilderFactory docFactory =DocumentBuilderFactory.newInstance();
	 DocumentBuilder docBuilder= null;
	 try {
		 docBuilder=docFactory.newDocumentBuilder();
	} catch (ParserConfigurationException e) {
		e.printStackTrace();
	}
	 Document doc = docBuilder.newDocument();
	return doc;
 }

}
