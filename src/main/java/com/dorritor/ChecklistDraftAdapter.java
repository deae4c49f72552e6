/*
 * Lists checklist drafts (DocumentClass items) as cards and, when a card is tapped, offers a
 * dialog to open, reject or validate that checklist through chains of background web-service
 * calls. Reject runs checkValidation, then parseTransValue, then checkTranscation. Validate adds
 * ValidateCheckListLongOperation between parseTransValue and checkTranscation. The two open
 * actions load the document XML and start either the editor or the read-only viewer. After a
 * successful final step, checkTranscation removes the document from the static draft XML held in
 * CheckListDraftActivity.draftValues and from the adapter's list. Each task shows the progress
 * dialog in onPreExecute and closes it through ProgressClass.progressClose in onPostExecute.
 */
package com.dorritor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Evtaza.AttachmentCar;
import com.Queue.DocumentClass;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.DbSchenkerService;
import com.Utils.DxConstants;
import com.Utils.ProgressClass;
import com.Utils.WebService;
import com.Utils.Xmlparser;
import com.dbschenker.R;
import com.historical_check.ChecklistHistoricalViewer;

import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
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

public class ChecklistDraftAdapter extends BaseAdapter {

	/**
	 * Replaced with a new parser at the start of each response parse, so the tasks and
	 * parseTransValue all share this one field.
	 */
	Xmlparser objXmlparser;
	private Activity activity;
	private List<DocumentClass> draft;
	/**
	 * Static, so every adapter instance shares it. Only the row click handler sets it, to the clicked
	 * row.
	 */
	static int Position;
	/**
	 * Used only to open the progress dialog; each task closes it through the static
	 * ProgressClass.progressClose, not through this instance.
	 */
	ProgressClass p = new ProgressClass();
	/**
	 * Overwritten by every getView call, so these hold the views of whichever row was built last.
	 */
	TextView draftName, criticality;
	ImageView imageDraft;
	LayoutInflater inflater;

	/**
	 * Leaves draft unset; getCount, getItem and getView all read draft, so they need the
	 * two-argument constructor.
	 */
	public ChecklistDraftAdapter(Activity a) {
		activity = a;

	}

	/**
	 * Keeps the caller's list reference; checkTranscation later removes entries from this same
	 * list.
	 */
	public ChecklistDraftAdapter(Activity a, List<DocumentClass> d) {
		activity = a;
		draft = d;
	}

	public int getCount() {
		return draft.size();
	}

	public Object getItem(int position) {
		return draft.get(position);
	}

	public long getItemId(int position) {
		// indexOf returns the first equal element, so with duplicates a later position maps to an
		// earlier id; e.g. equal items at 0 and 2 both give id 0.
		return draft.indexOf(getItem(position));
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// a fresh row view is inflated every time
		View view = null;
		// The inflater is fetched once and then reused for every row.
		if (inflater == null) {
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		if (view == null) {
			view = inflater.inflate(R.layout.activity_check_draft_layout, null);
		}

		draftName = (TextView) view.findViewById(R.id.heading);
		imageDraft = (ImageView) view.findViewById(R.id.draft_delete);
		criticality = (TextView) view.findViewById(R.id.critical);
		// The icon is hidden on every row, but its listener and tag are still set below.
		imageDraft.setVisibility(View.GONE);
		RelativeLayout layout = (RelativeLayout) view
				.findViewById(R.id.relativelayout);
		CardView cardView = (CardView) view.findViewById(R.id.card1);

		DocumentClass m = draft.get(position);
		ImageView validate = (ImageView) view.findViewById(R.id.isvalidate);
		// Exact, case-sensitive match: only this status gets the grey card and the validate icon;
		// every other status is white with the icon invisible.
		if (m.getStatus().toString().equals("Waiting for Validation")) {
			cardView.setCardBackgroundColor(Color.parseColor("#e1e1e1"));
			validate.setVisibility(View.VISIBLE);
		} else {
			cardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
			validate.setVisibility(View.INVISIBLE);
		}
		// Both listeners read the row's DocumentClass from the view tag set just below, so the tag
		// and the listener must stay on the same views.
		layout.setOnClickListener(directoryButtonListener);
		imageDraft.setOnClickListener(deleteDraft);
		draftName.setText(m.getCreatedDate());
		criticality.setText(m.getModifiedUser());
		imageDraft.setTag(m);
		layout.setTag(m);
		return view;
	}

	/**
	 * Takes the transaction id, document id and status. "Reject" sends a Reject transaction; any
	 * other status, including "Waiting for Validation", sends Validate.
	 */
	private class checkTranscation extends
			AsyncTask<String, Void, String> {
		WebService w = new WebService();
		String draftId;String DocID,Status;
		@Override
		protected String doInBackground(String... params) {
			draftId = params[0].toString();
			DocID=params[1].toString();
			Status=params[2].toString();
			String xml;
			String trnsDetails;
			if(Status.equals("Reject")){
			 xml = DashboardServiceSchema.ConstructTranscationXml("Reject");
			 trnsDetails = DashboardServiceSchema.TranscationStatus(
					draftId, "Reject", Crypto.getIMEI(activity));
			  
			}
			else{
			 xml = DashboardServiceSchema.ConstructTranscationXml("Validate");
			 trnsDetails = DashboardServiceSchema.TranscationStatus(
			draftId, "Validate", Crypto.getIMEI(activity));
			}
			String Response = "";
			// Any exception is swallowed and the response stays the empty string, which
			// onPostExecute then has to parse.
			try {
				Response = w.getLastResult(trnsDetails, xml,
						"updateTransInfo");
			} catch (Exception e) {

			}
			return Response;
		}

		@Override
		protected void onPostExecute(String result) {
			ProgressClass.progressClose();
			Xmlparser objparser = new Xmlparser();
			objparser.tokenParser(result, activity);
			objXmlparser = new Xmlparser();
			ProgressClass.progressClose();
			try {
				Document doc = objXmlparser.getDomElement(result);
				NodeList rootlist = doc.getElementsByTagName("SXPRes");
				// The lists change only when an SXPRes element exists and its Res value is "true"
				// in any case; if Res has another value, nothing is shown.
				if (rootlist.getLength() > 0) {
					Element ResElement = (Element) rootlist.item(0);
					String value = objXmlparser.getValue(ResElement, "Res");
					if (value.equalsIgnoreCase("true")) {

						// drop the finished document from the cached draft list
						String xml = CheckListDraftActivity.draftValues;
						// Removes every Doc element whose Id attribute equals DocID from the
						// cached draft XML, then writes the XML back to the static field as
						// indented UTF-8.
						DocumentBuilderFactory factory = DocumentBuilderFactory
								.newInstance();
						DocumentBuilder builder = factory.newDocumentBuilder();
						Document newDoc = builder.parse(new InputSource(
								new StringReader(xml)));
						NodeList branchList = newDoc
								.getElementsByTagName("Doc");
						if (branchList.getLength() > 0) {
							for (int i = 0; i < branchList.getLength(); i++) {
								Element UsrBranchElement = (Element) branchList
										.item(i);
								if (UsrBranchElement.getAttribute("Id").equals(
										DocID)) {
									
									UsrBranchElement.getParentNode()
											.removeChild(UsrBranchElement);
									newDoc.normalize();
									TransformerFactory tf = TransformerFactory
											.newInstance();
									Transformer transformer = tf
											.newTransformer();
									transformer.setOutputProperty(
											OutputKeys.ENCODING, "UTF-8");
									transformer.setOutputProperty(
											OutputKeys.INDENT, "yes");
									Writer out = new StringWriter();
									transformer.transform(new DOMSource(newDoc),
											new StreamResult(out));
									CheckListDraftActivity.draftValues = out .toString();
									
									// CheckId must hold an integer string and drops by one for
									// each removed Doc, e.g. "5" becomes "4"; a non-numeric value
									// throws and ends in the error toast.
									DxConstants.CheckId=String.valueOf(Integer.parseInt(DxConstants.CheckId)-1);
									// getElementsByTagName returns a live NodeList, so removing a
									// node shifts the next Doc into index i. With Docs A, B, C and
									// B matching at i=1, C moves to 1, and i-- makes the loop
									// check index 1 again.
									i--;
								}
							}
						}
						// The list entries removed are those whose document id matches DocID.
						for (int j = 0; j < draft.size(); j++) {
							if (DocID.equals(draft.get(j).getDocId())) {
								draft.remove(j);
								// Same reason as above: remove shifts later items down, so j is
								// stepped back to check the item that moved into slot j.
								j--;
							}
						}
						notifyDataSetChanged();
					}

				} else {
					// Reached only when the response has no SXPRes; the first Err element's EI
					// text is shown.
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
	 * First step of both Reject and Validate: asks the validateTransaction service, then passes
	 * the response and the same three arguments to parseTransValue.
	 */
	private class checkValidation extends
			AsyncTask<String, Void, String> {
		WebService w = new WebService();
		String draftId;String DocId,Status;
		@Override
		protected String doInBackground(String... params) {
			draftId = params[0].toString();
			DocId=params[1].toString();
			Status=params[2].toString();
			String Response = "";
			try {
				String draftXml = DashboardServiceSchema.loadValidation(draftId,
						Crypto.getIMEI(activity));
				Response = w.getValidation(draftXml,
						"validateTransaction");
			} catch (Exception e) {

			}
			return Response;
		}

		@Override
		protected void onPostExecute(String result) {
			ProgressClass.progressClose();
			Xmlparser objparser = new Xmlparser();
			objparser.tokenParser(result, activity);
			// draftId here holds the transaction id, because both dialog callers pass
			// getTranscationId first.
			parseTransValue(result,draftId,DocId,Status);
		
			
		}

		@Override
		protected void onPreExecute() {

			p.progressShow(activity, "Connecting");
		}
	}
	/**
	 * Arguments go in the order document id, then transaction id, matching LongOperationDraft's
	 * parameters.
	 */
	public void callOpenDocument(String tempDocid,String tempTransId){
		new LongOperationDraft().execute(tempDocid, tempTransId);
	}
	/**
	 * Loads the full document XML and opens it for editing. The result code 3 identifies the
	 * return. If the load failed, an error is shown and the intent is not started.
	 */
	private class LongOperationDraft extends
			AsyncTask<String, Void, String> {
		WebService w = new WebService();
		String draftId;String transcationId;
		@Override
		protected String doInBackground(String... params) {
			draftId = params[0].toString();
			transcationId=params[1].toString();
			String Response = "";
			try {

				String draftXml = DashboardServiceSchema.loadDocumentXml(draftId,
						Crypto.getIMEI(activity));
				Response = w.getDoc(draftXml, "loadDocInfo");
			} catch (Exception e) {

			}
			return Response;
		}

		@Override
		protected void onPostExecute(String result) {
			ProgressClass.progressClose();
			// An empty result means the background call threw, since doInBackground returns the
			// empty string in that case.
			if (result == null || result.equals("")) {
				Toast.makeText(activity, "Error while Connecting Server",
						Toast.LENGTH_SHORT).show();
				return;
			}
			Xmlparser objparser = new Xmlparser();
			objparser.tokenParser(result, activity);
				
				Intent i = new Intent(
						activity,
						SaveDraftChecklistActivity.class);
				i.putExtra("xml", result);
				i.putExtra("TranscationId", transcationId);
				i.putExtra("DocID", draftId);
				activity.startActivityForResult(i, 3);
		
		}

		@Override
		protected void onPreExecute() {
			
			p.progressShow(activity, "Connecting");
		}
	}

	
	public View.OnClickListener deleteDraft = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Starts the attachment screen for the row's document without waiting for a result.
			DocumentClass obj = (DocumentClass) v.getTag();
			Intent attaach = new Intent(activity, AttachmentCar.class);
			attaach.putExtra("DocID", obj.getDocId());
			activity.startActivity(attaach);
		}
	};
	public View.OnClickListener directoryButtonListener = new View.OnClickListener() {
		// The dialog callbacks read obj only when a button is pressed, so they act on whichever
		// row was clicked last.
		DocumentClass obj;    
		@Override
		public void onClick(View v) {

			obj = (DocumentClass) v.getTag();
			
			ListView vwParentRow = (ListView) v.getParent();

			// getPositionForView gives the adapter position of the row containing v; it is stored
			// in the shared static field.
			Position = vwParentRow.getPositionForView(v);
			AlertDialog.Builder ad1 = new AlertDialog.Builder(
					new ContextThemeWrapper(activity,
							android.R.style.Theme_Holo_Light_Dialog));
			ad1.setTitle("Action");
				// For items not waiting for validation, Open starts the editor and Reject starts
				// the reject chain. Waiting items instead get Validate and a read-only Open.
				if (!obj.getStatus().equals("Waiting for Validation")) {
					ad1.setMessage("Do you want to Open or Reject Checklist?");
					ad1.setPositiveButton("Open Checklist",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								new LongOperationDraft().execute(obj.getDocId(),
										obj.getTranscationId());

							}
						});

					ad1.setNegativeButton("Reject",
						new DialogInterface.OnClickListener() {
							@Override 
							public void onClick(DialogInterface dialog,
									int whichButton) {
								new checkValidation().execute(obj.getTranscationId(),
										obj.getDocId(),"Reject");
								}
						});

					AlertDialog b = ad1.create();
					b.show();
				
				} else {
					ad1.setMessage("Do you want to Open or Validate Checklist?");
					ad1.setPositiveButton("Validate",
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									new checkValidation().execute(obj.getTranscationId(),
										obj.getDocId(),"Waiting for Validation");
									
										
								}
							});

					ad1.setNegativeButton("Open",
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									new LongOperationDraftViewer().execute(obj.getDocId());
									
								}
							});

					AlertDialog b = ad1.create();
					b.show();
				}
		}
		
	};
	/**
	 * Runs next step only when Res is true and the first TRN element's STS attribute is true; STS
	 * false does nothing. When Res is not true, the first Err element's EI text is shown, and with
	 * no SXPRes nothing happens. For Status "Waiting for Validation" it starts
	 * ValidateCheckListLongOperation; for any other Status it goes straight to checkTranscation.
	 */
	private void parseTransValue(String Values,String id,String DocId,String Status) {

		 objXmlparser = new Xmlparser();
		 Document doc;
		try {
			doc = objXmlparser.getDomElement(Values);
			
			NodeList rootlist = doc.getElementsByTagName("SXPRes");
			if (rootlist.getLength() > 0) {
				Element ResElement = (Element) rootlist
						.item(0);
				String value = objXmlparser.getValue(ResElement,
						"Res");
				if (value.equalsIgnoreCase("true")) {

					NodeList List1 = ResElement.getElementsByTagName("TRN");
					Element OptElement = (Element) List1.item(0);
					String sts = OptElement.getAttribute("STS");
		
					if (sts.equalsIgnoreCase("true")) {
						
						if(!Status.equals("Waiting for Validation")){
						new checkTranscation().execute(id,
								DocId, Status);}
						else{
							// The order Values, DocId, id, "", Status matches
							// ValidateCheckListLongOperation's Value, DocId, TransId, Comments and
							// type, so comments are sent empty.
							new ValidateCheckListLongOperation().execute(Values,DocId,id,"",Status);
						}
						}
				} else {
					NodeList elist = doc.getElementsByTagName("Err");

					Element e = (Element) elist.item(0);
					Toast.makeText(activity,
							objXmlparser.getValue(e, "EI"),
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			Toast.makeText(activity,
					"Error while Connecting Server",
					Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Sends a "Validate" checklist schema, built from the validation response, to
	 * updateDBSDocument. On success it hands TransId, DocId and type to checkTranscation, which
	 * sends Validate for "Waiting for Validation".
	 */
	private class ValidateCheckListLongOperation extends AsyncTask<String, Void, String> {
		DbSchenkerService w = new DbSchenkerService();
		String Value, TransId;
		String DocId,Comments,type;

		@Override
		protected String doInBackground(String... params) {
			Value = params[0].toString();
			DocId = params[1].toString();
			TransId = params[2].toString();
			Comments=params[3].toString();
			type=params[4].toString();
			String Response = "";
			try {

				String draftXml = DashboardServiceSchema.checkListSchema(DocId, Value,"Validate",Comments,Crypto.getIMEI(activity));
				Response = w.sumitDocumentQueue(draftXml, "","updateDBSDocument", "");
			} catch (Exception e) {

			}
			return Response;
		}

		@Override
		protected void onPostExecute(String result) {
			ProgressClass.progressClose();
			Xmlparser objparser = new Xmlparser();
			objparser.tokenParser(result,activity);
			objXmlparser = new Xmlparser();
			Document doc;
			try {
				doc = objXmlparser.getDomElement(result);
				NodeList rootlist = doc.getElementsByTagName("SXPRes");
				if (rootlist.getLength() > 0) {
					Element ResElement = (Element) rootlist.item(0);
					String value = objXmlparser.getValue(ResElement, "Res");
					// A Res value other than "true" shows the first Err's EI text; if SXPRes is
					// missing, nothing is shown.
					if (value.equalsIgnoreCase("true")) {
						new checkTranscation().execute(TransId,DocId,type);
					} else {
						NodeList elist = doc.getElementsByTagName("Err");

						Element e = (Element) elist.item(0);
						Toast.makeText(activity,
								objXmlparser.getValue(e, "EI"),
								Toast.LENGTH_SHORT).show();
					}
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
	 * Loads the same document XML as LongOperationDraft but opens the read-only historical viewer,
	 * without a request code.
	 */
	private class LongOperationDraftViewer extends
			AsyncTask<String, Void, String> {
		WebService w = new WebService();
		String draftId;
		@Override
		protected String doInBackground(String... params) {
			draftId = params[0].toString();
			String Response = "";
			try {

				String draftXml = DashboardServiceSchema.loadDocumentXml(draftId,
						Crypto.getIMEI(activity));
				Response = w.getDoc(draftXml, "loadDocInfo");
			} catch (Exception e) {

			}
			return Response;
		}

		@Override
		protected void onPostExecute(String result) {
			ProgressClass.progressClose();
			Xmlparser objparser = new Xmlparser();
			// The viewer starts only when tokenParser returns true for the response.
			if (objparser.tokenParser(result, activity)) {

				
				Intent i = new Intent(
						activity,
						ChecklistHistoricalViewer.class);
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
}
