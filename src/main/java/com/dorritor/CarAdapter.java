/*
 * Backs a list of CAR documents with one card per item, and drives the close and validate
 * workflows from a details dialog. Tapping a row shows its fields: open items can be edited or
 * submitted through a close dialog, and closed items can be validated or opened in a viewer. Close
 * and validate run a chain of AsyncTasks. checkValidation checks the transaction, then
 * parseTransValue picks CloseCarLongOperation or ValidateCarLongOperation to post the update.
 * checkTranscation then records the transaction status, and transcationResult removes the document
 * from CarDraftActivity's shared draft XML and from this adapter's list. Each step starts the next
 * only on a "true" server response; otherwise it shows the server's error text in a toast.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.zentanix.CarHistoricalViewer;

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

public class CarAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Backing list, used directly rather than copied, so removals in transcationResult change the
	 * caller's list too.
	 */
	private List<DocumentClass> draft;
	/**
	 * Overwritten by every getView call, so these fields only point at the views of the row
	 * inflated last; the click handlers read the row's data from view tags instead.
	 */
	TextView draftName, criticality, date, createduser;
	LayoutInflater inflater;
	ImageView imageDraft;
	/**
	 * Every task's onPreExecute shows its dialog through this instance, while closing goes through
	 * the static ProgressClass.progressClose.
	 */
	ProgressClass p = new ProgressClass();
	/**
	 * Reassigned to a new parser at the start of each response parse in the post-execute handlers
	 * and helper methods.
	 */
	Xmlparser objXmlparser;
	static int Position;

	public CarAdapter(Activity a, List<DocumentClass> draft) {
		activity = a;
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
		// List.indexOf returns the first element equal to the item, so the id equals position
		// unless an earlier element compares equal to it.
		return draft.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is looked up once, on the first getView call, and reused for later rows.
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row view is inflated every time
		View vi = inflater.inflate(R.layout.activity_car_draft_layout, null);

		draftName = (TextView) vi.findViewById(R.id.heading);
		criticality = (TextView) vi.findViewById(R.id.critical);
		imageDraft = (ImageView) vi.findViewById(R.id.draft_delete);
		date = (TextView) vi.findViewById(R.id.createddate);
		createduser = (TextView) vi.findViewById(R.id.createduser);
		RelativeLayout layout = (RelativeLayout) vi
				.findViewById(R.id.relativelayout);
		CardView card = (CardView) vi.findViewById(R.id.card1);

		DocumentClass m = draft.get(position);
		ImageView validate = (ImageView) vi.findViewById(R.id.isvalidate);
		// The status must match "CAR Closed" exactly. Closed rows get a grey card and a visible
		// validate icon; other rows get a white card, and INVISIBLE keeps the icon's space in the
		// layout.
		if (m.getStatus().toString().equals("CAR Closed")) {
			card.setCardBackgroundColor(Color.parseColor("#e1e1e1"));
			validate.setVisibility(View.VISIBLE);
		} else {
			card.setCardBackgroundColor(Color.parseColor("#ffffff"));
			validate.setVisibility(View.INVISIBLE);
		}
		// Both listeners are single shared instances, not one per row.
		layout.setOnClickListener(directoryButtonListener);
		imageDraft.setOnClickListener(deleteDraft);

		draftName.setText(m.getChecklistType());
		criticality.setText(m.getCriticality());
		date.setText(m.getCreatedDate());
		createduser.setText(m.getCreatedUser());

		// Tagging both clickable views with the item lets the shared listeners recover the tapped
		// row's DocumentClass.
		imageDraft.setTag(m);
		layout.setTag(m);
		return vi;
	}

	/**
	 * Starts AttachmentCar with the tapped row's document id taken from the view tag.
	 */
	public View.OnClickListener deleteDraft = new View.OnClickListener() {

		public void onClick(View v) {

			DocumentClass obj = (DocumentClass) v.getTag();
			Intent attaach = new Intent(activity, AttachmentCar.class);
			attaach.putExtra("DocID", obj.getDocId());
			activity.startActivity(attaach);

		}
	};

	/**
	 * obj is a field of this single shared listener and is overwritten on every tap. The dialog
	 * button callbacks read it when pressed, so they act on the row tapped most recently.
	 */
	public View.OnClickListener directoryButtonListener = new View.OnClickListener() {
		DocumentClass obj;

		@Override
		public void onClick(View v) {

			obj = (DocumentClass) v.getTag();
			ListView vwParentRow = (ListView) v.getParent();
			// Stored statically as the row last tapped.
			Position = vwParentRow.getPositionForView(v);
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
					activity);
			LayoutInflater inflater = activity.getLayoutInflater();
			View dialogView = inflater.inflate(R.layout.custom_dialog_textview_car,
					null);
			dialogBuilder.setView(dialogView);

			TextView edtu = (TextView) dialogView.findViewById(R.id.cuser);
			edtu.setText(obj.getCreatedUser());
			
			
			TextView cdate = (TextView) dialogView.findViewById(R.id.cdate);
			cdate.setText(obj.getCreatedDate());
			
			TextView area = (TextView) dialogView.findViewById(R.id.area);
			area.setText(obj.getArea());
			
			
			TextView edt = (TextView) dialogView.findViewById(R.id.edit1);
			edt.setText(obj.getChecklistType());
			

			TextView ClientName = (TextView) dialogView
					.findViewById(R.id.clientname);
			// These three labels are set in code, whatever text the dialog layout holds.
			ClientName.setText("CheckList Type");

			TextView Branch = (TextView) dialogView.findViewById(R.id.branch);
			Branch.setText("Comments");
			
			TextView Required = (TextView) dialogView.findViewById(R.id.req);
			Required.setText("Required Action");
			

			TextView edt2 = (TextView) dialogView.findViewById(R.id.edit2);
			edt2.setText(obj.getComments());

			TextView edt3 = (TextView) dialogView.findViewById(R.id.edit3);
			edt3.setText(obj.getNonConformity());
			
			TextView edt4 = (TextView) dialogView.findViewById(R.id.edit4);
			edt4.setText(obj.getRequired());

			dialogBuilder.setTitle("Action");
			

			// Open items get Save, Submit and Cancel; closed items get Validate and Open instead.
			if (!obj.getStatus().equals("CAR Closed")) {

				dialogBuilder.setNeutralButton("Save",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								Intent i = new Intent(activity,
										CarEditActivity.class);
								i.putExtra("Com", obj.getComments());
								i.putExtra("DocID", obj.getDocId());
								// Hands the comments and document id to CarEditActivity, and the
								// result comes back to the activity under request code 3.
								activity.startActivityForResult(i, 3);
								
							}
						});

				dialogBuilder.setNegativeButton("Submit",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
								// Submit does not call the server yet; it opens the close dialog
								// with type "Close", which is the value checkTranscation later
								// reports as "Close CAR".
								closeCar(obj.getDocId(), obj.getTranscationId(),
										obj.getComments(),"Close");

							}
						});

				dialogBuilder.setPositiveButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						});

			} 
			
			else {
				dialogBuilder.setPositiveButton("Validate",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
					
								// Validate skips the close dialog: it passes an empty Value and
								// type "Validate", so parseTransValue later picks
								// ValidateCarLongOperation.
								new checkValidation().execute("",obj.getDocId(),
										obj.getTranscationId(),obj.getComments().toString(),"Validate");
							}
						});

				dialogBuilder.setNegativeButton("Open",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Loads the document from the server and, on success, opens it in
								// CarHistoricalViewer.
								new LongOperationDraft().execute(obj.getDocId());
							}
						});
			}
			AlertDialog b = dialogBuilder.create();
			b.show();
		}

	};

	/**
	 * Asks for a close reason and comments, then starts the checkValidation chain with all four
	 * values plus type.
	 */
	private void closeCar(final String DocId,final String TranscationId,final String Comments,final String type) {

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = activity.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.activity_close_car, null);
		dialogBuilder.setView(dialogView);

		final EditText comments = (EditText) dialogView
				.findViewById(R.id.comment1);
		comments.setText(Comments);
		final Spinner grpSpin = (Spinner) dialogView
				.findViewById(R.id.spingrp);

		ArrayList<String> list = new ArrayList<String>();
		// The blank first entry is the spinner's default selection, and the Done handler rejects
		// it, so the user must pick a real reason.
		list.add("");
		list.add("Surface cleaned");
		list.add("Surface fixed");
		list.add("Area cleaned");
		list.add("Other");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity,
				android.R.layout.simple_spinner_item, list);
		grpSpin.setAdapter(dataAdapter);

		dialogBuilder.setTitle("Close Car");

		dialogBuilder.setPositiveButton("Done",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						
						
						
						// Both the spinner choice and the comment must be non-empty. The text is
						// not trimmed, so a comment of a single space passes; any failure only
						// shows a toast and no task starts.
						if (!((grpSpin.getSelectedItem().toString())
								.equals(""))	
								&& (!(((comments
								.getText().toString()).equals("")))))
						{
							
								//AsynchronousOperation
								new checkValidation().execute(grpSpin
										.getSelectedItem().toString(),DocId, TranscationId,
										comments.getText().toString(),type);
						
					}
						
						else
						{
							

							Toast.makeText(activity,
									"Enter All the Values", Toast.LENGTH_LONG)
									.show();
						
				}
						
	}
				});

		dialogBuilder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
	
					}
				});

		AlertDialog b = dialogBuilder.create();
		b.show();

	}

	/**
	 * First step of both workflows. It takes params in the order Value, DocId, TransId, Comments,
	 * type and keeps them in fields so onPostExecute can pass them on.
	 */
	private class checkValidation extends
			AsyncTask<String, Void, String> {

		String Value,DocId,TransId;
		String Comments,type;
		WebService w = new WebService();

		@Override
		protected String doInBackground(String... params) {

			// toString is called on each param outside the try, so all five must be non-null.
			Value = params[0].toString();
			DocId = params[1].toString();
			TransId = params[2].toString();
			Comments = params[3].toString();
			type=params[4].toString();

			// Any exception from building or sending the request is swallowed, and the empty
			// string is returned as the response.
			String Response = "";
			try {

				// Only the transaction id and the device IMEI go into this request; the other
				// params are held for the later steps.
				String draftXml = DashboardServiceSchema
						.loadValidation(TransId, Crypto.getIMEI(activity));
				Response = w.getValidation(draftXml, "validateTransaction");
			} catch (Exception e) {

			}
			return Response;
		}

		@Override
		protected void onPostExecute(String result) {

			// The progress dialog is closed before parsing, and parseTransValue may start a next
			// task that shows it again.
			ProgressClass.progressClose();
			Xmlparser objparser = new Xmlparser();
			objparser.tokenParser(result, activity);
			// So we parse the transition result
			parseTransValue(result, Value,DocId, TransId,Comments,type);

		}

		@Override
		protected void onPreExecute() {
			// Show Progress Dialog
			p.progressShow(activity, "Connecting");
		}

	}

	/**
	 * Second step when type is anything other than "Validate": it posts carSchema with action
	 * "Close" and the chosen reason as Value to updateDBSDocument.
	 */
	private class CloseCarLongOperation extends
			AsyncTask<String, Void, String> {

		DbSchenkerService w = new DbSchenkerService();
		String Value,DocId,TransId,Comments,type;

		@Override
		protected String doInBackground(String... params) {
			Value = params[0].toString();
			DocId = params[1].toString();
			TransId = params[2].toString();
			Comments = params[3].toString();
			type=params[4].toString();

			String Response = "";

			try {
				String draftXml = DashboardServiceSchema.carSchema(DocId,
						Value, "Close",
						Comments, Crypto.getIMEI(activity));
				Response = w.sumitDocumentQueue(draftXml, "", "updateDBSDocument", "");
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
			try {
				Document doc = objXmlparser.getDomElement(result); // getting
																	// DOM
																	// element
				NodeList rootlist = doc.getElementsByTagName("SXPRes");

				// A response with no SXPRes element is ignored with no message.
				if (rootlist.getLength() > 0) {

					Element ResElement = (Element) rootlist.item(0);
					String response = objXmlparser.getValue(ResElement, "Res");

					// On success, checkTranscation receives DocId, TransId and type in that order,
					// which matches how its doInBackground reads them.
					if (response.equalsIgnoreCase("true")) {
						new checkTranscation().execute(DocId, TransId,type);

					} else {

						Element e = (Element) doc.getElementsByTagName("Err")
								.item(0);
						Toast.makeText(activity,
								objXmlparser.getValue(e, "EI"),
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				// A parse failure, including an empty response from a swallowed exception, ends
				// the chain with this generic toast.
				Toast.makeText(activity,
						"Error while Connecting Server",
						Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		protected void onPreExecute() {
			// Show Progress Dialog
			p.progressShow(activity, "Connecting");
		}

	}

	/**
	 * Second step for type "Validate": it is the same as CloseCarLongOperation except that it
	 * posts carValidateSchema with action "Validate".
	 */
	private class ValidateCarLongOperation extends
			AsyncTask<String, Void, String> {

		DbSchenkerService w = new DbSchenkerService();
		String Value,DocId,TransId,Comments,type;

		@Override
		protected String doInBackground(String... params) {
			Value = params[0].toString();
			DocId = params[1].toString();
			TransId = params[2].toString();
			Comments = params[3].toString();
			type=params[4].toString();

			String Response = "";

			try {
				String draftXml = DashboardServiceSchema.carValidateSchema(DocId,
						Value, "Validate",
						Comments, Crypto.getIMEI(activity));
				Response = w.sumitDocumentQueue(draftXml, "", "updateDBSDocument", "");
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
			try {
				Document doc = objXmlparser.getDomElement(result); // getting
																	// DOM
																	// element
				NodeList rootlist = doc.getElementsByTagName("SXPRes");

				if (rootlist.getLength() > 0) {

					Element ResElement = (Element) rootlist.item(0);
					String response = objXmlparser.getValue(ResElement, "Res");

					if (response.equalsIgnoreCase("true")) {
						new checkTranscation().execute(DocId, TransId, type);
					} else {

						Element e = (Element) doc.getElementsByTagName("Err")
								.item(0);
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

		@Override
		protected void onPreExecute() {
			// Show Progress Dialog
			p.progressShow(activity, "Connecting");
		}

	}

	/**
	 * Third step: it reports the transaction as done to updateTransInfo, then hands the result to
	 * transcationResult.
	 */
	private class checkTranscation extends
	AsyncTask<String, Void, String> {

		String DocId,TransId,type;
		WebService w = new WebService();

		@Override
		protected String doInBackground(String... params) {

			DocId = params[0].toString();
			TransId = params[1].toString();
			type=params[2].toString();
			String xml,trnsDetails;
			// Any type other than exactly "Validate" is reported as "Close CAR", so the "Close"
			// passed from the Submit button lands here.
			if(!type.equals("Validate"))
			 xml = DashboardServiceSchema.ConstructTranscationXml("Close CAR");
			else
				xml = DashboardServiceSchema.ConstructTranscationXml("Validate");
			if(!type.equals("Validate"))
				trnsDetails = DashboardServiceSchema.TranscationStatus(TransId, "Close CAR",Crypto.getIMEI(activity));
			else
				trnsDetails = DashboardServiceSchema.TranscationStatus(TransId, "Validate",Crypto.getIMEI(activity));
			String Response = "";
			try {
				Response = w.getLastResult(trnsDetails, xml,
						"updateTransInfo");
			} catch (Exception e) {

			}
			return Response;
		}

		@Override
		protected void onPostExecute(String result) {

			Xmlparser objparser = new Xmlparser();
			objparser.tokenParser(result, activity);
			// Unlike the other tasks, this one closes the progress dialog after tokenParser rather
			// than before it.
			ProgressClass.progressClose();
			// Only DocId goes on, because transcationResult removes the document by id.
			transcationResult(result, DocId);

		}

		@Override
		protected void onPreExecute() {
			// Show Progress Dialog
			p.progressShow(activity, "Connecting");
		}
	}

	/**
	 * Fetches the full document XML for one id through loadDocInfo.
	 */
	private class LongOperationDraft extends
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
				// On an exception the response stays empty, and the tokenParser check below
				// decides whether the viewer opens.
				Response = w.getDoc(draftXml, "loadDocInfo");
			} catch (Exception e) {

			}
			return Response;
		}

		@Override
		protected void onPostExecute(String result) {

			ProgressClass.progressClose();
			Xmlparser objparser = new Xmlparser();
			// So we parse the draft
			if (objparser.tokenParser(result, activity)) {
				// The viewer receives the raw response XML and the document id.
				Intent i = new Intent(activity,
						CarHistoricalViewer.class);
				i.putExtra("xml", result);
				i.putExtra("id", draftId);
				activity.startActivity(i);
			}

		}

		@Override
		protected void onPreExecute() {
			// Show Progress Dialog
			p.progressShow(activity, "Connecting");
		}
	}

	/**
	 * Decides whether the chain continues after the validation check: both Res must be "true" and
	 * the TRN element's STS attribute must be "true".
	 */
	private void parseTransValue(String result , String Values,String DocId,
			String TransId,String Comments,String type){
		
		objXmlparser = new Xmlparser();
		try {
			Document doc = objXmlparser.getDomElement(result); // getting
																// DOM
																// element
			NodeList rootlist = doc.getElementsByTagName("SXPRes");

			if (rootlist.getLength() > 0) {

				Element ResElement = (Element) rootlist.item(0);
				String response = objXmlparser.getValue(ResElement, "Res");

				if (response.equalsIgnoreCase("true")) {
					// If TRN is absent, item(0) is null and getAttribute throws, which the catch
					// turns into the generic toast.
					Element TranId= (Element)ResElement.getElementsByTagName("TRN").item(0);
					String TransitionStatus=TranId.getAttribute("STS");
					// When STS is not "true", nothing else happens and no message is shown.
					if(TransitionStatus.equalsIgnoreCase("true"))
					{
						//Asynchronous
						if(!type.equals("Validate"))
						new CloseCarLongOperation().execute(Values,DocId,TransId,Comments,type);
						else
							new ValidateCarLongOperation().execute(Values,DocId,TransId,Comments,type);
					}

				} else {

					Element e = (Element) doc.getElementsByTagName("Err")
							.item(0);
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
	 * Final step: on success it removes the finished document from CarDraftActivity.draftValues
	 * and from the adapter's list.
	 */
	private void transcationResult(String result,String DocID){

		objXmlparser = new Xmlparser();
		try {
			Document doc = objXmlparser.getDomElement(result); // getting
																// DOM
																// element
			NodeList rootlist = doc.getElementsByTagName("SXPRes");

			if (rootlist.getLength() > 0) {

				Element ResElement = (Element) rootlist.item(0);
				String response = objXmlparser.getValue(ResElement, "Res");

				if (response.equalsIgnoreCase("true")) {
					
					// The static XML shared with CarDraftActivity; the edited copy is written back
					// to that same field below.
					String xml = CarDraftActivity.draftValues;
				
					// Parse the stored draft XML to remove the finished document.
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					DocumentBuilder builder = factory.newDocumentBuilder();
					Document newDoc = builder.parse(new InputSource(new StringReader(xml)));
					NodeList branchList = newDoc.getElementsByTagName("Doc");
					
					if(branchList.getLength() > 0)
					{
						for(int i = 0; i < branchList.getLength(); i++)
						{
							
						Element UsrBranchElement = (Element) branchList.item(i);
						if (UsrBranchElement.getAttribute("Id").equals(DocID)) {
							// getElementsByTagName returns a live NodeList, so removing an element
							// shifts later items down by one. With Docs A(Id 7), B(Id 7), C,
							// removing A at i=0 leaves B at index 0, and i-- makes the loop
							// recheck index 0, so B is removed as well.
							UsrBranchElement.getParentNode().removeChild(UsrBranchElement);
							newDoc.normalize();
							
							// Write the document to string
					    	TransformerFactory tF = TransformerFactory.newInstance();
					    	Transformer tf = tF.newTransformer();
							tf.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
							tf.setOutputProperty(OutputKeys.INDENT, "yes");
							Writer out = new StringWriter();
							tf.transform(new DOMSource(newDoc), new StreamResult(out));
							
							// The XML is serialised again after each removal, so after the loop
							// the field holds the document with every match removed.
							CarDraftActivity.draftValues = out.toString();
							// CarId is a numeric string reduced by one per removed Doc: "5"
							// becomes "4". A non-numeric value throws NumberFormatException, which
							// the catch turns into the generic toast.
							DxConstants.CarId = String.valueOf((Integer
									.parseInt(DxConstants.CarId) - 1));
							i--;
							
						}
						}
						// The row removed is the one whose document has this DocID, so later taps
						// or list changes do not affect which row goes.
						for (int j = 0; j < draft.size(); j++) {
							if (DocID.equals(draft.get(j).getDocId())) {
								draft.remove(j);
								break;
							}
						}
						// The row removal and refresh sit inside the length check, so if the
						// stored XML has no Doc elements the row stays in the list.
						this.notifyDataSetChanged();
					}
				} else {

					// A false Res shows the server's EI text from the Err element; this happens in
					// every parsing step of the chain.
					Element e = (Element) doc.getElementsByTagName("Err")
							.item(0);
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
	
}
