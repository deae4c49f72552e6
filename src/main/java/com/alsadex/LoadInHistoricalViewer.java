/*
 * Shows one saved load-in record read-only, lets the user unlock and resubmit it, and can fetch
 * the record as a PDF or open its attachments. onCreate builds and locks the form through
 * loadValues, clears the local draft tables, then fills the form and those tables from the XML
 * passed in the "xml" extra. The radio listeners wired in loadValues copy each checked choice into
 * a String field, including the choices set by that XML load. Product and damage rows live in a
 * local database that the product-list screen also opens; ProductDone adds rows there and updates
 * the running piece and weight totals. On submit, getInputValues copies the fields, the validators
 * run in order, and LongOperation sends the page XML with a comparison against the opening XML,
 * closing the screen when the reply reports success.
 */
package com.alsadex;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.DataBase.DraftDatabase;
import com.Sellalin.DestinationAdapter;
import com.Sellalin.DestinationClass;
import com.RaldaNor.LoadInAttachments;
import com.Utils.CheckTemp;
import com.Utils.CompareXml;
import com.Utils.ConnectionDetector;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.DbSchenkerService;
import com.Utils.DownLoadP;
import com.Utils.DxConstants;
import com.Utils.ProgressClass;
import com.Utils.Xmlparser;
import com.dbschenker.R;
import com.renvitor.DamageDropClass;
import com.renvitor.DamgeDropAdapter;
import com.renvitor.DamgeDropAdapterProduct;
import com.renvitor.ProductList;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Starts in view mode with Type "3"; EditAction switches Type to "1" and unlocks most inputs, and
 * the floating button then submits the edited record.
 */
public class LoadInHistoricalViewer extends AppCompatActivity {

	TextView textCertificate, refrenceLink;
	CardView cardCrtificate;
	EditText supplierName;
	EditText originPort;
	EditText reqTemp, recording, totalQuantity, totalQuantityPiece, actualTemp, Mode, Recieved, totalQuantityWieght;
	private Spinner commodity;
	Spinner increment;

	TextView referenceNumber;
	ImageView home;

	LinearLayout linearLayout, DamageLoss, m_ll, subview;
	LinearLayout saveDraft;

	AutoCompleteTextView driverName, vehicleDetails;
	EditText vehicleSealNumber;
	EditText registerdEstablishment, customerReferenceNumber;
	EditText arrivalDate, arrivalTime;
	AutoCompleteTextView equipmentType;
	AutoCompleteTextView clientName;
	EditText jobNumber;

	TextInputLayout vechicleTextInputLayout, totalQuantityTextInputLayoutWeight, totalQuantityTextInputLayout, totalQuantityTextInputLayoutPiece, actualTempTextInputLayout, mtcTextInputLayout, noOfCatonsTextInputLayout, driverNameTextInputLayout, jobNumberTextInputLayout;

	EditText noFCartons;
	EditText inspectionComments, damageComments, availableQuantity;
	EditText transferComments, declrationComments, transportCleanComments;
	EditText comments;

	AutoCompleteTextView destinationAuto;
	ArrayAdapter<String> typeContainerdataAdapter;

	CheckBox inspectionRequired;

	final Calendar myCalendar = Calendar.getInstance();

	FloatingActionButton fab;

	Spinner codeItem, domestic, ProductSpinner;

	Button Attachment, DamageAttach;
	Button actionEdit;

	Button addTemp;
	/**
	 * Built by the temperature dialog's Ok handler as comma-separated signed readings, for example
	 * "+4,-2", and then written into actualTemp.
	 */
	StringBuffer spinnerBuffer;
	RadioGroup damage, TempSamplesRadio, TransportCleanRadio, transportModeRadioGroup, Transfercert, Halal, Compliance;

	TextView isFile;

	/**
	 * "3" while viewing and "1" after EditAction; passed to ProductList as its "Type" extra so
	 * that screen knows which mode opened it.
	 */
	String Type;

	/**
	 * Static, so these hold the views of whichever instance ran onCreate last; ProductDone adds
	 * each new product's quantity and weight onto these two totals.
	 */
	public static EditText totalPieces;
	public static EditText weight;
	/**
	 * ProductCount shows the number of product rows in the local table and opens the product list
	 * when tapped; ProductDone resets DamageCount to "0" after each add.
	 */
	public static Button DamageCount, ProductCount;


	CoordinatorLayout coordinatorLayout;
	Button DamageDone, ProductDone;

	EditText halalBrandingComments;

	/**
	 * Client-name suggestions filled by getDropDownValue; callDestination also replaces it with an
	 * empty list.
	 */
	List<String> arr;
	EditText commodityType;
	/**
	 * Set to "Submit" just before LongOperation is created, and LongOperation passes it into the
	 * page XML.
	 */
	String StatusName;

	/**
	 * Shared by both dropdown loaders: it holds product choices for ProductSpinner or damage codes
	 * for codeItem, and each loader replaces it with a new list.
	 */
	ArrayList<DamageDropClass> damageArray;
	DamageDropClass objDamageClass;

	String codeItemSpinner;

	/**
	 * Name of the chosen product; null until the product spinner first reports a selection, which
	 * validateProduct treats as nothing chosen. ProductDone also stores it as the row's
	 * "damageid", the key damage rows carry.
	 */
	String productSpinnerValue;

	Xmlparser objXmlparser;
	/**
	 * Reference number read from the loaded XML and sent back unchanged in the page XML.
	 */
	String TextReferenceNumber;

	List<DestinationClass> dest = new ArrayList<>();
	List<String> destinationList;
	/**
	 * Cached destination lookup XML read from preferences in onCreate; callDestination filters its
	 * ports by transport mode.
	 */
	String DestinationXml;
	String OriginXml;
	String ContainerXml;

	/**
	 * Name of the SharedPreferences file that holds the cached lookup XML.
	 */
	String MYPRE = "XMl";

	/**
	 * Filled by getInputValues or by the radio listeners and passed into the page XML; Inspection
	 * starts as "false", and both inspection listeners only ever write "true" or "false".
	 */
	String ClientName = "", Commodity = "", InspectionComments = "", OriginPort = "", DestinationPort = "", Inspection = "false", CommodityType = "", HalalBranding = "", TransferCertificate = "", Declaration = "", TransportClean = "", DamageComments = "", HalalBrandingComments = "", TransferCertificateComments = "", DeclarationComments = "", TransportCleanComments = "", DamageOrLoss = "", TransportMode = "";
	String JobNumber = "", VehicleLicense = "", DriverName = "", VehicleSealNumber = "", SupplierName = "", RegisterdEstablishment = "", CustomerReferenceNumber = "", ArrivalDate = "", ArrivalTime = "", TotalPiece = "", Weight = "", EquipmentType = "";

	/**
	 * Record id from the "id" extra, used by the PDF request, the attachments screen and the
	 * submit request.
	 */
	String DocID;

	/**
	 * The XML this screen was opened with; LongOperation compares the new page XML against it.
	 */
	String OldXml;

	/**
	 * Copy of productSpinnerValue, refreshed on each product selection.
	 */
	String diceRoll;

	/**
	 * Record status from the "sts" extra; onCreateOptionsMenu makes edit and attach visible only
	 * when it is not "LoadIn Completed".
	 */
	String Status;
	String TempSamples = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loadin);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Load In");
		setSupportActionBar(toolbar);

		// Type "3" marks view mode until EditAction changes it.
		Type = "3";

		// Lookup XML cached under MYPRE; a missing key yields an empty string.
		SharedPreferences pre = getSharedPreferences(MYPRE,
				Context.MODE_PRIVATE);
		DestinationXml = pre.getString("Destination", "");
		ContainerXml = pre.getString("Container", "");
		OriginXml = pre.getString("Origin", "");

		// getStringExtra returns null for a missing "sts" extra, so Status is null in that case.
		try {
			Status = getIntent().getStringExtra("sts");
		} catch (Exception e) {

		}

		// loadValues must run before the XML load below: it finds the views the load writes into
		// and wires the radio listeners that copy the loaded choices into the String fields.
		loadValues();

		DocID = getIntent().getStringExtra("id");
		// The record id is also stored in the shared DxConstants.CurrentLoadInId.
		DxConstants.CurrentLoadInId = DocID;
		home = (ImageView) findViewById(R.id.home);
		home.setVisibility(View.GONE);

		// Both local draft tables are cleared first, and the load below then inserts this record's
		// product and damage rows into them.
		try {
			DraftDatabase db = new DraftDatabase(LoadInHistoricalViewer.this);
			db.deleteselectedAllDamage();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			DraftDatabase db = new DraftDatabase(LoadInHistoricalViewer.this);
			db.deleteselectedAllProduct();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// The same extra is kept in OldXml for the comparison made at submit.
			loadLoadinPageXmlDraft(getIntent().getStringExtra("xml"));
			OldXml = getIntent().getStringExtra("xml");
		} catch (Exception e) {

		}

	}

	/**
	 * Looks up every view, makes the inputs read-only by turning off focus or clicks, hides the
	 * edit-only controls, wires all listeners and starts the first lookups; EditAction later
	 * reverses part of this locking.
	 */
	private void loadValues() {

		home = (ImageView) findViewById(R.id.home);
		referenceNumber = (TextView) findViewById(R.id.text_reference);
		clientName = (AutoCompleteTextView) findViewById(R.id.client_name_autocomplete);
		clientName.setFocusable(false);
		jobNumber = (EditText) findViewById(R.id.input_job);
		jobNumber.setFocusable(false);

		driverName = (AutoCompleteTextView) findViewById(R.id.input_driver_name);
		driverName.setFocusable(false);
		vehicleDetails = (AutoCompleteTextView) findViewById(R.id.input_vechicle);
		vehicleDetails.setFocusable(false);
		vehicleSealNumber = (EditText) findViewById(R.id.input_vehicle_seal);
		vehicleSealNumber.setFocusable(false);
		supplierName = (EditText) findViewById(R.id.input_supplier_name);
		supplierName.setFocusable(false);
		registerdEstablishment = (EditText) findViewById(R.id.input_registerd);
		registerdEstablishment.setFocusable(false);
		customerReferenceNumber = (EditText) findViewById(R.id.input_customer_ref);
		customerReferenceNumber.setFocusable(false);
		arrivalDate = (EditText) findViewById(R.id.input_arival_date);
		arrivalDate.setFocusable(false);
		arrivalTime = (EditText) findViewById(R.id.input_arival_time);
		arrivalTime.setFocusable(false);
		totalPieces = (EditText) findViewById(R.id.input_total_pieces);
		totalPieces.setFocusable(false);
		weight = (EditText) findViewById(R.id.input_weight);
		weight.setFocusable(false);
		equipmentType = (AutoCompleteTextView) findViewById(R.id.input_equipment_type);
		equipmentType.setFocusable(false);
		inspectionComments = (EditText) findViewById(R.id.inspection_comments);
		inspectionComments.setVisibility(View.VISIBLE);
		inspectionComments.setFocusable(false);
		damageComments = (EditText) findViewById(R.id.damage_comments);
		damageComments.setVisibility(View.VISIBLE);
		damageComments.setFocusable(false);

		originPort = (EditText) findViewById(R.id.input_origin_port);
		originPort.setFocusable(false);

		destinationAuto = (AutoCompleteTextView) findViewById(R.id.input_destination_port);
		destinationAuto.setFocusable(false);

		// The transport-mode buttons are taken as Air, Ocean and Road at children 0, 1 and 2, the
		// same order loadLoadinPageXmlDraft checks them in.
		transportModeRadioGroup = (RadioGroup) findViewById(R.id.transportmode);
		((RadioButton) transportModeRadioGroup.getChildAt(0)).setClickable(false);
		((RadioButton) transportModeRadioGroup.getChildAt(1)).setClickable(false);
		((RadioButton) transportModeRadioGroup.getChildAt(2)).setClickable(false);

		Attachment = (Button) findViewById(R.id.attach);
		Attachment.setVisibility(View.GONE);
		DamageAttach = (Button) findViewById(R.id.damage_attach);
		DamageAttach.setClickable(false);
		DamageDone = (Button) findViewById(R.id.donedamage);
		DamageDone.setClickable(false);

		DamageCount = (Button) findViewById(R.id.damagecount);
		ProductCount = (Button) findViewById(R.id.productcount);

		ProductDone = (Button) findViewById(R.id.done);
		ProductDone.setVisibility(View.GONE);

		textCertificate = (TextView) findViewById(R.id.text_certificate);

		cardCrtificate = (CardView) findViewById(R.id.card_certificate);
		refrenceLink = (TextView) findViewById(R.id.refrencelink);


		linearLayout = (LinearLayout) findViewById(R.id.halal_linear);

		fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setVisibility(View.GONE);
		commodity = (Spinner) findViewById(R.id.input_commodity);
		commodity.setClickable(false);
		commodityType = (EditText) findViewById(R.id.commodity_type);
		commodityType.setClickable(false);
		domestic = (Spinner) findViewById(R.id.input_domestic);
		domestic.setClickable(false);
		ProductSpinner = (Spinner) findViewById(R.id.input_product);
		ProductSpinner.setClickable(false);
		saveDraft = (LinearLayout) findViewById(R.id.draft_image);
		saveDraft.setVisibility(View.GONE);
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
		DamageLoss = (LinearLayout) findViewById(R.id.damgeloss);
		recording = (EditText) findViewById(R.id.input_recording);
		recording.setFocusable(false);
		noFCartons = (EditText) findViewById(R.id.input_no_ctns);
		noFCartons.setFocusable(false);
		comments = (EditText) findViewById(R.id.input_comments);
		comments.setFocusable(false);
		totalQuantity = (EditText) findViewById(R.id.input_quantity);
		totalQuantityWieght = (EditText) findViewById(R.id.input_quantity_weight);
		totalQuantityWieght.setFocusable(false);
		totalQuantityPiece = (EditText) findViewById(R.id.input_quantity_pieces);
		totalQuantityPiece.setFocusable(false);
		reqTemp = (EditText) findViewById(R.id.input_mode_req_temp);
		reqTemp.setFocusable(false);
		actualTemp = (EditText) findViewById(R.id.input_mode_actual_temp);
		actualTemp.setFocusable(false);
		Mode = (EditText) findViewById(R.id.input_mode_mtc);
		Mode.setFocusable(false);
		Recieved = (EditText) findViewById(R.id.input_received);
		Recieved.setFocusable(false);
		// Received-by defaults to the signed-in user's first and second name joined with no
		// separator.
		Recieved.setText(DxConstants.const_first_name + DxConstants.const_second_name);
		addTemp = (Button) findViewById(R.id.add_temp);
		availableQuantity = (EditText) findViewById(R.id.input_available);
		availableQuantity.setFocusable(false);
		Halal = (RadioGroup) findViewById(R.id.halal);
		Halal.setClickable(false);
		Transfercert = (RadioGroup) findViewById(R.id.transferradio1);
		Transfercert.setClickable(false);
		Compliance = (RadioGroup) findViewById(R.id.declarationradio1);
		Compliance.setClickable(false);
		TransportCleanRadio = (RadioGroup) findViewById(R.id.cleanradio1);
		TransportCleanRadio.setClickable(false);
		TempSamplesRadio = (RadioGroup) findViewById(R.id.temp_samples);
		TempSamplesRadio.setClickable(false);
		Halal.setFocusable(false);

		// Each radio button is locked as well as its group, because a tap on a child button is
		// handled by the child, not by the group.
		for (int i = 0; i < Halal.getChildCount(); i++) {
			(Halal.getChildAt(i)).setClickable(false);
		}
		Transfercert.setFocusable(false);
		for (int i = 0; i < Transfercert.getChildCount(); i++) {
			(Transfercert.getChildAt(i)).setClickable(false);
		}
		Compliance.setFocusable(false);

		for (int i = 0; i < Compliance.getChildCount(); i++) {
			(Compliance.getChildAt(i)).setClickable(false);
		}
		TransportCleanRadio.setFocusable(false);
		for (int i = 0; i < TransportCleanRadio.getChildCount(); i++) {
			(TransportCleanRadio.getChildAt(i)).setClickable(false);
		}
		TempSamplesRadio.setFocusable(false);
		for (int i = 0; i < TempSamplesRadio.getChildCount(); i++) {
			(TempSamplesRadio.getChildAt(i)).setClickable(false);
		}
		damage = (RadioGroup) findViewById(R.id.damage_radio);
		// Keeps DamageOrLoss in step with the damage radio; ProductDone stores it on each product
		// it adds.
		damage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				DamageOrLoss = ((RadioButton) findViewById(checkedId)).getText().toString();
			}
		});
		damage.setClickable(false);
		isFile = (TextView) findViewById(R.id.fileyes);
		halalBrandingComments = (EditText) findViewById(R.id.halal_comments);
		halalBrandingComments.setFocusable(false);
		inspectionRequired = (CheckBox) findViewById(R.id.check_inspection);
		inspectionRequired.setClickable(false);
		inspectionRequired.setEnabled(false);
		commodityType.setFocusable(false);

		commodity.setClickable(false);
		totalQuantity.setFocusable(false);
		actualTemp.setFocusable(false);
		Recieved.setFocusable(false);
		transferComments = (EditText) findViewById(R.id.transfer_comments);
		transferComments.setFocusable(false);
		declrationComments = (EditText) findViewById(R.id.declration_comments);
		declrationComments.setFocusable(false);
		transportCleanComments = (EditText) findViewById(R.id.trans_clean_comments);
		transportCleanComments.setFocusable(false);


		vechicleTextInputLayout = (TextInputLayout) findViewById(R.id.input_layout_vechicle);
		// MyTextWatcher re-validates some of these fields after every edit; its switch decides
		// which fields get a check.
		vehicleDetails.addTextChangedListener(new MyTextWatcher(vehicleDetails));

		totalQuantityTextInputLayoutWeight = (TextInputLayout) findViewById(R.id.layout_total_quantity_weight);
		totalQuantityWieght.addTextChangedListener(new MyTextWatcher(totalQuantityWieght));

		totalQuantityTextInputLayout = (TextInputLayout) findViewById(R.id.layout_total_quantity);
		totalQuantity.addTextChangedListener(new MyTextWatcher(totalQuantity));

		totalQuantityTextInputLayoutPiece = (TextInputLayout) findViewById(R.id.layout_total_quantity_pieces);
		totalQuantityPiece.addTextChangedListener(new MyTextWatcher(totalQuantityPiece));

		actualTempTextInputLayout = (TextInputLayout) findViewById(R.id.layout_actual_temp);
		actualTemp.addTextChangedListener(new MyTextWatcher(actualTemp));


		mtcTextInputLayout = (TextInputLayout) findViewById(R.id.layout_mtc_no);
		Mode.addTextChangedListener(new MyTextWatcher(Mode));


		noOfCatonsTextInputLayout = (TextInputLayout) findViewById(R.id.layout_catons);
		noFCartons.addTextChangedListener(new MyTextWatcher(noFCartons));

		// The first entry is blank so the spinner starts on no commodity, which
		// validateCommodityProduct rejects and to which the commodity listener answers with only
		// the damage-code lookup.
		List<String> list = new ArrayList<String>();
		list.add("");

		list.add("Fruits or Vegetables");
		list.add("Meat");
		list.add("Dairy");
		list.add("Seafood");
		list.add("Beverages");

		typeContainerdataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
		typeContainerdataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		commodity.setAdapter(typeContainerdataAdapter);

		// Index 0 is "Export"; ProductDone returns the spinner to it after each add.
		List<String> list1 = new ArrayList<String>();
		list1.add("Export");
		list1.add("Domestic");
		ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list1);
		dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		domestic.setAdapter(dataAdapter2);

		// Single sign chooser for the actual temperature; ProductDone resets it to "+" after each
		// add.
		increment = (Spinner) findViewById(R.id.increment);

		List<String> listInc = new ArrayList<String>();

		listInc.add("+");
		listInc.add("-");


		ArrayAdapter<String> dataAdapterIncrement = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listInc);
		dataAdapterIncrement.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		increment.setAdapter(dataAdapterIncrement);

		// Adds the current product entry to the local table; the && chain stops at the first
		// failing validator, so only one error is shown at a time.
		ProductDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (validateCommodityProduct() &&

						validateProduct() &&

						validateTotalQuantity() &&

						validateTotalQuantityWeight() &&
						validateActualTemp() &&
						validateRecieved() &&
						validateMtcNo()) {


					try {
						DraftDatabase addProduct = new DraftDatabase(getApplicationContext());

						// checkProductName returning false means the product name is already in
						// the table, as the alert states, so a product can be added once.
						if (!addProduct.checkProductName(productSpinnerValue)) {

							objXmlparser.showalert("Product already added", LoadInHistoricalViewer.this);

						} else {
							ContentValues valuesProduct = new ContentValues();
							try {
								valuesProduct.put("product", productSpinnerValue);
							} catch (Exception e) {
								valuesProduct.put("product", "");
							}
							try {
								valuesProduct.put("commodity", commodity.getSelectedItem().toString());
							} catch (Exception e) {
								valuesProduct.put("commodity", "");
							}
							valuesProduct.put("quantity", totalQuantityWieght.getText().toString());
							valuesProduct.put("total_qua", totalQuantity.getText().toString());
							valuesProduct.put("reqtemp", reqTemp.getText().toString());
							valuesProduct.put("actualtemp", actualTemp.getText().toString());
							valuesProduct.put("mtcno", Mode.getText().toString());
							valuesProduct.put("domestic", domestic.getSelectedItem().toString());
							valuesProduct.put("recieved", Recieved.getText().toString());
							valuesProduct.put("count", totalQuantityPiece.getText().toString());
							valuesProduct.put("available", totalQuantity.getText().toString());
							// isDamage records the damage radio choice, and damageid keys the row
							// by product name, the same key damage rows hold.
							valuesProduct.put("isDamage", DamageOrLoss);
							valuesProduct.put("damageid", productSpinnerValue);
							valuesProduct.put("pid", "");
							// isNew "true" marks rows added on this screen; rows loaded from the
							// record XML get "false".
							valuesProduct.put("isNew", "true");
							addProduct.AddProduct(valuesProduct);
							// Counts the product rows after the insert so the button reflects the
							// table, including loaded rows.
							String count = String.valueOf(addProduct.getLoadInOutCount("product"));
							ProductCount.setText(count);
							objXmlparser.showalert("Product Added", LoadInHistoricalViewer.this);

							// Empty totals count as 0. Example: pieces "10" plus quantity "5"
							// gives "15", and weight "2.5" plus "1.25" gives "3.750" with the US
							// locale decimal point. A non-numeric value throws, and any total not
							// yet updated keeps its old text.
							try {
								if (totalPieces.getText().toString().equalsIgnoreCase("")) {
									totalPieces.setText("0");
								}
								if (weight.getText().toString().equalsIgnoreCase("")) {
									weight.setText("0");
								}
								totalPieces.setText(String.valueOf((Integer.parseInt(totalPieces.getText().toString()) + Integer.parseInt(totalQuantity.getText().toString()))));

								weight.setText(String.format(Locale.US, "%.3f", (Float.parseFloat(weight.getText().toString()) + Float.parseFloat(totalQuantityWieght.getText().toString()))));

							} catch (Exception e) {

							}

							// Clears the entry fields for the next product; the running totals and
							// the product count are kept.
							ProductSpinner.setSelection(0);
							totalQuantityWieght.setText("");
							totalQuantity.setText("");
							totalQuantityPiece.setText("");
							reqTemp.setText("");

							actualTemp.setText("");
							Mode.setText("");
							domestic.setSelection(0);
							increment.setSelection(0);
							availableQuantity.setText("");
							DamageCount.setText("0");

						}

					} catch (Exception e) {
					}
				}
			}
		});
		// Picking a product fills the required temperature from that product's entry and clears
		// the readings, since they were checked against the previous product's required
		// temperature.
		ProductSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				DamageDropClass branchclass = (DamageDropClass) ProductSpinner.getSelectedItem();
				productSpinnerValue = branchclass.productList;
				reqTemp.setText(branchclass.TempName);
				actualTemp.setText("");
				diceRoll = productSpinnerValue;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		codeItem = (Spinner) findViewById(R.id.input_code_dis);
		// Picking a damage code keeps its core name and fills the recording-level field from the
		// same entry.
		codeItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				DamageDropClass branchclass = (DamageDropClass) codeItem.getSelectedItem();
				codeItemSpinner = branchclass.getCoreName().toString();
				recording.setText(branchclass.getRecordinName().toString());

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		// Runs on every selection, including the first one the spinner reports after layout, so
		// the blank entry starts the damage-code lookup when the device is online.
		commodity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
				String Value = parent.getItemAtPosition(position).toString();
				// Meat and Dairy preset temperature samples to Yes, the group's child 0.
				if (Value.equalsIgnoreCase("Meat") || Value.equalsIgnoreCase("Dairy")) {
					((RadioButton) TempSamplesRadio.getChildAt(0)).setChecked(true);
				}
				boolean Result = cd
						.isConnectingToInternet();
				if (Result) {

					// A real commodity loads its product list first, and that loader then chains
					// the damage-code lookup; the blank entry loads only the damage codes and
					// suggestion lists.
					if (!commodity.getSelectedItem().toString().equals("")) {

						new SetDropDownCommidity().execute();

					} else {
						try {
							new SetDropDown().execute("");
						} catch (Exception e) {
						}
					}
				} else {
					Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG)
							.setAction("Action", null).show();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		// Opens the temperature dialog with one reading row for each started 100 units of total
		// quantity.
		addTemp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (validateCommodityProduct() &&

						validateProduct() &&

						validateTotalQuantity()) {

					// one temperature reading for every started 100 units
					int quantity = Integer.parseInt((totalQuantity.getText().toString()));
					// Example: 250 gives 2 with a remainder of 50, so 3 rows; 200 divides exactly
					// and gives 2.
					int count_quantity = (quantity) / (100);
					if ((quantity % 100) != 0) {
						count_quantity = (count_quantity) + 1;
					}
					try {
						showMultipleEditext(count_quantity);
					} catch (Exception e) {
					}
				}
			}
		});

		// Both listeners keep Inspection as "true" or "false"; the change listener also fires when
		// the XML load calls setChecked.
		inspectionRequired.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					Inspection = "true";
				} else {
					Inspection = "false";
				}
			}

		});
		inspectionRequired.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (isChecked) {
					Inspection = "true";
				} else {
					Inspection = "false";
				}
			}

		});
		arrivalDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The pickers start from myCalendar, so they reopen on the last chosen date or
				// time, or on the current one if none was chosen.
				new DatePickerDialog(LoadInHistoricalViewer.this, datePickerListener, myCalendar
						.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		arrivalTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new TimePickerDialog(LoadInHistoricalViewer.this, tpd, myCalendar
						.get(Calendar.HOUR_OF_DAY),
						myCalendar.get(Calendar.MINUTE),
						true).show();

			}
		});
		// Choosing a mode reloads the destination suggestions for it; this also fires when the XML
		// load checks a mode button.
		transportModeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton radioMode = (RadioButton) findViewById(checkedId);
				TransportMode = radioMode.getText().toString();
				if (!TransportMode.equals("")) {
					setTypeContainer(TransportMode);
				}
			}
		});

		Transfercert.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// If the group is cleared, no view matches the id, getText throws and the catch
				// resets the value to "".
				RadioButton Damage = (RadioButton) findViewById(checkedId);
				try {
					TransferCertificate = Damage.getText().toString();
				} catch (Exception e) {
					TransferCertificate = "";
				}
			}
		});

		Halal.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton Damage = (RadioButton) findViewById(checkedId);
				try {
					HalalBranding = Damage.getText().toString();
				} catch (Exception e) {
					HalalBranding = "";
				}
			}
		});
		TransportCleanRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton Damage = (RadioButton) findViewById(checkedId);
				try {
					TransportClean = Damage.getText().toString();
				} catch (Exception e) {
					TransportClean = "";
				}
			}
		});
		Compliance.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton Damage = (RadioButton) findViewById(checkedId);
				try {
					Declaration = Damage.getText().toString();
				} catch (Exception e) {
					Declaration = "";
				}
			}
		});

		TempSamplesRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton Damage = (RadioButton) findViewById(checkedId);
				try {
					TempSamples = Damage.getText().toString();
				} catch (Exception e) {
					TempSamples = "";
				}
			}
		});

		// Opens the product list over the shared local table; the "Type" extra tells it whether
		// this screen is viewing or editing.
		ProductCount.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					Intent intent1 = new Intent(LoadInHistoricalViewer.this, ProductList.class);
					intent1.putExtra("Type", Type);
					intent1.putExtra("New", "True");
					intent1.putExtra("IsValid", "false");
					intent1.putExtra("IsWar", "false");
					startActivity(intent1);
				} catch (Exception e) {
				}
			}
		});

		// Loads the Air destinations first; the XML load later checks its own mode and reloads
		// them.
		setTypeContainer("Air");

		// Presets the origin from the branch; the XML load that runs after loadValues overwrites
		// originPort with the stored value.
		setDestinationport();

		// Any non-empty change to the quantity clears the readings, because the number of readings
		// is derived from the quantity.
		totalQuantity.addTextChangedListener(new TextWatcher() {


			public void afterTextChanged(Editable arg0) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}


			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 0) {

				} else {
					actualTemp.setText("");
				}

			}


		});

		// limits the weight to three decimal places
		totalQuantityWieght.addTextChangedListener(new TextWatcher() {

			// -1 means no decimal point yet; once the point is typed it is one more than the
			// number of digits after the point.
			int count = -1;

			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {


			}


			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}


			public void afterTextChanged(Editable arg0) {

				if (arg0.length() > 0) {

					String str = totalQuantityWieght.getText().toString();
					// Registered again on every change. Key code 67 is KeyEvent.KEYCODE_DEL: it
					// takes one step off the count and lifts the length lock so a deleted digit
					// can be typed again.
					totalQuantityWieght.setOnKeyListener(new View.OnKeyListener() {

						public boolean onKey(View v, int keyCode, KeyEvent event) {
							if (keyCode == 67) {
								count = count - 1;
								InputFilter[] fArray = new InputFilter[1];
								fArray[0] = new InputFilter.LengthFilter(100);
								totalQuantityWieght.setFilters(fArray);
							}
							return false;
						}
					});
					// Trace for typing "1.234": "1" leaves -1; "1." sets 0 then 1; "1.2" gives 2;
					// "1.23" gives 3; "1.234" meets 3, locks the length at 5 and becomes 4, so a
					// fourth decimal cannot be typed.
					if (str.charAt(arg0.length() - 1) == '.') {
						count = 0;
					}
					if (count >= 0) {

						if (count == 3) {

							InputFilter[] fArray = new InputFilter[1];
							fArray[0] = new InputFilter.LengthFilter(arg0.length());
							totalQuantityWieght.setFilters(fArray);
						}

						count++;
					}
				} else {
					// Empty text resets the count and lifts the length limit.
					count = -1;
					InputFilter[] fArray = new InputFilter[1];
					fArray[0] = new InputFilter.LengthFilter(100);
					totalQuantityWieght.setFilters(fArray);
				}

			}
		});

		// Submits the record; getInputValues must run first because most validators read the
		// String fields it fills.
		fab.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
				boolean Result = cd
						.isConnectingToInternet();
				if (Result) {
					getInputValues();

					if (validateClientName() &&

							validateJobNumber() &&

							validateLicensePlate() &&

							validateDriverName() &&

							validateSupplierName() &&

							validateRegEstablishment() &&

							validateCommodityType() &&

							validateArrivalDateTime() &&

							validateInspection() &&

							validateCommodity()) {

						// The trimmed check also rejects a client name made only of spaces, which
						// validateClientName lets through.
						if (!clientName.getText().toString().trim().isEmpty()) {
							StatusName = "Submit";
							new LongOperation().execute();
						} else {
							Toast.makeText(getApplicationContext(), "Please Enter Client Name", Toast.LENGTH_LONG).show();
						}

					}

				} else {
					Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG)
							.setAction("Action", null).show();
				}
			}
		});
	}


	/**
	 * Copies each text field into its String field for the validators and LongOperation; the
	 * yes/no radio values are kept by their listeners instead.
	 */
	private void getInputValues() {

		ClientName = clientName.getText().toString();
		JobNumber = jobNumber.getText().toString();
		VehicleLicense = vehicleDetails.getText().toString();
		DriverName = driverName.getText().toString();
		VehicleSealNumber = vehicleSealNumber.getText().toString();
		SupplierName = supplierName.getText().toString();
		RegisterdEstablishment = registerdEstablishment.getText().toString();
		CustomerReferenceNumber = customerReferenceNumber.getText().toString();
		ArrivalDate = arrivalDate.getText().toString();
		ArrivalTime = arrivalTime.getText().toString();
		TotalPiece = totalPieces.getText().toString();
		Weight = weight.getText().toString();
		EquipmentType = equipmentType.getText().toString();
		HalalBrandingComments = halalBrandingComments.getText().toString();
		TransferCertificateComments = transferComments.getText().toString();
		DeclarationComments = declrationComments.getText().toString();
		TransportCleanComments = transportCleanComments.getText().toString();
		CommodityType = commodityType.getText().toString();
		InspectionComments = inspectionComments.getText().toString();
		DamageComments = damageComments.getText().toString();

		try {
			Commodity = commodity.getSelectedItem().toString();
		} catch (Exception e) {
			Commodity = "";
		}
		try {
			OriginPort = originPort.getText().toString();
		} catch (Exception e) {
			OriginPort = "";
		}
		try {
			DestinationPort = destinationAuto.getText().toString();
		} catch (Exception e) {
			DestinationPort = "";
		}
		// With no mode checked the id is -1, no view matches, and the resulting exception sets
		// TransportMode to "". A checked mode also reloads its destinations.
		try {
			int selectedId = transportModeRadioGroup.getCheckedRadioButtonId();

			// find the radiobutton by returned id
			RadioButton radioMode = (RadioButton) findViewById(selectedId);
			TransportMode = radioMode.getText().toString();
			setTypeContainer(TransportMode);
		} catch (Exception e) {
			TransportMode = "";
		}
	}

	/**
	 * Parses the record XML: SXPRes must exist and its Res must be "true"; the Index element fills
	 * the header fields and radios; each ProductDetails under ProductReceived becomes a product
	 * row and each nested DamageDetails a damage row. Any failure shows a toast and returns,
	 * keeping whatever was filled before it.
	 */
	private void loadLoadinPageXmlDraft(String webservceResult) {
		objXmlparser = new Xmlparser();
		try {
			Document doc = objXmlparser.getDomElement(webservceResult);
			NodeList rootlist = doc.getElementsByTagName("SXPRes");
			// Without an SXPRes element the first Err element's EI text is shown.
			if (rootlist.getLength() <= 0) {
				NodeList errorlist = doc.getElementsByTagName("Err");
				Element e = (Element) errorlist.item(0);
				Toast.makeText(
						LoadInHistoricalViewer.this,
						objXmlparser.getValue(e, "EI"),
						Toast.LENGTH_SHORT).show();
				return;
			}
			Element ResElement = (Element) rootlist.item(0);
			// A response whose Res is not "true" leaves the form empty and shows the EI text of its
			// Err element.
			if (!objXmlparser.getValue(ResElement, "Res")
					.equalsIgnoreCase("true")) {
				Element e = (Element) doc.getElementsByTagName("Err").item(0);
				Toast.makeText(LoadInHistoricalViewer.this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
				return;
			}
			NodeList pageList = doc.getElementsByTagName("Index");
			Element UsrBranchElement = (Element) pageList.item(0);

			// Most text values pass through xmlReConversion to undo entity escaping before they
			// are shown.
			clientName.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "ClientName").toString()));
			jobNumber.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "JobNo").toString()));
			referenceNumber.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "txtReferenceNumber").toString()));
			TextReferenceNumber = xmlReConversion(objXmlparser.getValue(UsrBranchElement, "txtReferenceNumber").toString());
			// Created user and date go into DxConstants and are sent back unchanged in the page
			// XML.
			DxConstants.const_created_user_loadin = objXmlparser.getValue(UsrBranchElement, "txtCreatedUser").toString();
			DxConstants.const_created_date_loadin = objXmlparser.getValue(UsrBranchElement, "txtCreatedDate").toString();

			// Checking a mode button here fires its listener, which sets TransportMode and reloads
			// the destinations.
			String radioValue = objXmlparser.getValue(UsrBranchElement, "ModeofTransport").toString();
			try {
				if (radioValue.equals("Air")) {
					((RadioButton) transportModeRadioGroup.getChildAt(0)).setChecked(true);
				} else if (radioValue.equals("Ocean")) {
					((RadioButton) transportModeRadioGroup.getChildAt(1)).setChecked(true);
				} else if (radioValue.equals("Road")) {
					((RadioButton) transportModeRadioGroup.getChildAt(2)).setChecked(true);
				}
			} catch (Exception e) {
			}


			try {
				driverName.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "VehicleDriverName").toString()));
				vehicleDetails.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "VehicleLicensePlate").toString()));
				vehicleSealNumber.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "VehicleSealNo").toString()));
				supplierName.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "SupplierName").toString()));
				registerdEstablishment.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "RegisteredEstablishment").toString()));
				customerReferenceNumber.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "CustomerRefNo").toString()));
			} catch (Exception e) {
				Toast.makeText(
						LoadInHistoricalViewer.this,
						"Error while Connecting Server",
						Toast.LENGTH_SHORT).show();
				return;
			}

			try {
				// Stored as a date and a time separated by one space; with no space the date field
				// is still set, index 1 throws, and the time stays empty.
				String[] value = xmlReConversion(objXmlparser.getValue(UsrBranchElement, "ArrivalDate").toString()).split(" ");
				arrivalDate.setText(value[0]);
				arrivalTime.setText(value[1]);
			} catch (Exception e) {
			}

			try {
				totalPieces.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "TotalPieces").toString()));
				weight.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "Weight").toString()));

				destinationAuto.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "DestinationPort").toString()));

				equipmentType.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "EquipmentType").toString()));
				String spinnerValue = objXmlparser.getValue(UsrBranchElement, "OriginPort").toString();

				originPort.setText(spinnerValue);
				String Value = objXmlparser.getValue(UsrBranchElement, "Commodity").toString();


				// The stored commodity fills the free-text commodity type; the commodity spinner
				// stays on its blank entry.
				commodityType.setText(Value);


				radioValue = objXmlparser.getValue(UsrBranchElement, "InspectionRequired").toString();
				// Values other than "true" or "false" leave the checkbox as it is.
				if (radioValue.equalsIgnoreCase("true")) {
					inspectionRequired.setChecked(true);
				} else if (radioValue.equalsIgnoreCase("false")) {
					inspectionRequired.setChecked(false);
				}

				radioValue = objXmlparser.getValue(UsrBranchElement, "InspectionComments").toString();

				inspectionComments.setText(radioValue);

				radioValue = objXmlparser.getValue(UsrBranchElement, "DamageComments").toString();

				damageComments.setText(radioValue);

				halalBrandingComments.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "AIandHalalBrandingComments").toString()));
				transferComments.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "TransferCertificateComments").toString()));
				declrationComments.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "DeclarationComplianceComments").toString()));
				transportCleanComments.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "ULDTransportCleanComments").toString()));

				// In these groups "Yes" checks child 0 and "No" child 1, ignoring case; any other
				// value leaves the group unchecked and its String field at "".
				radioValue = objXmlparser.getValue(UsrBranchElement, "AIandHalalBranding").toString();
				if (radioValue.equalsIgnoreCase("Yes")) {
					((RadioButton) Halal.getChildAt(0)).setChecked(true);
				} else if (radioValue.equalsIgnoreCase("No")) {
					((RadioButton) Halal.getChildAt(1)).setChecked(true);
				}


				radioValue = objXmlparser.getValue(UsrBranchElement, "TransferCertificate").toString();
				if (radioValue.equalsIgnoreCase("Yes")) {
					((RadioButton) Transfercert.getChildAt(0)).setChecked(true);
				} else if (radioValue.equalsIgnoreCase("No")) {
					((RadioButton) Transfercert.getChildAt(1)).setChecked(true);
				}


				radioValue = objXmlparser.getValue(UsrBranchElement, "DeclarationCompliance").toString();
				if (radioValue.equalsIgnoreCase("Yes")) {
					((RadioButton) Compliance.getChildAt(0)).setChecked(true);
				} else if (radioValue.equalsIgnoreCase("No")) {
					((RadioButton) Compliance.getChildAt(1)).setChecked(true);
				}


				radioValue = objXmlparser.getValue(UsrBranchElement, "ULDTransportClean").toString();
				if (radioValue.equalsIgnoreCase("Yes")) {
					((RadioButton) TransportCleanRadio.getChildAt(0)).setChecked(true);
				} else if (radioValue.equalsIgnoreCase("No")) {
					((RadioButton) TransportCleanRadio.getChildAt(1)).setChecked(true);
				}
				radioValue = objXmlparser.getValue(UsrBranchElement, "TemperatureSamples").toString();
				if (radioValue.equalsIgnoreCase("Yes")) {
					((RadioButton) TempSamplesRadio.getChildAt(0)).setChecked(true);
				} else if (radioValue.equalsIgnoreCase("No")) {
					((RadioButton) TempSamplesRadio.getChildAt(1)).setChecked(true);
				}

			} catch (Exception e) {
				Toast.makeText(
						LoadInHistoricalViewer.this,
						"Error while Connecting Server",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// Only the first ProductReceived element is read; ProductCount is refreshed after each
			// insert, so it ends at the table's row count.
			NodeList Product = doc.getElementsByTagName("ProductReceived");
			if (Product.getLength() > 0) {
				Element ProductElement = (Element) Product.item(0);
				NodeList ProductList = ProductElement
						.getElementsByTagName("ProductDetails");
				for (int i = 0; i < ProductList.getLength(); i++) {
					try {
						Element Productitem = (Element) ProductList.item(i);
						DraftDatabase addProduct = new DraftDatabase(getApplicationContext());

						ContentValues valuesProduct = new ContentValues();
						try {
							valuesProduct.put("product", objXmlparser.getValue(Productitem, "Product").toString());
						} catch (Exception e) {

							valuesProduct.put("product", "");

						}
						try {
							valuesProduct.put("commodity", objXmlparser.getValue(Productitem, "Commodity").toString());


						} catch (Exception e) {

							valuesProduct.put("commodity", "");

						}

						valuesProduct.put("quantity", xmlReConversion(objXmlparser.getValue(Productitem, "TotalQtyWeight").toString()));
						valuesProduct.put("total_qua", xmlReConversion(objXmlparser.getValue(Productitem, "TotalProduct").toString()));
						valuesProduct.put("reqtemp", xmlReConversion(objXmlparser.getValue(Productitem, "RequiredTemp").toString()));
						try {
							// Sign and reading are stored joined, so "-" and "2" become "-2"; if
							// either is missing the row has no actual temperature.
							valuesProduct.put("actualtemp", xmlReConversion(objXmlparser.getValue(Productitem, "PlusOrMinu").toString() + xmlReConversion(objXmlparser.getValue(Productitem, "ActualTemp").toString())));
						} catch (Exception e) {

						}


						valuesProduct.put("mtcno", xmlReConversion(objXmlparser.getValue(Productitem, "MTCNo").toString()));
						valuesProduct.put("domestic", xmlReConversion(objXmlparser.getValue(Productitem, "DomesticOrExport").toString()));
						valuesProduct.put("recieved", xmlReConversion(objXmlparser.getValue(Productitem, "ReceivedBySignature").toString()));
						valuesProduct.put("count", xmlReConversion(objXmlparser.getValue(Productitem, "TotalQty").toString()));
						valuesProduct.put("available", xmlReConversion(objXmlparser.getValue(Productitem, "AvailableQuantity").toString()));
						valuesProduct.put("isDamage", xmlReConversion(objXmlparser.getValue(Productitem, "DamageOrLoss").toString()));
						valuesProduct.put("damageid", xmlReConversion(objXmlparser.getValue(Productitem, "Product").toString()));
						valuesProduct.put("pid", xmlReConversion(objXmlparser.getValue(Productitem, "ProductId").toString()));
						// isNew "false" marks rows that came from the server record.
						valuesProduct.put("isNew", "false");

						addProduct.AddProduct(valuesProduct);
						String count = String.valueOf(addProduct.getLoadInOutCount("product"));
						ProductCount.setText(count);

						NodeList Damage = Productitem.getElementsByTagName("DamageDescription");
						if (Damage.getLength() > 0) {
							Element DamageElement = (Element) Damage.item(0);
							NodeList DamageList = DamageElement
									.getElementsByTagName("DamageDetails");
							for (int j = 0; j < DamageList.getLength(); j++) {
								try {
									Element Damageitem = (Element) DamageList.item(j);
									DraftDatabase addDamage = new DraftDatabase(getApplicationContext());

									ContentValues values = new ContentValues();
									values.put("code", xmlReConversion(objXmlparser.getValue(Damageitem, "CodeDescription").toString()));
									values.put("recording", xmlReConversion(objXmlparser.getValue(Damageitem, "RecordingLevel").toString()));
									values.put("cartons", xmlReConversion(objXmlparser.getValue(Damageitem, "NoOfCtns").toString()));
									values.put("comments", xmlReConversion(objXmlparser.getValue(Damageitem, "Comments").toString()));
									// Damage rows point to their product through ProductName, the
									// value the product row holds as damageid.
									values.put("damageid", xmlReConversion(objXmlparser.getValue(Damageitem, "ProductName").toString()));
									values.put("damagequantity", xmlReConversion(objXmlparser.getValue(Damageitem, "DamageQuantity").toString()));
									values.put("damagequantity", xmlReConversion(objXmlparser.getValue(Damageitem, "DamageQuantity").toString()));

									try {
										values.put("damageweight", xmlReConversion(objXmlparser.getValue(Damageitem, "DamageWeight").toString()));
									} catch (Exception e) {
										values.put("damageweight", "");
									}
									values.put("did", xmlReConversion(objXmlparser.getValue(Damageitem, "DamageId").toString()));
									values.put("isvalid", xmlReConversion(objXmlparser.getValue(Damageitem, "IsValid").toString()));
									values.put("attachement", "");
									// newdamage "false" marks damage rows that came from the
									// server record.
									values.put("newdamage", "false");
									addDamage.AddDamage(values);

								} catch (Exception e) {

									Toast.makeText(
											LoadInHistoricalViewer.this,
											"Error while Connecting Server",
											Toast.LENGTH_SHORT).show();

									// A failing damage row ends the whole load, so later damage
									// rows and products are not inserted.
									return;
								}

							}


						}
					} catch (Exception e) {

						Toast.makeText(
								LoadInHistoricalViewer.this,
								"Error while Connecting Server",
								Toast.LENGTH_SHORT).show();


						return;
					}

				}

			}
		} catch (Exception e) {

			Toast.makeText(
					LoadInHistoricalViewer.this,
					"Error while Connecting Server",
					Toast.LENGTH_SHORT).show();


			return;
		}
	}

	/**
	 * Shows one value by giving the spinner a new adapter holding only that value, so its earlier
	 * choices are gone.
	 */
	public void setSpinnerSelection(String spinnerValue, ArrayAdapter dataAdapter, Spinner type) {

		try {
			List<String> list = new ArrayList<String>();
			list.add(spinnerValue);

			ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
			type.setAdapter(dataAdapter1);
		} catch (Exception e) {

		}
	}

	@Override
	public void onBackPressed() {

		// Clears the local draft tables before leaving, the same way the close menu item does.
		try {
			DraftDatabase db = new DraftDatabase(LoadInHistoricalViewer.this);
			db.deleteselectedAllDamage();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			DraftDatabase db = new DraftDatabase(LoadInHistoricalViewer.this);
			db.deleteselectedAllProduct();
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_print, menu);
		MenuItem register = menu.findItem(R.id.action_edit);
		MenuItem actionAttach = menu.findItem(R.id.action_attach);
		// Edit and attach are made visible only when the status differs, ignoring case, from
		// "LoadIn Completed".
		if (!Status.equalsIgnoreCase("LoadIn Completed")) {
			register.setVisible(true);
			actionAttach.setVisible(true);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {

			case R.id.action_print:
				new DownLoadPdf().execute();

				return true;
			case R.id.action_attach:
				AttachAction();
				return true;
			case R.id.action_edit:
				EditAction();
				return true;
			case R.id.action_close:

				// Close clears both local tables before finishing, like the back button.
				try {
					DraftDatabase db = new DraftDatabase(LoadInHistoricalViewer.this);
					db.deleteselectedAllDamage();
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					DraftDatabase db = new DraftDatabase(LoadInHistoricalViewer.this);
					db.deleteselectedAllProduct();
				} catch (Exception e) {
					e.printStackTrace();
				}

				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}

	}


	/**
	 * Fetches the record's document using the record id, load-in category and device id, writes it
	 * to a new file and opens it in a viewer, with a progress dialog while connecting.
	 */
	private class DownLoadPdf extends AsyncTask<String, Void, String> {
		private DbSchenkerService w = new DbSchenkerService();
		private String result = "";

		@Override
		protected void onPreExecute() {
			ProgressClass.progressShow(LoadInHistoricalViewer.this, "Connecting");
		}

		@Override
		protected String doInBackground(String... arg0) {
			result = "";

			try {
				String draftXml = DashboardServiceSchema.loadPdf(DocID, DxConstants.LoadInCategoryId, Crypto.getIMEI(getApplicationContext()));
				result = w.getDoc(draftXml, "loadPdfDoc");
			} catch (Exception ex) {

			}
			return result;
		}

		@Override
		protected void onPostExecute(String result1) {

			ProgressClass.progressClose();


			// An empty result covers both a failed call, since the exception leaves "", and an
			// empty reply.
			if (result1 == null || result1.equals("")) {
				Toast.makeText(
						LoadInHistoricalViewer.this,
						"Error while Connecting Server",
						Toast.LENGTH_SHORT).show();
				return;
			}

			DownLoadP downLoadPdf = new DownLoadP();

			// The file name is the current time in milliseconds plus ".pdf", so each download gets
			// a new file.
			String path = downLoadPdf.genFile(result1, (new Date()).getTime() + ".pdf", LoadInHistoricalViewer.this);

			try {
				ViewDocument(path);
			} catch (Exception e) {

			}


		}
	}


	/**
	 * Opens the attachments screen for this record with Type "3" and the load-in category as the
	 * directory id.
	 */
	private void AttachAction() {
		Intent intent = new Intent(LoadInHistoricalViewer.this, LoadInAttachments.class);
		intent.putExtra("Id", DocID);
		intent.putExtra("Type", "3");
		intent.putExtra("DirId", DxConstants.LoadInCategoryId);
		startActivity(intent);
	}

	/**
	 * Switches to edit mode: Type becomes "1", the submit and product-add buttons appear, and the
	 * header, comment and product text fields plus the transport, halal, transfer, declaration and
	 * clean radios become editable; the commodity spinner and temperature-samples group keep their
	 * locked state.
	 */
	private void EditAction() {
		Type = "1";
		fab.setVisibility(View.VISIBLE);
		ProductDone.setVisibility(View.VISIBLE);
		commodityType.setFocusableInTouchMode(true);
		commodityType.setFocusable(true);
		ProductSpinner.setFocusableInTouchMode(true);
		ProductSpinner.setFocusableInTouchMode(true);
		totalQuantityWieght.setFocusable(true);
		totalQuantityWieght.setFocusableInTouchMode(true);
		totalQuantity.setFocusable(true);
		totalQuantity.setFocusableInTouchMode(true);
		Mode.setFocusable(true);
		Mode.setFocusableInTouchMode(true);
		jobNumber.setFocusable(true);
		jobNumber.setFocusableInTouchMode(true);
		driverName.setFocusable(true);
		driverName.setFocusableInTouchMode(true);
		vehicleDetails.setFocusable(true);
		vehicleDetails.setFocusableInTouchMode(true);
		vehicleSealNumber.setFocusable(true);
		vehicleSealNumber.setFocusableInTouchMode(true);
		supplierName.setFocusable(true);
		supplierName.setFocusableInTouchMode(true);
		registerdEstablishment.setFocusable(true);
		registerdEstablishment.setFocusableInTouchMode(true);
		customerReferenceNumber.setFocusable(true);
		customerReferenceNumber.setFocusableInTouchMode(true);
		arrivalDate.setFocusable(true);
		arrivalDate.setFocusableInTouchMode(true);
		arrivalTime.setFocusable(true);
		arrivalTime.setFocusableInTouchMode(true);
		equipmentType.setFocusable(true);
		equipmentType.setFocusableInTouchMode(true);
		inspectionComments.setFocusable(true);
		inspectionComments.setFocusableInTouchMode(true);
		damageComments.setFocusable(true);
		damageComments.setFocusableInTouchMode(true);

		destinationAuto.setFocusable(true);
		destinationAuto.setFocusableInTouchMode(true);

		commodityType.setFocusable(true);
		commodityType.setFocusableInTouchMode(true);
		((RadioButton) transportModeRadioGroup.getChildAt(0)).setClickable(true);
		((RadioButton) transportModeRadioGroup.getChildAt(1)).setClickable(true);
		((RadioButton) transportModeRadioGroup.getChildAt(2)).setClickable(true);
		Halal.setClickable(true);
		Transfercert.setClickable(true);
		Compliance.setClickable(true);
		TransportCleanRadio.setClickable(true);
		Halal.setFocusable(true);

		for (int i = 0; i < Halal.getChildCount(); i++) {
			(Halal.getChildAt(i)).setClickable(true);
		}
		Transfercert.setFocusable(true);
		for (int i = 0; i < Transfercert.getChildCount(); i++) {
			(Transfercert.getChildAt(i)).setClickable(true);
		}
		Compliance.setFocusable(true);

		for (int i = 0; i < Compliance.getChildCount(); i++) {
			(Compliance.getChildAt(i)).setClickable(true);
		}
		TransportCleanRadio.setFocusable(true);
		for (int i = 0; i < TransportCleanRadio.getChildCount(); i++) {
			(TransportCleanRadio.getChildAt(i)).setClickable(true);
		}
		halalBrandingComments.setFocusable(true);
		halalBrandingComments.setFocusableInTouchMode(true);
		transferComments.setFocusable(true);
		transferComments.setFocusableInTouchMode(true);
		declrationComments.setFocusable(true);
		declrationComments.setFocusableInTouchMode(true);
		transportCleanComments.setFocusable(true);
		transportCleanComments.setFocusableInTouchMode(true);

	}


	/**
	 * The field initializers run on the UI thread when the task is created, so the product rows,
	 * queue XML, page XML and comparison are all captured then; doInBackground only sends them.
	 */
	private class LongOperation extends AsyncTask<String, Void, String> {

		private DbSchenkerService w = new DbSchenkerService();
		private String result = "";

		DraftDatabase db = new DraftDatabase(getApplicationContext());
		JSONArray val = db.getAllValuesProductList();
		/**
		 * The current date is written as year/month/day with four-digit year into both the queue
		 * and the page XML.
		 */
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
		String currentDateandTime = sdf.format(new Date());

		/**
		 * The queue entry is named with the current milliseconds plus ".jpg"; the page XML
		 * computes its own name the same way, so the two can differ by a few milliseconds.
		 */
		String loadinXml = DashboardServiceSchema.loadinQueueSchema(System.currentTimeMillis() + ".jpg", currentDateandTime.toString(), DocID, Crypto.getIMEI(getApplicationContext()));

		/**
		 * Arrival date and time are joined with one space, the form loadLoadinPageXmlDraft splits
		 * when loading.
		 */
		String loadinpage = DashboardServiceSchema.loadinPage(ClientName, JobNumber, TransportMode, VehicleLicense, DriverName, VehicleSealNumber, SupplierName, RegisterdEstablishment, CustomerReferenceNumber, ArrivalDate + " " + ArrivalTime, TotalPiece, Weight, EquipmentType, OriginPort, DestinationPort, CommodityType, Inspection, InspectionComments, DamageComments, HalalBranding, TransferCertificate, Declaration, TransportClean, HalalBrandingComments, TransferCertificateComments, DeclarationComments, TransportCleanComments, TempSamples, LoadInHistoricalViewer.this, val, System.currentTimeMillis() + ".jpg", currentDateandTime.toString(), StatusName, Crypto.getIMEI(getApplicationContext()), DxConstants.const_created_user_loadin, DxConstants.const_created_date_loadin, TextReferenceNumber);

		/**
		 * CompareXml receives the opening XML and the new page XML; its result is sent to the
		 * service as the index value.
		 */
		String indexValue = CompareXml.compareXml(OldXml, loadinpage);


		@Override
		protected void onPreExecute() {
			ProgressClass.progressShow(LoadInHistoricalViewer.this, "Connecting");
		}

		@Override
		protected String doInBackground(String... arg0) {
			result = "";

			try {
				// A failed call leaves result as "", which the parsers in onPostExecute then
				// handle.
				result = w.updateLoadIn(loadinXml, loadinpage, "updateLoadIn", indexValue, "");
			} catch (Exception ex) {

			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			ProgressClass.progressClose();
			Xmlparser objparser = new Xmlparser();
			objparser.tokenParser(result, LoadInHistoricalViewer.this);
			// A reply with Res "true" closes the screen; any other reply shows its error text.
			loadLoadinPageXml(result);


		}
	}


	/**
	 * This reverses the four XML entities used in server text. For example, "a &amp; b" becomes "a
	 * & b". Empty input is returned unchanged.
	 */
	public static String xmlReConversion(String data) {
		if (checkValue(data)) {
			data = data.replace("&quot;", "\"");
			data = data.replace("&lt;", "<");
			data = data.replace("&gt;", ">");
			// &amp; is replaced last so an escaped entity stays escaped once: "&amp;lt;" becomes
			// "&lt;", not "<".
			data = data.replace("&amp;", "&");
		}
		return data;
	}

	/**
	 * True for any non-empty string; a null argument throws from equals.
	 */
	public static Boolean checkValue(String data) {
		if (!data.equals("")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Opens the file in any installed PDF viewer; a path that does not exist does nothing.
	 */
	public void ViewDocument(String name) {

		File file = new File(name);

		if (file.exists()) {
			Uri path = Uri.fromFile(file);
			Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
			pdfIntent.setDataAndType(path, "application/pdf");
			pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			try {
				startActivity(pdfIntent);
			} catch (ActivityNotFoundException e) {
				// Thrown when no installed app handles a PDF view request.
				Toast.makeText(this, "No Application available to viewPDF", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Handles the submit reply: Res "true" closes the screen, otherwise the Err element's EI text
	 * is shown; a reply without SXPRes shows nothing and the screen stays open.
	 */
	private void loadLoadinPageXml(String webservceResult) {
		objXmlparser = new Xmlparser();
		try {
			Document doc = objXmlparser.getDomElement(webservceResult);
			NodeList rootlist = doc.getElementsByTagName("SXPRes");
			if (rootlist.getLength() > 0) {
				Element ResElement = (Element) rootlist.item(0);
				if (objXmlparser.getValue(ResElement, "Res")
						.equalsIgnoreCase("true")) {
					finish();
				} else {
					NodeList errorlist = doc.getElementsByTagName("Err");
					Element e = (Element) errorlist.item(0);
					Toast.makeText(
							LoadInHistoricalViewer.this,
							objXmlparser.getValue(e, "EI"),
							Toast.LENGTH_SHORT).show();
				}

			}

		} catch (Exception e) {

			Toast.makeText(
					LoadInHistoricalViewer.this,
					"Error while Connecting Server",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Stores the chosen date in myCalendar and writes it to the arrival date field.
	 */
	DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			myCalendar.set(Calendar.YEAR, year);
			myCalendar.set(Calendar.MONTH, monthOfYear);
			myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateLabel(arrivalDate);
		}
	};


	TimePickerDialog.OnTimeSetListener tpd = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

			myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			myCalendar.set(Calendar.MINUTE, minute);


			// Hours and minutes are zero-padded, so 9 and 5 give "09:05".
			arrivalTime.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));

		}


	};

	/**
	 * Writes myCalendar's date as two-digit month, two-digit day and four-digit year separated by
	 * slashes; both branches write the same text.
	 */
	private void updateLabel(EditText t) {

		String myFormat = "MM/dd/yyyy";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);
		if (!t.getText().equals("")) {
			t.setText(sdf.format(myCalendar.getTime()));
		} else {
			t.setText("");
			t.setText(sdf.format(myCalendar.getTime()));
		}
	}


	/**
	 * Reads the view directly; the other header validators read the String fields getInputValues
	 * fills.
	 */
	private boolean validateClientName() {
		if (clientName.getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(), "Please Enter Valid Client Name", Toast.LENGTH_LONG).show();
			clientName.requestFocus();
			return false;

		}
		return true;
	}


	private boolean validateJobNumber() {
		if (JobNumber.equals("")) {
			Toast.makeText(getApplicationContext(), "Please Enter Job Number", Toast.LENGTH_LONG).show();
			jobNumber.requestFocus();
			return false;

		}

		return true;
	}

	private boolean validateLicensePlate() {
		if (VehicleLicense.equals("")) {
			Toast.makeText(getApplicationContext(), "Please Enter Vehicle License Plate", Toast.LENGTH_LONG).show();
			vehicleDetails.requestFocus();
			return false;

		}

		return true;
	}

	private boolean validateDriverName() {
		if (DriverName.equals("")) {
			Toast.makeText(getApplicationContext(), "Please Enter Vehicle Driver Name", Toast.LENGTH_LONG).show();
			driverName.requestFocus();
			return false;

		}


		return true;
	}

	private boolean validateSupplierName() {
		if (SupplierName.equals("")) {
			Toast.makeText(getApplicationContext(), "Please Enter Supplier Name", Toast.LENGTH_LONG).show();
			supplierName.requestFocus();
			return false;

		}

		return true;
	}

	private boolean validateRegEstablishment() {
		if (RegisterdEstablishment.equals("")) {
			Toast.makeText(getApplicationContext(), "Please Enter Registered Establishment", Toast.LENGTH_LONG).show();
			registerdEstablishment.requestFocus();
			return false;

		}
		return true;
	}

	private boolean validateCommodityType() {
		if (CommodityType.equals("")) {
			Toast.makeText(getApplicationContext(), "Please Enter Commodity Type", Toast.LENGTH_LONG).show();
			commodityType.requestFocus();
			return false;

		}
		return true;
	}

	/**
	 * Fails when either half is empty; it does not move focus.
	 */
	private boolean validateArrivalDateTime() {
		if (arrivalDate.getText().toString().equals("") || arrivalTime.getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(), "Please Enter Arrival Date and Time", Toast.LENGTH_LONG).show();

			return false;
		}
		return true;
	}

	private boolean validateInspection() {
		// Fails only on an empty string, and the listeners only set "true" or "false".
		if (Inspection.equals("")) {
			Toast.makeText(getApplicationContext(), "Select Commodity Inspection required", Toast.LENGTH_LONG).show();

			return false;
		}

		return true;
	}

	/**
	 * Sets the origin code from the signed-in branch name; a branch not listed leaves originPort
	 * unchanged.
	 */
	private void setDestinationport() {
		if (DxConstants.const_branch_name_value.equals("Melbourne")) {
			originPort.setText("AUMEL");
		} else if (DxConstants.const_branch_name_value.equals("Brisbane")) {
			originPort.setText("AUBNE");
		} else if (DxConstants.const_branch_name_value.equals("Sydney")) {
			originPort.setText("AUSYD");
		} else if (DxConstants.const_branch_name_value.equals("Demo")) {
			originPort.setText("AUSYD");
		} else if (DxConstants.const_branch_name_value.equals("Perth")) {
			originPort.setText("AUPER");
		}

	}

	// Loads the destination ports for the given transport mode
	void setTypeContainer(String container) {

		// Passes the mode text, such as "Ocean", to callDestination and shows a connection toast
		// if that throws.
		objXmlparser = new Xmlparser();
		List<String> list = new ArrayList<String>();

		try {
			callDestination(container);

		} catch (Exception e) {
			Toast.makeText(
					getApplicationContext(),
					"Error while Connecting Server",
					Toast.LENGTH_SHORT).show();


		}
	}

	/**
	 * Reads the cached destination XML, keeps each PT under the first PTS whose MD attribute
	 * equals the mode, and offers their CD values as destination suggestions.
	 */
	void callDestination(String container) {
		objXmlparser = new Xmlparser();
		destinationList = new ArrayList<String>();
		try {
			Document doc = objXmlparser.getDomElement(DestinationXml);
			NodeList rootlist = doc.getElementsByTagName("SXPRes");
			if (rootlist.getLength() > 0) {
				Element ResElement = (Element) rootlist.item(0);
				if (objXmlparser
						.getValue(ResElement, "Res")
						.equalsIgnoreCase(
								"true")) {
					NodeList branchList = doc
							.getElementsByTagName("PTS");

					Element brachList = (Element) branchList
							.item(0);
					NodeList UserBranchList = brachList
							.getElementsByTagName("PT");
					arr = new ArrayList<String>();
					dest = new ArrayList<>();
					for (int j = 0; j < UserBranchList
							.getLength(); j++) {
						Element branchElement = (Element) UserBranchList
								.item(j);
						// An exact, case-sensitive match, so a PT with MD "Air" is kept only for
						// the mode "Air".
						if (branchElement.getAttribute("MD").equals(container)) {
							DestinationClass st = new DestinationClass();
							st.setName(branchElement.getAttribute("CD"));

							dest.add(st);
						}

					}


					DestinationAdapter destinationAdapter = new DestinationAdapter(LoadInHistoricalViewer.this, R.layout.activity_main, R.id.lbl_name, dest);

					// Start giving suggestions after the first character entered.
					destinationAuto.setThreshold(1);

					destinationAuto.setAdapter(destinationAdapter);
				} else {
					NodeList errorlist = doc
							.getElementsByTagName(DxConstants.const_Error);
					Element e = (Element) errorlist
							.item(0);
					Toast.makeText(
							getApplicationContext(),
							objXmlparser
									.getValue(
											e,
											DxConstants.const_Error_Info),
							Toast.LENGTH_SHORT).show();
				}

			}
		} catch (Exception e) {
			Toast.makeText(
					getApplicationContext(),
					"Error while Connecting Server",
					Toast.LENGTH_SHORT).show();
		}

	}


	/**
	 * A missing selection throws, leaves the value "" and fails like the blank entry.
	 */
	private boolean validateCommodityProduct() {

		String dummy = "";
		try {

			dummy = commodity.getSelectedItem().toString().trim();

		} catch (Exception e) {

		}
		if (dummy.equals("")) {
			Toast.makeText(getApplicationContext(), "Please Select Any Commodity", Toast.LENGTH_LONG).show();
			return false;
		}

		return true;
	}

	private boolean validateProduct() {

		// Null until the product spinner first reports a selection.
		if (productSpinnerValue == null || productSpinnerValue.equals("")) {
			Toast.makeText(getApplicationContext(), "Please Select Any Product", Toast.LENGTH_LONG).show();
			return false;
		}

		return true;
	}

	private boolean validateTotalQuantity() {

		// Whitespace-only text fails; the error goes on the field's layout and focus moves to the
		// field.
		if (totalQuantity.getText().toString().trim().isEmpty()) {
			totalQuantityTextInputLayout.setError("Please Enter Total Quantity");
			requestFocus(totalQuantity);
			return false;
		} else {
			totalQuantityTextInputLayout.setErrorEnabled(false);
		}

		return true;
	}

	private boolean validateTotalQuantityWeight() {

		if (totalQuantityWieght.getText().toString().trim().isEmpty()) {
			totalQuantityTextInputLayoutWeight.setError("Please Enter Total Quantity Weight");
			requestFocus(totalQuantityWieght);
			return false;
		} else {
			totalQuantityTextInputLayoutWeight.setErrorEnabled(false);
		}

		return true;
	}

	/**
	 * Forces the soft keyboard only when the view actually took focus; read-only fields cannot
	 * take focus, so they get no keyboard.
	 */
	private void requestFocus(View view) {
		if (view.requestFocus()) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

	private boolean validateActualTemp() {

		// Shows the error without moving focus.
		if (actualTemp.getText().toString().trim().isEmpty()) {
			actualTempTextInputLayout.setError("Please Enter Actual Temperature");
			return false;
		} else {
			actualTempTextInputLayout.setErrorEnabled(false);
		}

		return true;
	}

	private boolean validateRecieved() {
		if (Recieved.getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(), "Please Enter Recieved by", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	private boolean validateMtcNo() {

		// Uses contains, so any commodity text holding "Meat" or "Dairy" requires the certificate
		// number.
		if (commodity.getSelectedItem().toString().contains("Meat") ||

				commodity.getSelectedItem().toString().contains("Dairy")) {
			if (Mode.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "Please Enter MTC/DTC No", Toast.LENGTH_LONG).show();
				return false;
			}

		}
		return true;
	}


	/**
	 * The initializers capture the selected commodity and build the request on the UI thread at
	 * creation; the reply is handled back on the UI thread.
	 */
	private class SetDropDownCommidity extends AsyncTask<String,
			Void, String> {
		DbSchenkerService w = new DbSchenkerService();
		String Value = commodity.getSelectedItem().toString();
		DashboardServiceSchema xml = new DashboardServiceSchema();

		String tokenXml = DashboardServiceSchema.loadCommodityTokenXml(Value, Crypto.getIMEI(LoadInHistoricalViewer.this));

		@Override
		protected String doInBackground(String... arg0) {
			String Response = "";
			try {
				Response = w.getDropDownCommidityValues("loadCommodityTemperature", tokenXml);

			} catch (Exception ex) {

			}

			return Response;
		}

		@Override
		protected void onPostExecute(String result) {


			// Closes the progress dialog opened in onPreExecute.
			ProgressClass.progressClose();

			Xmlparser objparser = new Xmlparser();
			objparser.tokenParser(result, LoadInHistoricalViewer.this);

			String Value = commodity.getSelectedItem().toString();
			// The number field is labelled for Meat or Dairy and shown only for those, since only
			// they require it.
			if (Value.contains("Meat")) {
				Mode.setHint("MTC No");
			} else if (Value.contains("Dairy")) {
				Mode.setHint("DTC No");
			}

			if (Value.contains("Meat") || Value.contains("Dairy")) {

				Mode.setVisibility(View.VISIBLE);
			} else {
				Mode.setVisibility(View.GONE);

			}
			getDropDownCommidityValue(result);
		}

		@Override
		protected void onPreExecute() {

			ProgressClass.progressShow(
					LoadInHistoricalViewer.this,
					"Connecting");
		}
	}

	/**
	 * Builds the product choices: a blank first entry, then one entry per Coms element under the
	 * first Brnchs element, and finally starts the damage-code lookup.
	 */
	private void getDropDownCommidityValue(String result) {

		objXmlparser = new Xmlparser();
		damageArray = new ArrayList<DamageDropClass>();
		int index = -1;
		try {

			Document doc = objXmlparser.getDomElement(result);
			NodeList rootlist = doc.getElementsByTagName("SXPRes");
			if (rootlist.getLength() > 0) {
				Element ResElement = (Element) rootlist.item(0);
				if (objXmlparser.getValue(ResElement, "Res")
						.equalsIgnoreCase("true")) {
					NodeList branchList = doc.getElementsByTagName("Brnchs");

					Element UsrBranchElement = (Element) branchList.item(0);
					NodeList UserBranchList = UsrBranchElement.getElementsByTagName("Coms");

					objDamageClass = new DamageDropClass("", "", "", "");
					damageArray.add(objDamageClass);
					for (int j = 0; j < UserBranchList.getLength(); j++) {
						Element branchElement = (Element) UserBranchList.item(j);
						objDamageClass = new DamageDropClass(
								branchElement.getAttribute(DxConstants.const_branch_id_tag),
								branchElement.getAttribute("Com"),
								branchElement.getAttribute("Typ"),
								branchElement.getAttribute("Tem"));

						// Marks the position of an entry of type "Other"; if several exist, the
						// last one wins.
						if (branchElement.getAttribute("Typ").equalsIgnoreCase("Other")) {
							index = j;
						}
						damageArray.add(objDamageClass);

					}

					// move the "Other" product to the end of the list
					if (index >= 0) {
						// The +1 skips the blank head entry. Example: Coms A, Other, B gives
						// blank, A, Other, B; index 1 removes position 2 and appends it, giving
						// blank, A, B, Other.
						DamageDropClass toMove = damageArray.get(index + 1);
						damageArray.remove(index + 1);
						damageArray.add(toMove);
					}

					DamgeDropAdapterProduct spinadapter = new DamgeDropAdapterProduct(
							getApplicationContext(), damageArray, LoadInHistoricalViewer.this);

					ProductSpinner.setAdapter(spinadapter);


				} else {
					NodeList errorlist = doc
							.getElementsByTagName(DxConstants.const_Error);
					Element e = (Element) errorlist
							.item(0);
					Toast.makeText(
							getApplicationContext(),
							objXmlparser
									.getValue(
											e,
											DxConstants.const_Error_Info),
							Toast.LENGTH_SHORT).show();

					// A false Res still gives the spinner one blank entry, so it has something to
					// show.
					objDamageClass = new DamageDropClass("", "", "", "");
					damageArray.add(objDamageClass);
					DamgeDropAdapterProduct spinadapter = new DamgeDropAdapterProduct(
							getApplicationContext(), damageArray, LoadInHistoricalViewer.this);
					ProductSpinner.setAdapter(spinadapter);
				}

			}
		} catch (Exception e) {

			Toast.makeText(
					getApplicationContext(),
					"Error while Connecting Server",
					Toast.LENGTH_SHORT).show();
		}

		// The damage-code lookup is chained whenever the device is online, even after a failed
		// product lookup.
		ConnectionDetector obj = new ConnectionDetector(getApplicationContext());
		boolean Result = obj.isConnectingToInternet();

		if (Result) {
			try {
				new SetDropDown().execute("");
			} catch (Exception e) {

			}
		} else {
			Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG)
					.setAction("Action", null).show();
		}


	}


	/**
	 * Loads the damage codes and the client, driver, license and equipment suggestion lists.
	 */
	private class SetDropDown extends AsyncTask<String,
			Void, String> {
		DbSchenkerService w = new DbSchenkerService();
		String xml = DashboardServiceSchema.constructBranch(Crypto.getIMEI(getApplicationContext()));

		@Override
		protected String doInBackground(String... arg0) {

			String Response = "";
			try {
				Response = w.getDamage("loadLoadInDamageDescription", xml);

			} catch (Exception ex) {

			}

			return Response;

		}

		@Override
		protected void onPostExecute(String result) {

			ProgressClass.progressClose();
			Xmlparser objparser = new Xmlparser();
			objparser.tokenParser(result, LoadInHistoricalViewer.this);
			getDropDownValue(result);
		}

		@Override
		protected void onPreExecute() {
			ProgressClass.progressShow(
					LoadInHistoricalViewer.this,
					"Connecting");
		}
	}


	/**
	 * Fills codeItem with a blank first entry plus one entry per Dmgs element and also stores that
	 * list in the shared DxConstants.DamageArray; CN elements become client suggestions and
	 * Details elements the driver, license and equipment suggestions.
	 */
	private void getDropDownValue(String result) {

		objXmlparser = new Xmlparser();
		damageArray = new ArrayList<DamageDropClass>();
		try {

			Document doc = objXmlparser.getDomElement(result);
			NodeList rootlist = doc.getElementsByTagName("SXPRes");
			if (rootlist.getLength() > 0) {
				Element ResElement = (Element) rootlist.item(0);
				if (objXmlparser.getValue(ResElement, "Res")
						.equalsIgnoreCase("true")) {
					NodeList branchList = doc.getElementsByTagName("Brnchs");

					Element UsrBranchElement = (Element) branchList.item(0);
					NodeList UserBranchList = UsrBranchElement.getElementsByTagName("Dmgs");

					objDamageClass = new DamageDropClass("", "", "");
					damageArray.add(objDamageClass);
					for (int j = 0; j < UserBranchList.getLength(); j++) {
						Element branchElement = (Element) UserBranchList.item(j);
						objDamageClass = new DamageDropClass(
								branchElement.getAttribute(DxConstants.const_branch_id_tag),
								branchElement.getAttribute(DxConstants.const_branch_name_tag),
								branchElement.getAttribute("Val"));

						damageArray.add(objDamageClass);

					}


					DamgeDropAdapter spinadapter = new DamgeDropAdapter(getApplicationContext(), damageArray, LoadInHistoricalViewer.this);

					codeItem.setAdapter(spinadapter);
					DxConstants.DamageArray = damageArray;

					branchList = doc.getElementsByTagName("CNS");

					Element UsrBranchElement1 = (Element) branchList.item(0);
					UserBranchList = UsrBranchElement1.getElementsByTagName("CN");
					arr = new ArrayList<String>();
					for (int j = 0; j < UserBranchList.getLength(); j++) {
						Element branchElement = (Element) UserBranchList.item(j);
						arr.add(xmlReConversion(branchElement
								.getAttribute(DxConstants.const_branch_name_tag)));
					}
					// "this" here is the activity, since the method belongs to it.
					ArrayAdapter<String> adapter
							= new ArrayAdapter<String>(this,
							android.R.layout.select_dialog_item, arr);


					clientName.setThreshold(1);
					clientName.setAdapter(adapter);
					// driver names, license plates and equipment types
					branchList = doc.getElementsByTagName("NM");

					Element DetailsElement = (Element) branchList.item(0);
					branchList = DetailsElement.getElementsByTagName("Details");
					ArrayList<String> driver_array = new ArrayList<String>();
					ArrayList<String> license_array = new ArrayList<String>();
					ArrayList<String> equpt_array = new ArrayList<String>();
					// The three lists are filled in step, so entry j of each comes from the same
					// Details element; a missing attribute gives an empty entry.
					for (int j = 0; j < branchList.getLength(); j++) {
						Element branchElement = (Element) branchList.item(j);

						driver_array.add(xmlReConversion(branchElement
								.getAttribute("Dri")));
						license_array.add(xmlReConversion(branchElement
								.getAttribute("License")));
						equpt_array.add(xmlReConversion(branchElement
								.getAttribute("Equpt")));
					}

					ArrayAdapter<String> odapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, driver_array);
					driverName.setThreshold(1);
					driverName.setAdapter(odapter);
					ArrayAdapter<String> dadapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, license_array);
					vehicleDetails.setThreshold(1);
					vehicleDetails.setAdapter(dadapter);

					ArrayAdapter<String> equpt_adapter
							= new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, equpt_array);
					equipmentType.setThreshold(1);
					equipmentType.setAdapter(equpt_adapter);

				} else {
					NodeList errorlist = doc
							.getElementsByTagName(DxConstants.const_Error);
					Element e = (Element) errorlist
							.item(0);
					Toast.makeText(
							getApplicationContext(),
							objXmlparser
									.getValue(
											e,
											DxConstants.const_Error_Info),
							Toast.LENGTH_SHORT).show();
				}

			}
		} catch (Exception e) {

			Toast.makeText(
					getApplicationContext(),
					"Error while Connecting Server",
					Toast.LENGTH_SHORT).show();
		}

	}


	private boolean validateNofCatons() {

		if (noFCartons.getText().toString().trim().isEmpty()) {
			noOfCatonsTextInputLayout.setError("Please Enter No of ctns/pal");
			requestFocus(noFCartons);
			return false;
		} else {
			noOfCatonsTextInputLayout.setErrorEnabled(false);
		}

		return true;
	}

	/**
	 * Clears the error when the plate is present; an empty plate just returns false without
	 * showing an error.
	 */
	private boolean validateVechicle() {


		if (!vehicleDetails.getText().toString().trim().isEmpty()) {

			vechicleTextInputLayout.setErrorEnabled(false);
			return true;
		}

		return false;
	}

	/**
	 * Re-runs the matching validator after each change to its field; fields with no case in the
	 * switch, such as total quantity, pieces and the certificate number, get no check.
	 */
	private class MyTextWatcher implements TextWatcher {

		private View view;

		private MyTextWatcher(View view) {
			this.view = view;
		}

		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		public void afterTextChanged(Editable editable) {

			switch (view.getId()) {
				case R.id.input_no_ctns:
					validateNofCatons();
					break;

				case R.id.input_vechicle:
					validateVechicle();
					break;

				case R.id.input_quantity_weight:
					validateTotalQuantityWeight();

					break;
				case R.id.input_mode_actual_temp:
					validateActualTemp();

					break;
			}
		}
	}

	/**
	 * Builds a dialog with num rows, each holding a sign spinner, a decimal number field and a
	 * degrees Celsius label, for entering the actual temperature readings.
	 */
	public void showMultipleEditext(final int num) {

		AlertDialog.Builder sayWindows = new AlertDialog.Builder(LoadInHistoricalViewer.this);
		LayoutInflater layoutInflater = getLayoutInflater();
		View dialogView = layoutInflater.inflate(R.layout.addtemp, null);
		sayWindows.setView(dialogView);
		// The positive button is labelled Cancel and the negative Ok; both get real listeners in
		// onShow.
		sayWindows.setPositiveButton("Cancel", null);
		sayWindows.setNegativeButton("Ok", null);

		m_ll = (LinearLayout) dialogView.findViewById(R.id.llMain);

		for (int i = 0; i < num; i++) {
			subview = new LinearLayout(LoadInHistoricalViewer.this);

			subview.setOrientation(LinearLayout.HORIZONTAL);
			subview.setPadding(4, 4, 4, 4);
			subview.setGravity(Gravity.CENTER);
			EditText temp = new EditText(LoadInHistoricalViewer.this);
			// The reading field is 100 pixels wide.
			temp.setLayoutParams(new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT));
			temp.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
			TextView unit = new TextView(LoadInHistoricalViewer.this);
			unit.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			unit.setText("\u00b0C");
			Spinner increment = new Spinner(LoadInHistoricalViewer.this);
			List<String> listInc = new ArrayList<String>();
			listInc.add("+");
			listInc.add("-");
			ArrayAdapter<String> dataAdapterIncrement = new ArrayAdapter<String>(LoadInHistoricalViewer.this, android.R.layout.simple_spinner_item, listInc);
			dataAdapterIncrement.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			increment.setAdapter(dataAdapterIncrement);
			subview.addView(increment);
			subview.addView(temp);
			subview.addView(unit);
			m_ll.addView(subview);


		}


		final AlertDialog mAlertDialog = sayWindows.create();
		mAlertDialog.setTitle("Add Temperature");

		// Setting the button listeners after show replaces the dialog's default dismiss, so Ok can
		// keep the dialog open on bad input.
		mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {

				Button b = mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
				b.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						// Each row gives its sign followed by its text, and a row is kept only if
						// that is longer than one character, so a sign with no digits is skipped.
						// Example: rows (+, "4"), (-, ""), (-, "2") give "+4,-2".
						String temp = "";
						spinnerBuffer = new StringBuffer();
						int count = m_ll.getChildCount();
						for (int i = 0; i < count; i++) {
							LinearLayout rootView = (LinearLayout) m_ll.getChildAt(i);
							View v1 = rootView.getChildAt(0);
							View v2 = rootView.getChildAt(1);
							if (v1 instanceof Spinner) {
								temp = ((Spinner) v1).getSelectedItem().toString();
							}
							if (v2 instanceof EditText) {
								temp = temp + ((EditText) v2).getText().toString();
							}
							if (temp.length() > 1) {
								spinnerBuffer.append(temp);
								spinnerBuffer.append(",");
							}

						}

						String spinner = spinnerBuffer.toString();
						// Drops the trailing comma; an empty buffer stays "" and triggers the
						// toast below.
						if (spinner.length() > 1) {
							spinner = spinner.substring(0,
									spinner.length() - 1);
						}
						if (!spinner.equalsIgnoreCase("")) {
							if (validateIsAllTemp(spinner, num)) {
								validateTemp(spinner, mAlertDialog);
							}
						} else {
							Toast.makeText(getApplicationContext(), "Please Enter Actual Temperature", Toast.LENGTH_LONG).show();
						}
					}
				});
				b = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				b.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						mAlertDialog.dismiss();

					}
				});
			}
		});

		mAlertDialog.show();
	}

	/**
	 * Checks that enough readings were entered. Example: 3 rows and "+4,-2" give 2 readings, so
	 * Meat shows the toast and returns false.
	 */
	boolean validateIsAllTemp(String spinner, int count) {
		boolean bool = false;
		String[] spinnerSplit = spinner.split(",");

		if (commodity.getSelectedItem().toString().equalsIgnoreCase("Meat") ||
				commodity.getSelectedItem().toString().equalsIgnoreCase("Dairy")

				) {
			if (spinnerSplit.length == count) {
				bool = true;
			} else {
				Toast.makeText(getApplicationContext(), "Please enter all Actual Temperature", Toast.LENGTH_LONG).show();
			}
		} else if ((commodity.getSelectedItem().toString().equalsIgnoreCase("Fruits or Vegetables") ||

				commodity.getSelectedItem().toString().equalsIgnoreCase("Seafood") ||

				commodity.getSelectedItem().toString().equalsIgnoreCase("Beverages"))

				)

		{
			// These commodities need a reading in every row only when temperature samples is
			// "Yes"; other commodities accept any number of readings.
			if (TempSamples.equalsIgnoreCase("Yes")) {
				if (spinnerSplit.length == count) {
					bool = true;
				} else {
					Toast.makeText(getApplicationContext(), "Please enter all Actual Temperature", Toast.LENGTH_LONG).show();
				}
			} else {
				bool = true;
			}

		} else {
			bool = true;
		}
		return bool;
	}


	// Compares the actual temperatures against the required temperature
	private void validateTemp(String actualTemperature, final AlertDialog mAlertDialog) {
		// Readings are written to actualTemp before the range check; the warning's No clears them
		// again.
		actualTemp.setText(actualTemperature);
		// The "Other" product has no range to check, so the dialog just closes.
		if (productSpinnerValue.equalsIgnoreCase("Other")) {
			mAlertDialog.dismiss();
		} else {
			boolean bool = checkAllTemp(actualTemperature);
			if (bool) {
				AlertDialog.Builder ad1 = new AlertDialog.Builder(LoadInHistoricalViewer.this, 5);
				ad1.setTitle("Warning");
				ad1.setMessage("Temperature entered does not fall in the required temperature range.Do you want to continue?");
				// No clears the readings but leaves the entry dialog open for new values; Yes
				// closes it and keeps them.
				ad1.setNegativeButton("No", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,
										int whichButton) {

						actualTemp.setText("");

					}
				});
				ad1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
										int whichButton) {
						mAlertDialog.dismiss();

					}
				});
				AlertDialog b = ad1.create();
				b.show();
			} else {
				mAlertDialog.dismiss();
			}
		}
	}

	/**
	 * Returns true at the first reading CheckTemp flags against the required temperature, false if
	 * none is flagged; split always yields at least one reading.
	 */
	boolean checkAllTemp(String actualTemp1) {


		String[] temperature = actualTemp1.split(",");
		CheckTemp checkTemperature = new CheckTemp();

		for (int i = 0; i < temperature.length; i++) {

			Boolean boolean1 = checkTemperature.CheckActualAndRequiredTemp(reqTemp.getText().toString(), temperature[i]);
			if (boolean1) {
				return true;
			}

		}
		return false;
	}

	/**
	 * Requires at least one product row in the local table, whether loaded from the record or
	 * added on this screen.
	 */
	private boolean validateCommodity() {
		DraftDatabase db = new DraftDatabase(getApplicationContext());
		JSONArray val = db.getAllValuesProductList();
		if (val.length() == 0) {
			Snackbar.make(coordinatorLayout, "Add Product", Snackbar.LENGTH_LONG)
					.setAction("Action", null).show();
			return false;
		}

		return true;
	}

}
