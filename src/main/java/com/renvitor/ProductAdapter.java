/*
 * Feeds a list of ProductClass rows into a list view, and handles deleting, viewing and
 * temperature entry for those products. getView binds each row and tags its clickable views with
 * the row's ProductClass, so the three shared click listeners know which product was tapped. A row
 * tap either opens a dialog with one temperature field per started hundred units, or opens
 * DetailsActivity with the product's database values. Deleting subtracts the product from the
 * piece and weight totals shown on another screen, removes its local records and, for existing
 * products, runs a server call; it ends in updateResults, which restarts the current activity.
 */
package com.renvitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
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
import com.Utils.CheckTemp;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.DbSchenkerService;
import com.Utils.DxConstants;
import com.Utils.ProgressClass;
import com.Utils.Xmlparser;
import com.dbschenker.R;
import com.google.gson.Gson;
import com.alsadex.LoadInHistoricalViewer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Backs getCount, getItem and getView; positions index straight into this list, which is
	 * shared with the caller.
	 */
	private List<ProductClass> draft = null;
	LayoutInflater inflater;
	TextView dest, client, refernceno,Heading;
	ImageView imageDraft, damageView;
	LinearLayout subview;
	/**
	 * Row container of the most recently built temperature dialog; the Save handler reads its rows
	 * back from here.
	 */
	LinearLayout m_ll;
	/**
	 * Rebuilt on every Save press to join the signed temperatures with commas.
	 */
	StringBuffer spinnerBuffer;

	public ProductAdapter(Activity loadinActivity, List<ProductClass> orderslinked) {
		activity = loadinActivity;
		draft = orderslinked;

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
		// indexOf matches with equals, so if the list holds equal items this returns the first
		// match's index rather than position.
		return draft.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = null;
		if (inflater == null)
			inflater = (LayoutInflater) activity
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// vi starts as null, so a fresh row is inflated on every call and convertView is never
		// reused.
		if (vi == null)
			vi = inflater.inflate(R.layout.content_loadin_draft, null);
		dest = (TextView) vi.findViewById(R.id.destination);
		client = (TextView) vi.findViewById(R.id.clientname);
		refernceno = (TextView) vi.findViewById(R.id.referenceno);
		damageView = (ImageView) vi.findViewById(R.id.damage_view);
		imageDraft = (ImageView) vi.findViewById(R.id.draft_delete);
		Heading = (TextView) vi.findViewById(R.id.heading);
		Heading.setVisibility(View.VISIBLE);
		CheckBox checkValid = (CheckBox) vi.findViewById(R.id.check_valid);
		checkValid.setVisibility(View.GONE);
		RelativeLayout layout_relative = (RelativeLayout) vi
				.findViewById(R.id.relativelayout);
		ProductClass m = draft.get(position);
		// The listeners are shared by all rows and read the product from the view's tag, which is
		// why the tags are set at the end of this method.
		layout_relative.setOnClickListener(directoryButtonListener);
		imageDraft.setOnClickListener(deleteDraft);

		ImageView imageview = (ImageView) vi.findViewById(R.id.draft_view);
		imageview.setVisibility(View.GONE);

		damageView.setVisibility(View.VISIBLE);
		damageView.setOnClickListener(viewDamage);
		// Only type "1" products get a visible delete icon; getType must not return null here.
		if (!m.getType().equals("1")) {
			imageDraft.setVisibility(View.GONE);
		} else {
			imageDraft.setVisibility(View.VISIBLE);
			imageDraft.setOnClickListener(deleteDraft);

		}
		refernceno.setText(m.getProduct());
		refernceno.setTextSize(16);
		Heading.setText(m.getCommodity());
		Heading.setTextSize(16);
		client.setText(m.getActulTemp());
		client.setTextSize(16);

		imageDraft.setTag(m);
		damageView.setTag(m);
		layout_relative.setTag(m);

		return vi;
	}

	@SuppressWarnings("deprecation")
	public View.OnClickListener deleteDraft = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the ProductClass set in getView, captured final so the dialog's callback
			// can use it.
			final ProductClass obj = (ProductClass) v.getTag();
			AlertDialog.Builder ad1 = new AlertDialog.Builder(activity,AlertDialog.THEME_TRADITIONAL);
			ad1.setMessage("Are you sure you want to delete? ");
			ad1.setCancelable(false);
			ad1.setNegativeButton("No", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
				}
			});

			ad1.setPositiveButton("YES", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {

					// The stored row supplies the weight and quantity to take off the totals
					// before the row is deleted below.
					String id = obj.getId();
					DraftDatabase db = new DraftDatabase(activity);
					try {
						JSONObject oneObject = db
								.getAllValuesProductList(id).getJSONObject(0);
							float weights= Float.parseFloat(oneObject.getString("weight"));
						int quantity = Integer.parseInt(oneObject.getString("Totalquantity"));
						// The totals live in static fields of whichever screen opened this list;
						// if reading the expected screen's fields throws, the catch falls back to
						// LoadInHistoricalViewer's fields.
						if(DxConstants.isLoadinActivity){
						try {
							int TotalPieces = Integer.parseInt(LoadinActivity.totalPieces.getText().toString()) - quantity;
							float TotalWeight = Float.parseFloat(LoadinActivity.weight.getText().toString())-weights;
							// Example: totals 10 pieces and 25.5 weight, deleting 10 and 25.5
							// gives 0 and 0, so both fields are blanked; deleting 4 and 5.25
							// instead shows 6 and "20.250".
							if(TotalPieces==0 && TotalWeight==0){
								LoadinActivity.totalPieces.setText("");
								LoadinActivity.weight.setText("");
								DxConstants.TotalPieces=TotalPieces;
								DxConstants.TotalWeight=TotalWeight;
							}else{
								LoadinActivity.totalPieces.setText(String.valueOf(TotalPieces));
								LoadinActivity.weight.setText(String.format(Locale.US, "%.3f",TotalWeight));
								DxConstants.TotalPieces=TotalPieces;
								DxConstants.TotalWeight=TotalWeight;
							}

						} catch (Exception e) {
							int TotalPieces = Integer.parseInt(LoadInHistoricalViewer.totalPieces.getText().toString()) - quantity;
							float TotalWeight = Float.parseFloat(LoadInHistoricalViewer.weight.getText().toString())-weights;
							if(TotalPieces==0 && TotalWeight==0){
								LoadInHistoricalViewer.totalPieces.setText("");
								LoadInHistoricalViewer.weight.setText("");
								DxConstants.TotalPieces=TotalPieces;
								DxConstants.TotalWeight=TotalWeight;
							}else{
								LoadInHistoricalViewer.totalPieces.setText(String.valueOf(TotalPieces));
								LoadInHistoricalViewer.weight.setText(String.format(Locale.US, "%.3f",TotalWeight));
								DxConstants.TotalPieces=TotalPieces;
								DxConstants.TotalWeight=TotalWeight;
							}
						}

						}else if(!DxConstants.isLoadinActivity){
							try {
								int TotalPieces = Integer.parseInt(SaveDraftLoadinActivity.totalPieces.getText().toString()) - quantity;
								float TotalWeight = Float.parseFloat(SaveDraftLoadinActivity.weight.getText().toString())-weights;
								if(TotalPieces==0 && TotalWeight==0){
									SaveDraftLoadinActivity.totalPieces.setText("");
									SaveDraftLoadinActivity.weight.setText("");
									DxConstants.TotalPieces=TotalPieces;
									DxConstants.TotalWeight=TotalWeight;
								}else{
									SaveDraftLoadinActivity.totalPieces.setText(String.valueOf(TotalPieces));
									SaveDraftLoadinActivity.weight.setText(String.format(Locale.US, "%.3f",TotalWeight));
									DxConstants.TotalPieces=TotalPieces;
									DxConstants.TotalWeight=TotalWeight;
								}

							} catch (Exception e) {
								int TotalPieces = Integer.parseInt(LoadInHistoricalViewer.totalPieces.getText().toString()) - quantity;
								float TotalWeight = Float.parseFloat(LoadInHistoricalViewer.weight.getText().toString())-weights;
								if(TotalPieces==0 && TotalWeight==0){
									LoadInHistoricalViewer.totalPieces.setText("");
									LoadInHistoricalViewer.weight.setText("");
									DxConstants.TotalPieces=TotalPieces;
									DxConstants.TotalWeight=TotalWeight;
								}else{
									LoadInHistoricalViewer.totalPieces.setText(String.valueOf(TotalPieces));
									LoadInHistoricalViewer.weight.setText(String.format(Locale.US, "%.3f",TotalWeight));
									DxConstants.TotalPieces=TotalPieces;
									DxConstants.TotalWeight=TotalWeight;
								}
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					// Runs even if the total adjustment above threw, since that exception is only
					// printed.
					db.deleteselectedDraftProduct(id);
					db.deleteselectedProductDamage(obj.getDamageId());

					String productId=obj.getProductId();
					String productXml= DashboardServiceSchema.productID(productId,Crypto.getIMEI(activity));
					// Only products not marked new are also deleted on the server; that task calls
					// updateResults when it finishes, so both branches end by restarting the
					// activity.
					if(obj.getIsNewProduct().equalsIgnoreCase("false")){

						try {
							new deleteProductDamage().execute(productXml);
						} catch (Exception e) {

							e.printStackTrace();
						}

					}else{
						updateResults();
					}
				}
			});

			AlertDialog alert = ad1.create();
			alert.show();
		}
	};

	public View.OnClickListener directoryButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ProductClass obj = (ProductClass) v.getTag();
			// Loaded-in products (type "1") whose option is neither "true" nor "Open inspection"
			// get the temperature dialog; every other product opens the details screen.
			if(obj.getType().equalsIgnoreCase("1") && (!obj.getOption().equalsIgnoreCase("true") && !obj.getOption().equalsIgnoreCase("Open inspection"))){
				String value=obj.getQuantity().toString();
				int i;
				if(!value.equalsIgnoreCase("")){
					i=	Integer.parseInt(value);
				}else{
					i=	Integer.parseInt("0");
				}

			// Rounds up to one field per started hundred units: 250 gives 2 remainder 50, so 3
			// fields; 200 gives exactly 2; an empty quantity gives 0.
			int result=i/100;	 
			if((i%100)!=0){
				result=result+1;
			}
		// Any failure while building the dialog is swallowed, so the tap then does nothing.
		try {
				showMultipleEditext(result,obj);
			} catch (Exception e) {

			}
			}
			else{
				String id = obj.getId();
				DraftDatabase db = new DraftDatabase(activity);
				Gson gson = new Gson();
				Intent i = new Intent(activity, DetailsActivity.class);
				if (obj.getType().equalsIgnoreCase("1")) {
					i.putExtra("from", "LoadIn Product");
				}
				// For type "1" the else below also runs and overwrites the first extra, so the
				// final "from" is "Product" when the option is "true" and "LoadIn Product"
				// otherwise.
				if (obj.getType().equalsIgnoreCase("3")) {
					i.putExtra("from", "Product");
				}
				else{
					if(obj.getOption().equalsIgnoreCase("true")){
						i.putExtra("from", "Product");

					}else{
						i.putExtra("from", "LoadIn Product");

					}
				}
				// The details screen receives the product's fields as a JSON-encoded map of
				// display labels to values.
				i.putExtra("values", gson.toJson(createHashMap(db
						.getAllValuesProductList(id))));
				activity.startActivity(i);
			}

		}
	};


	/**
	 * Maps database keys to display labels in insertion order. With several objects, later ones
	 * overwrite the same labels, so the last object wins; a missing key throws and skips only that
	 * object's remaining labels, keeping those already put.
	 */
	private LinkedHashMap createHashMap(JSONArray jsonArray) {
		LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

		for (int i = 0; i < jsonArray.length(); i++) {

			try {
				JSONObject oneObject = jsonArray.getJSONObject(i);
				
				values.put("Commodity", oneObject.getString("Commodity"));
				values.put("Product", oneObject.getString("Product"));
				values.put("Total Weight", oneObject.getString("weight"));
				values.put("Required Temperature",oneObject.getString("Req"));
				values.put("Actual Temperature(°C)", oneObject.getString("Actual"));
				// Meat and Dairy products show the same "Mtc" value under different labels; other
				// commodities get neither.
				if (oneObject.getString("Commodity").equalsIgnoreCase("Meat")) {
					values.put("MTC", oneObject.getString("Mtc"));
				} else if (oneObject.getString("Commodity")
						.equalsIgnoreCase("Dairy")) {
					values.put("DTC", oneObject.getString("Mtc"));
				}

				values.put("Type", oneObject.getString("Export"));
				values.put("Received By",
						oneObject.getString("Recieved"));
				values.put("Available Quantity",
						oneObject.getString("avi_quantity"));
				values.put("Received Quantity",
						oneObject.getString("Totalquantity"));
			} catch (Exception e) {
			}
		}
		return values;
	}


	public void updateResults() {
		// The activity is then finished and restarted with its own intent and no animation, so the
		// list is rebuilt from the database.
		notifyDataSetChanged();

		Intent intent = activity.getIntent();
		activity.finish();
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.startActivity(intent);
		DraftDatabase db = new DraftDatabase(activity);
		// The product count is pushed to each load-in screen that may be holding it; each write
		// has its own try so one failing screen does not stop the others.
		String ProductCount = String.valueOf(db.getLoadInOutCount("product"));
		try{LoadinActivity.ProductCount.setText(ProductCount);
		}catch(Exception e){}
		try{SaveDraftLoadinActivity.ProductCount.setText(ProductCount);
		}catch(Exception e){}
		try{LoadInHistoricalViewer.ProductCount.setText(ProductCount);
		}catch(Exception e){}
	}


	public View.OnClickListener viewDamage = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ProductClass obj = (ProductClass) v.getTag();

			// Opens DamageListProduct with the product's damage id and flags; if any getter
			// returns null, toString throws, the catch swallows it and nothing opens.
			String id = obj.getDamageId();
			try {
				Intent i = new Intent(activity, DamageListProduct.class);
				i.putExtra("Type", obj.getType().toString());
				i.putExtra("New", obj.getNew().toString());
				i.putExtra("DamageId", id);
				i.putExtra("IsValid", obj.getOption().toString());
				i.putExtra("IsWareHouse", obj.getIsWareHouse().toString());

				activity.startActivity(i);
			} catch (Exception e) {

			}

		}
	};

	/**
	 * Deletes a product's damage record on the server off the UI thread, showing a progress dialog
	 * before and closing it after.
	 */
	public class deleteProductDamage extends AsyncTask<String, Void, String> {
		DbSchenkerService db = new DbSchenkerService();
		@Override
		protected String doInBackground(String... strings) {
			String productXml=strings[0].toString();
			// Stays empty if the service call throws, and that empty string is still passed to the
			// parser in onPostExecute.
			String Response="";
			try {

				Response = db.deleteProduct(productXml,"DBS_DeleteProductDamage");
			} catch (Exception e) {
			}
			return Response;
		}

		@Override
		protected void onPostExecute(String result) {
			ProgressClass.progressClose();
			Xmlparser objparser = new Xmlparser();
			objparser.tokenParser(result, activity);
			// Runs whether or not the server call succeeded, so the local deletion is always
			// shown.
			updateResults();
		}

		@Override
		protected void onPreExecute() {
			ProgressClass.progressShow(activity, "Connecting");
		}
	}

	//	Actual Temp

	@SuppressWarnings("deprecation")
	public void showMultipleEditext(final int num,final ProductClass obj) {

		AlertDialog.Builder sayWindows = new AlertDialog.Builder(activity);
		new DraftDatabase(activity);
		LayoutInflater inflater = (LayoutInflater) activity.getLayoutInflater();
		// The rows built below are added to this layout's llMain container, which is kept in m_ll
		// for the Save handler.
		View dialogView = inflater.inflate(R.layout.addtemp, null);
		sayWindows.setView(dialogView);
		// Null listeners here; the real ones are attached in onShow so that a button press does
		// not dismiss the dialog before validation.
		sayWindows.setPositiveButton("View", null);
		sayWindows.setNegativeButton("Save", null);
		m_ll = (LinearLayout) dialogView.findViewById(R.id.llMain);
		String actualTemp = obj.getActulTemp();
		for (int i = 0; i < num; i++) {
			subview = new LinearLayout(activity);
			subview.setOrientation(LinearLayout.HORIZONTAL);
			subview.setPadding(4, 4, 4, 4);
			subview.setGravity(Gravity.CENTER);

			final EditText editText = new EditText(activity);
			editText.setLayoutParams(new LinearLayout.LayoutParams(100,android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
			editText.setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			TextView text = new TextView(activity);
			text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
			text.setText("°C");
			Spinner spinner = new Spinner(activity);

			List<String> list = new ArrayList<String>();
			list.add("+");
			list.add("-");

			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
					activity, android.R.layout.simple_spinner_item, list);
			dataAdapter
			.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(dataAdapter);
			subview.addView(spinner);
			subview.addView(editText);
			subview.addView(text);
			// Pre-fills rows from the saved comma-separated value: "+4,-2" puts "+" and 4 in row 0
			// and "-" and 2 in row 1. An index past the end leaves that row blank, and an entry
			// with neither sign is not shown.
			if (!actualTemp.equalsIgnoreCase("")) {
				String[] ActualTemps = actualTemp.split(",");
				String ActualTemp = "";
				try {
					ActualTemp = ActualTemps[i];
				} catch (Exception e) {
				}
				if (!ActualTemp.equalsIgnoreCase("")) {
					if (ActualTemp.contains("+")) {
						String editTextValue = ActualTemp.replaceAll("\\+", "")
								.trim();
						editText.setText(editTextValue);
						spinner.setSelection(0);

					} else if (ActualTemp.contains("-")) {
						String editTextValue = ActualTemp.replaceAll("\\-", "")
								.trim();
						editText.setText(editTextValue);
						spinner.setSelection(1);

					}

				}

			}
			m_ll.addView(subview);

		}

		final AlertDialog mAlertDialog = sayWindows.create();
		mAlertDialog.setTitle("Add Actual Temperature");

		mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {

				// Save is the negative button; its handler turns the rows back into a
				// comma-separated string of signed values.
				Button b = mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
				b.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String spinnerValue = "";
						spinnerBuffer = new StringBuffer();
						int count = m_ll.getChildCount();
						// Each row holds the sign spinner at child 0 and the number field at child
						// 1, matching the order they were added above.
						for (int i = 0; i < count; i++) {
							LinearLayout ll = (LinearLayout) m_ll.getChildAt(i);
							View insideV = ll.getChildAt(0);
							View editV = ll.getChildAt(1);
							if (insideV instanceof Spinner) {
								Spinner sp = (Spinner) insideV;
								spinnerValue = sp.getSelectedItem().toString();
							}
							if (editV instanceof EditText) {
								EditText et = (EditText) editV;
								spinnerValue = spinnerValue
										+ et.getText().toString();
							}

							// A row with an empty field yields only the sign (length 1) and is
							// left out, so "+","4" and "-","" give "+4,".
							if (spinnerValue.length() > 1) {
								spinnerBuffer.append(spinnerValue);
								spinnerBuffer.append(",");
							}
						}
						String spinnerText = spinnerBuffer.toString();
						// Drops the trailing comma: "+4," becomes "+4".
						if (spinnerText.length() > 1) {
							spinnerText = spinnerText.substring(0,
									spinnerText.length() - 1);
						}
						// Meat and Dairy products must pass the entry-count check before the range
						// check and save.
						if (!spinnerText.equalsIgnoreCase("")) {
							if (validateIsAllTemp(
									obj.getCommodity(),spinnerText,num,obj.getType())) {	
								try {
									validateTemp(spinnerText,mAlertDialog,obj);
								} catch (Exception e) {
								}
							}
						} else {
							Toast.makeText(activity, "Please Enter Actual Temperature", Toast.LENGTH_LONG).show();
						}
					}
				});
				
				Button buttonlayout = mAlertDialog
						.getButton(AlertDialog.BUTTON_POSITIVE);
				// View is the positive button; it opens the same details screen as a non-dialog
				// tap, picking "from" by the same rules, and then closes this dialog.
				buttonlayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						
						String id = obj.getId();
						DraftDatabase db = new DraftDatabase(activity);
						Gson gson = new Gson();
						Intent i = new Intent(activity, DetailsActivity.class);
						if (obj.getType().equalsIgnoreCase("1")) {
							i.putExtra("from", "LoadIn Product");
						}
						if (obj.getType().equalsIgnoreCase("3")) {
							i.putExtra("from", "Product");
						}else{
							if(obj.getOption().equalsIgnoreCase("true")){
								i.putExtra("from", "Product");

							}else{
								i.putExtra("from", "LoadIn Product");

							}
						}
						i.putExtra("values",
								gson.toJson(createHashMap(db
										.getAllValuesProductList(id))));
						activity.startActivity(i);
						mAlertDialog.dismiss();
					}
				});
			}
		});
		mAlertDialog.show();
	}
	/**
	 * Saves the entered temperatures, asking for confirmation first when checkAllTemp reports that
	 * any entry failed the required-temperature check.
	 */
	private void validateTemp(final String value,final AlertDialog alertDialog,final ProductClass obj){
		boolean checkTemp=checkAllTemp(value, obj.getReqTemp().toString());
		final DraftDatabase db = new DraftDatabase(activity);

		if (checkTemp) {
			AlertDialog.Builder ad1 = new AlertDialog.Builder(activity,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			ad1.setTitle("Warning");
			ad1.setMessage("Temperature entered does not fall in the required temperature range.Do you want to continue?");
			ad1.setNegativeButton("No", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
			// Confirming saves anyway; "No" leaves the entry dialog open so the values can be
			// changed.
			ad1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					
					// Order: store the value, refresh, restart the activity, then dismiss the
					// entry dialog that is still open.
					db.updateLoadInTemp(value, obj.getId());
					notifyDataSetChanged();
					
					Intent intent = activity.getIntent();
					activity.finish();
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					activity.startActivity(intent);
					alertDialog.dismiss();
				}
			});
			 AlertDialog b = ad1.create();
			 b.show();
		}else{
			db.updateLoadInTemp(value, obj.getId());
			notifyDataSetChanged();
			
			Intent intent = activity.getIntent();
			activity.finish();
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			activity.startActivity(intent);
			alertDialog.dismiss();
		}
	}

	// Check All Temp
	boolean checkAllTemp(String actualTemp, String requiredTemp) {
		// Returns true as soon as any one entry makes CheckActualAndRequiredTemp return true;
		// later entries are not checked.
		boolean temp = false;
		String[] actual = actualTemp.split(",");
		CheckTemp check = new CheckTemp();
		for (int i = 0; i < actual.length; i++) {
			Boolean result = check.CheckActualAndRequiredTemp(requiredTemp,
					actual[i]);
			if (result) {
				temp = true;
				break;
			}
		}
		return temp;
	}

	// validate Is All Temp
	boolean validateIsAllTemp(String commodity, String actualTemp,int num, String type) {
		// The count check applies only while DxConstants.isTempValidLoadIn is false and only to
		// Meat or Dairy; example: 3 fields but "+4,+5" gives 2 entries, so a toast is shown and
		// false returned.
		boolean temp=true;
		String[] actual = actualTemp.split(",");
		if(!DxConstants.isTempValidLoadIn){
		if (commodity.toString().equalsIgnoreCase("Meat")
				|| commodity.toString().equalsIgnoreCase("Dairy")) {
			if (actual.length != num) {
				Toast.makeText(activity, "Please enter all Actual Temperature",Toast.LENGTH_LONG).show();
				temp=false;
			}
		}
		}
		return temp;
	}
	

}
