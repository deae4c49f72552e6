/*
 * Lists load-in drafts as rows and drives a chain of web service calls from each row. Clicking a
 * row runs getLineItems, whose reply parseValue turns into a list of actions shown in the popup
 * from getPopup. "Go" either loads the document into SaveDraftLoadinActivity through
 * LongOperationDraft, or runs checkValidation, parseTransValue and checkTranscation, which drops
 * the draft from LoadInDraftActivity.draftValues and from the list. "View" opens
 * LoadInHistoricalViewer, and the row image opens the attachments. Every task shares one progress
 * dialog, the activity field and the objXmlparser field, and all of them report back on the UI
 * thread.
 */
package com.renvitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.TalteLor.LoadinOutAtachmentView;
import com.Queue.DocumentClass;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.DxConstants;
import com.Utils.LineAdapter;
import com.Utils.ProgressClass;
import com.Utils.WebService;
import com.Utils.Xmlparser;
import com.dbschenker.R;
import com.lorlevik.GroupClass;
import com.alsadex.LoadInHistoricalViewer;

import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class LoadinDraftAdapter extends BaseAdapter
{
	
	/**
	 * Used to inflate rows, show toasts and dialogs and start activities; getPopup overwrites it,
	 * so every later task and row uses the activity passed there.
	 */
	private Activity activity;
	/**
	 * Held by reference: checkTranscation removes entries from this same list, so the caller's
	 * list changes too.
	 */
	private List<DocumentClass> draft;
	LayoutInflater inflater;
	TextView Date,Clientname;
	ImageView imageView;
	/**
	 * Rebuilt by parseTransValue, parseValue and checkTranscation before each parse, so it only
	 * holds the parser of the latest reply.
	 */
	Xmlparser objXmlparser;
	/**
	 * Static and shared by all instances; written by both getView and row clicks.
	 */
	static int Position;
	/**
	 * One progress dialog shared by every task: each task shows it in onPreExecute and closes it
	 * in onPostExecute, before it starts the next task in the chain.
	 */
	ProgressClass p = new ProgressClass();
	
	
	public LoadinDraftAdapter(Activity activity,List<DocumentClass> draft)
	{
		this.activity=activity;
		this.draft=draft;
	}
	@Override
	public int getCount()
	{
		return draft.size();
	}

	@Override
	public Object getItem(int position)
	{
		return draft.get(position);
	}

	/**
	 * The id is the index of the first element in the list that equals this item, so it matches
	 * position unless an equal element comes earlier.
	 */
	@Override
	public long getItemId(int position)
	{
		return draft.indexOf(getItem(position));
		}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Every row is inflated fresh; convertView is not reused
		View vi = null;
		// Records the position of the last row built, which is not always the row that is clicked
		// later.
		Position = position;
		
		// The inflater is fetched once and then kept in the field for later rows.
		if (inflater == null)
		{
			inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		if (vi == null)
			vi = inflater.inflate(R.layout.activity_draft_layout, null);
		RelativeLayout layout = (RelativeLayout) vi.findViewById(R.id.relativelayout);
		Date = (TextView) vi.findViewById(R.id.date);
		Clientname = (TextView)vi.findViewById(R.id.user);
		imageView = (ImageView)vi.findViewById(R.id.draft_view);
		// Both click targets carry the row's DocumentClass as their tag, which is how the
		// listeners find the draft without looking up the position.
		imageView.setOnClickListener(viewAttachment);
		
		DocumentClass m = draft.get(position);
		layout.setOnClickListener(directoryButtonListener);
		Date.setText(m.getCreatedDate());
		// The client name is unescaped before display; an empty name is passed through as is.
		Clientname.setText(xmlReConversion((m.getClientName())));
		layout.setTag(m);
		imageView.setTag(m);
		return vi;
	}
	
  /**
   * First call of the row click chain: it asks the GetConfigData service for the transaction's
   * configuration, and the reply lists the actions that the popup offers.
   */
  private class getLineItems extends AsyncTask<String, Void, String>
	{
		WebService w = new WebService();
		String TranscationID,DocId;
		@Override
		protected String doInBackground(String... params)
		{
			TranscationID = params[0].toString();
			DocId = params[1].toString();
			// The second argument, the status, is empty here; checkTranscation passes the chosen
			// action in its place.
			String paramXml = DashboardServiceSchema.TranscationStatus(TranscationID,"",Crypto.getIMEI(activity));
			String Response = "";
			try 
			{
				// If the call throws, the reply stays empty and onPostExecute still parses it,
				// which ends in parseValue's error toast or no popup at all.
				Response = w.getValidation(paramXml, "GetConfigData");
			} 
			catch (Exception e) 
			{
				
			}
			return Response;
			
		}
		protected void onPostExecute(String result)
		{
			p.progressClose();
				Xmlparser objparser = new Xmlparser();
				objparser.tokenParser(result,activity); 
				// The transaction and document ids from the click travel on through parseValue
				// into getPopup and then into the task that the chosen action starts.
				parseValue(result,TranscationID,DocId);
		}
		protected void onPreExecute()
		{
			p.progressShow(activity, "Connecting");
		}
	}
	
/* Onclick for attachment in drafts */
  
  public View.OnClickListener viewAttachment = new View.OnClickListener()
	{
	  DocumentClass obj;
		@Override
		public void onClick(View v)
		{
			// The tag is the DocumentClass that getView set, so the attachment screen gets that
			// draft's document id.
			obj = (DocumentClass) v.getTag();
			Intent attaach=new Intent(activity,LoadinOutAtachmentView.class);
			attaach.putExtra("DocID",obj.getDocId());
			attaach.putExtra("Type","LoadIn");
			activity.startActivity(attaach);
		}
	};
	
  /**
   * Row click handler; the tag on the row layout supplies the transaction and document ids passed
   * to getLineItems.
   */
  public View.OnClickListener directoryButtonListener = new View.OnClickListener()
	{
		DocumentClass obj;
		@Override
		public void onClick(View v)
		{
			obj = (DocumentClass) v.getTag();
			// Position is refreshed here from the ListView, so it holds the clicked row rather
			// than the last row that getView built.
			final ListView vwParentRow = (ListView)v.getParent();
			  // The row's parent must be the ListView itself or this cast fails.
			  Position = vwParentRow.getPositionForView(v);
  			 new getLineItems().execute(new String[]{obj.getTranscationId(),obj.getDocId()});
		}
	};
	
 
    /**
     * Handles the validateTransaction reply: the update only goes ahead when both Res is true and
     * the TRN element's STS attribute is true. When STS is false nothing is shown.
     */
    private void parseTransValue(String Values,String transId,String DocId,String Status)
	{
		objXmlparser = new Xmlparser();
		Document docSXP;
		try 
		{
			docSXP = objXmlparser.getDomElement(Values);
			NodeList rootlist = docSXP.getElementsByTagName("SXPRes");
			if(rootlist.getLength() > 0)
			{
				Element ResElement = (Element)rootlist.item(0);
				if(objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true"))
				{
					Element TransElement = (Element)ResElement.getElementsByTagName("TRN").item(0);
					
					if(TransElement.getAttribute("STS").equalsIgnoreCase("true"))
					{
					
						// Status is the chosen action's name, and checkTranscation sends it to the
						// server as the new state.
						new checkTranscation().execute(new String[]{transId, DocId, Status});
					}	
				}
				else
				{
					// A Res other than true is expected to carry an Err element, and its EI text
					// is shown to the user.
					Element e = (Element) docSXP.getElementsByTagName("Err").item(0);
					Toast.makeText(activity, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
				}
						
			}
		} catch (Exception e) 
		{
			Toast.makeText(activity,"Error while Connecting Server",Toast.LENGTH_SHORT).show();
		}	
	}
    
    /**
     * Runs the validateTransaction service for actions that the popup does not map to a document
     * load, before any status update is made.
     */
    private class checkValidation extends AsyncTask<String, Void, String>
	{
		WebService w = new WebService();
		String  transId, DocId, Status;
		@Override
		protected String doInBackground(String... params)
		{		
				transId = params[0].toString();
				DocId = params[1].toString();
				Status = params[2].toString();
			String Response = "";
			try 
			{
				String draftXml = DashboardServiceSchema.loadValidation(transId,Crypto.getIMEI(activity));
				Response = w.getValidation(draftXml, "validateTransaction");
			} 
			catch (Exception e) 
			{
				
			}
			return Response;
			
		}
		
		protected void onPostExecute(String result)
		{
			p.progressClose();
				Xmlparser objparser = new Xmlparser();
				objparser.tokenParser(result,activity); 
				// The reply, whether empty or not, goes to parseTransValue, and any parse failure
				// there ends in the generic connection toast.
				parseTransValue(result,transId,DocId,Status);
		}
	
		protected void onPreExecute()
		{
			p.progressShow(activity, "Connecting");
		}
	}
    
    /**
     * Builds the action dialog: a spinner holding grpList, and buttons that either start the
     * chosen action ("Go") or open the read-only viewer ("View"). The ids are copied to final
     * locals so the button listeners can use them.
     */
    public void getPopup(Activity _activity,ArrayList<GroupClass> _grplist,String _transId, String _docId)
    {
    	
    	 activity = _activity;
    	 final ArrayList<GroupClass> grplist = _grplist;
    	 final String _transId1 = _transId;
    	 final String _docId1 = _docId;
    	 
    	 AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(_activity);
    	        LayoutInflater inflater = _activity.getLayoutInflater();
    	        int dialogLayout = R.layout.activity_popup;
    	        View dialogView = inflater.inflate(dialogLayout, null); 
    	        dialogBuilder.setView(dialogView); 
    	        final Spinner grpSpin=(Spinner)dialogView.findViewById(R.id.spingrp);
    	        
    	        LineAdapter spinadapter = new LineAdapter(activity,grplist,activity);
    			grpSpin.setAdapter(spinadapter);
    	        
    		 dialogBuilder.setTitle("Action");

    		 dialogBuilder.setPositiveButton("Go", new DialogInterface.OnClickListener()
    		 {
    		     public void onClick(DialogInterface dialog, int whichButton) {
    		     
    		     GroupClass objgrpclass = (GroupClass)grpSpin.getSelectedItem();
    		     
    		     // The same text that parseValue gives its placeholder entry, so picking that
    		     // entry shows a toast and closes the dialog without any call.
    		     if(!objgrpclass.getGrpName().equals("Select Action"))
    		     {
    			
    			// The group id picks the branch and the fourth argument sets the IsValid extra,
    			// for example "false" for "Open LoadIn" and "true" for both "LoadIn Damage Valid"
    			// and "Verify LoadIn".
    			if(objgrpclass.getGrpId().equals("Open LoadIn"))
    			{
    				try
    				{
    					new LongOperationDraft().execute(new String[]{_transId1,_docId1,objgrpclass.getGrpName(),"false"});
    				}catch(Exception e){}
    			
    			}
    			else if(objgrpclass.getGrpId().equals("LoadIn Damage Valid"))
    			{
    				new LongOperationDraft().execute(new String[]{_transId1,_docId1,objgrpclass.getGrpName(),"true"});
    			}
    			else if(objgrpclass.getGrpId().equals("Verify LoadIn"))
    			{
    				new LongOperationDraft().execute(new String[]{_transId1,_docId1,objgrpclass.getGrpName(),"true"});
    			}
    			else if(objgrpclass.getGrpId().equals("Open LoadIn Inspection"))
    			{
    				// Both inspection branches pass the literal "null_value" as the IsValid flag.
    				new LongOperationDraft().execute(new String[]{_transId1,_docId1,objgrpclass.getGrpName(),"null_value"});
    			}
    			else if(objgrpclass.getGrpId().equals("Inspection Rejected"))
    			{
    				new LongOperationDraft().execute(new String[]{_transId1,_docId1,objgrpclass.getGrpName(),"null_value"});
    			}
    			else if(objgrpclass.getGrpId().equals("Open Ops LoadIn"))
    			{
    				// The ops branch sends the text "Ops Loadin" as the flag rather than a boolean
    				// string.
    				new LongOperationDraft().execute(new String[]{_transId1,_docId1,objgrpclass.getGrpName(),"Ops Loadin"});
    			}
    			else 
    			{
    	    			try 
    	    			{
    	    			 // Every other group id goes through validation and a status update
    	    			 // instead of opening the document.
    	    			 new checkValidation().execute(new String[]{_transId1,_docId1,objgrpclass.getGrpName()});
						} 
    	    			catch (Exception e) 
						{
						}
    			
    		}
    		     } 
    		     else
    		     {
    				Toast.makeText(activity, "Select any action", Toast.LENGTH_LONG).show();
    				dialog.dismiss();
    		     }
    		     }
    		 });  
    		 
    		 dialogBuilder.setNegativeButton("View", new DialogInterface.OnClickListener()
    		 {
    		            public void onClick(DialogInterface dialog, int whichButton)
    		            {
    		            	try 
    		            	{
    		            		
								// Only the document id is needed here; the viewer is opened
								// whatever action is selected in the spinner.
								new LongOperationDraftView().execute(new String[]{_docId1});
							}
							catch (Exception e)
							{
								
							}
    		            
    		            }
    		        });
    		

    		AlertDialog b = dialogBuilder.create();
    		b.show();
    		
    }
    
	    /**
	     * Loads the document XML with loadDocInfo and opens SaveDraftLoadinActivity with that XML,
	     * the ids, the action name (as "Action") and the IsValid flag.
	     */
	    private class LongOperationDraft extends AsyncTask<String, Void, String>
	    {
		WebService w = new WebService();
		String transcationId,draftId,Status, isValidate;
		@Override
		protected String doInBackground(String... params)
		{
			
			transcationId = params[0].toString();
			draftId = params[1].toString();
			Status= params[2].toString();
			isValidate = params[3].toString();
			String Response = "";
				
			try 
			{
				String draftXml = DashboardServiceSchema.loadDocumentXml(draftId,Crypto.getIMEI(activity));
				Response = w.getDoc(draftXml, "loadDocInfo");
			} 
			catch (Exception e) 
			{
			
			}
			return Response;
		}
		
		protected void onPostExecute(String result)
		{
			p.progressClose();
				Xmlparser objparser = new Xmlparser();
				boolean res = objparser.tokenParser(result,activity); 
				// An empty reply never opens the editor, even if tokenParser returns true for it.
				if (res && !result.equals(""))
				{
				Intent i = new Intent(activity,SaveDraftLoadinActivity.class);
				i.putExtra("xml",result);
				i.putExtra("TranscationId",transcationId);
				i.putExtra("DocID",draftId);
				i.putExtra("Action",Status);
				i.putExtra("IsValid",isValidate);
				// Request code 3 identifies this result to the calling activity; the intent is
				// started only when tokenParser accepts a non-empty reply.
				activity.startActivityForResult(i,3);
				}
		}
	
		protected void onPreExecute()
		{
			p.progressShow(activity, "Connecting");
		}
	}

	/**
	 * Sends the chosen status to updateTransInfo. If Res is true, it deletes the matching Doc
	 * element from the XML cached in LoadInDraftActivity.draftValues and the matching row from the
	 * list.
	 */
	private class checkTranscation extends AsyncTask<String, Void, String>
	{
		WebService w = new WebService();
		String  transId, DocID, Status;
		
		@Override
		protected String doInBackground(String... params)
		{		
				transId = params[0].toString();
				DocID = params[1].toString();
				Status = params[2].toString();
				// The status goes into two payloads: the transaction body built from it, and the
				// header built with the transaction id and the device IMEI.
				String xml = DashboardServiceSchema.ConstructTranscationXml(Status);
				String trnsDetails = DashboardServiceSchema.TranscationStatus(transId,Status,Crypto.getIMEI(activity));
				String Response = "";
			try 
			{
				Response = w.getLastResult(trnsDetails,xml, "updateTransInfo");
			} 
			catch (Exception e) {
				
			}
			return Response;
			
		}
		
		protected void onPostExecute(String result)
		{
			p.progressClose();
				Xmlparser objparser = new Xmlparser();
				objparser.tokenParser(result,activity); 
				objXmlparser = new Xmlparser();
				Document docSXP;
				try 
				{
							
					docSXP = objXmlparser.getDomElement(result);
					NodeList rootlist = docSXP.getElementsByTagName("SXPRes");
					if(rootlist.getLength() > 0)
					{
						Element ResElement = (Element)rootlist.item(0);
						if(objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true"))
						{
							 
							// The drafts XML is shared through a static field on
							// LoadInDraftActivity, so the copy written back below is what that
							// activity reads later.
							String xml = LoadInDraftActivity.draftValues;
							DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
							Document newDoc = builder.parse(new InputSource(new StringReader(xml)));
							NodeList branchList = newDoc.getElementsByTagName("Doc");
							if(branchList.getLength() > 0)
							{
								for(int  i = 0 ; i < branchList.getLength() ; i ++)
								{
									Element UsrBranchElement = (Element)branchList.item(i);
									// Docs are matched by their Id attribute; the XML is
									// serialised back to draftValues each time a match is removed.
									if(UsrBranchElement.getAttribute("Id").equals(DocID))
									{
										UsrBranchElement.getParentNode().removeChild(UsrBranchElement);
										
										newDoc.normalize();
										//write output
							 			TransformerFactory  tff = TransformerFactory.newInstance();
							 			Transformer tf = tff.newTransformer();
										tf.setOutputProperty(OutputKeys.ENCODING, "UTF-8");	 
							 			tf.setOutputProperty(OutputKeys.INDENT, "yes");
							 			Writer out = new StringWriter();
							 			// The output is UTF-8 with indentation switched on, so the
							 			// stored XML gains whitespace after each removal.
							 			tf.transform(new DOMSource(newDoc), new StreamResult(out));
							 			LoadInDraftActivity.draftValues = out.toString();
									}	
								}
							}
							
						
							// Removes the row whose DocID was updated.
							for(int i = 0 ; i < draft.size() ; i ++)
							{
								if(DocID.equals(draft.get(i).getDocId()))
								{
									// Only the first row with a matching document id is removed,
									// and the loop stops there.
									draft.remove(i);
									break;
								}
							}
							// Refreshes the ListView, which calls getView again for the rows that
							// remain.
							notifyDataSetChanged();						
						}
						else
						{
						// A reply that is not successful is expected to carry an Err element; if
						// it lacks one, the exception is caught and the generic toast is shown.
						NodeList errorlist = docSXP.getElementsByTagName("Err");
						 Element e = (Element)errorlist.item(0);
						 Toast.makeText(activity, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
						}
					}
					
				} 
				catch (Exception e) 
				{
					Toast.makeText(activity,"Error while Connecting Server",Toast.LENGTH_SHORT).show();
				}
				
				
			
		}
	
		protected void onPreExecute()
		{
			p.progressShow(activity, "Connecting");
			
		}
	}	
	
	/**
	 * Loads the same loadDocInfo XML as LongOperationDraft but opens the read-only
	 * LoadInHistoricalViewer instead of the editor.
	 */
	private class LongOperationDraftView extends AsyncTask<String, Void, String>
    {
	WebService w = new WebService();
	String draftId;
	@Override
	protected String doInBackground(String... params)
	{
		
		draftId = params[0].toString();
		String Response = "";
		try 
		{
			String draftXml = DashboardServiceSchema.loadDocumentXml(params[0].toString(), Crypto.getIMEI(activity));
			Response = w.getDoc(draftXml, "loadDocInfo");
		} 
		catch (Exception e) {
		
		}
		return Response;
	}
	
	protected void onPostExecute(String result)
	{
		p.progressClose();
			Xmlparser objparser = new Xmlparser();
			boolean res = objparser.tokenParser(result,activity); 
			// Unlike LongOperationDraft there is no check for an empty reply; only tokenParser's
			// result decides whether the viewer opens.
			if (res)
			{
				Intent i = new Intent(activity,LoadInHistoricalViewer.class);
				i.putExtra("xml",result);
				i.putExtra("id",draftId);
				// The viewer is always given an empty "sts" extra.
				i.putExtra("sts","");
				activity.startActivity(i);
			}
	}

	protected void onPreExecute()
	{
		p.progressShow(activity, "Connecting");
	}
}
    
    /**
     * Turns the GetConfigData reply into the popup's action list: a "Select Action" placeholder
     * first, then one entry per Line element under Dirs. For example, three Line elements give
     * four spinner entries.
     */
    private void parseValue(String result,String transId, String docID)
	{
		objXmlparser = new Xmlparser();
		
		Document docSXP;
		try {
					
			docSXP = objXmlparser.getDomElement(result);
			NodeList rootlist = docSXP.getElementsByTagName("SXPRes");
			if(rootlist.getLength() > 0)
			{
				Element ResElement = (Element)rootlist.item(0);
				if(objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true"))
				{
					// Assumes a Dirs element exists when Res is true; otherwise the exception is
					// caught, an error message is shown and no popup appears.
					Element LineNode =(Element)docSXP.getElementsByTagName("Dirs").item(0);
					NodeList GrpList = LineNode.getElementsByTagName("Line");
					if(GrpList.getLength() > 0)
					{
						ArrayList<GroupClass> grpList = new ArrayList<>();
						// Select Action Here....
						 GroupClass objgrpclass = new GroupClass( "", "Select Action");
						 grpList.add(objgrpclass);
						for(int i=0;i<GrpList.getLength();i++)
				    	{
							Element GroupElement=(Element)GrpList.item(i);
							
							// The value attribute becomes the first constructor argument and the
							// name attribute the second; getPopup's branch tests compare getGrpId
							// against fixed action strings.
							GroupClass objgrpclass1 = new GroupClass( GroupElement.getAttribute(DxConstants.Indexparmconst_Value_tag), GroupElement.getAttribute(DxConstants.const_name_tag));
							
							grpList.add(objgrpclass1);
				    	}
						// No popup is shown when Dirs has no Line children, and the user gets no
						// message in that case.
						getPopup(activity, grpList, transId, docID);
						
					}
				}
				else
				{
					// A Res other than true shows "No action found" instead of the server's Err
					// text.
					Toast.makeText(activity,"No action found",Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			Toast.makeText(activity,"Error while Connecting Server",Toast.LENGTH_SHORT).show();
		}
		
	}
		
    
	/**
	 * Reverses XML escaping in a fixed order; "&amp;" is replaced last, so "&amp;quot;"
	 * becomes "&quot;" rather than a quote, and "&amp;lt;" becomes "&lt;".
	 */
	public static String xmlReConversion(String data)
	{
		if(checkValue(data))
		{
			 data=data.replace("&quot;", "\"");
			 data=data.replace("&lt;", "<");
			 data=data.replace("&gt;", ">");
			 data=data.replace("&amp;", "&");
		}
		
		return data;
	}
	
	
/**
 * True for any non-empty string, so xmlReConversion skips the replacements only when the text is
 * empty.
 */
public static Boolean checkValue(String data)
{
	return !(data.equals(""))?true:false;
}
    
}
