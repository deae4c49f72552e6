/*
 * Shows load-out products in rows of content_loadin_draft. A row tap opens either a details screen
 * or a temperature-entry dialog, and the damage icon opens DamageListProductLo. Every row view
 * stores its ProductClass as its tag, so the shared listener fields read the item back from the
 * clicked view rather than from a position. Saving temperatures or deleting a product writes
 * through DraftDatabase, then restarts the hosting activity with its own intent, which rebuilds
 * the list from the database. updateResults also pushes the new product count into the static
 * count views of two other activities.
 */
package com.zendelix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.DataBase.DraftDatabase;
import com.Solbevex.DetailsActivity;
import com.Utils.DxConstants;
import com.dbschenker.R;
import com.google.gson.Gson;
import com.renvitor.ProductClass;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the activity used for dialogs, intents and restarts, and the list it renders; the list
 * reference is kept as given, so changes the caller makes to it show after notifyDataSetChanged.
 */
public class ProductAdapterLo extends BaseAdapter {

	private Activity activity;
	LayoutInflater inflater;
	/**
	 * These view fields are overwritten on every getView call, so after a layout pass they point
	 * at the last row built, not at any particular item.
	 */
	TextView dest;
	TextView client;
	TextView refernceno;
	ImageView imageDraft;
	ImageView damageView;
	TextView Heading;
	/**
	 * m_ll is set by each showMultipleEditext call and read by that dialog's Save handler at click
	 * time, so it refers to the row container of the most recently built dialog.
	 */
	LinearLayout m_ll;
	LinearLayout subview;
	/**
	 * Rebuilt on each Save click to collect the signed temperatures as one comma-separated string.
	 */
	StringBuffer spinnerBuffer;
	private List<ProductClass> draft;

	public ProductAdapterLo(Activity activity, List<ProductClass> draft) {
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
		// Uses List.indexOf on the item at this position, so the id is the first index holding an
		// equal item; with no equal duplicates this is just the position.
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
			// Inflated without a parent, so the root layout parameters in the XML are not applied
			// by the list.
			vi = inflater.inflate(R.layout.content_loadin_draft, null);
		}

		dest = (TextView) vi.findViewById(R.id.destination);
		client = (TextView) vi.findViewById(R.id.clientname);
		refernceno = (TextView) vi.findViewById(R.id.referenceno);
		imageDraft = (ImageView) vi.findViewById(R.id.draft_delete);
		damageView=(ImageView)vi.findViewById(R.id.damage_view);
		// This list hides the delete icon, the validity checkbox and the draft_view icon, and
		// shows the damage icon instead.
		imageDraft.setVisibility(View.GONE);
		Heading=(TextView)vi.findViewById(R.id.heading);
		Heading.setVisibility(View.VISIBLE);
		CheckBox checkValid=(CheckBox)vi.findViewById(R.id.check_valid);
		checkValid.setVisibility(View.GONE);

		RelativeLayout layout = (RelativeLayout) vi
				.findViewById(R.id.relativelayout);

		final ProductClass m = draft.get(position);

		// Row taps and icon taps go to shared listeners; the tags set at the end of this method
		// let those listeners recover the item.
		layout.setOnClickListener(directoryButtonListener);
		imageDraft.setOnClickListener(deleteDraft);

		ImageView   imageView = (ImageView) vi.findViewById(R.id.draft_view);
		imageView.setVisibility(View. GONE);
		damageView.setVisibility(View.VISIBLE);
		damageView.setOnClickListener(viewDamage);

		// Setting all values in listview
		refernceno.setText(m.getProduct());
		refernceno.setTextSize(16.0F);
		Heading.setText(m.getCommodity());
		Heading.setTextSize(16.0F);
		// The client field shows the product's actual temperature, not a client name.
		client.setText(m.getActulTemp());
		client.setTextSize(16.0F);
		// Each clickable view carries the item as its tag; the listeners cast v.getTag() back to
		// ProductClass.
		imageDraft.setTag(m);
		damageView.setTag(m);
		layout.setTag(m);

		return vi;
	}


	/**
	 * Restarts the hosting activity with its own intent and no animation, so the list is rebuilt
	 * from the database. It then recounts "productLo" rows and writes the count into the static
	 * ProductCount views of LoadOutActivity and SaveDraftLoadoutActivity.
	 */
	public void updateResults() {
		notifyDataSetChanged();
		Intent intent = activity.getIntent();
		activity.finish();
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.startActivity(intent);
		DraftDatabase draftDatabase = new DraftDatabase(activity);

		String UnconformityCount = String.valueOf(draftDatabase
				.getLoadInOutCount("productLo"));

		// Each update sits in its own try, so an exception from one target is swallowed and does
		// not stop the other.
		try {
			LoadOutActivity.ProductCount.setText(UnconformityCount);

		} catch (Exception e) {
		}
		try {
			SaveDraftLoadoutActivity.ProductCount.setText(UnconformityCount);

		} catch (Exception e) {
		}

	}



	/**
	 * Asks for confirmation in a dialog that back or an outside tap cannot cancel. YES deletes the
	 * product row by id and its damage records by damage id, then calls updateResults.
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
					String  CommoId=obj.getId();
					DraftDatabase	draftDatabase=new DraftDatabase(activity);
					draftDatabase.deleteselectedDraftProductLo(CommoId);
					draftDatabase.deleteselectedProductDamageLo(obj.getDamageId());
					updateResults();
				}
			});
			AlertDialog alert = ad1.create();
			alert.show();
		}
	};

	/**
	 * Opens DamageListProductLo for the tapped item, passing Type, New, DamageId and IsValid (the
	 * item's option). Any exception, such as calling toString on a null Type or New, is swallowed
	 * and nothing opens.
	 */
	public View.OnClickListener viewDamage = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			ProductClass obj= (ProductClass) v.getTag();
			String prfileId=obj.getDamageId();

			try{
				Intent intent=new Intent(activity, DamageListProductLo.class);
				intent.putExtra("Type",obj.getType().toString());
				intent.putExtra("New", obj.getNew().toString());
				intent.putExtra("DamageId",prfileId);
				intent.putExtra("IsValid", obj.getOption());
				activity.startActivity(intent);
			}catch (Exception e){

			}

		}


	};

	/**
	 * A row tap opens the temperature dialog only when type is "1" and option is "true"; every
	 * other case opens DetailsActivity with the stored values.
	 */
	public View.OnClickListener directoryButtonListener = new View.OnClickListener() {

		public void onClick(View v) {

			ProductClass obj= (ProductClass) v.getTag();

			if(obj.getType().equalsIgnoreCase("1") && obj.getOption().equalsIgnoreCase("true") && !obj.getOption().equalsIgnoreCase("Open inspection")){
				// One temperature field per started block of 100 units
				int productQty=Integer.parseInt(obj.getQuantity().toString());
				// Worked example: quantity 250 gives 2 with remainder 50, so 3 fields; 200 gives
				// exactly 2; 0 gives none. A non-numeric quantity makes parseInt throw.
				int divQty=productQty/100;
				int remQty=productQty%100;
				if(remQty!=0){
					divQty=divQty+1;
				}
				showMultipleEditext(divQty, obj);

			}
			else {
				String  CommoId=obj.getId();

				DraftDatabase	draftDatabase=new DraftDatabase(activity);
				Gson gson = new Gson();
				Intent intent = new Intent(activity, DetailsActivity.class);
				// The "from" extra may be put twice. Type "3" ends as "Product". Any other type,
				// including "1", falls into the option check, which gives "Product" only for "Open
				// inspection" and "LoadOut Product" otherwise.
				if(obj.getType().equalsIgnoreCase("1"))
				intent.putExtra("from", "LoadOut Product");

				if(obj.getType().equalsIgnoreCase("3"))
					intent.putExtra("from", "Product");
				else
				{if(obj.getOption().equalsIgnoreCase("true"))
					intent.putExtra("from", "LoadOut Product");
				else if(obj.getOption().equalsIgnoreCase("Open inspection"))
					intent.putExtra("from", "Product");
				else
					intent.putExtra("from", "LoadOut Product");}

				// The details screen receives the stored record as a JSON object of display label
				// to value, built by createHashMap.
				intent.putExtra("values", gson.toJson(createHashMap(draftDatabase.getAllValuesProductListLo(CommoId))));
				activity.startActivity(intent);
			}

		}
	};

	/**
	 * Flattens the query result into display labels in a fixed order. Every array element writes
	 * into the same map, so later elements overwrite earlier ones and the map ends with the last
	 * element's values; keys keep the order of their first insertion.
	 */
	private LinkedHashMap<String, String> createHashMap(
			JSONArray draftDbList_) {

		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

		for (int i = 0; i < draftDbList_.length(); i++) {

			JSONObject oneObject;
			// If a key is missing, getString throws and the catch skips the rest of that element,
			// while the keys already put from it stay in the map.
			try {
				oneObject = draftDbList_.getJSONObject(i);
				map.put("Commodity", oneObject.getString("Commodity"));
				map.put("Product", oneObject.getString("Product"));
				map.put("Total Weight", oneObject.getString("weight"));
				map.put("Required Temperature", oneObject.getString("Req"));
				map.put("LoadIn Temperature(°C)", oneObject.getString("Actual"));
				// MTC and DTC both come from the "Mtc" column; the commodity picks the label, and
				// other commodities get neither.
				if(oneObject.getString("Commodity").equalsIgnoreCase("Meat")){
					map.put("MTC", oneObject.getString("Mtc"));
				}else if(oneObject.getString("Commodity").equalsIgnoreCase("Dairy")){
					map.put("DTC", oneObject.getString("Mtc"));
				}
				map.put("Type", oneObject.getString("Export"));
				map.put("Available Quantity", oneObject.getString("avi_quantity"));
				map.put("Received Quantity", oneObject.getString("Totalquantity"));
				map.put("LoadOut Temperature(°C)",oneObject.getString("LoadOutTemp"));

			} catch (Exception e) {
			}

		}

		return map;
	}

	/**
	 * Builds a dialog with count rows, each a +/- spinner, a decimal number field and a °C label,
	 * pre-filled from the stored load-out temperature. Save collects the rows into a string such
	 * as "+2,-3", validates it, stores it and restarts the activity. View opens DetailsActivity
	 * just as a plain row tap does.
	 */
	public void showMultipleEditext(int count, final ProductClass obj)
	{
		AlertDialog.Builder sayWindows = new AlertDialog.Builder(activity);
		final DraftDatabase db = new DraftDatabase(activity);
		LayoutInflater inflater = activity.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.addtemp, null);
		sayWindows.setView(dialogView);

		// Click handlers are attached in onShow so the dialog stays open
		sayWindows.setPositiveButton("View", null);
		// The positive button is labelled View and the negative button Save; the onShow handlers
		// below follow these labels.
		sayWindows.setNegativeButton("Save", null);


		m_ll = (LinearLayout) dialogView.findViewById(R.id.llMain);

		String temp="";
		try {
			// If the read throws, temp stays empty and every field starts blank.
			temp= db.getLoadOutTemp(obj.getId());
		}catch (Exception e){
		}

		for (int i = 0; i < count; i++)
		{
			subview= new LinearLayout(activity);
			subview.setOrientation(LinearLayout.HORIZONTAL);

			subview.setPadding(4, 4, 4, 4);
			subview.setGravity(Gravity.CENTER);

			EditText editText = new EditText(activity);
			// Fixed width of 100 pixels. The input type allows digits and a decimal point but no
			// sign, so the sign comes only from the spinner.
			editText.setLayoutParams(new LinearLayout.LayoutParams(100,LinearLayout.LayoutParams.WRAP_CONTENT));
			editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

			TextView textView = new TextView(activity);
			textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			textView.setText("\u00B0C");

			Spinner spinner = new Spinner(activity);
			List<String> list = new ArrayList<String>();
			list.add("+");
			list.add("-");
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity,
					android.R.layout.simple_spinner_item, list);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(dataAdapter);

			// The Save handler relies on this child order and reads child 0 as the spinner and
			// child 1 as the field.
			subview.addView(spinner);
			subview.addView(editText);
			subview.addView(textView);

			// Pre-fill from stored comma separated values such as "+2,-3"
			boolean isEditable=false;
			if(temp.equalsIgnoreCase("")){
				isEditable=false;
			}else{
				isEditable=true;
			}
			String val="";
			if(isEditable==true){
				// Worked example: stored "+2,-3" with three rows fills row 0 with + and 2 and row
				// 1 with - and 3. Row 2 has no entry, so the index throws, the catch leaves val
				// empty and the row stays blank. An entry with neither sign is not shown.
				String[] separated = temp.split(",");

				try {
					val = separated[i];
				}catch (Exception e){

				}
				if(!val.equalsIgnoreCase("")){
					if(val.contains("+") ){
						val = val.replaceAll("\\+","").trim();
						editText.setText(val);
						spinner.setSelection(0);
					}else if( val.contains("-")){
						val = val.replaceAll("\\-","").trim();
						editText.setText(val);
						spinner.setSelection(1);
					}

				}
			}

			m_ll.addView(subview);
		}


		// count is copied to a final local so the onShow handler can pass it to validateIsAllTemp.
		final int finalCount=count;
		final AlertDialog mAlertDialog = sayWindows.create();
		mAlertDialog.setTitle("Add LoadOut Temperature");
		mAlertDialog.setOnShowListener( new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {

				// Listeners set on the buttons after show replace the dialog's default handling,
				// so a click does not dismiss the dialog; it closes only through the explicit
				// dismiss calls.
				Button b = mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
				b.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						String newSpinnerText = "";
						spinnerBuffer = new StringBuffer();
						int childCount = m_ll.getChildCount();
						for (int i = 0; i < childCount; i++)
						{
							LinearLayout linear = (LinearLayout) m_ll.getChildAt(i);
							View spinnerView = linear.getChildAt(0);
							View editView = linear.getChildAt(1);

							if (spinnerView instanceof Spinner)
							{
								Spinner spinner = (Spinner) spinnerView;
								// Each row becomes its sign plus its typed text; for example "-"
								// and "3.5" give "-3.5".
								newSpinnerText = spinner.getSelectedItem().toString();
							}

							if (editView instanceof EditText)
							{
								EditText edit = (EditText) editView;
								newSpinnerText = newSpinnerText + edit.getText().toString();
							}
							// A length of 1 means only the sign was present, so empty fields are
							// left out. Rows "+2", "+" and "-3" give "+2,-3,".
							if(newSpinnerText.length()>1){
							spinnerBuffer.append(newSpinnerText);
							spinnerBuffer.append(",");
							}
						}
						String newStringText = spinnerBuffer.toString();
						// Drops the trailing comma, turning "+2,-3," into "+2,-3".
						if(newStringText.length()>1) {
							newStringText = newStringText.substring(0, newStringText.length() - 1);
						}


						if (!newStringText.equalsIgnoreCase("")) {
							// Passes the expected row count, so Meat and Dairy can be rejected
							// when some fields were left empty.
							boolean valid = validateIsAllTemp(obj.getCommodity(), newStringText,finalCount,obj.getType());

							if (valid == true) {

								try {
									// A failing write is swallowed, yet the activity still
									// restarts and the dialog still closes.
									db.updateLoadOutTemp(newStringText, obj.getId());
								}catch (Exception e){

								}

								notifyDataSetChanged();
								// Restarting the activity with its own intent reloads the list, so
								// the stored temperatures are read again.
								Intent intent = activity.getIntent();
								activity.finish();
								intent.addFlags(
										Intent.FLAG_ACTIVITY_NO_ANIMATION);
								activity.startActivity(intent);
								mAlertDialog.dismiss();
							}

						} else {

							// Reached when every field was empty, so nothing is saved and the
							// dialog stays open.
							Toast.makeText(activity,"Please Enter LoadOut Temperature",
									Toast.LENGTH_LONG)
									.show();
						}
					}
				});




				// View opens DetailsActivity with the same "from" rule and values as a plain row
				// tap, then closes the dialog.
				b = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				b.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						String  CommoId=obj.getId();

						DraftDatabase	draftDatabase=new DraftDatabase(activity);
						Gson gson = new Gson();
						Intent intent = new Intent(activity, DetailsActivity.class);
						if(obj.getType().equalsIgnoreCase("1"))
							intent.putExtra("from", "LoadOut Product");

						if(obj.getType().equalsIgnoreCase("3"))
							intent.putExtra("from", "Product");
						else
						{if(obj.getOption().equalsIgnoreCase("true"))
							intent.putExtra("from", "LoadOut Product");
						else if(obj.getOption().equalsIgnoreCase("Open inspection"))
							intent.putExtra("from", "Product");
						else
							intent.putExtra("from", "LoadOut Product");}

						intent.putExtra("values", gson.toJson(createHashMap(draftDatabase.getAllValuesProductListLo(CommoId))));
						activity.startActivity(intent);
						mAlertDialog.dismiss();
					}
				});
			}
		});
		mAlertDialog.show();
	}



	/**
	 * Returns false, after a toast, only when DxConstants.isTempValidLoadOut is false, the
	 * commodity is Meat or Dairy, and the number of comma-separated entries differs from count;
	 * every other case passes. Example: count 3 with "+2,-3" gives 2 entries and fails for Meat.
	 */
	boolean validateIsAllTemp(String Commodity,String temp,int count,String type){
		boolean isValid=true;

		String[] arrTemp = temp.split(",");

		if (!DxConstants.isTempValidLoadOut) {
			if (Commodity.toString().equalsIgnoreCase("Meat")||Commodity.toString().equalsIgnoreCase("Dairy")) {
				if (arrTemp.length != count) {
					isValid = false;
					Toast.makeText(activity, "Please enter all LoadOut Temperature",
							Toast.LENGTH_LONG)
							.show();
				}
			}
		}
		return isValid;
	}

}
