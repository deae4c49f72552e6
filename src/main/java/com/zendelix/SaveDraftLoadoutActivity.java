/*
 * Reopens a saved load-out draft, passed as XML in the launching intent, fills the form from it,
 * and rebuilds the product, damage and seal rows in the local DraftDatabase tables so the user can
 * edit and resubmit. Reference lists come from XML held in shared preferences and from web-service
 * calls run as AsyncTasks, whose results are parsed on the UI thread into spinner and autocomplete
 * adapters. Submitting runs a chain of tasks: an optional mail listing products outside their
 * temperature range, then checkValidation, parseTransValue, LongOperation, loadLoadoutPageXml,
 * checkTranscation and transcationResult, which removes the draft from
 * LoadOutDraftActivity.draftValues and clears the local tables. Most validators read string fields
 * that getInputValues copies from the views, so that copy must happen first. loadValues must bind
 * the views before the draft XML is written into them.
 */
package com.zendelix;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.EvvoVik.EvvoVik;
import com.Utils.CheckTemp;
import com.Utils.ConnectionDetector;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.DbSchenkerService;
import com.Utils.DxConstants;
import com.Utils.ProgressClass;
import com.Utils.WebService;
import com.Utils.Xmlparser;
import com.dbschenker.R;
import com.renvitor.AttachmentActivity;
import com.renvitor.DamageDropClass;
import com.renvitor.DamgeDropAdapter;
import com.renvitor.DamgeDropAdapterProduct;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kobjects.base64.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SaveDraftLoadoutActivity extends AppCompatActivity {
    /**
     * Text of the checked transport-mode radio button, empty until one is checked;
     * setTypeContainer uses it to filter container types and destination ports by their MD
     * attribute.
     */
    String TransportMode = "";
    LinearLayout DamageLoss;
    RadioGroup transportModeRadioGroup, rfpRadio, tempMonitoringRadioGroup, damage;
    ImageView home;
    TextView isFile, referenceNumber;
    Button Attachment, DamageDone, ProductDone, AddSealNumber, DamageAttach;
    EditText recording, noFCartons, comments, damageQuantity, totalQuantity, totalQuantityWieght, totalQuantityPiece;
    EditText reqTemp, recieved, availableQuantity, actualTemp, Mode, sealNumber;
    EditText containerNumber;
    /**
     * Public static, so other classes can read the weight field without a reference to this
     * activity; the draft's LoutWeight is written into it and its text goes into every built
     * load-out page.
     */
    public static EditText weight;
    public static EditText totalPieces;
    EditText textjobNumber, textMawb, textfirstFlight, airLineCutoff, airLineCutoffTime, textRFP, textMawb1;
    EditText originPort, checkInspection, commodityType;
    private Spinner commodity;
    Spinner codeItem, ProductSpinner, domestic, sealType, increment;
    CheckBox inspection;
    /**
     * Static buttons whose labels show how many product and damage rows the local tables hold;
     * each add or restore rewrites the label from a fresh count.
     */
    static Button ProductCount, DamageCount;
    static Button SealCount;
    private LinearLayout saveDraft;
    private FloatingActionButton fab;
    AutoCompleteTextView clientName, driverName;
    AutoCompleteTextView vehicleDetails;
    AutoCompleteTextView destinationAuto, containerType;
    CoordinatorLayout coordinatorLayout;
    private ProgressClass p;
    DamageDropClass objDamageClass;
    Xmlparser objXmlparser;
    ArrayList<DamageDropClass> damageArray;
    ArrayAdapter<String> typeContainerdataAdapter;
    String ContainerXml;
    String DestinationXml;
    String OriginXml;
    /**
     * Destination ports for the current transport mode; callDestination replaces the whole list on
     * each call.
     */
    List<DestinationClass> dest = new ArrayList<DestinationClass>();
    /**
     * Shared scratch list, filled in turn with client names, container types and reset again in
     * callDestination, so its contents depend on which parse ran last.
     */
    List<String> arr;
    /**
     * Guards the commodity spinner's first selection callback so it does not wipe the products and
     * damages just restored from the draft; every later selection clears them.
     */
    private boolean firstCommoditySelection = true;
    String DocID = null;
    String TranscationId = null;
    String AttachmentId = null;
    Bitmap photo;
    /**
     * Base64 text of the last converted photo, or empty when none; DamageDone stores it with the
     * damage row and then resets it.
     */
    String photoCopy = "";
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Request codes for the camera and gallery results, kept distinct from 3 and 4, which
     * onActivityResult treats as attachment and follow-up screen results.
     */
    int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    Uri imagePath;
    /**
     * Key of the selected product and core name of the selected damage code; empty strings mean
     * nothing chosen and make validateProduct and validateDamages fail.
     */
    String productSpinnerValue = "", codeItemSpinner = "";
    String ClientName = "";
    /**
     * Taken from the launching intent. IsValid steers read-only mode and validation with the
     * values "true", "Open inspection" and "null_value"; it must be present, since loadValues
     * calls methods on it.
     */
    String Action, CurrentDate, IsValid;
    /**
     * Always set to the selected product key; damage rows are stored and counted under it so each
     * damage belongs to one product.
     */
    String diceRoll;
    String DriverName = "";
    String JobNumber = "";
    String VehicleDetails = "";
    String CheckInspection = "";
    String Commidity = "";
    String CommidityType = "";
    String DestinationPort = "";
    String MAWBNumber = "";
    String MAWBNumber1 = "";
    String RFPNumber = "";
    String RFPMode = "";
    String FirstFlightNo = "";
    String AirLineCutoff = "";
    String AirLineCutoffTime = "";
    String TempMonitoring = "";
    String OriginPort = "";
    /**
     * Kept as the text "true" or "false" because it is passed as a string to the page builder.
     */
    String Inspection = "false";
    /**
     * Text of the checked damage-or-loss radio button; validateDamage only demands damage rows
     * when it equals "Yes".
     */
    String DamageOrLoss = "";
    TextInputLayout containerTypeLayout;
    TextInputLayout sealNumberLayout;
    TextInputLayout vechicleTextInputLayout;
    TextInputLayout mtcTextInputLayout;
    TextInputLayout noOfCatonsTextInputLayout;
    TextInputLayout totalQuantityTextInputLayout, totalQuantityTextInputLayoutWeight, totalQuantityTextInputLayoutPiece, actualTempTextInputLayout;
    /**
     * Load-in date from the draft in MM/dd/yyyy HH:mm form; DateDifferentExample falls back to
     * CurrentDate when it is empty.
     */
    String startDate;
    /**
     * "Submit" for the full submit path or "Save" for the draft-save path; set just before the
     * page is built.
     */
    static String loadOutStatus;
    /**
     * Same value as the request code used when AttachmentActivity is started.
     */
    static final int REQ_CODE = 3;
    /**
     * Supplier, weight, pieces and customer reference read from the draft and sent back unchanged
     * with the page.
     */
    String LoutCustomerRefNo;
    String LoutWeight;
    String LoutTotalPieces;
    String LoutSupplierName;
    String TextReferenceNumber;
    /**
     * Last built page for the submit path, kept so parsingMail can resume submission after the
     * mail call returns.
     */
    String loadoutPage;
    /**
     * Name of the shared preferences file holding the Destination, Container and Origin reference
     * XML.
     */
    String MYPRE = "XMl";

    /**
     * Builds the screen in a fixed order: bind views and listeners, empty the local tables,
     * restore the draft, register the submit handler, then fetch dropdown data and fill the
     * container and destination lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(DxConstants.LoadOutComponentName);
        setSupportActionBar(toolbar);

        p = new ProgressClass();
        String xml;
        // Each reference XML defaults to empty text when its key is missing.
        SharedPreferences prefs = getSharedPreferences(MYPRE, Context.MODE_PRIVATE);
        DestinationXml = prefs.getString("Destination", "");
        ContainerXml = prefs.getString("Container", "");
        OriginXml = prefs.getString("Origin", "");
        TranscationId = getIntent().getStringExtra("TranscationID");
        DocID = getIntent().getStringExtra("DocID");
        Action = getIntent().getStringExtra("Action");
        IsValid = getIntent().getStringExtra("IsValid");
        // Static flag reset each time the screen opens, so a value left by an earlier screen does
        // not carry over.
        DxConstants.isTempValidLoadOut = false;
        try {
            // CurrentDate must not be null later: DateDifferentExample calls equalsIgnoreCase on
            // it.
            CurrentDate = getIntent().getStringExtra("Date");
        } catch (Exception e) {
        }
        // Publishes the draft id in a shared static so code outside this activity can read which
        // load-out is open.
        DxConstants.CurrentLoadOutId = DocID;
        home = findViewById(R.id.home);
        home.setVisibility(View.GONE);
        // Must run before the draft restore below, which writes into the views this call binds.
        loadValues();
        // The three deletes empty the damage, product and seal tables so the restore starts from
        // no rows; otherwise rows left by an earlier screen would be mixed in and the counts would
        // be too high.
        try {
            DraftDatabase db = new DraftDatabase(this);
            db.deleteselectedAllDamageLo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            DraftDatabase db = new DraftDatabase(this);
            db.deleteselectedAllProductLo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            DraftDatabase db = new DraftDatabase(this);
            db.deleteAllSeal();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A missing or unparsable draft leaves the form empty; any exception from the restore
            // is swallowed here.
            xml = getIntent().getStringExtra("xml");
            loadLoadoutPageXmlDraft(xml);
        } catch (Exception e) {
        }
        // Submit handler: needs a connection, copies the views into fields, runs the full
        // validator chain, builds the page and starts the submission chain.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pageLoadout;
                ConnectionDetector connection = new ConnectionDetector(
                        getApplicationContext());
                boolean Result = connection.isConnectingToInternet();
                if (Result) {
                    // Must precede the validators, most of which check the copied string fields
                    // rather than the views.
                    getInputValues();
                    // The && chain stops at the first failing validator, so only that validator's
                    // message is shown.
                    if (validateClientName()
                            && validateJobNumber()
                            && validateLicensePlate()
                            && validateDriverName()
                            && validateMAWB()
                            && validateFirstFlight()
                            && validateCommodityType()
                            && validateSeal()
                            && validateTempMonitoring()
                            && validateCommodity()
                            && validateRFPNumber()
                            && validateArrivalDateTime()
                            ) {
                        if (clientName.getText().toString().trim().isEmpty() == false) {
                            JSONArray sealVal;
                            JSONArray val;
                            loadOutStatus = "Submit";
                            DraftDatabase db = new DraftDatabase(getApplicationContext());
                            val = db.getAllValuesProductListLo();
                            // Comma-separated names of products whose actual temperature falls
                            // outside the required range; empty when every product is in range.
                            final String outOfRange = createMessage(val);
                            sealVal = db.getAllSealNumber();
                            // Today's date in yyyy/MM/dd form goes into the page as the current
                            // date.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                            String currentDateandTime = sdf.format(new Date());
                            // True when the load-in started no more than 480 minutes before the
                            // stop time.
                            boolean value = DateDifferentExample();
                            // Three outcomes: IsValid "true" and within 480 minutes sends the flag
                            // true; IsValid "true" beyond 480 minutes first requires a load-out
                            // temperature on every product and sends false; any other IsValid
                            // sends false with no temperature check.
                            if (IsValid.equalsIgnoreCase("true")) {
                                if (value) {
                                    pageLoadout = DashboardServiceSchema.loadoutPage(ClientName, JobNumber, TransportMode, VehicleDetails, DriverName, MAWBNumber, MAWBNumber1, RFPNumber, FirstFlightNo, AirLineCutoff + " " + AirLineCutoffTime, TempMonitoring, OriginPort, DestinationPort, CommidityType, Inspection, CheckInspection, val, sealVal, loadOutStatus, SaveDraftLoadoutActivity.this, currentDateandTime.toString(), DxConstants.const_created_user_loadOut, DxConstants.const_created_date_loadOut, true, startDate, LoutSupplierName, weight.getText().toString(), totalPieces.getText().toString(), LoutCustomerRefNo, TextReferenceNumber);
                                } else {
                                    // Returns false at the first product row whose LoadOutTemp is
                                    // empty, which stops submission here with a toast.
                                    boolean b = checkLoadOutTemp();
                                    if (b == false) {
                                        Toast.makeText(getApplicationContext(), "Please Enter LoadOut Temperature", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    pageLoadout = DashboardServiceSchema.loadoutPage(ClientName, JobNumber, TransportMode, VehicleDetails, DriverName, MAWBNumber, MAWBNumber1, RFPNumber, FirstFlightNo, AirLineCutoff + " " + AirLineCutoffTime, TempMonitoring, OriginPort, DestinationPort, CommidityType, Inspection, CheckInspection, val, sealVal, loadOutStatus, SaveDraftLoadoutActivity.this, currentDateandTime.toString(), DxConstants.const_created_user_loadOut, DxConstants.const_created_date_loadOut, false, startDate, LoutSupplierName, weight.getText().toString(), totalPieces.getText().toString(), LoutCustomerRefNo, TextReferenceNumber);
                                }

                            } else {
                                pageLoadout = DashboardServiceSchema.loadoutPage(ClientName, JobNumber, TransportMode, VehicleDetails, DriverName, MAWBNumber, MAWBNumber1, RFPNumber, FirstFlightNo, AirLineCutoff + " " + AirLineCutoffTime, TempMonitoring, OriginPort, DestinationPort, CommidityType, Inspection, CheckInspection, val, sealVal, loadOutStatus, SaveDraftLoadoutActivity.this, currentDateandTime.toString(), DxConstants.const_created_user_loadOut, DxConstants.const_created_date_loadOut, false, startDate, LoutSupplierName, weight.getText().toString(), totalPieces.getText().toString(), LoutCustomerRefNo, TextReferenceNumber);
                            }

                            // Saved because parsingMail continues the chain after the mail call
                            // and needs the same page.
                            loadoutPage = pageLoadout;
                            // Only consults the database when IsValid is "true"; otherwise damage
                            // is treated as validated and the dialog is skipped.
                            if (validateValidDamage() == false) {

                                String message = "Damage not validated ,Do you want to continue?";
                                AlertDialog.Builder ad1 = new AlertDialog.Builder(SaveDraftLoadoutActivity.this, 5);
                                ad1.setTitle("Alert");
                                ad1.setMessage(message);
                                final String s1 = pageLoadout;
                                ad1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // With no out-of-range products the validation call starts
                                        // at once; otherwise the mail goes first and parsingMail
                                        // starts the validation after it returns.
                                        if (outOfRange.isEmpty()) new checkValidation().execute(new String[]{TranscationId, s1});
                                        else new SendMailOperation().execute(DashboardServiceSchema.mailDetails(outOfRange, ClientName, TextReferenceNumber));
                                    }
                                });

                                // Choosing No simply closes the dialog, leaving the form as it is.
                                ad1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                });
                                AlertDialog alert = ad1.create();
                                alert.show();
                            } else {
                                // Same branch as the dialog's Yes, taken without asking when
                                // damage is already validated.
                                if (outOfRange.isEmpty()) new checkValidation().execute(new String[]{TranscationId, pageLoadout});
                                else new SendMailOperation().execute(DashboardServiceSchema.mailDetails(outOfRange, ClientName, TextReferenceNumber));
                            }
                        } else {

                            Toast.makeText(getApplicationContext(), "Please Enter Client Name", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                }
            }
        });

        // Initial fetch of damage codes, clients, drivers, plates and container types; without a
        // connection only the snackbar appears and those lists stay empty.
        ConnectionDetector connection = new ConnectionDetector(
                getApplicationContext());
        boolean Result = connection.isConnectingToInternet();
        if (Result) {

            try {
                new SetDropDown().execute(new String[]{""});
            } catch (Exception e) {
            }
        } else {

            Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG).setAction("Action", null).show();
        }
        // The draft's checked transport mode keeps its own destinations; Air only when none is checked.
        setTypeContainer(TransportMode.equals("") ? "Air" : TransportMode);
        // Runs after the draft restore, so for the five listed branch names the fixed code
        // replaces the draft's origin port; other branch names keep the restored value.
        setDestinationport();
    }

    // True when the load-in started no more than 480 minutes before the stop date
    public boolean DateDifferentExample() {
        String dateStop;
        boolean result = true;
        // With no stop date passed in, the current time is formatted in the same pattern and used
        // as the stop.
        if (CurrentDate.equalsIgnoreCase("")) {
            long date = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault());
            dateStop = sdf.format(date);
        } else {
            dateStop = CurrentDate;
        }
        // Both dates are parsed with MM/dd/yyyy HH:mm in the default locale, so startDate and
        // CurrentDate must use that pattern.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm");

        Date d1 = null;
        Date d2 = null;
        try {
            // An empty start falls back to CurrentDate; if that is empty too, parsing throws and
            // the catch leaves the result true.
            if (startDate.equalsIgnoreCase("")) {
                startDate = CurrentDate;
            }
            d1 = format.parse(startDate);
            d2 = format.parse(dateStop);

            //in milliseconds
            long diff = d2.getTime() - d1.getTime();

            // Example: start 08:00 and stop 16:00 on the same day give 480 minutes and true; a
            // stop of 16:01 gives 481 and false. A stop earlier than the start gives a negative
            // count, which also returns true.
            long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
            if (minutes <= 480) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Despite its name, writes the origin port field from the branch name held in DxConstants; an
     * unlisted branch name leaves the field unchanged.
     */
    private void setDestinationport() {
        if (DxConstants.const_branch_name_value.equals("Melbourne")) {
            originPort.setText("AUMEL");
        } else if (DxConstants.const_branch_name_value.equals("Brisbane")) {
            originPort.setText("AUBNE");
        } else if (DxConstants.const_branch_name_value.equals("Sydney")) {
            originPort.setText("AUSYD ");
        } else if (DxConstants.const_branch_name_value.equals("Demo")) {
            originPort.setText("AUSYD ");
        } else if (DxConstants.const_branch_name_value.equals("Perth")) {
            originPort.setText("AUPER");
        }
    }

    /**
     * Binds every view, sets starting visibility, applies read-only mode from IsValid, fills the
     * fixed spinners and registers all listeners; reads IsValid, so the intent extras must be read
     * first.
     */
    private void loadValues() {
        home = findViewById(R.id.home);
        Attachment = findViewById(R.id.attach);
        DamageDone = findViewById(R.id.donedamage);
        DamageCount = findViewById(R.id.damagecount);
        ProductCount = findViewById(R.id.productcount);
        ProductDone = findViewById(R.id.done);
        // The product add button, RFP field, draft-save button and available-quantity field start
        // hidden; the RFP radio listener shows the RFP field again when Yes is chosen.
        ProductDone.setVisibility(View.GONE);
        DamageAttach = findViewById(R.id.damage_attach);
        SealCount = findViewById(R.id.view_seal);
        AddSealNumber = findViewById(R.id.add_seal);
        referenceNumber = (TextView) findViewById(R.id.text_reference);
        containerType = findViewById(R.id.container_type);
        driverName = findViewById(R.id.input_driver_name);
        textjobNumber = findViewById(R.id.input_job);
        totalPieces = findViewById(R.id.input_total_pieces);
        weight = findViewById(R.id.input_weight);
        textMawb = findViewById(R.id.input_mawb);
        textMawb1 = findViewById(R.id.input_mawb1);
        textRFP = findViewById(R.id.input_rfp);
        textRFP.setVisibility(View.GONE);
        textfirstFlight = findViewById(R.id.input_first_flight);
        airLineCutoff = findViewById(R.id.input_air_cuttoff);
        airLineCutoffTime = findViewById(R.id.input_air_cuttoff_time);
        containerNumber = findViewById(R.id.container_number);
        sealNumber = findViewById(R.id.seal_number);
        inspection = findViewById(R.id.check_inspection);
        checkInspection = findViewById(R.id.input_inspection);
        fab = findViewById(R.id.fab);
        commodity = findViewById(R.id.input_commodity);
        commodity.setClickable(false);

        commodityType = findViewById(R.id.commodity_type);
        commodityType.setClickable(false);
        domestic = findViewById(R.id.input_domestic);
        ProductSpinner = findViewById(R.id.input_product);
        sealType = findViewById(R.id.seal_type_spinner);
        saveDraft = findViewById(R.id.draft_image);
        saveDraft.setVisibility(View.GONE);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        DamageLoss = findViewById(R.id.damgeloss);
        DamageLoss.setClickable(false);
        recording = findViewById(R.id.input_recording);
        noFCartons = findViewById(R.id.input_no_ctns);
        comments = findViewById(R.id.input_comments);
        damageQuantity = findViewById(R.id.input_damage_quantity);
        totalQuantityWieght = findViewById(R.id.input_quantity_weight);
        totalQuantity = findViewById(R.id.input_quantity);
        totalQuantityPiece = findViewById(R.id.input_quantity_pieces);
        reqTemp = findViewById(R.id.input_mode_req_temp);
        actualTemp = findViewById(R.id.input_mode_actual_temp);
        Mode = findViewById(R.id.input_mode_mtc);
        recieved = findViewById(R.id.input_received);
        availableQuantity = findViewById(R.id.input_available);
        availableQuantity.setVisibility(View.GONE);
        clientName = findViewById(R.id.client_name_autocomplete);
        // Not focusable, so the client name cannot be typed with the keyboard; it is filled from
        // the draft.
        clientName.setFocusable(false);
        vehicleDetails = findViewById(R.id.input_vechicle);
        originPort = findViewById(R.id.input_origin_port);
        destinationAuto = findViewById(R.id.input_destination_port);
        transportModeRadioGroup = (RadioGroup) findViewById(R.id.transportmode);
        rfpRadio = (RadioGroup) findViewById(R.id.if_rfp);
        tempMonitoringRadioGroup = (RadioGroup) findViewById(R.id.damage_temp_monit);
        damage = (RadioGroup) findViewById(R.id.damage_radio);
        // Keeps the label of the checked damage radio button, read later by validateDamage and
        // stored with each product.
        damage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                DamageOrLoss = ((RadioButton) findViewById(checkedId)).getText().toString();
            }
        });
        isFile = (TextView) findViewById(R.id.fileyes);
        vechicleTextInputLayout = (TextInputLayout) findViewById(R.id.input_layout_vechicle);
        // Each MyTextWatcher reruns its field's validator after every edit, which clears the error
        // on the layout once the field is filled.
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

        containerTypeLayout = (TextInputLayout) findViewById(R.id.layout_container_number);

        sealNumberLayout = (TextInputLayout) findViewById(R.id.layout_seal_number);
        checkInspection.setVisibility(View.VISIBLE);
        inspection.setEnabled(false);
        // Read-only mode for "Open inspection" and "null_value": header fields, radio buttons,
        // seal entry and attachments are locked; only "Open inspection" keeps the inspection
        // checkbox and its comments editable.
        if (IsValid.equalsIgnoreCase("Open inspection") || IsValid.equalsIgnoreCase("null_value")) {
            clientName.setFocusable(false);
            textjobNumber.setFocusable(false);
            driverName.setFocusable(false);
            vehicleDetails.setFocusable(false);
            textMawb.setFocusable(false);
            textMawb1.setFocusable(false);
            textRFP.setFocusable(false);
            ((RadioButton) tempMonitoringRadioGroup.getChildAt(1)).setClickable(false);
            ((RadioButton) tempMonitoringRadioGroup.getChildAt(0)).setClickable(false);
            if (!IsValid.equalsIgnoreCase("Open inspection")) {
                checkInspection.setFocusable(false);
                inspection.setEnabled(false);
            } else {
                checkInspection.setFocusableInTouchMode(true);
                checkInspection.setFocusable(true);
                inspection.setEnabled(true);
            }

            // Every transport-mode button is made unclickable, so the restored mode cannot change
            // in read-only mode.
            for (int i = 0; i < transportModeRadioGroup.getChildCount(); i++) {
                transportModeRadioGroup.getChildAt(i).setClickable(false);
            }
            AddSealNumber.setVisibility(View.GONE);
            originPort.setFocusable(false);
            destinationAuto.setFocusable(false);
            airLineCutoffTime.setFocusable(false);
            airLineCutoff.setFocusable(false);
            airLineCutoffTime.setEnabled(false);
            airLineCutoff.setEnabled(false);
            textfirstFlight.setFocusable(false);
            Attachment.setVisibility(View.GONE);
            DamageDone.setFocusable(false);

            ProductDone.setVisibility(View.GONE);
            commodity.setClickable(false);
            commodityType.setClickable(false);
            containerNumber.setFocusable(false);
            containerType.setFocusable(false);
            sealNumber.setFocusable(false);
            sealType.setClickable(false);
            ((RadioButton) rfpRadio.getChildAt(1)).setClickable(false);
            ((RadioButton) rfpRadio.getChildAt(0)).setClickable(false);
            commodityType.setFocusable(false);
        }
        // Clears the previous photo before the picker opens, so a cancelled pick leaves no old
        // photo to attach to the next damage.
        DamageAttach.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    setBytearray("");
                    selectImage();
                } catch (Exception e) {

                }
            }
        });
        // The blank first entry means no commodity: validateCommodityProduct rejects it, and
        // selecting it fetches the general dropdown data instead of commodity products.
        List<String> list = new ArrayList<String>();
        list.add("");
        list.add("Fruits or Vegetables");
        list.add("Meat");
        list.add("Dairy");
        list.add("Seafood");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        commodity.setAdapter(dataAdapter);
        // "No Seal" is the one seal type that lets validateSealNumber accept an empty seal number.
        List<String> list1 = new ArrayList<String>();
        list1.add("");
        list1.add("Schenker");
        list1.add("Dept of Ag");
        list1.add("No Seal");
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list1);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sealType.setAdapter(dataAdapter1);
        // Position 0 is "Export", which the form returns to after each product is added.
        List<String> list2 = new ArrayList<String>();
        list2.add("Export");
        list2.add("Domestic");

        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list2);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        domestic.setAdapter(dataAdapter2);
        increment = (Spinner) findViewById(R.id.increment);
        // Sign for the actual temperature: its text is prefixed to the typed value, so "-" and "4"
        // are stored as "-4".
        List<String> list3 = new ArrayList<String>();
        list3.add("+");
        list3.add("-");

        ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list3);
        dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        increment.setAdapter(dataAdapter3);


        // A new mode refreshes the container types and destination ports filtered by that mode;
        // setChecked during the draft restore also triggers this.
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

        // Any answer other than "Yes" hides the RFP field and writes "NA", so getInputValues reads
        // "NA"; choosing Yes again removes "NA" so a real number must be typed for
        // validateRFPNumber to pass.
        rfpRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {

                RadioButton radioMode = (RadioButton) findViewById(checkedId);
                RFPMode = radioMode.getText().toString();
                if (!RFPMode.equals("Yes")) {
                    textRFP.setVisibility(View.GONE);
                    textRFP.setText("NA");
                } else {
                    textRFP.setVisibility(View.VISIBLE);
                    if (textRFP.getText().toString().equals("NA"))
                        textRFP.setText("");
                }


            }
        });
        // The date and time pickers share myCalendar, so each opens on the value last chosen in
        // either.
        airLineCutoff.setOnClickListener(new View.OnClickListener() {
            private DatePickerDialog.OnDateSetListener datePickerListener
                    = new DatePickerDialog.OnDateSetListener() {

                // when dialog box is closed, below method will be called.
                @Override
                public void onDateSet(DatePicker view, int selectedYear,
                                      int selectedMonth, int selectedDay) {
                    // Stores the chosen date, then writes it to the cut-off field as MM/dd/yyyy.
                    myCalendar.set(Calendar.YEAR, selectedYear);
                    myCalendar.set(Calendar.MONTH, selectedMonth);
                    myCalendar.set(Calendar.DAY_OF_MONTH, selectedDay);
                    updateLabel(airLineCutoff);
                }
            };

            @Override
            public void onClick(View v) {
                new DatePickerDialog(SaveDraftLoadoutActivity.this, datePickerListener,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        airLineCutoffTime.setOnClickListener(new View.OnClickListener() {
            // Writes a zero-padded 24-hour time, e.g. hour 9 and minute 5 give "09:05".
            private TimePickerDialog.OnTimeSetListener tpd = new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    myCalendar.set(Calendar.MINUTE, minute);
                    airLineCutoffTime.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
                }
            };

            @Override
            public void onClick(View v) {
                new TimePickerDialog(SaveDraftLoadoutActivity.this, tpd,
                        myCalendar.get(Calendar.HOUR_OF_DAY),
                        myCalendar.get(Calendar.MINUTE), true).show();
            }
        });
        // Keeps the checked button's label; validateTempMonitoring rejects an empty value unless
        // in "Open inspection" mode.
        tempMonitoringRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                RadioButton Temp = (RadioButton) findViewById(checkedId);
                TempMonitoring = Temp.getText().toString();
            }
        });
        // Both the click and the checked-change listener set Inspection; the checked-change one
        // also fires for setChecked during the draft restore, so the restored value reaches the
        // field.
        inspection.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    Inspection = "true";
                } else {
                    Inspection = "false";
                }
            }
        });
        inspection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    Inspection = "true";
                } else {
                    Inspection = "false";
                }
            }
        });
        // Adds a seal row only when container number, seal type and seal number (or "No Seal")
        // pass, then shows the table's row count and clears the three inputs for the next entry.
        AddSealNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateContainerNumber()
                        && validateSealType()
                        && validateSealNumber()) {
                    try {
                        DraftDatabase db = new DraftDatabase(getApplicationContext());
                        ContentValues values = new ContentValues();
                        values.put("container", containerNumber.getText().toString());
                        values.put("sealtype", sealType.getSelectedItem().toString());
                        values.put("sealnumber", sealNumber.getText().toString());
                        values.put("containertype", containerType.getText().toString());


                        db.addSealNumber(values);
                        // The count is the number of seal rows now in the table, including rows
                        // restored from the draft.
                        int count = db.getAllSealNumber().length();


                        SealCount.setText(String.valueOf(count));
                    } catch (Exception e) {
                    }
                    Snackbar.make(containerTypeLayout, "Seal Number Added", Snackbar.LENGTH_LONG).show();
                    containerType.setText("");
                    containerNumber.setText("");
                    sealNumber.setText("");
                }
            }
        });

        SealCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(SaveDraftLoadoutActivity.this, SealNumberListActivity.class);
                    // The seal list gets Type "1" only when IsValid equals "true" with that exact
                    // case, and "2" otherwise.
                    if (IsValid.equals("true")) {
                        intent.putExtra("Type", "1");

                    } else {
                        intent.putExtra("Type", "2");
                    }

                    startActivity(intent);

                } catch (Exception e) {
                }

            }
        });

        // Draft-save path: lighter validation (client, at least one product, damages when marked),
        // status "Save", and the page goes straight to LongOperation without the mail or
        // transaction check.
        saveDraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectionDetector connection = new ConnectionDetector(
                        getApplicationContext());
                boolean Result = connection.isConnectingToInternet();
                if (Result) {
                    getInputValues();
                    if (validateClientName() && validateCommodity() && validateDamage()) {
                        if (clientName.getText().toString().trim().isEmpty() == false) {
                            loadOutStatus = "Save";
                            new LongOperation().execute(DashboardServiceSchema.loadoutPage(ClientName,
                                    JobNumber,
                                    TransportMode,
                                    VehicleDetails,
                                    DriverName,
                                    MAWBNumber,
                                    MAWBNumber1,
                                    RFPNumber,
                                    FirstFlightNo,
                                    AirLineCutoff + " " + AirLineCutoffTime,
                                    TempMonitoring,
                                    OriginPort,
                                    DestinationPort,
                                    CommidityType,
                                    Inspection,
                                    CheckInspection,
                                    new DraftDatabase(getApplicationContext()).getAllValuesProductListLo(),
                                    new DraftDatabase(getApplicationContext()).getAllSealNumber(),
                                    loadOutStatus,
                                    SaveDraftLoadoutActivity.this,
                                    new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date()),
                                    DxConstants.const_created_user_loadOut,
                                    DxConstants.const_created_date_loadOut,
                                    false,
                                    startDate,
                                    LoutSupplierName,
                                    weight.getText().toString(),
                                    totalPieces.getText().toString(),
                                    LoutCustomerRefNo,
                                    TextReferenceNumber));
                        } else {
                            Toast.makeText(getApplicationContext(), "Please Enter Client Name", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                }
            }
        });
        // When the actual-temperature field loses focus, the signed value is compared with the
        // required range; a true result opens a warning where No clears the entry and Yes keeps
        // it.
        actualTemp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // code to execute when EditText loses focus
                    CheckTemp check;
                    Boolean result;
                    try {

                        check = new CheckTemp();

                        // The sign spinner's text is joined to the typed value, the same form that
                        // is stored with the product.
                        result = check.CheckActualAndRequiredTemp(
                                reqTemp.getText().toString(),
                                increment.getSelectedItem() + actualTemp.getText().toString());
                        if (result) {
                            String message = "Temperature entered does not fall in the required temperature range.Do you want to continue?";
                            AlertDialog.Builder ad1 = new AlertDialog.Builder(SaveDraftLoadoutActivity.this, 5);
                            ad1.setTitle("Warning");
                            ad1.setMessage(message);

                            ad1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    actualTemp.setText("");

                                }
                            });
                            ad1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {


                                }
                            });

                            AlertDialog b = ad1.create();

                            b.show();

                        }
                    } catch (Exception e) {
                    }

                }
            }
        });
        codeItem = (Spinner) findViewById(R.id.input_code_dis);
        // Keeps the chosen code's core name for the damage row and fills the recording field from
        // the code's recording name.
        codeItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {

                DamageDropClass branchclass = (DamageDropClass) codeItem.getSelectedItem();
                codeItemSpinner = branchclass.getCoreName().toString();
                recording.setText(branchclass.getRecordinName()
                        .toString());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        // Hidden from the start; its handler remains for when the button is shown.
        Attachment.setVisibility(View.GONE);
        Attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    setBytearray("");
                    isFile.setVisibility(View.GONE);
                    selectImage();
                } catch (Exception e) {

                }
            }
        });


        // Opens the damage list with the selected product key, the same key under which DamageDone
        // stores damage rows.
        DamageCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(SaveDraftLoadoutActivity.this, DamageListProductLo.class);
                    intent.putExtra("Type", "2");
                    intent.putExtra("New", "False");
                    intent.putExtra("DamageId", diceRoll);
                    intent.putExtra("IsValid", IsValid);
                    startActivity(intent);
                } catch (Exception e) {
                }

            }
        });
        // Passes the 480-minute result as the text "true" or "false" so the product list knows
        // whether load-out temperature applies.
        ProductCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean value = DateDifferentExample();
                try {
                    Intent intent = new Intent(SaveDraftLoadoutActivity.this, ProductListLo.class);
                    intent.putExtra("Type", "1");
                    intent.putExtra("New", "False");
                    intent.putExtra("IsValid", IsValid);
                    intent.putExtra("LoadOutTemp", String.valueOf(value));
                    startActivity(intent);
                } catch (Exception e) {
                }

            }
        });
        // Adds a damage row for the selected product once commodity, product, damage code, damage
        // quantity and carton count are set, then shows the count for that product and resets the
        // damage inputs.
        DamageDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateCommodityProduct()
                        && validateProduct()
                        && validateDamages()
                        && validateDamageQuantity()
                        && validateNofCatons()
                ) {
                    try {
                        DraftDatabase addDamage = new DraftDatabase(getApplicationContext());
                        ContentValues values = new ContentValues();
                        try {
                            values.put("code", codeItemSpinner);
                        } catch (Exception e) {
                            values.put("code", "");
                        }
                        values.put("recording", recording.getText().toString());
                        values.put("cartons", noFCartons.getText().toString());
                        values.put("comments", comments.getText().toString());
                        // Ties the damage to the selected product; newdamage "true" and isvalid
                        // "false" mark it as added here, unlike restored rows.
                        values.put("damageid", diceRoll);
                        // Writes the Base64 text of the last attached photo. A null conversion
                        // result is stored as empty text.
                        values.put("attachement", getBytearray() == null ? "" : getBytearray());
                        values.put("damagequantity", damageQuantity.getText().toString());
                        values.put("did", "");
                        values.put("isvalid", "false");
                        values.put("newdamage", "true");
                        values.put("newdamageLo", "true");
                        addDamage.AddDamageLo(values);
                        // Counts only damage rows stored under this product's key, not all damage
                        // rows.
                        String count = String.valueOf(addDamage.getLoadInOutCountByProduct("damageLo", diceRoll));
                        DamageCount.setText(count);
                        // objXmlparser is set by an earlier parse such as the draft restore; it
                        // must not be null when a damage is added.
                        objXmlparser.showalert("Damage Added", SaveDraftLoadoutActivity.this);
                        recording.setText("");
                        codeItem.setSelection(0);
                        noFCartons.setText("");
                        damageQuantity.setText("");
                        comments.setText("");
                        setBytearray("");
                    } catch (Exception e) {
                    }
                }
            }
        });


        textMawb.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Auto-advance: three characters in the MAWB prefix move focus to the second part,
                // eight there move to the RFP field, and seven there move to the first-flight
                // field.
                if (charSequence.length() == 3) {
                    textMawb1.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        textMawb1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() == 8) {
                    textRFP.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        textRFP.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() == 7) {
                    textfirstFlight.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Adds a product row once commodity, product, quantities, actual temperature, received-by,
        // damages and TC number pass, then shows the product count and resets the product inputs.
        ProductDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateCommodityProduct()
                        && validateProduct()
                        && validateTotalQuantity()
                        && validateTotalCount()
                        && validateTotalQuantityWeight()
                        && validateActualTemp()
                        && validateRecieved()
                        && validateDamage()
                        && validateMtcNo()
                ) {

                    try {
                        DraftDatabase addProduct = new DraftDatabase(getApplicationContext());
                        ContentValues values = new ContentValues();
                        try {
                            values.put("product", productSpinnerValue);
                        } catch (Exception e) {
                            values.put("product", "");
                        }
                        values.put("quantity", totalQuantityWieght.getText().toString());
                        values.put("total_qua", totalQuantity.getText().toString());
                        values.put("reqtemp", reqTemp.getText().toString());
                        // Stored with its sign, e.g. "+" and "3" give "+3", the form createMessage
                        // later checks against the required temperature.
                        values.put("actualtemp", increment.getSelectedItem().toString() + actualTemp.getText().toString());
                        values.put("mtcno", Mode.getText().toString());
                        values.put("domestic", domestic.getSelectedItem().toString());
                        values.put("recieved", recieved.getText().toString());
                        values.put("count", totalQuantityPiece.getText().toString());
                        // The available quantity takes the total quantity, since the available
                        // field is hidden.
                        values.put("available", totalQuantity.getText().toString());
                        values.put("isDamage", DamageOrLoss);
                        // The same product key is stored as damageid, linking the product to its
                        // damage rows.
                        values.put("damageid", productSpinnerValue);
                        values.put("pid", "");
                        addProduct.AddProductLo(values);
                        String count = String.valueOf(addProduct.getLoadInOutCount("productLo"));
                        ProductCount.setText(count);
                        objXmlparser.showalert("Product Added", SaveDraftLoadoutActivity.this);
                        ProductSpinner.setSelection(0);
                        totalQuantityWieght.setText("");
                        totalQuantityPiece.setText("");
                        reqTemp.setText("");
                        totalQuantity.setText("");
                        actualTemp.setText("");
                        recieved.setText("");
                        Mode.setText("");
                        domestic.setSelection(0);
                        increment.setSelection(0);
                        availableQuantity.setText("");
                        setBytearray("");
                        // A new product has no damages yet, so the damage counter resets to 0.
                        DamageCount.setText("0");
                    } catch (Exception e) {
                    }
                }
            }
        });
        ProductSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {

                // The selected product supplies both the key used for products and damages and the
                // required temperature shown in reqTemp.
                DamageDropClass branchclass = (DamageDropClass) ProductSpinner.getSelectedItem();
                productSpinnerValue = branchclass.productList;
                reqTemp.setText(branchclass.TempName);
                diceRoll = productSpinnerValue;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        commodity.setClickable(false);
        // After the first callback, any commodity change deletes all product and damage rows,
        // since they belong to the old commodity; a non-blank choice then fetches that commodity's
        // products and a blank one fetches the general dropdown data.
        commodity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {
                ConnectionDetector connection = new ConnectionDetector(
                        getApplicationContext());
                if (!firstCommoditySelection) {
                    try {

                        DraftDatabase db = new DraftDatabase(SaveDraftLoadoutActivity.this);
                        db.deleteselectedAllProductLo();
                        db.deleteselectedAllDamageLo();
                        String count = String.valueOf(db.getLoadInOutCount("productlo"));
                        ProductCount.setText(count);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Cleared after the check, so only the first callback skips the delete.
                firstCommoditySelection = false;
                boolean Result = connection.isConnectingToInternet();
                if (Result) {
                    if (!commodity.getSelectedItem().toString().equals("")) {
                        new SetDropDownCommidity().execute();
                    } else {
                        if (Result) {

                            try {
                                new SetDropDown().execute(new String[]{""});
                            } catch (Exception e) {
                            }
                        } else {

                            Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                        }
                    }
                } else {
                    Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    /**
     * Holds the decoded photo until covertPhoto encodes it and then clears it.
     */
    public void setBitmap(Bitmap photo) {
        this.photo = photo;
    }

    public Bitmap getBitmap() {
        return this.photo;
    }

    /**
     * Stores the Base64 photo text; an empty string means no attachment.
     */
    public void setBytearray(String photoCopy) {
        this.photoCopy = photoCopy;
    }

    public String getBytearray() {
        return this.photoCopy;
    }

    /**
     * Handles the LongOperation response: a true Res moves on to the transaction update, otherwise
     * the first Err element's EI text is shown; a response with no SXPRes element does nothing,
     * and parse errors show a generic toast.
     */
    private void loadLoadoutPageXml(String webservceResult) {
        objXmlparser = new Xmlparser();
        Document doc = null;
        try {
            doc = objXmlparser.getDomElement(webservceResult);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {


                    new checkTranscation().execute(new String[]{""});


                } else {
                    NodeList errorlist = doc.getElementsByTagName("Err");
                    Element e = (Element) errorlist.item(0);
                    Toast.makeText(SaveDraftLoadoutActivity.this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(SaveDraftLoadoutActivity.this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the views into the string fields that the validators and page builder read; must run
     * before either.
     */
    private void getInputValues() {
        ClientName = clientName.getText().toString();
        JobNumber = textjobNumber.getText().toString();
        DriverName = driverName.getText().toString();
        VehicleDetails = vehicleDetails.getText().toString();
        CheckInspection = checkInspection.getText().toString();
        FirstFlightNo = textfirstFlight.getText().toString();
        AirLineCutoff = airLineCutoff.getText().toString();
        AirLineCutoffTime = airLineCutoffTime.getText().toString();
        MAWBNumber = textMawb.getText().toString();
        MAWBNumber1 = textMawb1.getText().toString();
        RFPNumber = textRFP.getText().toString();
        CommidityType = commodityType.getText().toString();
        try {
            Commidity = commodity.getSelectedItem().toString();
        } catch (Exception e) {
            Commidity = "";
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
        try {
            // With no button checked the id is -1, findViewById returns null and getText throws,
            // so the catch sets TransportMode to empty.
            int selectedId = transportModeRadioGroup.getCheckedRadioButtonId();
            RadioButton radioMode = (RadioButton) findViewById(selectedId);
            TransportMode = radioMode.getText().toString();
            // Also refreshes container types and destinations for the mode just read.
            setTypeContainer(TransportMode);
        } catch (Exception e) {
            TransportMode = "";

        }
    }

    /**
     * Restarts with the same intent, so the original draft XML is restored again rather than
     * leaving an empty form.
     */
    private void clearAllValues() {
        finish();
        startActivity(getIntent());
    }

    /**
     * Offers camera, gallery or cancel; the camera needs storage permission, and when it is not
     * yet granted the request goes out and onRequestPermissionsResult opens the camera once it is
     * granted.
     */
    private void selectImage() {

        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    if (isStoragePermissionGranted()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, "New Picture");
                        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                        // The camera writes the full image into this new media entry, and
                        // onCaptureImageResult reads it back from imagePath rather than from the
                        // result intent.
                        imagePath = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);
                        startActivityForResult(intent,
                                REQUEST_CAMERA);
                    }
                } else if (items[item].equals("Choose from Library")) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(
                            Intent.createChooser(intent, "Select File"),
                            SELECT_FILE);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Dispatches successful camera and gallery results, then handles screen results: request 3
     * with result 3 finishes this screen, and any other request returning result 4 passes result 3
     * back to the caller and finishes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);

        }
        if (requestCode == 3) {
            if (resultCode == 3) {
                finish();
            }
        } else if (resultCode == 4) {
            Intent i = new Intent();
            setResult(3, i);
            finish();

        }

    }

    /**
     * Resolves imagePath to a file path and decodes it at reduced size; any failure leaves the
     * bitmap null.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = null;
        try {
            thumbnail = resizeBitmap(getRealPathFromURI(this, imagePath), 400, 300);
        } catch (Exception e) {
        }
        // A failed resize leaves the bitmap null. covertPhoto then catches the compress error and
        // reports that the file could not be attached.
        setBitmap(thumbnail);
        new covertPhoto().execute();
    }

    /**
     * Decodes bounds first, then doubles the sample size while both halved dimensions stay at
     * least 200. Example: 4000 x 3000 gives sizes 2, 4, 8 and stops at 250 x 187, so inSampleSize
     * 8 yields about 500 x 375.
     */
    public Bitmap resizeBitmap(String photoPath, int targetW, int targetH) {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        try {
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photoPath, bmOptions);
            int photoW = bmOptions.outWidth;
            int photoH = bmOptions.outHeight;

            int scaleFactor = 1;
            while (photoW / scaleFactor / 2 >= 200
                    && photoH / scaleFactor / 2 >= 200) {
                scaleFactor *= 2;
            }

            bmOptions.inSampleSize = scaleFactor;
            bmOptions.inJustDecodeBounds = false;
        } catch (Exception e) {
        }
        // If the bounds pass threw, the options still hold inJustDecodeBounds true and this decode
        // returns no pixels.
        return BitmapFactory.decodeFile(photoPath, bmOptions);
    }

    /**
     * Queries the DATA column for the URI and returns the first row's path; the cursor is closed
     * in finally, and a null cursor or missing row throws to the caller.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads the picked image's path, decodes it with the same halving rule as resizeBitmap, and
     * sends the bitmap for Base64 conversion.
     */
    private void onSelectFromGalleryResult(Intent data) {
        Uri selectedImageUri = data.getData();
        String[] projection = { MediaStore.MediaColumns.DATA };
        Cursor cursor = managedQuery(selectedImageUri, projection, null, null,
                null);
        // A missing cursor, column or row stops here with a toast instead of decoding a null path.
        if (cursor == null || cursor.getColumnIndex(MediaStore.MediaColumns.DATA) < 0
                || !cursor.moveToFirst()) {
            Toast.makeText(getApplicationContext(), "Unable to load the selected image", Toast.LENGTH_LONG).show();
            return;
        }
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.moveToFirst();
        String selectedImagePath = cursor.getString(column_index);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(selectedImagePath, options);
        int scale = 1;
        while (options.outWidth / scale / 2 >= 200
                && options.outHeight / scale / 2 >= 200)
            scale *= 2;
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(selectedImagePath, options);
        setBitmap(bm);
        new covertPhoto().execute();
    }

    /**
     * Parses one service response into four lists: damage codes, client names, drivers with
     * license plates, and container types; a missing section throws to the generic toast and
     * leaves the later lists unset.
     */
    private void getDropDownValue(String result) {
        NodeList damageList;
        damageArray = new ArrayList<DamageDropClass>();
        objXmlparser = new Xmlparser();
        Document doc = null;
        try {
            doc = objXmlparser.getDomElement(result);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {

                    // damage codes
                    damageList = doc.getElementsByTagName("Brnchs");
                    Element UsrBranchElement = (Element) damageList.item(0);
                    NodeList UserBranchList = UsrBranchElement.getElementsByTagName("Dmgs");
                    // A blank first entry means no damage code, so codeItemSpinner is empty and
                    // validateDamages rejects it.
                    objDamageClass = new DamageDropClass("",
                            "",
                            "");
                    damageArray.add(objDamageClass);
                    for (int j = 0; j < UserBranchList.getLength(); j++) {
                        Element branchElement = (Element) UserBranchList.item(j);
                        objDamageClass = new DamageDropClass(branchElement.getAttribute(
                                DxConstants.const_branch_id_tag),
                                branchElement.getAttribute(
                                        DxConstants.const_branch_name_tag),
                                branchElement.getAttribute("Val"));
                        damageArray.add(objDamageClass);
                    }
                    DamgeDropAdapter spinadapter = new DamgeDropAdapter(getApplicationContext(),
                            damageArray, SaveDraftLoadoutActivity.this);
                    codeItem.setAdapter(spinadapter);
                    // Also published in a shared static for use outside this activity.
                    DxConstants.DamageArray = damageArray;

                    // client names
                    damageList = doc.getElementsByTagName("CNS");
                    Element UsrBranchElement1 = (Element) damageList.item(0);
                    UserBranchList = UsrBranchElement1.getElementsByTagName("CN");
                    arr = new ArrayList<String>();
                    for (int j = 0; j < UserBranchList.getLength(); j++) {
                        Element branchElement = (Element) UserBranchList.item(j);
                        // Client, driver and plate names are unescaped with xmlReConversion before
                        // display; container types are not.
                        arr.add(xmlReConversion(branchElement.getAttribute(
                                DxConstants.const_branch_name_tag)));
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>
                            (this, android.R.layout.select_dialog_item, arr);
                    // Suggestions start from the first typed character.
                    clientName.setThreshold(1);//will start working from first character
                    clientName.setAdapter(adapter); //setting the adapter data into the AutoCompleteTextView

                    // driver names and license plates
                    damageList = doc.getElementsByTagName("NM");
                    Element DetailsElement = (Element) damageList.item(0);
                    damageList = DetailsElement.getElementsByTagName("Details");
                    ArrayList<String> driver_array = new ArrayList<String>();
                    ArrayList<String> license_array = new ArrayList<String>();
                    ArrayList<String> equpt_array = new ArrayList<String>();
                    for (int j = 0; j < damageList.getLength(); j++) {
                        Element branchElement = (Element) damageList.item(j);
                        driver_array.add(xmlReConversion(branchElement.getAttribute(
                                "Dri")));
                        license_array.add(xmlReConversion(branchElement.getAttribute(
                                "License")));
                        equpt_array.add(xmlReConversion(branchElement.getAttribute(
                                "Equpt")));
                    }
                    ArrayAdapter<String> adapter1 = new ArrayAdapter<String>
                            (this, android.R.layout.select_dialog_item, driver_array);
                    driverName.setThreshold(1);//will start working from first character
                    driverName.setAdapter(adapter1); //setting the adapter data into the AutoCompleteTextView

                    ArrayAdapter<String> adapter2 = new ArrayAdapter<String>
                            (this, android.R.layout.select_dialog_item, license_array);
                    vehicleDetails.setThreshold(1);//will start working from first character
                    vehicleDetails.setAdapter(adapter2); //setting the adapter data into the AutoCompleteTextView

                    damageList = doc.getElementsByTagName("CNTR");
                    Element UsrBranchElement2 = (Element) damageList.item(0);
                    UserBranchList = UsrBranchElement2.getElementsByTagName("Details");
                    arr = new ArrayList<String>();
                    for (int j = 0; j < UserBranchList.getLength(); j++) {
                        Element branchElement = (Element) UserBranchList.item(j);
                        arr.add(branchElement.getAttribute(
                                "Equpt"));
                    }
                    ArrayAdapter<String> adapter3 = new ArrayAdapter<String>
                            (this, android.R.layout.select_dialog_item, arr);
                    containerType.setThreshold(1);//will start working from first character
                    containerType.setAdapter(adapter3); //setting the adapter data into the AutoCompleteTextView


                } else {
                    NodeList errorlist = doc.getElementsByTagName(DxConstants.const_Error);
                    Element e = (Element) errorlist.item(0);
                    Toast.makeText(getApplicationContext(),
                            objXmlparser.getValue(e,
                                    DxConstants.const_Error_Info),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Parses the commodity response into the product spinner with a blank first entry; on an error
     * response the spinner gets only the blank entry, so validateProduct fails until a good fetch.
     */
    private void getDropDownCommidityValue(String result) {
        objXmlparser = new Xmlparser();
        damageArray = new ArrayList<DamageDropClass>();
        Document doc = null;
        try {
            doc = objXmlparser.getDomElement(result);

            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {


                    NodeList branchList = doc.getElementsByTagName("Brnchs");
                    Element UsrBranchElement = (Element) branchList.item(0);
                    NodeList UserBranchList = UsrBranchElement.getElementsByTagName("Coms");
                    objDamageClass = new DamageDropClass("",
                            "",
                            "", "");
                    damageArray.add(objDamageClass);
                    for (int j = 0; j < UserBranchList.getLength(); j++) {
                        Element branchElement = (Element) UserBranchList.item(j);
                        // Each product carries an id, name, type and temperature, which the
                        // product listener reads as productList and TempName.
                        objDamageClass = new DamageDropClass(branchElement.getAttribute(DxConstants.const_branch_id_tag),
                                branchElement.getAttribute("Com"),
                                branchElement.getAttribute("Typ"), branchElement.getAttribute("Tem"));
                        damageArray.add(objDamageClass);
                    }
                    DamgeDropAdapterProduct spinadapter = new DamgeDropAdapterProduct(getApplicationContext(), damageArray, SaveDraftLoadoutActivity.this);
                    ProductSpinner.setAdapter(spinadapter);

                } else {
                    Element e = (Element) doc.getElementsByTagName(DxConstants.const_Error).item(0);
                    Toast.makeText(getApplicationContext(), objXmlparser.getValue(e, DxConstants.const_Error_Info), Toast.LENGTH_SHORT).show();
                    objDamageClass = new DamageDropClass("", "", "", "");
                    damageArray.add(objDamageClass);
                    DamgeDropAdapterProduct spinadapter = new DamgeDropAdapterProduct(getApplicationContext(), damageArray, SaveDraftLoadoutActivity.this);
                    ProductSpinner.setAdapter(spinadapter);

                }
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }
        // Runs after either branch, so every commodity fetch is followed by a general dropdown
        // fetch when online.
        ConnectionDetector connection = new ConnectionDetector(
                getApplicationContext());
        boolean Result = connection.isConnectingToInternet();
        if (Result) {

            try {
                new SetDropDown().execute(new String[]{""});
            } catch (Exception e) {
            }
        } else {

            Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG).setAction("Action", null).show();
        }
    }

    /**
     * Shows the keyboard only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Collects container types whose MD attribute equals the mode, then calls callDestination; on
     * an error response it shows the message and resets the product spinner from damageArray.
     */
    void setTypeContainer(String container) {
        List<String> list = new ArrayList<String>();
        objXmlparser = new Xmlparser();
        Document doc = null;
        try {
            doc = objXmlparser.getDomElement(ContainerXml);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
                    NodeList branchList = doc.getElementsByTagName("CNTRS");
                    Element UsrBranchElement = (Element) branchList.item(0);
                    NodeList UserBranchList = UsrBranchElement.getElementsByTagName("CNTR");
                    for (int j = 0; j < UserBranchList.getLength(); j++) {
                        Element branchElement = (Element) UserBranchList.item(j);
                        if (branchElement.getAttribute(
                                "MD").equals(container)) {
                            list.add(branchElement.getAttribute(
                                    "Type"));
                        }
                    }
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    callDestination(container);
                } else {
                    Element e = (Element) doc.getElementsByTagName(DxConstants.const_Error).item(0);
                    Toast.makeText(getApplicationContext(),
                            objXmlparser.getValue(e, DxConstants.const_Error_Info), Toast.LENGTH_SHORT).show();
                    DamgeDropAdapterProduct spinadapter = new DamgeDropAdapterProduct(getApplicationContext(), damageArray, SaveDraftLoadoutActivity.this);
                    ProductSpinner.setAdapter(spinadapter);

                }
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Rebuilds the destination suggestions from the PT elements whose MD equals the mode, using
     * each CD attribute as the port name.
     */
    void callDestination(String container) {
        List<String> list = new ArrayList<String>();
        objXmlparser = new Xmlparser();
        Document doc = null;
        try {
            doc = objXmlparser.getDomElement(DestinationXml);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
                    NodeList branchList = doc.getElementsByTagName("PTS");
                    Element UsrBranchElement = (Element) branchList.item(0);
                    NodeList UserBranchList = UsrBranchElement.getElementsByTagName("PT");
                    arr = new ArrayList<String>();
                    dest = new ArrayList<DestinationClass>();
                    for (int j = 0; j < UserBranchList.getLength(); j++) {
                        Element branchElement = (Element) UserBranchList.item(j);
                        if (branchElement.getAttribute("MD").equals(container)) {
                            DestinationClass st = new DestinationClass();

                            st.setName(branchElement.getAttribute("CD"));
                            // dest is rebuilt on each call, so it holds only the current mode's
                            // ports.
                            dest.add(st);
                        }
                    }
                    DestinationAdapter destinationAdapter = new DestinationAdapter(SaveDraftLoadoutActivity.this,
                            R.layout.activity_main,
                            R.id.lbl_name, dest);
                    // Suggestions start from the second typed character.
                    destinationAuto.setThreshold(2);//will start working from second character
                    destinationAuto.setAdapter(destinationAdapter); //setting the adapter data into the AutoCompleteTextView
                } else {
                    NodeList errorlist = doc.getElementsByTagName(DxConstants.const_Error);
                    Element e = (Element) errorlist.item(0);
                    Toast.makeText(getApplicationContext(),
                            objXmlparser.getValue(e,
                                    DxConstants.const_Error_Info),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fetches damage codes, clients, drivers, plates and container types in the background and
     * hands the response to getDropDownValue on the UI thread.
     */
    private class SetDropDown extends AsyncTask<String, Void, String> {
        DbSchenkerService w = new DbSchenkerService();
        String xml;

        public SetDropDown() {
            // The request is built when the task is created, on the UI thread, not in the
            // background.
            xml = DashboardServiceSchema.constructBranch(Crypto.getIMEI(getApplicationContext()));
        }

        @Override
        protected String doInBackground(String... params) {
            String Response = "";
            try {
                // A failed call leaves the response empty, which the parse then reports with a
                // toast.
                Response = w.getDamage("loadLoadInDamageDescription", xml);
            } catch (Exception exception) {
            }
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            ProgressClass.progressClose();
            Xmlparser objparser = new Xmlparser();
            objparser.tokenParser(result, SaveDraftLoadoutActivity.this);
            getDropDownValue(result);
        }

        @Override
        protected void onPreExecute() {
            p.progressShow(SaveDraftLoadoutActivity.this, "Connecting");
        }

    }

    private class SetDropDownCommidity extends AsyncTask<String, Void, String> {
        DbSchenkerService w = new DbSchenkerService();
        String Value, tokenXml;
        DashboardServiceSchema xml1;

        /**
         * The commodity is captured when the task is created, so a later selection does not change
         * this request.
         */
        public SetDropDownCommidity() {
            Value = commodity.getSelectedItem().toString();
            xml1 = new DashboardServiceSchema();

            tokenXml = DashboardServiceSchema.loadCommodityTokenXml(Value, Crypto.getIMEI(SaveDraftLoadoutActivity.this));
        }

        @Override
        protected String doInBackground(String... params) {
            String Response = "";
            try {
                Response = w.getDropDownCommidityValues("loadCommodityTemperature", tokenXml);
            } catch (Exception exception) {
            }
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            ProgressClass.progressClose();
            Xmlparser objparser = new Xmlparser();
            objparser.tokenParser(result, SaveDraftLoadoutActivity.this);
            String Value = commodity.getSelectedItem().toString();
            // The TC number field appears only for Meat and Dairy, the same commodities
            // validateMtcNo checks.
            if (Value.equals("Meat") || Value.equals("Dairy"))
                Mode.setVisibility(View.VISIBLE);
            else
                Mode.setVisibility(View.GONE);
            getDropDownCommidityValue(result);
        }

        @Override
        protected void onPreExecute() {
            p.progressShow(SaveDraftLoadoutActivity.this, "Connecting");
        }

    }

    /**
     * Sends the out-of-range mail text given as params[0]; parsingMail runs only when tokenParser
     * accepts the response.
     */
    private class SendMailOperation extends AsyncTask<String, Void, String> {
        DbSchenkerService w = new DbSchenkerService();

        @Override
        protected String doInBackground(String... params) {
            String mailDetails = params[0].toString();
            String Response = "";
            String tokenXml = DashboardServiceSchema.loadTokenXml(Crypto.getIMEI(SaveDraftLoadoutActivity.this));
            try {
                Response = w.sendmail(mailDetails, "saveMailQueue", tokenXml);
            } catch (Exception exception) {
            }
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            ProgressClass.progressClose();
            Xmlparser objparser = new Xmlparser();
            if (objparser.tokenParser(result, SaveDraftLoadoutActivity.this)) {
                parsingMail(result);
            }
        }

        @Override
        protected void onPreExecute() {
            p.progressShow(SaveDraftLoadoutActivity.this, "Connecting");
        }

    }

    /**
     * Non-cancelable prompt: No restarts the screen with the original draft, Yes opens
     * AttachmentActivity with request code 3, whose result 3 finishes this screen.
     */
    private void addAttachment(String id) {
        AttachmentId = id;
        AlertDialog.Builder ad1 = new AlertDialog.Builder(SaveDraftLoadoutActivity.this, 5);
        ad1.setMessage("Do you want to attach more documents? ");
        ad1.setCancelable(false);
        ad1.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                clearAllValues();
            }
        });
        ad1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {

                Intent intent = new Intent(SaveDraftLoadoutActivity.this, AttachmentActivity.class);
                intent.putExtra("Id", AttachmentId);

                intent.putExtra("DirId", DxConstants.LoadOutCategoryId);
                startActivityForResult(intent, 3);
            }
        });
        AlertDialog alert = ad1.create();
        alert.show();
    }

    /**
     * Writes myCalendar's date as MM/dd/yyyy in English; both branches write the same formatted
     * value, e.g. month index 0 shows as 01.
     */
    private void updateLabel(EditText t) {
        final String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat,
                Locale.ENGLISH);
        if (t.getText().equals("")) {
            t.setText("");
            t.setText(sdf.format(myCalendar.getTime()));
        } else
            t.setText(sdf.format(myCalendar.getTime()));

    }

    /**
     * Posts the built page to the document queue and passes the response to loadLoadoutPageXml;
     * both the save and submit paths end here.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        DbSchenkerService w = new DbSchenkerService();
        String loadoutinXml;
        DraftDatabase db = new DraftDatabase(getApplicationContext());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        String currentDateandTime = sdf.format(new Date());

        public LongOperation() {
            // Built on the UI thread at creation, with a file name made from the current
            // milliseconds plus ".jpg" and today's date in yyyy/MM/dd form.
            loadoutinXml = DashboardServiceSchema.loadOutQueueSchema(System.currentTimeMillis() + ".jpg", currentDateandTime.toString(), DocID, Crypto.getIMEI(getApplicationContext()));
        }

        @Override
        protected String doInBackground(String... params) {
            String loadoutpage = params[0].toString();
            String Response = "";
            try {
                Response = w.sumitDocumentQueue(loadoutinXml, loadoutpage, "updateDBSDocument", "");
            } catch (Exception exception) {
            }
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            ProgressClass.progressClose();
            Xmlparser objparser = new Xmlparser();
            objparser.tokenParser(result, SaveDraftLoadoutActivity.this);
            loadLoadoutPageXml(result);
        }

        @Override
        protected void onPreExecute() {
            p.progressShow(SaveDraftLoadoutActivity.this, "Connecting");
        }

    }

    /**
     * Continues submission after the mail call: an error response is shown, but the chain still
     * goes on to checkValidation with the saved page, so a failed mail does not block submission.
     */
    private void parsingMail(String webservceResult) {
        objXmlparser = new Xmlparser();
        Document doc = null;
        try {
            doc = objXmlparser.getDomElement(webservceResult);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                if (!objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
                    NodeList errorlist = doc.getElementsByTagName("Err");
                    Element e = (Element) errorlist.item(0);
                    Toast.makeText(SaveDraftLoadoutActivity.this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
                }
                loadOutStatus = "Submit";
                new checkValidation().execute(new String[]{TranscationId, loadoutPage});
            }
        } catch (Exception e) {
            Toast.makeText(SaveDraftLoadoutActivity.this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Joins the names of products whose actual temperature is out of range. Example: rows A out, B
     * in, C out give "A, C"; the trailing comma and space are removed, unreadable rows are
     * skipped, and an empty array gives "".
     */
    String createMessage(JSONArray value) {
        String message = "";
        StringBuffer spinnerBuffer = new StringBuffer();
        if (value.length() != 0) {
            for (int i = 0; i < value.length(); i++) {
                try {
                    JSONObject oneObject = value.getJSONObject(i);
                    CheckTemp check = new CheckTemp();
                    Boolean result = check.CheckActualAndRequiredTemp(
                            oneObject.getString("Req"),
                            oneObject.getString("Actual").toString());
                    if (result) {
                        spinnerBuffer.append(oneObject.getString("Product"));
                        spinnerBuffer.append(", ");
                    }
                } catch (Exception e) {
                }
            }
            message = spinnerBuffer.toString();
            if (message.length() > 2)
                message = message.substring(0, message.length() - 2);
        }
        return message;
    }

    /**
     * One-button alert used only to show a message.
     */
    public void showalert(String Message) {
        AlertDialog.Builder ad1 = new AlertDialog.Builder(SaveDraftLoadoutActivity.this, 5);
        ad1.setTitle("Alert");
        ad1.setMessage(Message);
        ad1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        AlertDialog b = ad1.create();
        b.show();
    }

    /**
     * Writes the draft's header fields into the form and inserts its seals, products and nested
     * damages into the local tables; an error response shows its message and parse errors show a
     * generic toast.
     */
    private void loadLoadoutPageXmlDraft(String webservceResult) {
        objXmlparser = new Xmlparser();
        Document doc = null;
        try {
            doc = objXmlparser.getDomElement(webservceResult);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
                    // The first Index element holds all header values.
                    NodeList pageList = doc.getElementsByTagName("Index");
                    Element UsrBranchElement = (Element) pageList.item(0);
                    clientName.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "ClientName").toString()));
                    textjobNumber.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "JobNo").toString()));
                    referenceNumber.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "txtReferenceNumber").toString()));
                    // Kept for the mail details and the page, besides being shown.
                    TextReferenceNumber = xmlReConversion(objXmlparser.getValue(UsrBranchElement, "txtReferenceNumber").toString());
                    try {
                        // Stored in shared statics that the submit and save paths pass back to the
                        // page builder unchanged.
                        DxConstants.const_created_user_loadOut = objXmlparser.getValue(UsrBranchElement, "txtCreatedUser").toString();
                        DxConstants.const_created_date_loadOut = objXmlparser.getValue(UsrBranchElement, "txtCreatedDate").toString();
                    } catch (Exception e) {
                    }
                    // Modes map to button positions 0 Air, 1 Ocean, 2 Road; setChecked fires the
                    // transport listener, which sets TransportMode and refreshes the lists. Any
                    // other value leaves no button checked.
                    String radioValue = objXmlparser.getValue(UsrBranchElement, "ModeofTransport").toString();
                    RadioButton radiob = null;
                    try {
                        if (radioValue.equals("Air")) {
                            radiob = (RadioButton) transportModeRadioGroup.getChildAt(0);
                            radiob.setChecked(true);
                        } else if (radioValue.equals("Ocean")) {
                            radiob = (RadioButton) transportModeRadioGroup.getChildAt(1);
                            radiob.setChecked(true);
                        } else if (radioValue.equals("Road")) {
                            radiob = (RadioButton) transportModeRadioGroup.getChildAt(2);
                            radiob.setChecked(true);
                        }
                    } catch (Exception e) {
                    }
                    driverName.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "VehicleDriverName").toString()));
                    vehicleDetails.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "VehicleLicensePlate").toString()));
                    textMawb.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "MAWB").toString()));
                    try {
                        textMawb1.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "MAWB1").toString()));
                    } catch (Exception e) {
                    }
                    try {
                        textRFP.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "RFPNumber").toString()));
                    } catch (Exception e) {


                    }

                    // "NA" checks No (child 1) and hides the field; an empty value shows the field
                    // with neither button checked; anything else checks Yes (child 0) and keeps
                    // the restored number.
                    if (xmlReConversion(objXmlparser.getValue(UsrBranchElement, "RFPNumber").toString()).equals("NA")) {
                        radiob = (RadioButton) rfpRadio.getChildAt(1);
                        radiob.setChecked(true);
                        textRFP.setVisibility(View.GONE);
                    } else if (xmlReConversion(objXmlparser.getValue(UsrBranchElement, "RFPNumber").toString()).equals("")) {
                        textRFP.setVisibility(View.VISIBLE);

                    } else {
                        radiob = (RadioButton) rfpRadio.getChildAt(0);
                        radiob.setChecked(true);
                        textRFP.setVisibility(View.VISIBLE);
                    }
                    textfirstFlight.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "FirstFlightNo").toString()));
                    try {
                        // The airline value holds date and time separated by a space; without a
                        // time the index error is caught after the date is already set, so only
                        // the time stays empty.
                        String Airline[] = xmlReConversion(objXmlparser.getValue(UsrBranchElement, "Airline").toString()).split(" ");
                        airLineCutoff.setText(Airline[0].trim());
                        airLineCutoffTime.setText(Airline[1].trim());
                    } catch (Exception e) {
                    }
                    destinationAuto.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "DestinationPort").toString()));
                    String spinnerValue = objXmlparser.getValue(UsrBranchElement, "OriginPort").toString();
                    // For the branches setDestinationport knows, this value is replaced later in
                    // onCreate.
                    originPort.setText(spinnerValue);
                    String Value = objXmlparser.getValue(UsrBranchElement, "Commodity").toString();
                    // The draft's commodity goes into the commodity-type text, not the commodity
                    // spinner.
                    commodityType.setText(Value);
                    try {

                        // Falls back to CurrentDate only when reading throws; an empty value is
                        // handled later by DateDifferentExample.
                        startDate = objXmlparser.getValue(UsrBranchElement, "LoadInDate").toString();
                    } catch (Exception e) {
                        startDate = CurrentDate;
                    }
                    // If any of these reads throws, all four fields are reset to empty, though
                    // views already filled keep their text.
                    try {
                        LoutSupplierName = objXmlparser.getValue(UsrBranchElement, "LoutSupplierName").toString();
                        LoutWeight = objXmlparser.getValue(UsrBranchElement, "LoutWeight").toString();
                        weight.setText(objXmlparser.getValue(UsrBranchElement, "LoutWeight").toString());
                        LoutTotalPieces = objXmlparser.getValue(UsrBranchElement, "LoutTotalPieces").toString();
                        totalPieces.setText(objXmlparser.getValue(UsrBranchElement, "LoutTotalPieces").toString());
                        LoutCustomerRefNo = objXmlparser.getValue(UsrBranchElement, "LoutCustomerRefNo").toString();
                    } catch (Exception e) {
                        try {
                            LoutSupplierName = "";
                            LoutWeight = "";
                            LoutTotalPieces = "";
                            LoutCustomerRefNo = "";
                        } catch (Exception f) {
                            f.printStackTrace();
                        }
                    }
                    // Matched without case; setChecked fires the listener that sets
                    // TempMonitoring.
                    radioValue = objXmlparser.getValue(UsrBranchElement, "TemperatureMonitoring").toString();
                    if (radioValue.equalsIgnoreCase("Yes")) {
                        radiob = (RadioButton) tempMonitoringRadioGroup.getChildAt(0);
                        radiob.setChecked(true);
                    } else if (radioValue.equalsIgnoreCase("No")) {
                        radiob = (RadioButton) tempMonitoringRadioGroup.getChildAt(1);
                        radiob.setChecked(true);
                    }
                    radioValue = objXmlparser.getValue(UsrBranchElement, "InspectionRequired").toString();
                    if (radioValue.equalsIgnoreCase("true"))
                        inspection.setChecked(true);
                    else if (radioValue.equalsIgnoreCase("false"))
                        inspection.setChecked(false);
                    try {
                        checkInspection.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "InspectionComments").toString()));
                    } catch (Exception e) {
                    }
                    // Each SealNumberDetails becomes a seal row and the count is updated after
                    // every insert; an item that throws is skipped.
                    try {
                        NodeList Seal = doc.getElementsByTagName("SealNumberAdded");
                        if (Seal.getLength() > 0) {
                            Element SealElement = (Element) Seal.item(0);
                            NodeList SealList = SealElement.getElementsByTagName("SealNumberDetails");
                            for (int i = 0; i < SealList.getLength(); i++) {
                                Element SealItem = (Element) SealList.item(i);
                                try {

                                    DraftDatabase db = new DraftDatabase(getApplicationContext());
                                    ContentValues values = new ContentValues();

                                    values.put("container", xmlReConversion(objXmlparser.getValue(SealItem, "ContainerNumber").toString()));
                                    values.put("sealtype", xmlReConversion(objXmlparser.getValue(SealItem, "SealType").toString()));
                                    values.put("sealnumber", xmlReConversion(objXmlparser.getValue(SealItem, "SealNumber").toString()));
                                    try {
                                        values.put("containertype", xmlReConversion(objXmlparser.getValue(SealItem, "ContainerType").toString()));
                                    } catch (Exception e) {

                                    }
                                    db.addSealNumber(values);
                                    int count = db.getAllSealNumber().length();

                                    SealCount.setText(String.valueOf(count));

                                } catch (Exception e) {

                                }
                            }
                        }
                    } catch (Exception e) {

                    }

                    // Each ProductDetails becomes a product row; the commodity and load-out
                    // temperature columns are filled only here, and checkLoadOutTemp later reads
                    // the latter.
                    NodeList Product = doc.getElementsByTagName("ProductReceived");
                    if (Product.getLength() > 0) {
                        Element ProductElement = (Element) Product.item(0);
                        NodeList ProductList = ProductElement.getElementsByTagName("ProductDetails");
                        for (int i = 0; i < ProductList.getLength(); i++) {
                            Element Productitem = (Element) ProductList.item(i);
                            DraftDatabase addProduct = new DraftDatabase(getApplicationContext());
                            ContentValues values = new ContentValues();
                            try {
                                values.put("product", xmlReConversion(objXmlparser.getValue(Productitem, "Product").toString()));
                            } catch (Exception e) {
                                values.put("product", "");
                            }
                            try {

                                values.put("commodity", xmlReConversion(objXmlparser.getValue(Productitem, "Commodity").toString()));
                            } catch (Exception e) {
                                values.put("commodity", "");
                            }
                            values.put("quantity", xmlReConversion(objXmlparser.getValue(Productitem, "TotalQtyWeight").toString()));
                            values.put("total_qua", xmlReConversion(objXmlparser.getValue(Productitem, "TotalProduct").toString()));
                            values.put("reqtemp", xmlReConversion(objXmlparser.getValue(Productitem, "RequiredTemp").toString()));
                            try {
                                // Sign and value are joined as in ProductDone, e.g. "-" and "2"
                                // give "-2".
                                values.put("actualtemp", xmlReConversion(objXmlparser.getValue(Productitem, "PlusOrMinu").toString() + xmlReConversion(objXmlparser.getValue(Productitem, "ActualTemp").toString())));
                            } catch (Exception e) {
                            }
                            values.put("mtcno", xmlReConversion(objXmlparser.getValue(Productitem, "MTCNo").toString()));
                            values.put("domestic", xmlReConversion(objXmlparser.getValue(Productitem, "DomesticOrExport").toString()));
                            values.put("recieved", xmlReConversion(objXmlparser.getValue(Productitem, "ReceivedBySignature").toString()));
                            values.put("count", xmlReConversion(objXmlparser.getValue(Productitem, "TotalQty").toString()));
                            values.put("available", xmlReConversion(objXmlparser.getValue(Productitem, "AvailableQuantity").toString()));
                            values.put("isDamage", xmlReConversion(objXmlparser.getValue(Productitem, "DamageOrLoss").toString()));
                            // The product name is the key, so restored damages are stored and
                            // counted under it.
                            values.put("damageid", xmlReConversion(objXmlparser.getValue(Productitem, "Product").toString()));
                            values.put("pid", xmlReConversion(objXmlparser.getValue(Productitem, "ProductId").toString()));
                            values.put("loadouttemp", xmlReConversion(objXmlparser.getValue(Productitem, "LoadOutTemp").toString()));
                            addProduct.AddProductLo(values);
                            String count = String.valueOf(addProduct.getLoadInOutCount("productLo"));
                            ProductCount.setText(count);


                            // Damages are nested under their product and stored with the product
                            // name as damageid.
                            NodeList Damage = Productitem.getElementsByTagName("DamageDescription");
                            if (Damage.getLength() > 0) {
                                Element DamageElement = (Element) Damage.item(0);
                                NodeList DamageList = DamageElement.getElementsByTagName("DamageDetails");
                                for (int k = 0; k < DamageList.getLength(); k++) {
                                    Element Damageitem = (Element) DamageList.item(k);
                                    DraftDatabase addDamage = null;

                                    addDamage = new DraftDatabase(getApplicationContext());
                                    values = new ContentValues();
                                    values.put("code", xmlReConversion(objXmlparser.getValue(Damageitem, "CodeDescription").toString()));
                                    values.put("recording", xmlReConversion(objXmlparser.getValue(Damageitem, "RecordingLevel").toString()));
                                    values.put("cartons", xmlReConversion(objXmlparser.getValue(Damageitem, "NoOfCtns").toString()));
                                    values.put("comments", xmlReConversion(objXmlparser.getValue(Damageitem, "Comments").toString()));
                                    values.put("damageid", xmlReConversion(objXmlparser.getValue(Damageitem, "ProductName").toString()));
                                    values.put("damagequantity", xmlReConversion(objXmlparser.getValue(Damageitem, "DamageQuantity").toString()));
                                    try {
                                        values.put("damageweight", xmlReConversion(objXmlparser.getValue(Damageitem, "DamageWeight").toString()));
                                    } catch (Exception e) {
                                        values.put("damageweight", "");
                                    }
                                    values.put("did", xmlReConversion(objXmlparser.getValue(Damageitem, "DamageId").toString()));
                                    values.put("isvalid", xmlReConversion(objXmlparser.getValue(Damageitem, "IsValid").toString()));
                                    values.put("attachement", "");
                                    // newdamage "false" marks rows restored from the draft, unlike
                                    // rows added with DamageDone.
                                    values.put("newdamage", "false");
                                    values.put("newdamageLo", xmlReConversion(objXmlparser.getValue(Damageitem, "NewDamage").toString()));

                                    addDamage.AddDamageLo(values);


                                }
                            }
                        }

                    }

                } else {
                    NodeList errorlist = doc.getElementsByTagName("Err");
                    Element e = (Element) errorlist.item(0);
                    Toast.makeText(SaveDraftLoadoutActivity.this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(SaveDraftLoadoutActivity.this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Empties the product and damage tables before leaving; seal rows are left, and onCreate
     * clears them on the next open.
     */
    @Override
    public void onBackPressed() {
        try {
            DraftDatabase db = new DraftDatabase(this);
            db.deleteselectedAllDamageLo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            DraftDatabase db = new DraftDatabase(this);
            db.deleteselectedAllProductLo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    /**
     * Gives the spinner a new single-item adapter holding spinnerValue, so that value becomes its
     * only and selected entry.
     */
    public void setSpinnerSelection(
            String spinnerValue,
            ArrayAdapter dataAdapter,
            Spinner type) {
        try {
            List<String> list = new ArrayList<String>();
            list.add(spinnerValue);
            ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
            type.setAdapter(dataAdapter1);
        } catch (Exception e) {
        }
    }

    /**
     * Starts LongOperation only when Res is true and the TRN element's STS attribute is true; an
     * STS of false ends the chain with no message.
     */
    private void parseTransValue(String Values, String id, String loadOutPage) {
        objXmlparser = new Xmlparser();
        Document doc = null;
        try {
            doc = objXmlparser.getDomElement(Values);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
                    Element ResElement1 = (Element) ResElement.getElementsByTagName("TRN").item(0);
                    if (
                            ResElement1.getAttribute("STS").
                                    equalsIgnoreCase("true")) {

                        new LongOperation().execute(new String[]{loadOutPage});
                    }
                } else {
                    NodeList errorlist = doc.getElementsByTagName("Err");
                    Element e = (Element) errorlist.item(0);
                    Toast.makeText(SaveDraftLoadoutActivity.this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(SaveDraftLoadoutActivity.this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Compresses the stored bitmap as JPEG at quality 100, encodes it as Base64 and clears the
     * bitmap; a null bitmap makes compress throw, the result stays null and the user is told the
     * file was not attached.
     */
    private class covertPhoto extends AsyncTask<String, Void, String> {
        byte[] byteArray;
        String base64String;

        @Override
        protected String doInBackground(String... params) {
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byteArray = stream.toByteArray();
                base64String = Base64.encode(byteArray);
                // Recycled and cleared once encoded, so the same photo is never converted twice.
                getBitmap().recycle();
                setBitmap(null);
            } catch (Exception e) {

            }
            return base64String;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
                ProgressClass.progressClose();
                Toast.makeText(getApplicationContext(), "File could not be attached", Toast.LENGTH_LONG).show();
                return;
            }

            setBytearray(result);

            // Shows the marker telling the user a file is attached.
            isFile.setVisibility(View.VISIBLE);

            Toast.makeText(getApplicationContext(), "File Attached", Toast.LENGTH_LONG).show();

            ProgressClass.progressClose();
        }

        @Override
        protected void onPreExecute() {
            ProgressClass.progressShow(SaveDraftLoadoutActivity.this, "Converting File");
        }

    }

    /**
     * After a successful transaction update, removes the Doc element whose Id equals DocID from
     * the cached draft XML, clears the local tables, and either opens the follow-up screen
     * (IsValid "true") or returns result 3 and finishes.
     */
    private void transcationResult(String result) {
        objXmlparser = new Xmlparser();
        Document doc = null;
        try {
            doc = objXmlparser.getDomElement(result);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
                    String xml = LoadOutDraftActivity.draftValues;

                    DocumentBuilderFactory factory =
                            DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    Document newDoc = builder.parse(new InputSource(new StringReader(xml)));
                    NodeList branchList = newDoc.getElementsByTagName("Doc");
                    if (branchList.getLength() > 0) {
                        for (int i = 0; i < branchList.getLength(); i++) {
                            Element UsrBranchElement = (Element) branchList.item(i);
                            if (UsrBranchElement.getAttribute("Id").equals(DocID)) {
                                UsrBranchElement.getParentNode().removeChild(UsrBranchElement);

                                newDoc.normalize();
                                TransformerFactory tf = TransformerFactory.newInstance();
                                Transformer tf1 = tf.newTransformer();
                                tf1.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
                                tf1.setOutputProperty(OutputKeys.INDENT, "yes");
                                Writer out = new StringWriter();
                                tf1.transform(new DOMSource(newDoc), new StreamResult(out));
                                // The draft list without this draft is written back as indented
                                // UTF-8 XML, so the list screen no longer shows it.
                                LoadOutDraftActivity.draftValues = out.toString();

                            }
                        }
                    }
                    try {
                        DraftDatabase db = new DraftDatabase(this);
                        db.deleteselectedAllDamageLo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        DraftDatabase db = new DraftDatabase(this);
                        db.deleteselectedAllProductLo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (IsValid.equalsIgnoreCase("true")) {
                        Intent intent = new Intent(SaveDraftLoadoutActivity.this, EvvoVik.class);
                        intent.putExtra("Id", DocID);
                        intent.putExtra("Type", "2");
                        intent.putExtra("DirId", DxConstants.LoadOutCategoryId);
                        // Request code 4; onActivityResult finishes with result 3 when that screen
                        // returns 4.
                        startActivityForResult(intent, 4);
                    } else {
                        Intent i = new Intent();
                        setResult(3, i);
                        finish();

                    }

                } else {
                    NodeList errorlist = doc.getElementsByTagName("Err");
                    Element e = (Element) errorlist.item(0);
                    Toast.makeText(SaveDraftLoadoutActivity.this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(SaveDraftLoadoutActivity.this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Takes the transaction id and page as params; the request is built in the background and any
     * failure leaves the response empty.
     */
    private class checkValidation extends AsyncTask<String, Void, String> {
        WebService w = new WebService();

        String draftXml;
        String Response = "";
        String draftId, loadoutpage;


        @Override
        protected String doInBackground(String... params) {
            draftId = params[0].toString();
            loadoutpage = params[1].toString();
            try {
                draftXml = DashboardServiceSchema.loadValidation(draftId, Crypto.getIMEI(getApplicationContext()));
                Response = w.getValidation(draftXml, "validateTransaction");
            } catch (Exception exception) {

            }

            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            ProgressClass.progressClose();
            Xmlparser objparser = new Xmlparser();
            objparser.tokenParser(result, SaveDraftLoadoutActivity.this);
            // The page travels with the task so parseTransValue can hand it to LongOperation.
            parseTransValue(result, draftId, loadoutpage);
        }

        @Override
        protected void onPreExecute() {
            p.progressShow(SaveDraftLoadoutActivity.this, "Connecting");
        }

    }

    private class checkTranscation extends AsyncTask<String, Void, String> {
        WebService w = new WebService();
        String loadInXml, tranDetails;
        String Response = "";

        /**
         * The transaction XML is built from Action and TranscationId when the task is created.
         */
        public checkTranscation() {
            loadInXml = DashboardServiceSchema.ConstructTranscationXml(Action);
            tranDetails = DashboardServiceSchema.TranscationStatus(TranscationId, Action, Crypto.getIMEI(getApplicationContext()));
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Response = w.getLastResult(tranDetails, loadInXml, "updateTransInfo");
            } catch (Exception exception) {

            }
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            ProgressClass.progressClose();
            Xmlparser objparser = new Xmlparser();
            objparser.tokenParser(result, SaveDraftLoadoutActivity.this);
            transcationResult(result);
        }

        @Override
        protected void onPreExecute() {
            p.progressShow(SaveDraftLoadoutActivity.this, "Connecting");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.close_menu, menu);
        return true;
    }

    /**
     * Close clears the product and damage tables like the back button, then finishes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_close:
                try {
                    DraftDatabase db = new DraftDatabase(this);
                    db.deleteselectedAllDamageLo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    DraftDatabase db = new DraftDatabase(this);
                    db.deleteselectedAllProductLo();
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
     * Turns the five-character XML escapes back into characters. "&amp;" is replaced last, so
     * text like "&amp;lt;" ends up as "&lt;". A null input throws in checkValue.
     */
    public static String xmlReConversion(String data) {
        if (checkValue(data)) {
            data = data.replace("&quot;", "\"");
            data = data.replace("&lt;", "<");
            data = data.replace("&gt;", ">");
            data = data.replace("&amp;", "&");
        }
        return data;
    }

    /**
     * True for any non-empty text; calling it with null throws.
     */
    public static Boolean checkValue(String data) {
        if (!data.equals(""))
            return true;
        else
            return false;

    }

    /**
     * Reruns one field's validator after each edit; the listed ids map to their validators and any
     * other id does nothing.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {

                case R.id.input_vechicle:
                    // validateVechicle only clears the error once text is present and never sets
                    // one.
                    validateVechicle();
                    break;
                case R.id.input_quantity_weight:
                    validateTotalQuantityWeight();
                    break;
                case R.id.input_quantity_pieces:
                    validateTotalCount();
                    break;
                case R.id.input_mode_actual_temp:
                    validateActualTemp();
                    break;
                case R.id.input_no_ctns:
                    validateNofCatons();
                    break;
            }
        }
    }


    /**
     * With IsValid "true" the result comes from the damage table; any other value counts as valid.
     */
    private boolean validateValidDamage() {
        boolean valid = true;
        if (IsValid.equalsIgnoreCase("true")) {
            DraftDatabase db = new DraftDatabase(getApplicationContext());
            valid = db.getAllValidDamageLo();
        }
        return valid;
    }

    /**
     * Outside "Open inspection" mode at least one seal row must exist before submitting.
     */
    private boolean validateSeal() {
        boolean valid = true;

        if (!IsValid.equalsIgnoreCase("Open inspection")) {
            DraftDatabase db = new DraftDatabase(getApplicationContext());
            JSONArray sealnumber = db.getAllSealNumber();

            if (sealnumber.length() <= 0) {
                Toast.makeText(getApplicationContext(), "Please Complete Container details", Toast.LENGTH_LONG).show();
                valid = false;
            }

        }
        return valid;
    }

    private boolean validateClientName() {
        boolean valid = true;
        if (clientName.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Please Enter Valid Client Name", Toast.LENGTH_LONG).show();
            clientName.requestFocus();
            valid = false;
        }
        return valid;
    }

    private boolean validateJobNumber() {
        boolean valid = true;
        // Like the other header validators below, this check is skipped in "Open inspection" mode
        // and otherwise rejects an empty value, focusing the field.
        if (!IsValid.equalsIgnoreCase("Open inspection")) {
            if (JobNumber.equals("")) {
                Toast.makeText(getApplicationContext(), "Please Enter Job Number", Toast.LENGTH_LONG).show();
                textjobNumber.requestFocus();
                valid = false;
            }
        }
        return valid;
    }

    private boolean validateTempMonitoring() {

        boolean valid = true;
        if (!IsValid.equalsIgnoreCase("Open inspection")) {
            if (TempMonitoring.equals("")) {
                Toast.makeText(getApplicationContext(), "Please select Temp Monitoring Reqd is Required", Toast.LENGTH_LONG).show();
                valid = false;
            }
        }
        return valid;
    }

    private boolean validateLicensePlate() {
        boolean valid = true;
        if (!IsValid.equalsIgnoreCase("Open inspection")) {
            if (VehicleDetails.equals("")) {
                Toast.makeText(getApplicationContext(), "Please Enter Vehicle License Plate", Toast.LENGTH_LONG).show();
                vehicleDetails.requestFocus();
                valid = false;
            }
        }
        return valid;
    }

    private boolean validateDriverName() {
        boolean valid = true;
        if (!IsValid.equalsIgnoreCase("Open inspection")) {
            if (DriverName.equals("")) {
                Toast.makeText(getApplicationContext(), "Please Enter Vehicle Driver Name", Toast.LENGTH_LONG).show();
                driverName.requestFocus();
                valid = false;
            }
        }
        return valid;
    }

    private boolean validateMAWB() {
        boolean valid = true;
        if (!IsValid.equalsIgnoreCase("Open inspection")) {
            // Both MAWB parts must be filled; focus goes to the first part either way.
            if (MAWBNumber.equals("") || MAWBNumber1.equals("")) {
                Toast.makeText(getApplicationContext(), "Please Enter MAWB Number", Toast.LENGTH_LONG).show();
                textMawb.requestFocus();
                valid = false;
            }
        }
        return valid;
    }

    private boolean validateFirstFlight() {
        boolean valid = true;
        if (!IsValid.equalsIgnoreCase("Open inspection")) {
            if (FirstFlightNo.equals("")) {
                Toast.makeText(getApplicationContext(), "Please Enter First Flight No", Toast.LENGTH_LONG).show();
                textfirstFlight.requestFocus();
                valid = false;
            }
        }
        return valid;
    }

    private boolean validateDestinationPort() {
        boolean valid = true;
        if (!IsValid.equalsIgnoreCase("Open inspection")) {
            if (DestinationPort.equals("")) {
                Toast.makeText(getApplicationContext(), "Please Enter Destination", Toast.LENGTH_LONG).show();
                destinationAuto.requestFocus();
                valid = false;
            }
        }
        return valid;
    }

    private boolean validateCommodityType() {
        boolean valid = true;
        if (!IsValid.equalsIgnoreCase("Open inspection")) {
            if (CommidityType.equals("")) {
                Toast.makeText(getApplicationContext(), "Please Enter Commodity Type", Toast.LENGTH_LONG).show();
                // The focus lands on the container-type field when the commodity type is empty.
                containerType.requestFocus();
                valid = false;
            }
        }
        return valid;
    }

    private boolean validateArrivalDateTime() {
        boolean valid = true;
        if (!IsValid.equalsIgnoreCase("Open inspection")) {
            // Reads the views directly, not the copied fields, and needs both date and time.
            if (airLineCutoff.getText().toString().equals("") || airLineCutoffTime.getText().toString().equals("")) {
                Toast.makeText(getApplicationContext(), "Please Enter Airline Cut off Date and Time", Toast.LENGTH_LONG).show();
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Not skipped in "Open inspection" mode: no RFP answer fails, Yes with an empty number fails,
     * Yes with a number or any other answer passes.
     */
    private boolean validateRFPNumber() {
        boolean valid = false;
        if (!RFPMode.equalsIgnoreCase("")) {
            if (RFPMode.equalsIgnoreCase("Yes")) {
                if (RFPNumber.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter RFP Number", Toast.LENGTH_LONG).show();
                    textRFP.requestFocus();
                } else {
                    valid = true;
                }
            } else
                valid = true;
        } else {
            Toast.makeText(getApplicationContext(), "Please select RFP Number is available or not", Toast.LENGTH_LONG).show();
        }

        return valid;
    }

    /**
     * Passes only when at least one product row exists.
     */
    private boolean validateCommodity() {
        boolean valid = false;
        DraftDatabase db = new DraftDatabase(getApplicationContext());
        JSONArray val = db.getAllValuesProductListLo();
        if (val.length() == 0) {
            Snackbar.make(coordinatorLayout, "Add Product", Snackbar.LENGTH_LONG).setAction("Action", null).show();
        } else
            valid = true;
        return valid;
    }

    /**
     * With "Yes" selected at least one damage row must exist in the table, for any product;
     * otherwise it passes.
     */
    private boolean validateDamage() {
        boolean valid = false;
        if (DamageOrLoss.equals("Yes")) {
            DraftDatabase db = new DraftDatabase(getApplicationContext());
            JSONArray val2 = db.getAllValuesDamageListLo();
            if (val2.length() == 0) {
                Snackbar.make(coordinatorLayout, "Add Damages", Snackbar.LENGTH_LONG).setAction("Action", null).show();
            } else
                valid = true;
        } else
            valid = true;
        return valid;
    }

    private boolean validateRecieved() {
        boolean valid = true;
        String dummy = "";
        dummy = recieved.getText().toString();
        if (dummy.equals("")) {
            Toast.makeText(getApplicationContext(), "Please Enter Despatched by", Toast.LENGTH_LONG).show();
            valid = false;
        }
        return valid;
    }

    /**
     * True when no damage row is stored under the selected product key.
     */
    private boolean checkColumn() {
        DraftDatabase db = new DraftDatabase(getApplicationContext());
        JSONArray val = db.getAllValuesDamageListLoUsingId(diceRoll);
        return val.length() == 0;
    }

    /**
     * Trims first, so spaces alone count as empty; the error is shown on the layout and the field
     * takes focus with the keyboard.
     */
    private boolean validateTotalCount() {
        boolean valid = false;
        String dummy;
        dummy = totalQuantityPiece.getText().toString().trim();
        if (dummy.isEmpty()) {
            totalQuantityTextInputLayoutPiece.setError("Please Enter Number of Products");
            requestFocus(totalQuantityPiece);
        } else {
            totalQuantityTextInputLayoutPiece.setErrorEnabled(false);
            valid = true;
        }
        return valid;
    }

    private boolean validateNofCatons() {
        boolean valid = false;
        String dummy;
        dummy = noFCartons.getText().toString().trim();
        if (dummy.isEmpty()) {
            noOfCatonsTextInputLayout.setError("Please Enter No of ctns/pal");
            requestFocus(noFCartons);
        } else {
            noOfCatonsTextInputLayout.setErrorEnabled(false);
            valid = true;

        }
        return valid;
    }

    private boolean validateActualTemp() {
        boolean valid = false;
        String dummy;
        dummy = actualTemp.getText().toString().trim();
        if (dummy.isEmpty()) {
            actualTempTextInputLayout.setError("Please Enter Actual Temperature");
            requestFocus(actualTemp);
        } else {
            actualTempTextInputLayout.setErrorEnabled(false);
            valid = true;
        }
        return valid;
    }

    private boolean validateVechicle() {
        boolean valid = false;
        String dummy;
        dummy = vehicleDetails.getText().toString().trim();
        if (!dummy.isEmpty()) {
            vechicleTextInputLayout.setErrorEnabled(false);
            valid = true;
        }
        return valid;
    }

    private boolean validateTotalQuantityWeight() {
        boolean valid = false;
        String dummy;
        dummy = totalQuantityWieght.getText().toString().trim();
        if (dummy.isEmpty()) {
            totalQuantityTextInputLayoutWeight.setError("Please Enter Total Quantity");
            requestFocus(totalQuantityWieght);
        } else {
            totalQuantityTextInputLayoutWeight.setErrorEnabled(false);
            valid = true;
        }
        return valid;
    }

    /**
     * A spinner with no selection throws; the catch leaves the text empty, so it fails like the
     * blank entry.
     */
    private boolean validateCommodityProduct() {
        boolean valid = true;
        String dummy = "";
        try {
            dummy = commodity.getSelectedItem().toString().trim();

        } catch (Exception e) {

        }
        if (dummy.equals("")) {
            Toast.makeText(getApplicationContext(), "Please Select Any Commodity", Toast.LENGTH_LONG).show();
            valid = false;
        }
        return valid;
    }

    private boolean validateTotalQuantity() {
        boolean valid = false;
        String dummy;
        dummy = totalQuantity.getText().toString().trim();
        if (dummy.isEmpty()) {
            totalQuantityTextInputLayout.setError("Please Enter Total Quantity");
            requestFocus(totalQuantity);
        } else {
            totalQuantityTextInputLayout.setErrorEnabled(false);
            valid = true;
        }
        return valid;
    }

    private boolean validateProduct() {
        boolean valid = true;
        String dummy = "";
        dummy = productSpinnerValue;
        if (dummy.equals("")) {
            Toast.makeText(getApplicationContext(), "Please Select Any Product", Toast.LENGTH_LONG).show();
            valid = false;
        }
        return valid;
    }

    private boolean validateDamages() {
        boolean valid = true;

        String dummy = "";
        dummy = codeItemSpinner;
        if (dummy.equals("")) {
            Toast.makeText(getApplicationContext(), "Please Select Any Damage", Toast.LENGTH_LONG).show();
            valid = false;
        }
        return valid;
    }

    private boolean validateContainerNumber() {
        boolean valid = false;

        String dummy = "";
        dummy = containerNumber.getText().toString();
        if (dummy.equals("")) {

            containerTypeLayout.setError("Please Enter Container Number");
        } else {
            containerTypeLayout.setErrorEnabled(false);

            valid = true;
        }
        return valid;
    }

    private boolean validateSealType() {
        boolean valid = true;

        String dummy = "";
        dummy = sealType.getSelectedItem().toString();
        if (dummy.equals("")) {
            Toast.makeText(getApplicationContext(), "Please Select Seal Type", Toast.LENGTH_LONG).show();
            valid = false;
        }
        return valid;
    }

    /**
     * An empty number passes only with seal type "No Seal"; otherwise it sets the layout error. A
     * non-empty number always passes.
     */
    private boolean validateSealNumber() {
        boolean valid = false;

        String dummy = "";
        dummy = sealNumber.getText().toString();
        if (dummy.equals("")) {
            if (!sealType.getSelectedItem().toString().equals("No Seal")) {
                sealNumberLayout.setError("Please Enter Seal Number");
            } else {
                valid = true;
            }

        } else {
            // The seal-number error is cleared once a number is entered.
            sealNumberLayout.setErrorEnabled(false);

            valid = true;
        }
        return valid;
    }

    private boolean validateDamageQuantity() {
        boolean valid = true;
        String dummy = "";
        dummy = damageQuantity.getText().toString();
        if (dummy.equals("")) {
            Toast.makeText(getApplicationContext(), "Please Enter Damage Quantity", Toast.LENGTH_LONG).show();
            valid = false;
        }
        return valid;
    }

    private boolean validateMtcNo() {
        boolean valid = true;


        // A TC number is required only for Meat and Dairy.
        if ((commodity.getSelectedItem().toString().equals("Meat") || commodity.getSelectedItem().toString().equals("Dairy")) && Mode.getText().toString().equals("")) {

            Toast.makeText(getApplicationContext(), "Please Enter TC No", Toast.LENGTH_LONG).show();
            valid = false;
        }
        return valid;
    }

    public boolean isStoragePermissionGranted() {
        boolean valid = true;

        // permission is granted at install time below API 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // After requesting, false is returned so the caller waits and
                // onRequestPermissionsResult opens the camera once the permission is granted.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                valid = false;
            }
        }

        return valid;
    }

    /**
     * Opens the camera whenever the first result is granted, without checking the request code, as
     * selectImage would have done.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "New Picture");
            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
            imagePath = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);
            startActivityForResult(intent,
                    REQUEST_CAMERA);
        }
    }

    /**
     * Returns false at the first product row with an empty LoadOutTemp; rows that throw are
     * skipped and an empty table returns true.
     */
    public boolean checkLoadOutTemp() {
        boolean ret = true;
        DraftDatabase db = new DraftDatabase(this);
        JSONArray val = db.getAllValuesProductListLo();

        if (val.length() > 0) {
            for (int i = 0; i < val.length(); i++) {
                JSONObject oneObject = null;
                try {
                    oneObject = val.getJSONObject(i);
                    if (oneObject.getString("LoadOutTemp").equalsIgnoreCase("")) {
                        ret = false;
                        break;
                    }
                } catch (Exception e) {

                }
            }
        }
        return ret;
    }


}
