/*
 * Builds one row per DetailsClass for DetailsActivity's list, reusing a draft-row layout with its
 * checkbox, delete and view icons hidden. Each row shows the area in the heading view at 18sp and
 * the heading value in the reference view at 16sp.
 */
package com.Solbevex;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dbschenker.R;

import java.util.List;

public class DetailsAdapter  extends BaseAdapter {
	private Activity activity;
	LayoutInflater inflater;
	private List<DetailsClass> draft;
	TextView dest,Heading,client;
	ImageView imageDraft,imageView;
	RelativeLayout relativelayout;
	public DetailsAdapter(Activity activity, List<DetailsClass> draft) {
		this.activity = activity;
		this.draft = draft;
	}

	@Override
	public int getCount() {
		return draft.size();
	}

	@Override
	public Object getItem(int location) {
		return draft.get(location);
	}

	@Override
	public long getItemId(int position) {
		// Entries that compare equal all get the index of the first of them.
		return draft.indexOf(getItem(position));
	}

	@SuppressWarnings("ResourceType")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call instead of reusing convertView, and the view
		// fields are overwritten each time.
		convertView = inflater.inflate(R.layout.content_loadin_draft, null);
		dest = (TextView) convertView.findViewById(R.id.referenceno);
		relativelayout = (RelativeLayout) convertView.findViewById(R.id.relativelayout);
		imageDraft = (ImageView) convertView.findViewById(R.id.draft_delete);
		CheckBox checkValid = (CheckBox) convertView.findViewById(R.id.check_valid);
		checkValid.setVisibility(View.GONE);
		imageView = (ImageView) convertView.findViewById(R.id.draft_view);
		Heading = (TextView) convertView.findViewById(R.id.heading);
		Heading.setVisibility(View.VISIBLE);
		imageDraft.setVisibility(View.GONE);
		imageView.setVisibility(View.GONE);
		// getting data for the row
		DetailsClass m = draft.get(position);
		// The field names cross over: getHeading fills the reference-number view and getArea fills
		// the heading view.
		dest.setText(m.getHeading());
		// setTextSize with a bare number uses sp units.
		dest.setTextSize(16);
		Heading.setText(m.getArea());
		Heading.setTextSize(18);
		return convertView;
	}

}
