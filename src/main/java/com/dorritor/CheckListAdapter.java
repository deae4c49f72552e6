/*
 * Turns a list of CheckListClass entries into list rows that show description, equipment, area and
 * heading. Each row's clickable views carry their entry as a tag, so the listeners read the entry
 * back from the clicked view. Tapping a row loads that entry's checklist values from DraftDatabase
 * by id, relabels them and opens DetailsActivity with them as JSON. The delete icon, shown only
 * for type "1", asks for confirmation, deletes the draft, restarts the activity and refreshes the
 * counters. The view icon, shown only for entries with an attachment, opens an image dialog.
 */
package com.dorritor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.DataBase.DraftDatabase;
import com.Solbevex.DetailsActivity;
import com.Utils.ImageDialogFragment;
import com.dbschenker.R;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckListAdapter extends BaseAdapter {
	private Activity activity;
	private List<CheckListClass> draft;
	TextView dest;
	TextView client;
	TextView refernceno;
	LayoutInflater inflater;
	ImageView imageDraft;
	ImageView imageView;
	TextView Heading;
	Spinner spinner;

	public CheckListAdapter(Activity a, List<CheckListClass> draftClass) {
		activity = a;
		draft = draftClass;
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
		// The id is the first index whose element equals the item at this position, so equal
		// entries share one id.
		return draft.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is not reused, so the view fields
		// below always refer to the row built last.
		view = inflater.inflate(R.layout.content_loadin_draft, null);

		dest = (TextView) view.findViewById(R.id.destination);
		client = (TextView) view.findViewById(R.id.clientname);
		refernceno = (TextView) view.findViewById(R.id.referenceno);
		imageDraft = (ImageView) view.findViewById(R.id.draft_delete);
		imageView = (ImageView) view.findViewById(R.id.draft_view);
		Heading = (TextView) view.findViewById(R.id.heading);
		Heading.setVisibility(View.VISIBLE);
		RelativeLayout layout = (RelativeLayout) view
				.findViewById(R.id.relativelayout);
		CheckBox checkValid = (CheckBox) view.findViewById(R.id.check_valid);
		checkValid.setVisibility(View.GONE);
		CheckListClass m = draft.get(position);
		layout.setOnClickListener(directoryButtonListener);
		dest.setText(m.getDescription());
		client.setText(m.getEquipment());
		refernceno.setText(m.getArea());
		Heading.setText(m.getHeading());
		// Tagging every clickable view with the entry is what lets the listeners work out which
		// entry was clicked.
		client.setTag(m);
		imageDraft.setTag(m);
		imageView.setTag(m);
		layout.setTag(m);
		// If getType() returns null, the exception is caught silently and both icons keep the
		// visibility set in the layout.
		try {
			if (!m.getType().equals("1"))
				imageDraft.setVisibility(View.GONE);
			else {
				imageDraft.setVisibility(View.VISIBLE);
				imageDraft.setOnClickListener(deleteDraft);
			}
			if (m.getAttachment()) {
				imageView.setVisibility(View.VISIBLE);
				imageView.setOnClickListener(viewImage);
			} else {
				imageView.setVisibility(View.GONE);

			}
		} catch (Exception e) {

		}
		return view;
	}

	public View.OnClickListener directoryButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CheckListClass obj = (CheckListClass) v.getTag();
			String id = obj.getId();

			DraftDatabase db = new DraftDatabase(activity);
			Gson gson = new Gson();

			Intent i = new Intent(activity, DetailsActivity.class);
			i.putExtra("from", "CAR");
			// The JSON is the map built by createHashMap, passed under "values", with "from" set
			// to "CAR".
			i.putExtra("values", gson.toJson(createHashMap(db
					.getAllValuesCheckListFromId(id))));
			activity.startActivity(i);
		}
	};
	public View.OnClickListener deleteDraft = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Declared final so the Yes handler can read the entry's id after the dialog closes.
			final CheckListClass obj = (CheckListClass) v.getTag();
			AlertDialog.Builder ad1 = new AlertDialog.Builder(
					new ContextThemeWrapper(activity,
							android.R.style.Theme_Holo_Light_Dialog));
			ad1.setMessage("Are you sure you want to delete? ");
			ad1.setCancelable(false);
			ad1.setNegativeButton("No", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// do nothing
				}
			});
			ad1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					String id = obj.getId();

					DraftDatabase db = new DraftDatabase(activity);
					db.deleteselectedDraftCheck(id);
					updateResults();
				}
			});

			AlertDialog alert = ad1.create();
			alert.show();
		}
	};

	/**
	 * The keys are fixed display labels, and LinkedHashMap keeps them in the order they were first
	 * put. Each array object overwrites the same keys, so for two complete objects the map ends up
	 * holding the second one's values. If an object lacks a field, getString throws partway
	 * through, and the values already put from that object stay in the map.
	 */
	private LinkedHashMap createHashMap(JSONArray jsonArray) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject oneObject = jsonArray.getJSONObject(i);
				map.put("Area", oneObject.getString("Area"));
				map.put("Equipment/Item", oneObject.getString("Equipment"));
				map.put("Description of Non Conformity",
						oneObject.getString("Dis"));
				map.put("Personnel Responsible", oneObject.getString("Pers"));
				map.put("Required Action", oneObject.getString("Req"));
				map.put("Comments", oneObject.getString("Com"));
				map.put("Criticality", oneObject.getString("Crit"));
			} catch (Exception e) {
			}
		}
		return map;
	}

	public void updateResults() {
		notifyDataSetChanged();
		Intent intent = activity.getIntent();
		// Finishing the activity and starting it again with its own intent, without animation, is
		// what reloads the list after a delete.
		activity.finish();
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.startActivity(intent);
		DraftDatabase db = new DraftDatabase(activity);
		// The same checklist count is written to the Notify views of both screens. Each write has
		// its own try, so a failure on one screen does not stop the other.
		String count = String.valueOf(db.getLoadInOutCount("checklist"));
		try {
			DorriTor.Notify.setText(count);
		} catch (Exception e) {
		}
		try {
			SaveDraftChecklistActivity.Notify.setText(count);
		} catch (Exception e) {
		}
		
	}

	View.OnClickListener viewImage = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			CheckListClass obj = (CheckListClass) v.getTag();
			Bundle bundle = new Bundle();
			// The entry id reaches ImageDialogFragment through its arguments under "id", and the
			// dialog is shown with the tag "slideshow".
			bundle.putString("id", obj.getId());
			try {
				FragmentManager fm = activity.getFragmentManager();
				ImageDialogFragment newFragment = ImageDialogFragment
						.newInstance();
				newFragment.setArguments(bundle);
				newFragment.show(fm, "slideshow");
			} catch (Exception e) {
			}
		}
	};
}
