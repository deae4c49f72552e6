/*
 * Binds DocumentClass records to rows that show checklist type, criticality, created date and
 * created user. The row and its icon both carry the record as a tag. Tapping the icon opens
 * AttachmentCar with the doc id. Tapping the row runs a background task that builds a
 * load-document request from the doc id and the device id and sends it to the "loadDocInfo"
 * service. When the task finishes, it closes the progress dialog and has Xmlparser check the token
 * in the reply. Only when that check returns true does it open CarHistoricalViewer, passing the
 * raw XML and the doc id.
 */
package com.zentanix;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Evtaza.AttachmentCar;
import com.Queue.DocumentClass;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.ProgressClass;
import com.Utils.WebService;
import com.Utils.Xmlparser;
import com.dbschenker.R;

import java.util.List;

public class CarHistoricalAdapter extends BaseAdapter {
	/**
	 * One ProgressClass is shared by every task this adapter starts: onPreExecute shows it and
	 * onPostExecute closes it.
	 */
	ProgressClass p=new ProgressClass();
	private Activity activity;
	private List<DocumentClass> draft;
	LayoutInflater inflater;
	TextView date;
	TextView draftName, criticality,createduser;
	ImageView imageDraft;

	public CarHistoricalAdapter(Activity a, List<DocumentClass> d) {
		activity = a;
		draft = d;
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
	
		return draft.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi;
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		vi = inflater.inflate(R.layout.activity_car_draft_layout, null);
		draftName = (TextView) vi.findViewById(R.id.heading);
		criticality = (TextView) vi.findViewById(R.id.critical);
		
		
		imageDraft = (ImageView) vi.findViewById(R.id.draft_delete);
		
		date = (TextView) vi.findViewById(R.id.createddate);
		createduser = (TextView) vi.findViewById(R.id.createduser);
		
		RelativeLayout relativelayout = (RelativeLayout) vi.findViewById(R.id.relativelayout);
		DocumentClass det = draft.get(position);
		relativelayout.setOnClickListener(directoryButtonListener);
		imageDraft.setOnClickListener(deleteDraft);
		
		draftName.setText(det.getChecklistType());
		criticality.setText(det.getCriticality());
		
		date.setText(det.getCreatedDate());
		createduser.setText(det.getCreatedUser());
		
		// Both the icon and the row are tagged with the same record, so each listener can recover
		// it from the view it receives.
		imageDraft.setTag(det);
		relativelayout.setTag(det);
		return vi;
	}

	// Opens the attachments of the tapped document
	public View.OnClickListener deleteDraft = new View.OnClickListener() {
		public void onClick(View v) {
			DocumentClass obj = (DocumentClass) v.getTag();
				Intent attaach=new Intent(activity,AttachmentCar.class);
				attaach.putExtra("DocID",obj.getDocId());
				activity.startActivity(attaach);
		}
	};

	public View.OnClickListener directoryButtonListener = new View.OnClickListener() {
		// Held as a field of the listener, so each click overwrites the record from the previous
		// click.
		DocumentClass obj;
		public void onClick(View v) {
			
			obj = (DocumentClass) v.getTag();
			// The doc id becomes params[0] in doInBackground.
			new LongOperationDraft().execute(obj.getDocId());
		}
	};

	private class LongOperationDraft extends AsyncTask<String, Void, String> {
		/**
		 * Kept on the task so onPostExecute can hand the id to the viewer along with the response.
		 */
		String draftId;
		WebService w = new WebService();

		@Override
		protected String doInBackground(String... params) {
			// Starts empty and is returned unchanged if building or sending the request throws,
			// because the exception is swallowed; an empty string then reaches tokenParser.
			String Response = "";
			draftId = params[0].toString();
			try {

				String postRequest = DashboardServiceSchema
						.loadDocumentXml(draftId, Crypto.getIMEI(activity));
				 Response= w.getDoc(postRequest, "loadDocInfo");
			} catch (Exception e) {

			}

			return Response;
		}

		@Override
		protected void onPreExecute() {
		  p.progressShow(activity, "Connecting");
		}

		@Override
		protected void onPostExecute(String result) {
			// Closing the dialog before parsing means it is dismissed whatever the result turns
			// out to be.
			p.progressClose();
			Xmlparser objparser=new Xmlparser();
			boolean Token= objparser.tokenParser(result,activity);
			// On a false result nothing else happens in this method; no viewer is opened.
			if (Token==true){
				Intent i = new Intent(activity, CarHistoricalViewer.class);
				i.putExtra("xml",result);
				 i.putExtra("id",draftId);
				activity.startActivity(i);
			}
			}

	}
}
