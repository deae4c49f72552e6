/*
 * Lists attachment records in rows and, when a row is tapped, fetches that record from the web
 * service on a background task and opens it. Each row's RelativeLayout carries its AttachmentClass
 * as its tag, and the shared click listener reads it back. By category, the listener either
 * downloads the file and hands it to an outside viewer app, or loads document info and starts a
 * historical viewer activity. Both tasks show a progress dialog in onPreExecute and close it in
 * onPostExecute.
 */
package com.TalteLor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Evtaza.AttachmentClass;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.DownLoadP;
import com.Utils.ProgressClass;
import com.Utils.WebService;
import com.Utils.Xmlparser;
import com.dbschenker.R;
import com.alsadex.LoadInHistoricalViewer;
import com.quarivo.LoadOutHistoricalViewer;

import java.io.File;
import java.util.List;

public class LoadInOutAdapter extends BaseAdapter {
	private Activity activity;
	LayoutInflater inflater;
	/**
	 * These views are shared by all rows and overwritten on each getView call, so they only hold
	 * the views of the most recently built row.
	 */
	TextView DocName, DocDate, DocUser,Type;
	/**
	 * Held by reference: the owning activity appends to this list and calls notifyDataSetChanged,
	 * so the adapter sees its changes.
	 */
	private List<AttachmentClass> draft;

	public LoadInOutAdapter(Activity activity, List<AttachmentClass> draft) {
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
		// List.indexOf uses equals, so this returns the index of the first equal entry, which is
		// the same as position unless an earlier item compares equal.
		return draft.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are always inflated fresh; convertView is not reused
		View vi=null;
		if(inflater==null){
			inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		if(vi==null){
			vi=inflater.inflate(R.layout.activity_attach,null);
		}
		CardView cardView = (CardView) vi.findViewById(R.id.card1);
		DocName = (TextView) vi.findViewById(R.id.docname);
		DocDate = (TextView) vi.findViewById(R.id.docdate);
		DocUser = (TextView) vi.findViewById(R.id.docuser);
		Type=(TextView) vi.findViewById(R.id.type);
		RelativeLayout relative=(RelativeLayout) vi.findViewById(R.id.relativelayout);
		AttachmentClass drf = draft.get(position);		
		relative.setOnClickListener(deleteDraft);
		DocName.setText(drf.getDocName());
		DocDate.setText(drf.getDocDate());
		DocUser.setText(drf.getDocUser());
		// Only the exact, case-sensitive string "Link" is shown as a red Link; every other
		// category is shown as a blue Attachment.
		if(drf.getDocCategory().equals("Link")){
			Type.setText("Link");			
			Type.setTextColor(Color.RED);
		}
		else{
			Type.setText("Attachment");			
			Type.setTextColor(Color.BLUE);
		}
		// The tag is how deleteDraft learns which record was tapped, since one listener instance
		// serves every row.
		relative.setTag(drf);
		return vi;
	}
	public View.OnClickListener deleteDraft=new View.OnClickListener() {			
		@Override
		public void onClick(View v) {
			AttachmentClass attach=(AttachmentClass) v.getTag();
			// Links and attachments go to different endpoints: a Link loads document info by id
			// and source, and anything else downloads the file by id, name and extension.
			if(attach.getDocCategory().equals("Link")){
				new LongOperationDraft().execute(attach.getDocId(),attach.getDocFrom());
			}
			else{
        new LongOperation1().execute(attach.getDocId(), attach.getDocName(), attach.getDocType());
			}
		}
	};

	//------> View Document
	public void ViewDocument(String path, String type) {
		File target = new File(path);
		// Only the exact string "pdf" gets the application/pdf MIME type, and every other type is
		// offered to image viewers. If the file does not exist, nothing happens and no message is
		// shown.
		if (type.equals("pdf")) {
			if (target.exists()) {
				Uri path1 = Uri.fromFile(target);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(path1, "application/" + type);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				try {
					activity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(activity, "No Application available to view Document",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			if (target.exists()) {
				Uri path1 = Uri.fromFile(target);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(path1, "image/*");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				try {
					activity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(activity, "No Application available to view Document",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private class LongOperation1 extends AsyncTask<String, Void, String> {
		/**
		 * These fields are filled in doInBackground and read in onPostExecute, which AsyncTask
		 * runs after it on the UI thread.
		 */
		String ID;
		String Name;
		String Type;
		@Override
		protected String doInBackground(String... param) {

			ID = param[0].toString();
			Name = param[1].toString();
			Type = param[2].toString();
			String Response = "";
			try {
				DashboardServiceSchema db = new DashboardServiceSchema();
				String result = db.generateValidXml(ID, Crypto.getIMEI(activity));
				WebService httpCallToCelsius = new WebService();
				// Any exception leaves Response empty, which onPostExecute reports as Document Not
				// Found.
				Response = httpCallToCelsius.callDocumentsList(result, "loadDocument");
			} catch (Exception e) {
			}

			return Response;
		}

		@Override
		protected void onPostExecute(String result) {
			// result is the value returned from doInBackground
			if (result.equals("")) {
				Toast.makeText(activity, "Document Not Found", Toast.LENGTH_LONG).show();

			} else {
                 // Builds the local file name, e.g. name "invoice" with type ".pdf" becomes
                 // "invoice.pdf".
                 Name=Name+Type;
				DownLoadP dwnpl = new DownLoadP();
				String path = dwnpl.genFileRe(result,Name,activity);
				// Strips dots so that ".pdf" becomes "pdf", the form ViewDocument compares
				// against.
				String value = Type.replace(".", "");
				value = value.trim();
				ViewDocument(path, value);
			}
			// Runs on both branches, after any viewer intent has been started.
			ProgressClass.progressClose();
		}

		@Override

		protected void onPreExecute() {
			ProgressClass.progressShow(activity, "Downloading");
		}
	}
	private class LongOperationDraft extends AsyncTask<String, Void, String> {
		String draftId,docFrom;
		WebService w=new WebService();		
		@Override		
		protected String doInBackground(String... param) {
						
			draftId=param[0].toString();
			docFrom=param[1].toString();
			String Response="";
			try {		
				String xml=DashboardServiceSchema.loadDocumentXml(draftId, Crypto.getIMEI(activity));
				 Response=w.getDoc(xml,"loadDocInfo");				
			} catch (Exception e) {
			}
			return Response;
		}
		@Override
		protected void onPostExecute(String result) {			
					   // The dialog closes before parsing, and a false result from tokenParser
					   // skips navigation entirely.
					   ProgressClass.progressClose();
					   Xmlparser objparser =new Xmlparser();
					   if(objparser.tokenParser(result,activity)){
						   	// docFrom picks the viewer: LoadIn opens LoadOutHistoricalViewer and
						   	// LoadOut opens LoadInHistoricalViewer, each given the raw XML and the
						   	// id. Any other value opens nothing.
						   	if(docFrom.equalsIgnoreCase("LoadIn")){
							Intent i=new Intent(activity,LoadOutHistoricalViewer.class);
							i.putExtra("xml", result);
							i.putExtra("id", draftId);
							activity.startActivity(i);								
						   }
						   else if(docFrom.equalsIgnoreCase("LoadOut")){
							   Intent i=new Intent(activity,LoadInHistoricalViewer.class);
								i.putExtra("xml", result);
								i.putExtra("id", draftId);
								i.putExtra("sts", "");
								activity.startActivity(i);
						   }
					  }
		}
		@Override
		protected void onPreExecute() {			
			ProgressClass.progressShow(activity, "Connecting");
		}
	}
}
