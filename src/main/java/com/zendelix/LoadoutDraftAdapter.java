/*
 * Lists load-out drafts as rows and runs the server round trips that start from a row. Clicking a
 * row fetches its allowed actions (getLineItems, parseValue), and getPopup shows them in a spinner
 * dialog. The chosen action either loads the document and opens the draft editor
 * (LongOperationDraft), or validates the transaction and, on success, updates its status and
 * deletes the draft (checkValidation, parseTransValue, checkTranscation). The row image and the
 * dialog's View button open viewers instead. Each AsyncTask shows the shared progress dialog
 * before its call and closes it in onPostExecute, where the reply is parsed on the UI thread.
 */
package com.zendelix;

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
import com.quarivo.LoadOutHistoricalViewer;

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

public class LoadoutDraftAdapter extends BaseAdapter {

	/**
	 * Hosts every dialog, toast and started activity; getPopup replaces it with the activity it is
	 * passed.
	 */
	private Activity activity;
	/**
	 * Kept by reference, so when checkTranscation removes a row it also removes it from the list
	 * the caller passed in.
	 */
	private List<DocumentClass> draft;
	/**
	 * Static, so it is shared by every instance of this adapter, not kept per adapter.
	 */
	static int Position;
	/**
	 * Shared by the onPreExecute of every task; the tasks close it through the static
	 * ProgressClass.progressClose rather than through this instance.
	 */
	ProgressClass p=new ProgressClass();
	Xmlparser objXmlparser;
	/**
	 * Action choices for the dialog: a placeholder entry first, then one entry per Line element in
	 * the reply.
	 */
	ArrayList<GroupClass> grpList;
	/**
	 * These fields hold the views of the row bound most recently, because each getView call
	 * reassigns them.
	 */
	TextView Date, Clientname;
	LayoutInflater inflater;

	ImageView imageView;
	public LoadoutDraftAdapter(Activity activity, List<DocumentClass> draft) {
		this.activity = activity;
		this.draft = draft;
	}

	@Override
	public int getCount() {
		return draft.size();
	}

	@Override
	public Object getItem(int position) {
		return draft.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the index of the first element equal to the item at position; with items A, B,
		// A, position 2 yields 0 when the two A items are equal.
		return draft.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Because inflate stays false, every call inflates a fresh row from activity_draft_layout
		// rather than reusing convertView.
		boolean inflate = false;
		Position=position;

		// The inflater is looked up once, on the first getView call, and reused for later rows.
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (inflate == false)
			convertView = inflater.inflate(R.layout.activity_draft_layout, null);

		Date = (TextView) convertView.findViewById(R.id.date);
		Clientname = (TextView) convertView.findViewById(R.id.user);
		imageView = (ImageView) convertView.findViewById(R.id.draft_view);
		imageView.setOnClickListener(viewAttachment);
		RelativeLayout layout = (RelativeLayout) convertView
				.findViewById(R.id.relativelayout);

		DocumentClass m = draft.get(position);
		// Both click targets get the row's DocumentClass as their tag, because the listeners read
		// the document from the clicked view's tag and not from a position.
		layout.setOnClickListener(directoryButtonListener);

		Date.setText(m.getCreatedDate());
		Clientname.setText(m.getClientName());

		layout.setTag(m);
		imageView.setTag(m);
		return convertView;
	}
	/**
	 * Opens the attachment viewer for the tapped row's document, marked with type LoadOut.
	 */
	public View.OnClickListener viewAttachment = new View.OnClickListener() {
		DocumentClass obj;
		@Override
		public void onClick(View v) {

			obj=(DocumentClass) v.getTag();
			Intent attaach=new Intent(activity, LoadinOutAtachmentView.class);
			attaach.putExtra("DocID", obj.getDocId());
			attaach.putExtra("Type", "LoadOut");

			activity.startActivity(attaach);


		}
	};
	/**
	 * Starts the action lookup for the tapped row. The clicked view's parent must be the ListView
	 * itself, or the cast throws.
	 */
	public View.OnClickListener directoryButtonListener = new View.OnClickListener() {
		DocumentClass obj;
		@Override
		public void onClick(View v) {
			obj=(DocumentClass) v.getTag();

			ListView  vwParentRow = (ListView)v.getParent();

			// Overwrites the shared static Position with the row actually clicked, because getView
			// sets it to whichever row was rendered last. checkTranscation later removes the draft
			// whose document id matches the processed one.
			LoadoutDraftAdapter.Position = vwParentRow.getPositionForView(v);
			// The transaction id comes first and the document id second, matching how getLineItems
			// reads its params.
			new getLineItems().execute(obj.getTranscationId(),obj.getDocId());

		}
	};

	/**
	 * Handles the validateTransaction reply. When Res is true and the first TRN element's STS
	 * attribute is true, it starts checkTranscation; Status here is the action name chosen in the
	 * dialog. A true Res with any other STS does nothing. Any other Res shows the first Err
	 * element's EI text, and any exception shows the connection-error toast.
	 */
	private void parseTransValue(String Values,String transId,String DocId,String Status) {
		objXmlparser = new Xmlparser();
		try {

			Document doc = objXmlparser.getDomElement(Values); // getting
																// DOM element

			NodeList rootlist = doc.getElementsByTagName("SXPRes");

			
			if (rootlist.getLength() > 0) {

				Element ResElement = (Element) rootlist.item(0);

				String Res = objXmlparser.getValue(ResElement, "Res");

				if (Res.equalsIgnoreCase("true")) {

					NodeList ADlist = ResElement.getElementsByTagName("TRN");

					Element ADElement = (Element) ADlist.item(0);

					String Response = ADElement.getAttribute("STS");
					if(Response.equalsIgnoreCase("true")){
						new checkTranscation().execute(transId,DocId,Status);
					}

				} else {

					NodeList errorlist = doc.getElementsByTagName("Err");

					Element e = (Element) errorlist.item(0);

					Toast.makeText(activity, objXmlparser.getValue(e, "EI"),
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			Toast.makeText(activity, "Error while Connecting Server",
					Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * Builds the action list from the Line elements under the first Dirs element and opens the
	 * chooser dialog. When there are no Line elements, no dialog appears; parse failures show the
	 * connection-error toast.
	 */
	private void parseValue(String result, String transId,String docID) {


		objXmlparser = new Xmlparser();

		try {

			Document doc = objXmlparser.getDomElement(result); // getting
																// DOM element

			NodeList rootlist = doc.getElementsByTagName("SXPRes");

			if (rootlist.getLength() > 0) {

				Element ResElement = (Element) rootlist.item(0);

				String Res = objXmlparser.getValue(ResElement, "Res");

				if (Res.equalsIgnoreCase("true")) {

					NodeList Dirlist = doc.getElementsByTagName("Dirs");

					Element DirElement = (Element) Dirlist.item(0);

					NodeList GrpList = DirElement.getElementsByTagName("Line");

					if (GrpList.getLength() > 0) {

						grpList = new ArrayList<GroupClass>();

						// The placeholder has an empty id and the name Select Action; the Go
						// handler treats any entry with that name as no choice.
						GroupClass objgrpclass = new GroupClass("",
								"Select Action");

						grpList.add(objgrpclass);

						for (int j = 0; j < GrpList.getLength(); j++) {

							Element GroupElement = (Element) GrpList.item(j);

							GroupClass objgrpclass1 = new GroupClass(
									GroupElement
											.getAttribute(DxConstants.Indexparmconst_Value_tag),
									GroupElement
											.getAttribute(DxConstants.const_name_tag));

							grpList.add(objgrpclass1);
						}
						getPopup(activity, grpList,transId,docID);
					}

				} else {
					// A Res other than true shows this toast instead of a dialog.
					Toast.makeText(activity, "No action found",
							Toast.LENGTH_LONG).show();

				}
			}
		} catch (Exception e) {
			Toast.makeText(activity, "Error while Connecting Server",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds the action dialog around a spinner over the given list. The transaction and document
	 * ids are final so that the button handlers can pass them to the tasks they start.
	 */
	public void getPopup( Activity _activity, ArrayList<GroupClass> _grplist , final String _transId, final String _docId) {

		activity = _activity;

		grpList = _grplist;
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
				_activity);

		LayoutInflater inflater = _activity.getLayoutInflater();

		View dialogView = inflater.inflate(R.layout.activity_popup, null);

		dialogBuilder.setView(dialogView);

		final Spinner grpSpin = (Spinner) dialogView.findViewById(R.id.spingrp);

		LineAdapter spinadapter = new LineAdapter(activity, grpList,activity);

		grpSpin.setAdapter(spinadapter);

		dialogBuilder.setTitle("Action");

		dialogBuilder.setPositiveButton("Go",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						GroupClass objgrpclass = (GroupClass) grpSpin.getSelectedItem(); 

						// Choosing the placeholder only shows a prompt and closes the dialog.
						if (!objgrpclass.getGrpName().equals("Select Action")) {

							// Ids are matched ignoring case. Open inspection passes its own label
							// as IsValid, and the three LoadOut ids pass true; all four open the
							// editor straight away. Any other id is validated on the server first.
							if(objgrpclass.getGrpId().equalsIgnoreCase("Open inspection")){
								try {
									new LongOperationDraft().execute(_transId,_docId,objgrpclass.getGrpName(),"Open inspection");
								} catch (Exception e) {
								}
							}
							else if(objgrpclass.getGrpId().equalsIgnoreCase("Open LoadOut")){
								
									new LongOperationDraft().execute(_transId,_docId,objgrpclass.getGrpName(),"true");
								
								
							}
							else if(objgrpclass.getGrpId().equalsIgnoreCase("Verify LoadOut")){
								new LongOperationDraft().execute(_transId,_docId,objgrpclass.getGrpName(),"true");
							}
							
							else if(objgrpclass.getGrpId().equalsIgnoreCase("LoadOut Damage Valid")){
								new LongOperationDraft().execute(_transId,_docId,objgrpclass.getGrpName(),"true");
							}
							
							else{
								try {
									new checkValidation().execute(_transId,_docId,objgrpclass.getGrpName());
								} catch (Exception e) {

								} 
								
								
							}

						} else {

							Toast.makeText(activity,
									"Select any action", Toast.LENGTH_LONG)
									.show();

							dialog.dismiss();

						}

					}
				});

		// Opens the document in the historical viewer without taking an action.
		dialogBuilder.setNegativeButton("View",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						try {
							new LongOperationDraftView().execute(_docId);
						}
						catch(Exception e){}
					}
				});

		AlertDialog b = dialogBuilder.create();
		b.show();

	}

	/**
	 * Loads a document with loadDocInfo and, if tokenParser accepts the reply, passes the raw XML
	 * and the id to LoadOutHistoricalViewer.
	 */
	private class LongOperationDraftView extends AsyncTask<String, Void, String> {

		String draftId,queueType;
		WebService w = new WebService();

		@Override
		protected String doInBackground(String... params) {
			draftId=params[0].toString();

			String Response = "";
			try {

				// Any exception while building or sending the request leaves Response empty, and
				// that empty string is what onPostExecute receives.
				String draftXml=DashboardServiceSchema.loadDocumentXml(draftId,Crypto.getIMEI(activity));

				Response = w.getDoc(draftXml, "loadDocInfo");

			} catch (Exception e) {
			}
			return Response;
		}


		@Override
		protected void onPostExecute(String result) {

			ProgressClass.progressClose();
			Xmlparser objparser = new Xmlparser();
			boolean Res = objparser.tokenParser(result,activity);

			if(Res){
				Intent i = new Intent(activity,LoadOutHistoricalViewer.class);
				i.putExtra("xml", result);
				i.putExtra("id", draftId);
				activity.startActivity(i);
				
			}


		}

		@Override
		protected void onPreExecute() {
			p.progressShow(activity, "Connecting");
		}
	}

	/**
	 * Fetches the action configuration for a transaction with GetConfigData and hands the reply,
	 * together with both ids, to parseValue.
	 */
	private class getLineItems extends AsyncTask<String, Void, String> {

		WebService w = new WebService();
		String TranscationID,DocId;

		@Override
		protected String doInBackground(String... params) {
			TranscationID=params[0].toString();
			DocId=params[1].toString();
			// The status lookup is sent with an empty Status, because only the transaction's
			// configured actions are wanted here.
			String Status="";

			String paramXml = DashboardServiceSchema
					.TranscationStatus(TranscationID,Status,Crypto.getIMEI(activity));
			String Response = "";
			try {
				Response = w.getValidation(paramXml, "GetConfigData");
			} catch (Exception e) {
			}
			return Response;

		}

		protected void onPostExecute(String result) {
			ProgressClass.progressClose();
			Xmlparser objparser = new Xmlparser();
			boolean Res = objparser.tokenParser(result, activity);

			parseValue(result,TranscationID,DocId
					);

		}

		@Override
		protected void onPreExecute() {
			p.progressShow(activity, "Connecting");

		}
	}
	/**
	 * Sends updateTransInfo for a validated action. On success it deletes the draft from both the
	 * static LoadOutDraftActivity.draftValues XML and this adapter's rows.
	 */
	private class checkTranscation extends AsyncTask<String, Void, String> {

		WebService w = new WebService();
		String trasId,DocID,Status;
		@Override
		protected String doInBackground(String... params) {
			trasId=params[0].toString();
			DocID=params[1].toString();
			Status=params[2].toString();
			// The request has two parts: a transaction body built from the action name, and a
			// details part that carries the transaction id, the same status and the device
			// identifier.
			String xml=DashboardServiceSchema.ConstructTranscationXml(Status);
			
			String trnsDetails=DashboardServiceSchema.TranscationStatus(trasId,Status,Crypto.getIMEI(activity));

			String Response = "";
			try {
				Response = w.getLastResult(trnsDetails,xml, "updateTransInfo");
			} catch (Exception e) {
			}
			return Response;

		}

		protected void onPostExecute(String result) {
			objXmlparser = new Xmlparser();
			ProgressClass.progressClose();
			Xmlparser objparser = new Xmlparser();
			boolean Res = objparser.tokenParser(result, activity);

			try {

				Document doc = objXmlparser.getDomElement(result); // getting
																	// DOM
																	// element

				NodeList rootlist = doc.getElementsByTagName("SXPRes");

				if (rootlist.getLength() > 0) {

					Element ResElement = (Element) rootlist.item(0);

					String Res1 = objXmlparser.getValue(ResElement, "Res");

					// A non-"true" Res shows the EI text of the first Err element.
					if (!Res1.equalsIgnoreCase("true")) {
						NodeList errorlist = doc.getElementsByTagName("Err");
						Element e = (Element) errorlist.item(0);
						Toast.makeText(activity, objXmlparser.getValue(e, "EI"),
								Toast.LENGTH_SHORT).show();
					}
					if (Res1.equalsIgnoreCase("true")) {


						// The draft XML is re-parsed from the static string on each success, so
						// the removal works on the latest saved copy.
						DocumentBuilderFactory factory = DocumentBuilderFactory
							.newInstance();
				    DocumentBuilder newBuilder = factory.newDocumentBuilder();
				    Document newDoc = newBuilder.parse(new InputSource(
							new StringReader(LoadOutDraftActivity.draftValues)));
					NodeList branchList = newDoc.getElementsByTagName("Doc");

						if (branchList.getLength() > 0) {

							for (int i = 0; i < branchList.getLength(); i++) {
								Element UsrBranchElement = (Element) branchList
										.item(i);
								

								// Every Doc element whose Id attribute equals DocID is removed,
								// not only the first one.
								if (UsrBranchElement.getAttribute("Id").equals(DocID)) {
									
									UsrBranchElement.getParentNode().removeChild(UsrBranchElement);
									 
									// normalize the document
									newDoc.normalize();

									// write the updated document back to the draft values
									Transformer tf = TransformerFactory.newInstance().newTransformer();
									tf.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
									tf.setOutputProperty(OutputKeys.INDENT, "yes");
									Writer out = new StringWriter();
									tf.transform(new DOMSource(newDoc), new StreamResult(out));
									LoadOutDraftActivity.draftValues=out.toString();
									// getElementsByTagName returns a live list, so removing an
									// element shifts the later ones down. With Doc elements A, B,
									// C and B matching at i = 1, C moves to index 1; i-- followed
									// by the loop's i++ checks index 1 again, so C is not skipped.
									i--;
									
								}
							}
							
						}
					
						
						
						// Removes the row whose document matches DocID.
						Object item = null;
						// Only the first row whose document id equals DocID is removed, even if
						// more rows match.
						for (DocumentClass d : draft) {
							if (DocID.equals(d.getDocId())) {
								item = d;
								break;
							}
						}

						draft.remove(item);
						
						// Refreshes the ListView so the removed draft disappears at once.
						notifyDataSetChanged() ;
						 
					}

				} else {

					// Reached when the reply has no SXPRes element; the EI text of the first Err
					// element is shown instead.
					NodeList errorlist = doc.getElementsByTagName("Err");

					Element e = (Element) errorlist.item(0);

					Toast.makeText(activity, objXmlparser.getValue(e, "EI"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(activity, "Error while Connecting Server",
						Toast.LENGTH_SHORT).show();

			}
		}

		@Override
		protected void onPreExecute() {
			p.progressShow(activity, "Connecting");
		}
	}

	/**
	 * Calls validateTransaction for the transaction and passes the reply to parseTransValue.
	 * Status carries the chosen action name on to checkTranscation.
	 */
	private class checkValidation extends AsyncTask<String, Void, String> {
		String transId,DocId,Status;
		WebService w = new WebService();

		@Override
		protected String doInBackground(String... params) {
			transId=params[0].toString();
			DocId=params[1].toString();
			Status=params[2].toString();

			String Response = "";
			try {

				String draftXml=DashboardServiceSchema.loadValidation(transId,Crypto.getIMEI(activity));

				Response = w.getValidation(draftXml,"validateTransaction");

			} catch (Exception e) {
			}
			return Response;
		}

		@Override
		protected void onPostExecute(String result) {

			ProgressClass.progressClose();

			ProgressClass.progressClose();
			Xmlparser objparser = new Xmlparser();
			boolean Res = objparser.tokenParser(
					result, activity);


			// parseTransValue uses the ids and the action name kept in doInBackground, since
			// onPostExecute receives only the reply.
			parseTransValue(result,transId,DocId,Status);


		}

		@Override
		protected void onPreExecute() {

			p.progressShow(activity, "Connecting");

		}

	}




	/**
	 * Loads a draft document and opens SaveDraftLoadoutActivity with the reply, both ids, the
	 * action name, the IsValid flag and the document date.
	 */
	private class LongOperationDraft extends AsyncTask<String, Void, String> {

		String TranscationID,draftId,status,IsValid;
		WebService w = new WebService();

		@Override
		protected String doInBackground(String... params) {
			TranscationID=params[0].toString();
			draftId=params[1].toString();
			status=params[2].toString();
			// Params must be the transaction id, document id, action name and IsValid flag, in
			// that order; fewer than four throws an index exception.
			IsValid=params[3].toString();

			String Response = "";
			try {

				String draftXml=DashboardServiceSchema.loadDocumentXml(draftId,Crypto.getIMEI(activity));

				Response = w.getDoc(draftXml, "loadDocInfo");

			} catch (Exception e) {
			}
			return Response;
		}


		@Override
		protected void onPostExecute(String result) {

			ProgressClass.progressClose();
			Xmlparser objparser = new Xmlparser();
			boolean Res = objparser.tokenParser(result,activity);
			// getDate returns null when the reply lacks a successful AD element, and the editor is
			// then not started.
			String Date=getDate(result);

			
			if(Res && Date != null){
				Intent i = new Intent(activity,SaveDraftLoadoutActivity.class);
				i.putExtra("xml", result);
				i.putExtra("DocID", draftId);
				i.putExtra("TranscationID", TranscationID);
				i.putExtra("Action", status);
				i.putExtra("IsValid", IsValid);
				i.putExtra("Date", Date);
				// Request code 3 lets the host activity recognise the editor's result in its
				// onActivityResult.
				activity.startActivityForResult(i, 3);
			}
			



		}


		@Override
		protected void onPreExecute() {
			p.progressShow(activity, "Connecting");
		}

		/**
		 * Reads the document date from the Dat attribute of the first AD element under the first
		 * SXPRes. A Res other than true shows the Err text, and a parse failure shows the
		 * connection-error toast; both return null.
		 */
		private String getDate(String xml) {
			objXmlparser = new Xmlparser();
			try {

				Document doc = objXmlparser.getDomElement(xml); // getting
																// DOM element

				NodeList rootlist = doc.getElementsByTagName("SXPRes");


				if (rootlist.getLength() > 0) {

					Element ResElement = (Element) rootlist.item(0);

					String Res = objXmlparser.getValue(ResElement, "Res");

					if (Res.equalsIgnoreCase("true")) {

						NodeList ADlist = ResElement.getElementsByTagName("AD");

						// A successful reply without an AD element makes ADElement null, and the
						// exception it then throws is caught below, so null is returned.
						Element ADElement = (Element) ADlist.item(0);

						String Date = ADElement.getAttribute("Dat")
								.toString();

						return Date;

					} else {

						NodeList errorlist = doc.getElementsByTagName("Err");

						Element e = (Element) errorlist.item(0);

						Toast.makeText(activity, objXmlparser.getValue(e, "EI"),
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				Toast.makeText(activity, "Error while Connecting Server",
						Toast.LENGTH_SHORT).show();

			}
			return null;
		}
	}
}
