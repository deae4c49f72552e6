/*
 * Builds the list rows for damage records and handles every action a row offers: opening details,
 * editing quantity and weight, deleting, marking a damage valid, and viewing its image or
 * downloaded document. getView binds a DamageClass to a fresh row and stores it as the tag of each
 * clickable view, so the shared listeners below find the right record by reading the tag rather
 * than a position. Edits go straight to DraftDatabase; deleting also restarts the host activity
 * and refreshes damage counters. Document viewing runs a background download through
 * LongOperation, then ViewDocument.
 */
package com.renvitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DataBase.DraftDatabase;
import com.Solbevex.DetailsActivity;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.DbSchenkerService;
import com.Utils.DownLoadP;
import com.Utils.DxConstants;
import com.Utils.ProgressClass;
import com.Utils.ShowAttachPreview;
import com.dbschenker.R;
import com.google.gson.Gson;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DamageAdapter extends BaseAdapter
{

	/**
	 * These view references are reassigned on every getView call, so they only point at the most
	 * recently bound row; the listeners never use them and rely on view tags instead.
	 */
	LayoutInflater inflater;
	ImageView imageDraft;
	CheckBox checkValid;
	TextView Heading, client, dest, refernceno ;

	private Activity activity;
	private List<DamageClass> draft;
	

	/**
	 * Keeps the caller's list itself, not a copy, so items the caller adds later are what getCount
	 * and getView see.
	 */
	public DamageAdapter(Activity activity, List<DamageClass> draft)
	{


		this.activity = activity;
		this.draft = draft;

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

	@Override
	public long getItemId(int position) {
		// DamageClass does not override equals, so indexOf matches by identity and returns the
		// position itself unless the same object also sits earlier in the list.
		return draft.indexOf(getItem(position));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// layoutState is never changed, so the branch below always inflates a new row; convertView
		// is not reused.
		int layoutState = 0;
		View view = null;
			
		if (inflater == null) {

			inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		}
		if (layoutState == 0)
		{
			view = inflater.inflate(R.layout. content_loadin_draft , null);
		}
		dest = (TextView) view.findViewById(R.id.destination);
		client = (TextView) view.findViewById(R.id.clientname);
		refernceno = (TextView) view.findViewById(R.id.referenceno);
		imageDraft = (ImageView)view.findViewById(R.id.draft_delete);
		ImageView imageView=(ImageView)view.findViewById(R.id.draft_view);
		checkValid = (CheckBox)view.findViewById(R.id.check_valid);
		Heading=(TextView)view.findViewById(R.id.heading);
		Heading.setVisibility(View.VISIBLE);
		RelativeLayout layout=(RelativeLayout)view.findViewById(R.id.relativelayout);
		// Visibility is decided by several rule blocks applied in order, and later blocks override
		// earlier ones.
		final DamageClass m = draft.get(position);
		
		layout.setOnClickListener(directoryButtonListener);
		imageDraft.setOnClickListener(deleteDraft);
		dest.setText(m.getCartons());
		if(!m.getAttachment().toString().equals(""))
		{
			imageView.setVisibility(View.VISIBLE);
			imageView.setOnClickListener(viewImage);				
		}
		else
		{
			imageView.setVisibility(View.GONE);
		}
								
		// Any type other than "1" turns the row into read-only mode: the view button opens the
		// downloaded document instead of the attachment, delete is hidden and the checkbox cannot
		// be toggled.
		if(!m.getType().equals("1"))	
		{
			imageView.setVisibility(View.VISIBLE);
			imageView.setOnClickListener(viewDamageDocument);
			imageDraft.setVisibility(View.GONE);
			checkValid.setClickable(false);
		}
		else
		{
			imageDraft.setVisibility(View.VISIBLE);
			imageDraft.setOnClickListener(deleteDraft);
		}
		try
		{
			// Only the text "true", in any case, checks the box; any exception here leaves the box
			// as inflated.
			if(m.getIsvalid().equalsIgnoreCase("true"))
			{
				checkValid.setChecked(true);
			}
			else 
			{
				checkValid.setChecked(false);
			}
		}
		catch(Exception w)
		{
		}	

		// With option "false" the checkbox becomes clickable again, but a record that is not a new
		// damage and whose type is not "1" is locked back to non-clickable.
		if(m.getOption().equalsIgnoreCase("false"))
		{
			checkValid.setVisibility(View.VISIBLE);
			checkValid.setClickable(true);

			if(m.getIsNewDamage().equalsIgnoreCase("false"))
			{
				imageDraft.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				imageView.setOnClickListener(viewDamageDocument);

				if(!m.getType().equals("1"))	
				{
					checkValid.setVisibility(View.VISIBLE);
					checkValid.setClickable(false);
				}							
			}

		}


		else if(m.getOption().equalsIgnoreCase("true"))
		{
			if(m.getIsNewDamage().equalsIgnoreCase("false"))
			{
				imageDraft.setVisibility(View.GONE);
			}
			else
			{
				checkValid.setVisibility(View.VISIBLE);
				checkValid.setClickable(true);
			}
		}

		// Example: a record with New "True" and IsWareHouse "true" ends with the checkbox visible,
		// because the warehouse rule runs last.
		if(m.getNew().equalsIgnoreCase("True"))
		{
			checkValid.setVisibility(View.GONE);
		}

		if(m.getIsWareHouse().equalsIgnoreCase("true"))
		{
			checkValid.setVisibility(View.VISIBLE);
		}

		refernceno.setText(m.getRecording());
		Heading.setText(m.getCode());
		client.setVisibility(View.GONE);
		// Every clickable view carries the record, since the listeners are shared fields and
		// cannot know the row otherwise.
		imageDraft.setTag(m);
		checkValid.setTag(m);
		imageView.setTag(m);
		layout.setTag(m);


		// Attached after setChecked above, so restoring the stored state does not write to the
		// database; setting it earlier would run these updates on every bind.
		checkValid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
			{
				DraftDatabase db=new DraftDatabase(activity);
				DamageClass obj=(DamageClass)buttonView.getTag();
				try
				{

					// Checking marks the damage valid and applies the paired quantity and weight
					// updates; unchecking applies the opposite pair. Any database exception is
					// swallowed.
					if(isChecked)
					{
						db.upDateDamage(obj.getId(), "true");
						db.updateAvalibaleQuantity_add(obj.getProductName(), obj.getId());
						db.updateTotalPieceWeight(obj.getProductName(),obj.getId());					         	
					}
					else
					{
						db.upDateDamage(obj.getId(), "false");
						db.updateAvalibaleQuantity(obj.getProductName(), obj.getId());
						db.updateTotalPieceWeight_add(obj.getProductName(),obj.getId());
					}

				}
				catch(Exception d)
				{

				}

			}
		});

		return view;
	}

	//Directory button listener
	public View.OnClickListener directoryButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v)
		{

			DamageClass obj=(DamageClass)v.getTag();
			// The "True" match here is case-sensitive, unlike getView. New records and type "3"
			// open the read-only details screen; all others open the edit dialog.
			if(obj.getNew().equals("True"))
			{
				DraftDatabase db=new DraftDatabase(activity);
				Gson gson = new Gson();
				Intent i = new Intent(activity,DetailsActivity.class);
				i.putExtra("from", "LoadIn Damage");	
				i.putExtra("values", gson.toJson(createHashMap(db.getAllValuesDamageListFromId(obj.getId()))));
				activity.startActivity(i);
				
			}			

			else if(obj.getType().equalsIgnoreCase("3"))
			{
				DraftDatabase db=new DraftDatabase(activity);
				Gson gson = new Gson();
				Intent i = new Intent(activity,DetailsActivity.class);
				i.putExtra("from", "LoadIn Damage");	
				i.putExtra("values", gson.toJson(createHashMap(db.getAllValuesDamageListFromId(obj.getId()))));
				activity.startActivity(i);
			}
			else 
			{
				showChangeQuantityDialog(obj);
			}		



		}
	};



	//Delete button listener
	public View.OnClickListener deleteDraft = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The record comes from the tag; deletion only proceeds after confirmation and only
			// when checkIsValid allows it.
			final DamageClass obj=(DamageClass)v.getTag();
			AlertDialog.Builder ad1=new AlertDialog.Builder(activity,AlertDialog.THEME_TRADITIONAL);
			ad1.setMessage("Are you sure you want to delete? ");
			ad1.setCancelable(false);
			ad1.setNegativeButton("No",new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{

				}
			});
			ad1.setPositiveButton("YES",new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					String id=obj.getId();
					DraftDatabase db=new DraftDatabase(activity);
					if(checkIsValid(obj.getId()))
					{
						db.deleteselectedDraftDamage(id);
						// Restarts the screen so the deleted row disappears and counters refresh.
						updateResults();	
					}



				}
			});
			AlertDialog alert = ad1.create();
			alert.show();
		}


	};
	


	/**
	 * Every element writes to the same five keys, so the map ends with the last element's values.
	 * Example: two elements give only the second's values. An element missing a key stops partway,
	 * keeping the earlier keys it set. An empty array gives an empty map.
	 */
	private LinkedHashMap  createHashMap(JSONArray jsonArray)
	{
		LinkedHashMap<String ,String > map=new LinkedHashMap<String ,String >();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject oneObject;
			try {
				oneObject = jsonArray.getJSONObject(i);
				map.put("Code Description",oneObject.getString("Code"));
				map.put("Recording Level",oneObject.getString("Recordings"));
				map.put("Comments",oneObject.getString("Com"));
				map.put("Number of Cartons Damaged",oneObject.getString("damagequantity"));
				map.put("Damage Weight",oneObject.getString("DamageWeight"));
			} catch (Exception e) {

			}

		}
		return map;
	}

	/**
	 * Redraws the list, then relaunches the host activity with its own intent and no animation,
	 * and recounts damage records.
	 */
	public void updateResults () {
		//Triggers an update to the same DataSource.
		notifyDataSetChanged();
		Intent intent = activity.getIntent();
		activity.finish();
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.startActivity(intent);   
		DraftDatabase db=new DraftDatabase(activity);
		String totaCount=String.valueOf(db.getLoadInOutCount("damage"));

		// Each counter update is wrapped separately so a failure on one does not skip the other.
		try
		{
			LoadinActivity.DamageCount.setText(totaCount);
		}
		catch(Exception e)
		{

		}
		try
		{
			SaveDraftLoadinActivity.DamageCount.setText(totaCount);
		}
		catch(Exception e)
		{

		}
	}
	
	/**
	 * Prefills quantity and weight from the database. Read or format failures leave a field empty.
	 * Three extra fields of the shared dialog layout are hidden.
	 */
	public void showChangeQuantityDialog(final DamageClass obj)
	{

		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = activity.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.custom_dialog_damage, null);
		dialogBuilder.setView(dialogView);
		final DraftDatabase db=new DraftDatabase(activity);
		final EditText edt = (EditText)dialogView.findViewById(R.id.edit1);
		try
		{
			edt.setText(String.valueOf(db.getDamageQuantity(obj.getId())));
			edt.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		}
		catch(Exception e)
		{
		}
		final EditText edt1 = (EditText)dialogView.findViewById(R.id.edit2);
		try
		{
			edt1.setText(String.valueOf(db.getDamageWeight(obj.getId())));
			edt1.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		}
		catch(Exception e)
		{
		}

		final EditText edt2 = (EditText)dialogView.findViewById(R.id.edit3);
		edt2.setVisibility(View.GONE);
		final EditText edt3 = (EditText)dialogView.findViewById(R.id.edit4);
		edt3.setVisibility(View.GONE);
		final EditText edt4 = (EditText)dialogView.findViewById(R.id.edit5);
		edt4.setVisibility(View.GONE);

		dialogBuilder.setTitle("Edit Quantity & Weight");
		dialogBuilder.setMessage("Enter Damage Quantity & Weight");

		// Saving is refused for valid damages. Quantity is checked against the product's stored
		// quantity; weight is saved without checks.
		dialogBuilder.setNegativeButton("Save", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) 
			{

				if(checkIsValid(obj.getId()))
				{
					// An empty or non-numeric entry throws NumberFormatException in checkQuantity,
					// which is caught here and nothing is saved.
					boolean isValid;
					try
					{
						isValid=checkQuantity(obj.getProductName(),edt.getText().toString());
					}
					catch(NumberFormatException e)
					{
						Toast.makeText(activity, "Enter a valid damage quantity", Toast.LENGTH_LONG).show();
						return;
					}
					// Example: stored product quantity 10 and entry 12 show the error; an entry of
					// 10 is saved, since equality passes.
					if(isValid)
					{
						db.updateDamageQuantity(edt.getText().toString(), obj.getId());
						db.updateDamageWeight(edt1.getText().toString(), obj.getId());    
						
					}
					else
					{
						Toast.makeText(activity, "Damage quantity should not be greater then Product quantity", Toast.LENGTH_LONG).show();
					}	
				}


			}
		});

		// Opens the same read-only details screen used for new and type "3" records.
		dialogBuilder.setPositiveButton("View", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				Gson gson = new Gson();
				Intent i = new Intent(activity,DetailsActivity.class);
				i.putExtra("from", "LoadIn Damage");	
				i.putExtra("values", gson.toJson(createHashMap(db.getAllValuesDamageListFromId(obj.getId()))));
				activity.startActivity(i);

			}
		});


		AlertDialog b = dialogBuilder.create();
		b.show();
	}

	/**
	 * Returns false, after a toast, when the stored flag is "true" in any case; every other value
	 * allows the action.
	 */
	private boolean checkIsValid(String id) 
	{
		boolean val=true;
		DraftDatabase db=new DraftDatabase(activity);
		String isValid=db.getIsValid(id);
		if(isValid.equalsIgnoreCase("true"))
		{
			Toast.makeText(activity, "Valid damage cannot be edited or deleted", Toast.LENGTH_LONG).show();
			val=false;
		}
		return val;
	}


	/**
	 * Both values go through Integer.parseInt, so a non-numeric stored quantity also throws
	 * NumberFormatException, which the Save handler reports as a bad entry.
	 */
	private boolean checkQuantity(String product, String damagequ) {


		DraftDatabase db=new DraftDatabase(activity);
		String value=db.getQuanity(product);
		int initial=Integer.parseInt(value);
		int damage=Integer.parseInt(damagequ);


		if(initial<damage)
		{

			return false;
		}

		else
		{
			return true;	
		}

	}

	/**
	 * Passes the attachment string under "id" to the preview dialog. An empty attachment shows a
	 * toast instead.
	 */
	View.OnClickListener viewImage = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			DamageClass	obj=(DamageClass)view.getTag();

			Bundle bundle = new Bundle();
			bundle.putString("id", obj.getAttachment());

			try
			{
				if(!obj.getAttachment().equalsIgnoreCase(""))
				{
					FragmentManager fm =activity.getFragmentManager();
					ShowAttachPreview newFragment = ShowAttachPreview.newInstance();
					newFragment.setArguments(bundle);
					newFragment.show(fm, "slideshow");
				}
				else
				{
					Toast.makeText(activity, "Document Not Found", Toast.LENGTH_LONG).show();
				}
			}
			catch(Exception e)
			{

			}

		}
	};


	/**
	 * Starts a background download keyed by the record's damage id; exceptions thrown while
	 * starting it are ignored.
	 */
	View.OnClickListener viewDamageDocument = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			
			DamageClass obj=(DamageClass)view.getTag();	
			try
			{
				new LongOperation().execute(obj.getDamageId());
			}
			catch(Exception e)
			{

			}

		}
	};

	/**
	 * Shows a progress dialog, fetches the document in the background, then saves and opens it on
	 * the UI thread, closing the progress dialog in both outcomes.
	 */
	private class LongOperation extends AsyncTask<String, Void, String>
	{

		String damageId;
		
		@Override
		protected String doInBackground(String... params) {

			damageId=params[0].toString();
			String Response="";
			try
			{
				DashboardServiceSchema db=new DashboardServiceSchema();
				// The request combines the current load-in id from DxConstants, the damage id and
				// the device IMEI. Any failure leaves the response empty.
				String xmlString=db.generateValidDamageXml(DxConstants.CurrentLoadInId, damageId, Crypto.getIMEI(activity));
				DbSchenkerService obj=new DbSchenkerService();
				Response=obj.getDamageDocument(xmlString,"loadDamageDocument");						 	 
			}
			catch(Exception e)
			{
			
			}

			return Response;
		}


		@Override
		protected void onPostExecute(String result) {


			// An empty response or the literal "Error occurred" counts as no document.
			if(result.equals("")||result.equalsIgnoreCase("Error occurred"))
			{
				Toast.makeText(activity, "Document Not Found", Toast.LENGTH_LONG).show();

			}

			else
			{
				DownLoadP downLoadPdf=new DownLoadP();
				// The response is saved under a name made from the current milliseconds plus
				// ".jpg", then opened as an image.
				String path=downLoadPdf.genFileRe(result, System.currentTimeMillis()+".jpg", activity);
				ViewDocument(path, "jpg");

			}

			ProgressClass.progressClose();			



		}
		@Override
		protected void onPreExecute() {
			ProgressClass.progressShow(activity, "Downloading");	
		}
	}	

	public void ViewDocument(String fileName,String type)
	{
		File file = new File(fileName);
		if(type.equals("pdf"))
		{

			if (file.exists()) {

				Uri path = Uri.fromFile(file);
				Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
				pdfIntent.setDataAndType(path, "application/"+type);
				pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				try {
					activity.startActivity(pdfIntent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(activity, "No Application available to view Document", Toast.LENGTH_SHORT).show();
				}
			}
		}
		else
		{
			if (file.exists()) {

				Uri path = Uri.fromFile(file);
				Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
				pdfIntent.setDataAndType(path, "image/*");
				pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				try {
					activity.startActivity(pdfIntent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(activity, "No Application available to view Document", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
