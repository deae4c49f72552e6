/*
 * Lists seal numbers in the same row layout as the product list, showing the seal number, the seal
 * type, and the container number with its type. Rows are tagged with their ProductClass so the
 * shared delete listener can find the item. Delete asks for confirmation, removes the seal by its
 * seal id and restarts the hosting activity, then refreshes LoadOutActivity's static seal count.
 */
package com.zendelix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DataBase.DraftDatabase;
import com.dbschenker.R;
import com.renvitor.ProductClass;

import java.util.List;

public class SealNumberAdapter extends BaseAdapter {

	private Activity activity;
	LayoutInflater inflater;
	/**
	 * These view fields are reassigned on every getView call and end up pointing at the last row
	 * built.
	 */
	TextView dest;
	TextView client;
	TextView refernceno;
	ImageView imageDraft;
	CheckBox checkValid;
	TextView Heading;
	private List<ProductClass> draft;

	public SealNumberAdapter(Activity activity, List<ProductClass> draft) {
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
		// Returns the first index of an equal item via List.indexOf; with no equal duplicates it
		// equals the position.
		return draft.indexOf(getItem(position));

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated every time; convertView is not reused
		View vi = null;
		if (inflater == null) {
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		if (vi == null) {
			vi = inflater.inflate(R.layout.content_loadin_draft, null);
		}

		dest = (TextView) vi.findViewById(R.id.destination);
		client = (TextView) vi.findViewById(R.id.clientname);
		refernceno = (TextView) vi.findViewById(R.id.referenceno);
		imageDraft = (ImageView) vi.findViewById(R.id.draft_delete);
		Heading=(TextView)vi.findViewById(R.id.heading);
		Heading.setVisibility(View.VISIBLE);
		checkValid=(CheckBox)vi.findViewById(R.id.check_valid);
		checkValid.setVisibility(View.GONE);

		RelativeLayout layout = (RelativeLayout) vi
				.findViewById(R.id.relativelayout);

		final ProductClass m = draft.get(position);

		imageDraft.setOnClickListener(deleteDraft);

		ImageView   imageView = (ImageView) vi.findViewById(R.id.draft_view);
		imageView.setVisibility(View. GONE);

		// Only seals of type "1" can be deleted
		if(!m.getType().equals("1"))
		{
			imageDraft.setVisibility(View.GONE);
		}
		else
		{
			imageDraft.setVisibility(View.VISIBLE);
			imageDraft.setOnClickListener(deleteDraft);
		}

		// The destination field holds the seal number, the heading holds the seal type, and the
		// reference field holds the container number and type separated by three spaces.
		dest.setText(m.getSealNumber());
		dest.setTextSize(16.0F);
		Heading.setText(m.getSealType());
		Heading.setTextSize(16.0F);
		refernceno.setText(m.getContainerNumber()+"   "+m.getContainerType());
		refernceno.setTextSize(16.0F);
		dest.setTextColor(activity.getResources()
				.getColor(R.color.colorRadio));
		imageDraft.setTag(m);
		layout.setTag(m);
		return vi;
	}


	/**
	 * Restarts the hosting activity with its own intent and no animation to reload the list. It
	 * then writes the count of "sealnumber" rows to LoadOutActivity.SealCount; an exception from
	 * that write is swallowed.
	 */
	public void updateResults() {
		notifyDataSetChanged();
		Intent intent = activity.getIntent();
		activity.finish();
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.startActivity(intent);
		DraftDatabase draftDatabase = new DraftDatabase(activity);

		String SealCount = String.valueOf(draftDatabase
				.getLoadInOutCount("sealnumber"));

		try {
			LoadOutActivity.SealCount.setText(SealCount);

		} catch (Exception e) {
		}
	}

	/**
	 * The confirmation dialog cannot be cancelled by back or an outside tap. No only closes it;
	 * YES deletes the seal by getSealId and calls updateResults.
	 */
	public View.OnClickListener deleteDraft = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			final ProductClass obj= (ProductClass) v.getTag();
			AlertDialog.Builder ad1 = new AlertDialog.Builder(activity,
					AlertDialog.THEME_TRADITIONAL);
			ad1.setMessage("Are you sure you want to delete? ");
			ad1.setCancelable(false);
			ad1.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
				}
			});
			ad1.setPositiveButton("YES", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					String  SealId=obj.getSealId();
					DraftDatabase	draftDatabase=new DraftDatabase(activity);
					draftDatabase.deleteSealNumber(SealId);
					updateResults();
				}
			});
			AlertDialog alert = ad1.create();
			alert.show();
		}
	};

}
