/*
 * Binds a list of DocumentClass records to list rows by inflating a new row for each position.
 * Each row shows the document name, the created date and user, and the area as a heading, and it
 * hides the validity label and the delete and view icons. The row layout carries its record as a
 * tag. The shared click listener reads that tag and starts FeedBack for result with request code
 * 3, passing the doc id, area and transaction id.
 */
package com.dramenia;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Queue.DocumentClass;
import com.dbschenker.R;

import java.util.List;

public class FeedBackListAdapter extends BaseAdapter {
	private Activity activity;
	private List<DocumentClass> draft;
	LayoutInflater inflater;
	TextView dest, client,Heading,CreatedDate;
	ImageView imageView;
	RelativeLayout relativelayout;
	public FeedBackListAdapter(Activity a, List<DocumentClass> d) {
		activity = a;
		this.draft = d;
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

		// indexOf returns the first element equal to the item, so two equal records in the list
		// both report the lower index.
		return draft.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi;
		
		if (inflater == null) {
			inflater = (LayoutInflater) activity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}
		// convertView is never reused, so every call inflates a fresh row and looks up all its
		// views again.
		vi = inflater.inflate(R.layout.content_loadin_draft, null);
		dest = (TextView) vi.findViewById(R.id.referenceno);
		relativelayout = (RelativeLayout) vi.findViewById(R.id.relativelayout);
		RelativeLayout relativelayout=(RelativeLayout) vi.findViewById(R.id.relativelayout);
		TextView txtValid = (TextView) vi.findViewById(R.id.check_valid);
		txtValid.setVisibility(View.GONE);
		CreatedDate = (TextView) vi.findViewById(R.id.clientname);
		imageView = (ImageView) vi.findViewById(R.id.draft_view);
		ImageView deleteView = (ImageView) vi.findViewById(R.id.draft_delete);
		deleteView.setVisibility(View.GONE);
		Heading = (TextView) vi.findViewById(R.id.heading);
		Heading.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.GONE);
		DocumentClass det = draft.get(position);
		dest.setText(det.getDocumentname());
		// Joins the two values with a bare comma, so a date "CD" and a user "CU" display as
		// "CD,CU".
		CreatedDate.setText(det.getCreatedDate()+","+det.getCreatedUser());
		dest.setTextSize(16);
		Heading.setText(det.getArea());
		Heading.setTextSize(18);
		relativelayout.setOnClickListener(directoryButtonListener);
		// The tag is the only link from the clicked row back to its record, and
		// directoryButtonListener depends on it.
		relativelayout.setTag(det);
		return vi;
	}

	public View.OnClickListener directoryButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			
			// The cast works because getView tags every row layout with its DocumentClass before
			// attaching this listener.
			DocumentClass obj = (DocumentClass) v.getTag();
			Intent i = new Intent(activity, FeedBack.class);
			i.putExtra("DocID", obj.getDocId());
			i.putExtra("Categery", obj.getArea());
			i.putExtra("TransId", obj.getTranscationId());
			activity.startActivityForResult(i, 3);
		}

	};

}
