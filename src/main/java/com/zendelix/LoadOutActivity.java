package com.zendelix;

import android.Manifest;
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
import android.graphics.Matrix;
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
import android.support.v7.widget.CardView;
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
import com.Utils.CheckTemp;
import com.Utils.ConnectionDetector;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.DbSchenkerService;
import com.Utils.DxConstants;
import com.Utils.ProgressClass;
import com.Utils.Xmlparser;
import com.dbschenker.R;
import com.lorlevik.DashBoardActivity;
import com.renvitor.AttachmentActivity;
import com.renvitor.DamageDropClass;
import com.renvitor.DamgeDropAdapter;
import com.renvitor.DamgeDropAdapterProduct;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kobjects.base64.Base64;
import org.w3c.dom.NodeList;

/**
 * The static members below belong to the class rather than to one screen, and each onCreate
 * overwrites them with the newest instance and its views, so code that reaches them through the
 * class sees whichever LoadOutActivity was created last.
 */
public class LoadOutActivity extends AppCompatActivity
{
    AutoCompleteTextView clientName, vehicleDetails, destinationAuto,driverName,containerType;
    Spinner documentType;
    private Spinner commodity;
    /**
     * The text of DamageCount and ProductCount is a row count written after each insert or
     * restore, and a tap on either opens the matching list screen.
     */
    static Button DamageCount, ProductCount;
    static Button SealCount;
    RadioGroup transportModeRadioGroup, rfpRadio, damage,tempMonitoringRadioGroup;
    EditText recording, noFCartons, comments, damageQuantity, availableQuantity, totalQuantityWieght, totalQuantityPiece, totalQuantity,containerNumber,sealNumber;
    EditText reqTemp, actualTemp, Mode, recieved,textMawb,textMawb1,textRFP,textfirstFlight,airLineCutoff,airLineCutoffTime,originPort,textjobNumber;
    /**
     * totalPieces and weight are read straight from the views when the document is built, so the
     * Weight and TotalPieces values of a restored draft go out only through what these fields
     * show.
     */
    static EditText totalPieces,weight;
    Bitmap currentBitmap;
    Button AddSealNumber;
    TextView  isFile,textAstreic;
    Spinner ProductSpinner, codeItem,sealType,domestic,increment;
    Button DamageDone, ProductDone, attachButton, attachView,DamageAttach,Attachment;
    FloatingActionButton fab;
    EditText commodityType;
    TextInputLayout containerTypeLayout,sealNumberLayout,vechicleTextInputLayout, totalQuantityTextInputLayout, totalQuantityTextInputLayoutPiece, totalQuantityTextInputLayoutWeight, actualTempTextInputLayout,mtcTextInputLayout,noOfCatonsTextInputLayout;
    LinearLayout DamageLoss,saveDraft;
    CardView documentCard;
    EditText documentComments;
    EditText checkInspection;
    CoordinatorLayout coordinatorLayout;
    /**
     * Lets the first commodity selection event pass without deleting stored products and damages;
     * every later selection clears them before new products are fetched.
     */
    boolean isFirstCommodity=true;
    /**
     * Holds the destination ports for the current transport mode. callDestination clears and
     * refills this same list object, and the DestinationAdapter built there keeps a reference to
     * it.
     */
    List<DestinationClass> dest=new ArrayList<>();
    /**
     * Set by addAttachment from the "Doc" attribute of a successful save and passed to
     * AttachmentActivity as the "Id" extra.
     */
    String AttachmentId=null;
    /**
     * Base64 text of the most recently converted image, or "" once a new pick starts or a damage
     * row has been added. DamageDone copies it into the damage row and covertPhoto copies it into
     * a document row.
     */
    String photoCopy = "";
    /**
     * Decides where covertPhoto leaves its result: true keeps it only in photoCopy for the next
     * damage row, false also stores it as a document row.
     */
    boolean damagePhoto = false;

    /**
     * The date and time pickers share this calendar: each dialog opens at its current values, and
     * each pick writes back into it, so a later date pick keeps the hour chosen earlier.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Serves twice: as the request code when AttachmentActivity is started and as the result code
     * this screen sets before finishing. onActivityResult finishes only when both the request and
     * the result equal 3.
     */
    static final int REQ_CODE = 3;
    /**
     * Set in onCreate to the instance being created and returned by getActivity.
     */
    static LoadOutActivity firstActivity;
    public static LoadOutActivity getActivity() {
        return firstActivity;
    }

    ArrayList<DamageDropClass> damageArray;
    DamageDropClass objDamageClass;
    CheckBox inspection;
    ImageView home;
    // ***** For Image capture ********//
    int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    ArrayAdapter<String> typeContainerdataAdapter;
    /**
     * Content URI created just before the camera starts; onCaptureImageResult reads the photo from
     * here rather than from the returned intent.
     */
    Uri imagePath;

    // ********** For Local Variable ************//
    String DocID;
    String CurrentDate;
    /**
     * Both stay "" until the product or damage spinner reports a selection; validateProduct and
     * validateDamages reject the empty value.
     */
    String productSpinnerValue = "", codeItemSpinner = "";
    /**
     * getInputValues overwrites most of these just before a document is built. RFPMode,
     * TempMonitoring, TransportMode and DamageOrLoss are also written by the radio listeners as
     * soon as a choice changes.
     */
    String DriverName="",ClientName="",JobNumber="",VehicleDetails="",Commidity="",CommidityType="",RFPMode="",MAWBNumber="",MAWBNumber1="",RFPNumber="",FirstFlightNo="";
    /**
     * Inspection starts as "false", so an untouched checkbox is sent as "false" rather than as an
     * empty value.
     */
    String AirLineCutoff="",AirLineCutoffTime="",TempMonitoring="",OriginPort="",DestinationPort="",TransportMode="",DamageOrLoss="",Inspection="false";
    /**
     * diceRoll is set to the selected product's name and is the key that ties damage rows to their
     * product; startDate is only filled from a draft's ArrivalDate.
     */
    String diceRoll, startDate;
    /**
     * Filled only when a draft is restored and passed through to the document; without a draft
     * they keep the default null.
     */
    String LoutSupplierName,LoutWeight,LoutTotalPieces,LoutCusRefNo;
    /**
     * The submit document is kept here so parsingMail can send it once the temperature mail has
     * gone out.
     */
    String loadoutPage;
    Xmlparser objXmlparser;
    List<String> arr;
    ProgressClass progressClass;
    /**
     * "Submit" from the floating button and the mail path, "Save" from the draft button; it is
     * passed into the document.
     */
    static String loadOutStatus;

    // ************ For Local Fixed Value ************//
    String MYPRE = "XMl";


    //For Shared Pref
    String DestinationXml,ContainerXml,OriginXml;

    /**
     * The order of steps matters: loadValues binds the views every listener below uses, the
     * database is cleared before a draft adds rows, and setTypeContainer("Air") and
     * setDestinationport run last so the document types, destination ports and origin port are
     * filled even when no network call is made.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar); toolbar.setTitle("Load Out");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressClass =new ProgressClass();
        SharedPreferences prefs = getSharedPreferences(
                MYPRE, 0);
        firstActivity=LoadOutActivity.this;
        //Validation
        DxConstants.isTempValidLoadOut=true;
        // A missing key gives "", which setTypeContainer and callDestination then hand to the XML
        // parser; any failure there ends in their catch blocks.
        DestinationXml = prefs.getString("Destination", "");
        ContainerXml = prefs.getString("Container", "");
        OriginXml= prefs.getString("Origin", "");
        // The action bar shows the branch and user first name held in DxConstants.
        TextView branch = (TextView)findViewById(R.id.actionbranch);
        branch.setText(DxConstants.const_branch_name_value);

        TextView client = (TextView)findViewById(R.id.username);
        client.setText(DxConstants.const_first_name);

        // Must run before anything else below, because the listeners and the later restore steps
        // all read views that loadValues looks up.
        loadValues();
        try
        {
            // getStringExtra gives null for a missing extra; DocID then goes into the
            // LongOperation schema and into DxConstants.CurrentLoadOutId as it is.
            DocID=getIntent().getStringExtra("id");
            CurrentDate=getIntent().getStringExtra("date");
            DxConstants.CurrentLoadOutId = DocID;

        }catch (Exception e){}
        try
        {
            // Runs the same deleteAllDocuments call that follows a successful save, so each visit
            // starts without document rows left from an earlier one.
            DraftDatabase df = new DraftDatabase(this);
            df.deleteAllDocuments();
        }catch (Exception e){}
        // Returns to DashBoardActivity; FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above
        // an existing dashboard, and finish closes this form.
        home.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(LoadOutActivity.this, DashBoardActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });

        // Submit flow: the network is checked first, then the form is copied and validated, the
        // document is built, and either the save call or the temperature mail is started.
        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                boolean Result;
                ConnectionDetector connection = new ConnectionDetector(getApplicationContext());
                Result = connection.isConnectingToInternet();
                if (Result)
                {
                    // Must come before the validators because validateRFPNumber reads the
                    // RFPNumber copy, not the view.
                    getInputValues();
                    // The && chain stops at the first failing check, so only one message appears
                    // per tap; for example an empty client name shows its toast and the RFP check
                    // never runs.
                    if (validateClientName() && validateCommodity() && validateRFPNumber() && validateInspection() && validateArrivalDateTime())
                    {

                        DraftDatabase db = new DraftDatabase(getApplicationContext());
                        JSONArray val = db.getAllValuesProductListLo();
                        // createMessage returns the names of products whose stored temperatures
                        // fail CheckTemp, or "" when none do, and that decides the branch further
                        // down.
                        String outOfRange = createMessage(val);


                        JSONArray sealVal = db.getAllSealNumber();

                        // Produces the four-digit year, two-digit month and two-digit day joined
                        // by slashes, the same pattern LongOperation uses for its own date.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                        String currentDateandTime = sdf.format(new Date());

                        loadOutStatus="Submit";
                        // The cutoff is sent as the date text, a space and the time text, so a
                        // date of MM/dd/yyyy and a time of HH:mm become one value; with both
                        // fields empty the value is a single space.
                        loadoutPage= DashboardServiceSchema.loadoutPageDocument(ClientName,
                                JobNumber,
                                TransportMode,
                                VehicleDetails,
                                DriverName,
                                MAWBNumber,
                                MAWBNumber1,
                                RFPNumber,
                                FirstFlightNo,
                                AirLineCutoff+" "+AirLineCutoffTime,
                                TempMonitoring,
                                OriginPort,
                                DestinationPort,
                                CommidityType,
                                Inspection,
                                "",
                                val,
                                sealVal,
                                loadOutStatus,
                                LoadOutActivity.this,
                                currentDateandTime,DxConstants.const_first_name+" "+DxConstants.const_second_name,
                                "",
                                startDate,
                                LoutSupplierName,
                                weight.getText().toString(),
                                totalPieces.getText().toString(),
                                LoutCusRefNo);

                        // validateClientName compares without trimming, so a name of only spaces
                        // passes it and is stopped here by the trimmed check.
                        if (!clientName.getText().toString().trim().isEmpty())
                        {
                            // With no out-of-range product the save starts directly; otherwise the
                            // mail goes first and parsingMail starts the save with the loadoutPage
                            // field, which is why the document is kept in a field.
                            if (outOfRange.isEmpty()) new LongOperation().execute(loadoutPage);
                            else new SendMailOperation().execute(DashboardServiceSchema.mailDetails(outOfRange, ClientName, ""));
                        } else
                        {
                            Toast.makeText(getApplicationContext(), "Please Enter Client Name", Toast.LENGTH_LONG).show();
                        }
                    }
                } else
                {
                    // Offline, nothing is copied or validated; only the snackbar appears.
                    Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }


            }
        });
        try
        {
            // Each delete sits in its own try, so a failure in one does not skip the others, and
            // all three run before the draft restore adds its rows.
            DraftDatabase db = new DraftDatabase(this);
            db.deleteselectedAllDamageLo();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            DraftDatabase db = new DraftDatabase(this);
            db.deleteselectedAllProductLo();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            DraftDatabase db = new DraftDatabase(this);
            db.deleteAllSeal();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Restores the form and its rows from an XML draft passed in the intent. With no extra,
        // there is nothing to restore.
        try
        {
            String draftXml = getIntent().getStringExtra("xml");
            if (draftXml != null) loadLoadoutPageXmlDraft(draftXml);
        }catch (Exception e){}

        // Drop-down data is fetched only when online; offline, the pick lists stay empty except
        // the ones built from SharedPreferences below.
        boolean Result;
        ConnectionDetector connection = new ConnectionDetector(getApplicationContext());
        Result = connection.isConnectingToInternet();
        if (Result)
        {
            try
                {
                // SetDropDown's result fills the damage codes, client, driver, vehicle and
                // container type suggestions.
                new SetDropDown().execute("");
            } catch (Exception e) {}
        } else
        {
            Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
        // Air is the starting mode, so the document types and destination ports are built for Air
        // before any transport radio is chosen.
        setTypeContainer("Air");
        setDestinationport();



    }

    /**
     * Matches the branch name exactly and case-sensitively; a branch outside the listed names
     * leaves the origin field as it was, which after a draft restore is the draft's OriginPort.
     */
    private void setDestinationport()
    {
        if (DxConstants.const_branch_name_value.equals("Melbourne"))
        {
            originPort.setText("AUMEL");
        } else if (DxConstants.const_branch_name_value.equals("Brisbane"))
        {
            originPort.setText("AUBNE");
        }
        else if (DxConstants.const_branch_name_value.equals("Sydney"))
        {
            originPort.setText("AUSYD ");
        }
        else if (DxConstants.const_branch_name_value.equals("Demo"))
        {
            originPort.setText("AUSYD ");
        }else if (DxConstants.const_branch_name_value.equals("Perth"))
        {
            originPort.setText("AUPER");
        }

    }

    /**
     * *** Variable Declaration ** * *
     */
    private void loadValues()
    {
        // Every view field is bound here, and several are hidden or disabled at once, so the
        // layout's own visibility is not what the user first sees.
        home=(ImageView)findViewById(R.id.home);
        Attachment=(Button)findViewById(R.id.attach);
        // Attachment starts hidden, so document photos are added through attachButton, whose
        // handler does the same steps.
        Attachment.setVisibility(View.GONE);
        DamageDone = (Button) findViewById(R.id.donedamage);
        DamageCount = (Button) findViewById(R.id.damagecount);
        ProductCount = (Button) findViewById(R.id.productcount);
        ProductDone = (Button) findViewById(R.id.done);
        // ProductDone starts hidden, like availableQuantity and saveDraft below.
        ProductDone.setVisibility(View.GONE);
        DamageAttach = (Button) findViewById(R.id.damage_attach);
        SealCount = (Button) findViewById(R.id.view_seal);
        AddSealNumber=(Button) findViewById(R.id.add_seal);
        containerType=(AutoCompleteTextView)findViewById(R.id.container_type);
        /**
         * *** Document Upload Variable Declaration ** * *
         */
        documentComments=(EditText)findViewById(R.id.inputh_others_comments);
        driverName = (AutoCompleteTextView) findViewById(R.id.input_driver_name);
        textjobNumber = (EditText) findViewById(R.id.input_job);
        totalPieces = (EditText) findViewById(R.id.input_total_pieces);
        weight = (EditText) findViewById(R.id.input_weight);
        textMawb = (EditText) findViewById(R.id.input_mawb);
        textMawb1 = (EditText) findViewById(R.id.input_mawb1);
        textRFP = (EditText) findViewById(R.id.input_rfp);
        // textRFP stays hidden until the RFP radio is set to "Yes".
        textRFP.setVisibility(View.GONE);

        textfirstFlight = (EditText) findViewById(R.id.input_first_flight);
        airLineCutoff = (EditText) findViewById(R.id.input_air_cuttoff);
        textAstreic=(TextView)findViewById(R.id.text_astreic);
        airLineCutoffTime = (EditText) findViewById(R.id.input_air_cuttoff_time);
        //Seal Number
        containerNumber = (EditText) findViewById(R.id.container_number);
        sealNumber = (EditText) findViewById(R.id.seal_number);
        inspection = (CheckBox) findViewById(R.id.check_inspection);
        checkInspection = (EditText) findViewById(R.id.input_inspection);
        checkInspection.setVisibility(View.GONE);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        commodity = (Spinner) findViewById(R.id.input_commodity);
        commodityType = (EditText) findViewById(R.id.commodity_type);
        domestic=(Spinner)findViewById(R.id.input_domestic);
        ProductSpinner = (Spinner) findViewById(R.id.input_product);
        sealType = (Spinner) findViewById(R.id.seal_type_spinner);
        saveDraft = (LinearLayout) findViewById(R.id.draft_image);
        // saveDraft starts hidden, so its Save path needs the view to be made visible before it
        // can be used.
        saveDraft.setVisibility(View.GONE);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        DamageLoss = (LinearLayout) findViewById(R.id.damgeloss);
        // DamageLoss is set not clickable and gets no click listener in this class.
        DamageLoss.setClickable(false);
        recording = (EditText) findViewById(R.id.input_recording);
        noFCartons = (EditText) findViewById(R.id.input_no_ctns);
        comments = (EditText) findViewById(R.id.input_comments);
        damageQuantity = (EditText) findViewById(R.id.input_damage_quantity);
        totalQuantityWieght = (EditText) findViewById(R.id.input_quantity_weight);
        totalQuantity = (EditText) findViewById(R.id.input_quantity);
        totalQuantityPiece = (EditText) findViewById(R.id.input_quantity_pieces);
        reqTemp = (EditText) findViewById(R.id.input_mode_req_temp);
        actualTemp = (EditText) findViewById(R.id.input_mode_actual_temp);
        Mode = (EditText) findViewById(R.id.input_mode_mtc);
        recieved = (EditText) findViewById(R.id.input_received);
        availableQuantity = (EditText) findViewById(R.id.input_available);
        availableQuantity.setVisibility(View.GONE);

        clientName = (AutoCompleteTextView) findViewById(R.id.client_name_autocomplete);
        // Not focusable, so the keyboard cannot edit the client name; it gets its text from
        // setText calls such as the draft restore.
        clientName.setFocusable(false);
        vehicleDetails = (AutoCompleteTextView) findViewById(R.id.input_vechicle);
        originPort = (EditText) findViewById(R.id.input_origin_port);
        destinationAuto = (AutoCompleteTextView) findViewById(R.id.input_destination_port);
        transportModeRadioGroup = (RadioGroup) findViewById(R.id.transportmode);
        tempMonitoringRadioGroup=(RadioGroup)findViewById(R.id.damage_temp_monit);
        rfpRadio = (RadioGroup) findViewById(R.id.if_rfp);
        damage = (RadioGroup) findViewById(R.id.damage_radio);
        // Stores the chosen button's text; validateDamage treats only "Yes" as needing stored
        // damage rows, and ProductDone saves the text as isDamage.
        damage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                DamageOrLoss = ((RadioButton) findViewById(checkedId)).getText().toString();
            }
        });



        isFile = (TextView) findViewById(R.id.fileyes);

        documentCard = (CardView) findViewById(R.id.document_card);
        // The card is shown first and then hidden for the four warehouse groups, compared ignoring
        // case, so users of any other group always see it here.
        documentCard.setVisibility(View.VISIBLE);
        /* Hide Document card for warehouse*/
        if (DxConstants.const_Group_Name_Value.equalsIgnoreCase("BRISBANE WAREHOUSE") || DxConstants.const_Group_Name_Value.equalsIgnoreCase("MELBOURNE WAREHOUSE") ||DxConstants.const_Group_Name_Value.equalsIgnoreCase("SYDNEY WAREHOUSE") ||DxConstants.const_Group_Name_Value.equalsIgnoreCase("PERTH WAREHOUSE"))
        {
            documentCard.setVisibility(View.GONE);
        }
        documentType = (Spinner) findViewById(R.id.document_spinner);


        attachButton = (Button) findViewById(R.id.attach_button);
        attachView = (Button) findViewById(R.id.attach_view);

        //vechicle Input Layout
        vechicleTextInputLayout = (TextInputLayout) findViewById(R.id.input_layout_vechicle);
        // Each MyTextWatcher runs the matching validator after every edit, which clears an error
        // as soon as the field is filled again.
        vehicleDetails.addTextChangedListener(new MyTextWatcher(vehicleDetails));

        //Quantity Input Layout
        totalQuantityTextInputLayoutWeight = (TextInputLayout) findViewById(R.id.layout_total_quantity_weight);
        totalQuantityWieght.addTextChangedListener(new MyTextWatcher(totalQuantityWieght));

        totalQuantityTextInputLayout = (TextInputLayout) findViewById(R.id.layout_total_quantity);
        totalQuantity.addTextChangedListener(new MyTextWatcher(totalQuantity));

        totalQuantityTextInputLayoutPiece = (TextInputLayout) findViewById(R.id.layout_total_quantity_pieces);
        totalQuantityPiece.addTextChangedListener(new MyTextWatcher(totalQuantityPiece));
        //Temperature Input Layout

        actualTempTextInputLayout = (TextInputLayout) findViewById(R.id.layout_actual_temp);
        actualTemp.addTextChangedListener(new MyTextWatcher(actualTemp));

        mtcTextInputLayout=(TextInputLayout)findViewById(R.id.layout_mtc_no);
        Mode.addTextChangedListener(new MyTextWatcher(Mode));

        noOfCatonsTextInputLayout=(TextInputLayout)findViewById(R.id.layout_catons);
        noFCartons.addTextChangedListener(new MyTextWatcher(noFCartons));

        containerTypeLayout=(TextInputLayout)findViewById(R.id.layout_container_number);
        sealNumberLayout=(TextInputLayout)findViewById(R.id.layout_seal_number);


            // Clears the current attachment and marks the next photo as a damage photo, so
            // covertPhoto keeps its Base64 only for the next damage row and stores no document
            // row.
            DamageAttach.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {

                try
                {
                    setBytearray("");
                    damagePhoto = true;
                    selectImage();
                } catch (Exception e) {}
            }

        });

        //Commodity
        List<String> list = new ArrayList<String>();
        // The blank first entry lets validateCommodityProduct detect that no commodity was chosen,
        // and choosing it makes the commodity listener fetch the general drop-downs instead of
        // products.
        list.add("");
        list.add("Fruits or Vegetables");
        list.add("Meat");
        list.add("Dairy");
        list.add("Seafood");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        commodity.setAdapter(dataAdapter);


        //SealType
        List<String> list1 = new ArrayList<String>();
        // A blank seal type fails validateSealType, and "No Seal" is the one type that lets
        // validateSealNumber accept an empty seal number.
        list1.add("");
        list1.add("Schenker");
        list1.add("Dept of Ag");
        list1.add("No Seal");
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list1);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sealType.setAdapter(dataAdapter1);


        //Export or Domestic
        List<String> list2 = new ArrayList<String>();
        // Index 0 is "Export", so ProductDone's reset to position 0 puts "Export" back.
        list2.add("Export");
        list2.add("Domestic");
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list2);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        domestic.setAdapter(dataAdapter2);


        // The sign chosen here is put in front of the actual temperature text, so "-" and "4" are
        // stored and checked as "-4".
        increment=(Spinner)findViewById(R.id.increment);
        List<String> list3 = new ArrayList<String>();
        list3.add("+");
        list3.add("-");
        ArrayAdapter<String> dataAdapter3= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list3);
        dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        increment.setAdapter(dataAdapter3);


        // Only "Others" keeps the comment box; every other type clears it, so covertPhoto's type
        // plus comment is just the type name for those.
        documentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
            {
                final String value=adapterView.getSelectedItem().toString();
                if (value.equalsIgnoreCase("Others"))
                {
                    documentComments.setVisibility(View.VISIBLE);
                }else
                {
                    documentComments.setText("");
                    documentComments.setVisibility(View.GONE);
                }

                // The asterisk is shown for the main shipping documents and the packing list, and
                // hidden for the rest.
                if (value.equalsIgnoreCase("MAWB") || value.equalsIgnoreCase("Ocean Way Bill") || value.equalsIgnoreCase("Packing list"))
                {
                    textAstreic.setVisibility(View.VISIBLE);
                }else
                {
                    textAstreic.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });


        // A choice other than "Yes" hides the RFP box and writes "NA", so RFPNumber is never empty
        // for "No"; "Yes" empties the box so validateRFPNumber asks for a number.
        rfpRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId)
            {
                RadioButton radioMode;
                radioMode = (RadioButton) findViewById(checkedId);
                RFPMode = radioMode.getText().toString();
                if (!RFPMode.equals("Yes"))
                {
                    textRFP.setVisibility(View.GONE);
                    textRFP.setText("NA");
                }else
                {
                    textRFP.setVisibility(View.VISIBLE);
                    textRFP.setText("");
                }

            }
        });

        // setTypeContainer first filters the cached container and port lists by the chosen mode
        // and resets the document types; the Air and Ocean branches then set the same document
        // lists again.
        transportModeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                RadioButton radioMode;
                radioMode = (RadioButton) findViewById(checkedId);
                TransportMode = radioMode.getText().toString();


                // An empty radio text hides the whole document card instead of changing lists.
                if (!TransportMode.equals(""))
                {
                    setTypeContainer(TransportMode);

                        if (TransportMode.equalsIgnoreCase("Air"))
                        {
                            List<String> list = new ArrayList<String>();
                            list.add("MAWB");
                            list.add("HAWB");
                            list.add("Packing list");
                            list.add("Transfer Certificate");
                            list.add("Health Certificate");
                            list.add("Certificate Of Origin");
                            list.add("Commercial Invoice");
                            list.add("Others");
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(LoadOutActivity.this, android.R.layout.simple_spinner_item, list);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            documentType.setAdapter(dataAdapter);
                        } else if (TransportMode.equalsIgnoreCase("Ocean"))
                        {

                            List<String> list = new ArrayList<String>();
                            list.add("Ocean Way Bill");
                            list.add("Bill of Lading");
                            list.add("Packing list");
                            list.add("Transfer Certificate");
                            list.add("Health Certificate");
                            list.add("Certificate Of Origin");
                            list.add("Commercial Invoice");
                            list.add("Others");
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(LoadOutActivity.this, android.R.layout.simple_spinner_item, list);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            documentType.setAdapter(dataAdapter);
                        }
                    } else
                {
                    documentCard.setVisibility(View.GONE);
                }

            }

        });
        // The dialog opens at the calendar's current date; the picked day is written back into
        // myCalendar before updateLabel formats it.
        airLineCutoff.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                new DatePickerDialog(LoadOutActivity.this, datePickerListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
            private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener()
            {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                {
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    updateLabel(airLineCutoff);
                }
            };

        });

        // The dialog uses 24-hour mode, and the chosen time is written with two digits each, so 9
        // and 5 become "09:05".
        airLineCutoffTime.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                new TimePickerDialog(LoadOutActivity.this, tpd, myCalendar.get(Calendar.HOUR_OF_DAY), myCalendar.get(Calendar.MINUTE), true).show();
            }
            private TimePickerDialog.OnTimeSetListener tpd = new TimePickerDialog.OnTimeSetListener()
            {

                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute)
                {
                    myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    myCalendar.set(Calendar.MINUTE, minute);
                    airLineCutoffTime.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
                }
            };

        });

        // The chosen text goes into the document as TempMonitoring; the draft restore checks child
        // 0 for "Yes" and child 1 for "No".
        tempMonitoringRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
            {

                RadioButton Temp;
                Temp = (RadioButton) findViewById(checkedId);
                TempMonitoring= Temp.getText().toString();

            }
        });


       // Both this click listener and the checked-change listener below set Inspection from the
       // same state; a setChecked call from code fires only the second one.
       inspection.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                boolean checked = ((CheckBox) v).isChecked();

                if (checked)
                {
                    Inspection = "true";

                }
                else
                {
                    Inspection = "false";
                }
            }
        });
        inspection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    Inspection = "true";
                }else
                {
                    Inspection = "false";
                }
            }
        });


        // A seal row is added only when container number, seal type and seal number all pass,
        // checked in that order, and the count is then read back from the full seal list.
        AddSealNumber.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (validateContainerNumber() && validateSealType() && validateSealNumber())
                {
                    try {

                        DraftDatabase db = new DraftDatabase(getApplicationContext());
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("container", containerNumber.getText().toString());
                        contentValues.put("sealtype", sealType.getSelectedItem().toString());
                        contentValues.put("sealnumber", sealNumber.getText().toString());
                        contentValues.put("containertype", containerType.getText().toString());

                        db.addSealNumber(contentValues);

                        int count = db.getAllSealNumber().length();
                        SealCount.setText(String.valueOf(count));

                    }catch (Exception e){}
                    Snackbar.make(containerTypeLayout, "Seal Number Added", Snackbar.LENGTH_LONG).show();
                    containerType.setText("");
                    containerNumber.setText("");
                    sealNumber.setText("");

                }
            }
        });

        // Opens the seal list screen with Type "1".
        SealCount.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try {
                    Intent intent = new Intent(LoadOutActivity.this, SealNumberListActivity.class);
                    intent.putExtra("Type", "1");
                    startActivity(intent);
                }catch (Exception e){}
            }
        });


        // Save path: it checks client, products and damages but not RFP, inspection or cutoff
        // time, and it skips the temperature mail, sending status "Save" straight to
        // LongOperation.
        saveDraft.setOnClickListener(new View.OnClickListener()
                                     {
                                         @Override
                                         public void onClick(View v)
                                         {
                                             boolean Result;
                                             ConnectionDetector connection = new ConnectionDetector(getApplicationContext());
                                             Result = connection.isConnectingToInternet();
                                             if (Result)
                                             {
                                                 getInputValues();
                                             if (validateClientName() && validateCommodity() && validateDamage())
                                             {

                                                 if (!clientName.getText().toString().trim().isEmpty())
                                                 {
                                                     loadOutStatus="Save";
                                                     new LongOperation().execute(DashboardServiceSchema.loadoutPageDocument(ClientName,
                                                             JobNumber,
                                                             TransportMode,
                                                             VehicleDetails,
                                                             DriverName,
                                                             MAWBNumber,
                                                             MAWBNumber1,
                                                             RFPNumber,
                                                             FirstFlightNo,
                                                             AirLineCutoff+" "+AirLineCutoffTime,
                                                             TempMonitoring,
                                                             OriginPort,
                                                             DestinationPort,
                                                             CommidityType,
                                                             Inspection,
                                                             "",
                                                             new DraftDatabase(getApplicationContext()).getAllValuesProductListLo(),
                                                             new DraftDatabase(getApplicationContext()).getAllSealNumber(),
                                                             loadOutStatus,
                                                             LoadOutActivity.this,
                                                             new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date()),
                                                             DxConstants.const_first_name+" "+DxConstants.const_second_name,
                                                             "",
                                                             startDate,
                                                             LoutSupplierName,
                                                             weight.getText().toString(),
                                                             totalPieces.getText().toString(),
                                                             LoutCusRefNo));
                                                 }
                                                 else
                                                 {
                                                     Toast.makeText(getApplicationContext(), "Please Enter Client Name", Toast.LENGTH_LONG).show();
                                                 }
                                             }
                                         } else
                                             {
                                                 Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG)
                                                         .setAction("Action", null).show();
                                             }


                                         }
                                     }
      );

        // Runs when the field loses focus: the sign and actual temperature are checked against the
        // required temperature, and a true result from CheckTemp is treated as out of range, as
        // createMessage also does.
        actualTemp.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    // code to execute when EditText loses focus
                    try {
                        CheckTemp check = new CheckTemp();
                        Boolean result = check.CheckActualAndRequiredTemp(reqTemp.getText().toString(), increment.getSelectedItem() + actualTemp.getText().toString());
                        if (result == true) {
                            final AlertDialog.Builder ad1 = new AlertDialog.Builder(LoadOutActivity.this, 5);
                            ad1.setTitle("Warning");
                            ad1.setMessage("Temperature entered does not fall in the required temperature range.Do you want to continue?");
                            ad1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // "No" clears the actual temperature, so validateActualTemp
                                    // then blocks the product until a new value is typed; "Yes"
                                    // keeps the value.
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
                    }catch (Exception e){}
                }
            }
        });
        // The selected damage code fills codeItemSpinner and copies its recording level into the
        // recording field, which the user can still edit before DamageDone.
        codeItem = (Spinner) findViewById(R.id.input_code_dis);
        codeItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
            {
                DamageDropClass branchclass = (DamageDropClass) codeItem.getSelectedItem();
                codeItemSpinner = branchclass.getCoreName().toString();
                recording.setText(branchclass.getRecordinName().toString());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView)
            {
            }

        });

        // Same steps as attachButton below: clear the current attachment, mark it as a document
        // photo and hide the file marker before the photo dialog opens.
        Attachment.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0) {

                try {
                    setBytearray("");
                    damagePhoto = false;
                    isFile.setVisibility(View.GONE);
                    selectImage();
                } catch (Exception e) {
                }
            }

        });


        attachButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try
                {
                    setBytearray("");
                    damagePhoto = false;
                    isFile.setVisibility(View.GONE);
                    selectImage();
                } catch (Exception e) {
                }
            }

        });

        // Request code 2 has no branch of its own in onActivityResult; only a result code of 4
        // from the preview finishes this screen.
        attachView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                try
                {
                    Intent intent = new Intent(LoadOutActivity.this, AttachmentPreviewActivity.class);
                    startActivityForResult(intent, 2);
                }catch (Exception e){}

            }
        });

        // Opens the damage list for the product currently keyed by diceRoll, which is null until a
        // product has been selected.
        DamageCount.setOnClickListener(new View.OnClickListener() {
            // creating new Activity
            @Override
            public void onClick(View v)
            {
                try {
                    Intent intent = new Intent(LoadOutActivity.this, DamageListProductLo.class);
                    intent.putExtra("Type", "1");
                    intent.putExtra("New", "True");
                    intent.putExtra("DamageId", diceRoll);
                    intent.putExtra("IsValid", "false");
                    startActivity(intent);
                }catch (Exception e){}


            }

        });

        // Opens the product list; the LoadOutTemp extra is "true" here.
        ProductCount.setOnClickListener(new View.OnClickListener() {
            // creating new Activity
            @Override
            public void onClick(View v)
            {

                try {
                    Intent intent = new Intent(LoadOutActivity.this, ProductListLo.class);
                    intent.putExtra("Type", "1");
                    intent.putExtra("New", "True");
                    intent.putExtra("IsValid", "false");
                    intent.putExtra("LoadOutTemp","true");
                    startActivity(intent);
                }catch (Exception e){}


            }

        });


        // A damage row needs a commodity, a product, a damage code, a damage quantity and a carton
        // count, checked in that order.
        DamageDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if ( validateCommodityProduct() && validateProduct() && validateDamages() && validateDamageQuantity() && validateNofCatons())
                {
                    try
                    {
                        DraftDatabase addDamage = new DraftDatabase(getApplicationContext());
                        ContentValues values = new ContentValues();
                        try
                        {
                            values.put("code", codeItemSpinner);
                        } catch (Exception e) {
                            values.put("code", "");
                        }
                        values.put("recording", recording.getText().toString());
                        values.put("cartons", noFCartons.getText().toString());
                        values.put("comments", comments.getText().toString());
                        // The damage is keyed by diceRoll, the selected product's name, which is
                        // also the damageid ProductDone stores for that product.
                        values.put("damageid", diceRoll);
                        // Empty when no photo was converted since the last reset, so damage rows
                        // may carry no attachment.
                        values.put("attachement", getBytearray().toString());
                        values.put("damagequantity", damageQuantity.getText().toString());
                        values.put("did", "");
                        values.put("isvalid", "false");
                        values.put("newdamage", "true");
                        values.put("newdamageLo","true");
                        addDamage.AddDamageLo(values);
                        // The button shows the damage count for the current product only, not for
                        // all products.
                        String count = String.valueOf(addDamage.getLoadInOutCountByProduct("damageLo",diceRoll));
                        DamageCount.setText(count);
                        objXmlparser.showalert("Damage Added", LoadOutActivity.this);
                        recording.setText("");
                        codeItem.setSelection(0);
                        noFCartons.setText("");
                        damageQuantity.setText("");
                        comments.setText("");
                        // Clearing the attachment keeps the same photo from being copied into the
                        // next damage row.
                        setBytearray("");
                    } catch (Exception e) {
                    }
                }
            }

        });

        // Moves focus on once the first MAWB part reaches 3 characters.
        textMawb.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                    if(s.length() == 3)
                        textMawb1.requestFocus();
                }
            });

        // After 8 characters focus moves to the RFP box; while that box is hidden the focus
        // request fails and focus stays where it is.
        textMawb1.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                        if(s.length() == 8)
                        textRFP.requestFocus();
            }
        });

        // After 7 RFP characters focus moves to the first flight number.
        textRFP.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                if(s.length() == 7)
                    textfirstFlight.requestFocus();
            }
        });

        // A product row needs every check in this chain to pass, ending with the MTC check that
        // applies only to Meat and Dairy.
        ProductDone.setOnClickListener(new View.OnClickListener()
          {
              @Override
              public void onClick(View v) {
                  if (validateCommodityProduct() && validateProduct() && validateTotalQuantity() && validateTotalCount() && validateTotalQuantityWeight() && validateActualTemp() && validateRecieved() && validateDamage()   && validateMtcNo())
                  {
                      try
                      {
                          DraftDatabase addProduct = new DraftDatabase(getApplicationContext());
                          // A false result is treated as the product already being stored, so the
                          // same product cannot be added twice.
                          if (!addProduct.checkProductNameLo(productSpinnerValue))
                          {
                              objXmlparser.showalert("Product already added", LoadOutActivity.this);
                          } else
                              {


                                  ContentValues values = new ContentValues();
                                  try
                                  {
                                      values.put("product", productSpinnerValue);
                                  } catch (Exception e) {
                                      values.put("product", "");
                                  }
                                  values.put("quantity", totalQuantityWieght.getText().toString());
                                  values.put("total_qua", totalQuantity.getText().toString());
                                  values.put("reqtemp", reqTemp.getText().toString());
                               // Actual Temp With Increment and decrement
                                  values.put("actualtemp", increment.getSelectedItem().toString() + actualTemp.getText().toString());
                                  values.put("mtcno", Mode.getText().toString());
                                  values.put("domestic",domestic.getSelectedItem().toString());
                                  values.put("recieved", recieved.getText().toString());
                                  values.put("count", totalQuantityPiece.getText().toString());
                                  // The available amount is stored as the total quantity text.
                                  values.put("available", totalQuantity.getText().toString());
                                  values.put("isDamage", DamageOrLoss);
                                  // damageid is the product name, the same key DamageDone uses
                                  // through diceRoll, which links the damage rows to this product.
                                  values.put("damageid", productSpinnerValue);
                                  values.put("pid", "");
                              addProduct.AddProductLo(values);
                                  String count = String.valueOf(addProduct.getLoadInOutCount("productLo"));
                                  ProductCount.setText(count);
                                  objXmlparser.showalert("Product Added", LoadOutActivity.this);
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
                                  // The next product starts with its own damages, so the damage
                                  // button is reset to 0.
                                  DamageCount.setText("0");
                              }
                      } catch (Exception e)
                      {
                      }
                  }
              }
          }

        );


          // Choosing a product sets the key used for damage rows, and fills the required
          // temperature from the product entry that SetDropDownCommidity loaded.
          ProductSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
            {
                DamageDropClass branchclass = (DamageDropClass) ProductSpinner.getSelectedItem();
                productSpinnerValue = branchclass.productList;
                reqTemp.setText(branchclass.TempName);
                diceRoll=productSpinnerValue;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView)
            {
            }

        });


        // After the first event, any change of commodity deletes the stored products and damages
        // and resets the product count, since the products belong to one commodity.
        commodity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
            {
                ConnectionDetector connection = new ConnectionDetector(getApplicationContext());
                // Changing the commodity clears the products and damages already added
                if (!isFirstCommodity)
                {
                    try
                    {
                        DraftDatabase db = new DraftDatabase(LoadOutActivity.this);
                        db.deleteselectedAllProductLo();
                        db.deleteselectedAllDamageLo();
                        String count = String.valueOf(db.getLoadInOutCount("productlo"));
                        ProductCount.setText(count);
                    } catch (Exception e)
                    {
                        e.printStackTrace();

                    }
                }
                isFirstCommodity = false;
                boolean Result = connection.isConnectingToInternet();
                if (Result)
                {
                  // A real commodity loads its products, and SetDropDownCommidity's result handler
                  // then starts SetDropDown as well; the blank entry only refreshes the general
                  // drop-downs.
                  if (!commodity.getSelectedItem().toString().equals(""))
                  {
                    new SetDropDownCommidity().execute();
                 }else if (Result) {
                try {
                    new SetDropDown().execute("");
                } catch (Exception e) {
                }
            } else {
                Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
                } else
                {
                    Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView)
            {
            }

        });
    }
    /**
     * Holds the bitmap between the image result handlers and covertPhoto, which reads it,
     * compresses it and then sets it back to null.
     */
    public void setBitmap(Bitmap bmp)
    {
        currentBitmap = bmp;
    }

    public Bitmap getBitmap()
    {
        return currentBitmap;
    }

    /**
     * Stores the Base64 text of the current attachment; "" means none.
     */
    public void setBytearray(String str)
    {
        photoCopy = str;
    }

    public String getBytearray()
    {
        return photoCopy;
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.loadin_menu, menu);
        return true;
    }
    /**
     * The clear action restarts the screen through clearAllValues; other items go to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
            switch (item.getItemId())
            {
                case R.id.action_clear:
                clearAllValues();
                return true;
                default:
                return super.onOptionsItemSelected(item);
            }
    }

    /**
     * *** Handles the response of the Load Out save call ** * *
     */
    private void loadLoadoutPageXml(String webservceResult)
    {
        // Stays false unless the server answered Res "true", so stored documents are kept after
        // any failure.
        boolean saved = false;
        objXmlparser = new Xmlparser();
        try {
            org.w3c.dom.Document doc = objXmlparser.getDomElement(webservceResult);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {

                org.w3c.dom.Element ResElement = (org.w3c.dom.Element) rootlist.item(0);
                // On success the Ref element gives the reference shown to the user and the Doc id
                // passed to showalert, which opens attachment steps only when that id is not
                // empty.
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true"))
                {
                    saved = true;
                    org.w3c.dom.Element ResElement1 = (org.w3c.dom.Element) doc.getElementsByTagName("Ref").item(0);
                    // Pressing OK offers to attach more documents to the returned "Doc" id.
                    showalert("Document Saved Successfully in " + ResElement1.getAttribute("Id"), ResElement1.getAttribute("Doc"));

                } else {
                    // A failed save shows the EI text of the Err element; a missing element throws
                    // and is reported by the catch below.
                    org.w3c.dom.Element e = (org.w3c.dom.Element) doc.getElementsByTagName("Err").item(0);
                    Toast.makeText(LoadOutActivity.this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Reached for an unparsable or empty response, including the "" LongOperation returns
            // when the call threw.
            Toast.makeText(LoadOutActivity.this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }
        // Stored documents are removed only after the save succeeded.
        if (saved)
        {
            try
            {
                DraftDatabase df = new DraftDatabase(this);
                df.deleteAllDocuments();
            }catch (Exception e){}
        }
    }

    /**
     * *** Getting Values from the form ** * *
     */
    private void getInputValues()
    {
        // Copies the views into the string fields that the document builder and validators read,
        // so it must run before either.
        ClientName=clientName.getText().toString();
        JobNumber=textjobNumber.getText().toString();
        DriverName=driverName.getText().toString();
        VehicleDetails=vehicleDetails.getText().toString();

        FirstFlightNo=textfirstFlight.getText().toString();
        AirLineCutoff=airLineCutoff.getText().toString();
        AirLineCutoffTime =airLineCutoffTime.getText().toString();
        MAWBNumber=textMawb.getText().toString();
        MAWBNumber1=textMawb1.getText().toString();
        RFPNumber=textRFP.getText().toString();
        CommidityType=commodityType.getText().toString();


        // Each lookup that can throw has its own try, so one failure sets only that value to ""
        // and the rest are still read.
        try
        {
            Commidity=commodity.getSelectedItem().toString();
        }catch (Exception e){Commidity="";}
        try {
            OriginPort = originPort.getText().toString();
        }catch (Exception e)   {OriginPort="";}
        try
        {
            DestinationPort = destinationAuto.getText().toString();
        }catch (Exception e)   {DestinationPort="";}

        try
        {
            RadioButton radioMode;
            // With no radio checked the id is -1, findViewById gives null, and the resulting
            // exception sets TransportMode to "".
            int selectedId = transportModeRadioGroup.getCheckedRadioButtonId();
            radioMode = (RadioButton) findViewById(selectedId);
            TransportMode = radioMode.getText().toString();
            // Rebuilds the container, destination and document lists for the mode on every submit.
            setTypeContainer(TransportMode);
        }catch (Exception e)   {TransportMode="";}

    }


    /**
     * *** Clear All Values ** * *
     */
    private void clearAllValues() {
        // Restarts with the same intent, so the id, date and any draft XML extras apply again to
        // the new screen.
        finish();
        startActivity(getIntent());
    }

    /**
     * Start Method for Adding document ** * *
     */
    private void selectImage()
    {
        // "Take Photo" starts the camera only once the storage permission is granted; otherwise
        // the permission is requested and onRequestPermissionsResult starts the camera.
        final CharSequence[] items = {"Take Photo", "Choose from Library","Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo"))
                {
                    if (isStoragePermissionGranted())
                    {
                        //camera stuff
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, "New Picture");
                        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                        // An empty media row is created first so the camera can write the
                        // full-size photo to this URI.
                        imagePath = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);
                        startActivityForResult(intent, REQUEST_CAMERA);
                    }
                } else if (items[item].equals("Choose from Library")) {
                    // The gallery pick goes through a chooser and returns with request code
                    // SELECT_FILE.
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Photo results are handled only when the result is RESULT_OK; cancelling the camera or
        // picker leaves the attachment empty.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                try {
                    onSelectFromGalleryResult(data);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Unable to attach file", Toast.LENGTH_LONG).show();
                }

            } else if (requestCode == REQUEST_CAMERA) {
                onCaptureImageResult(data);
            }
        }

        // A REQ_CODE result from AttachmentActivity finishes this screen; from any other request,
        // a result code of 4 finishes it and passes REQ_CODE back to the caller.
        if (requestCode == REQ_CODE)
        {
            if (resultCode == REQ_CODE)
            {
                finish();
            }
        }
        else if (resultCode == 4)
            {
            Intent i = new Intent();
            setResult(REQ_CODE, i);
            finish();
        }
}

    /**
     * The photo is read from imagePath, where the camera wrote it; the data intent is not used.
     */
    private void onCaptureImageResult(Intent data) {

        Bitmap thumbnail = null;

        try {
            thumbnail = resizeBitmap(getRealPathFromURI(LoadOutActivity.this, imagePath));

        } catch (Exception e) {
        }
        // thumbnail stays null if the path lookup or decode failed. covertPhoto then fails inside
        // its own try, and reports that no file was attached.
        setBitmap(thumbnail);
        new covertPhoto().execute();

    }
    /**
     * inSampleSize 2 halves each side while decoding, e.g. 4000 by 3000 becomes 2000 by 1500, and
     * getResizedBitmap then scales that to DxConstants.Width by Height.
     */
    public Bitmap resizeBitmap(String photoPath)
    {
        Bitmap scaledBitmap = null;
        try
            {
                BitmapFactory.Options bmFactoryOptions = new BitmapFactory.Options();
                bmFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                bmFactoryOptions.inMutable = true;
                bmFactoryOptions.inSampleSize = 2;

                Bitmap originalCameraBitmap = BitmapFactory.decodeFile(photoPath, bmFactoryOptions);
                scaledBitmap = getResizedBitmap(originalCameraBitmap, DxConstants.Width, DxConstants.Height);
            }
        catch(Exception e){}
        return scaledBitmap;
    }

    /**
     * Width and height are scaled separately, so the result is exactly newWidth by newHeight even
     * when the aspect ratio differs; for 2000 by 1500 into 800 by 600 both factors are 0.4. A null
     * bitmap throws inside the try and null is returned.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight)
    {
        Bitmap resizedBitmap = null;
        try
        {
          int width = bm.getWidth();
          int height = bm.getHeight();
          float scaleWidth = ((float) newWidth) / width;
          float scaleHeight = ((float) newHeight) / height;
          // CREATE A MATRIX FOR THE MANIPULATION
          Matrix matrix = new Matrix();
          // RESIZE THE BIT MAP
          matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
          resizedBitmap = Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, true);
         }catch (Exception e){}
          return resizedBitmap;
      }

    /**
     * Reads the file path from the DATA column of the first row; the finally closes the cursor
     * even when the lookup throws, and the exception then reaches the caller.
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
     * Reads the picked image's file path and decodes it at a reduced size, then hands the bitmap
     * to covertPhoto; onActivityResult turns any exception here into an "Unable to attach file"
     * toast.
     */
    private void onSelectFromGalleryResult(Intent data) {

        Uri selectedImageUri = data.getData();
        String[] projection = { MediaStore.MediaColumns.DATA };
        Cursor cursor = managedQuery(selectedImageUri, projection, null, null,
                null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.moveToFirst();
        String selectedImagePath = cursor.getString(column_index);

        final int IMAGE_MAX_SIZE=200;
        final BitmapFactory.Options options=new BitmapFactory.Options();
        // The first decode reads only the width and height, without pixels, to choose the sample
        // size.
        options.inJustDecodeBounds=true;
        BitmapFactory.decodeFile(selectedImagePath, options);

        // Largest power-of-two sample size that keeps both sides at least IMAGE_MAX_SIZE
        int scale=1;
        // For 1600 by 1200 the loop goes to scale 2 (800 and 600), then 4 (400 and 300), and stops
        // because 1200/4/2 is 150, below 200, so the image decodes at 400 by 300.
        while(options.outWidth/scale/2>=IMAGE_MAX_SIZE
                && options.outHeight/scale/2>=IMAGE_MAX_SIZE)
            scale*=2;

        options.inSampleSize=scale;
        options.inJustDecodeBounds=false;
        Bitmap bm = BitmapFactory.decodeFile(selectedImagePath, options);
        setBitmap(bm);

        new covertPhoto().execute();

    }
    /**
     * Compresses the bitmap on a background thread and hands the Base64 text to the UI thread; the
     * progress dialog opened in onPreExecute is closed on both result paths.
     */
    private class covertPhoto extends AsyncTask<String, Void, String> {
        byte[] byteArray;
        String base64String;

        @Override
        protected String doInBackground(String... params) {
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // JPEG at quality 100; a null bitmap throws here, base64String stays null, and
                // onPostExecute reports the failure.
                getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byteArray = stream.toByteArray();
                base64String = Base64.encode(byteArray);
                // The bitmap is recycled and dropped once encoded, so only the Base64 text is
                // kept.
                getBitmap().recycle();
                setBitmap(null);
            } catch (Exception e) {
            }
            return base64String;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null)
            {
                ProgressClass.progressClose();
                Toast.makeText(getApplicationContext(), "Unable to attach file",
                        Toast.LENGTH_LONG).show();
                return;
            }
            // This runs on the UI thread. The Base64 string becomes the current attachment. Unless
            // it is a damage photo, it is also stored as a document row, named by the type plus
            // any comment typed for "Others".
            setBytearray(result);
            Toast.makeText(getApplicationContext(), "File Attached",
                    Toast.LENGTH_LONG).show();
            ProgressClass.progressClose();
            // Damage photos stop here, so they never become document rows.
            if (damagePhoto) return;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            DraftDatabase df = new DraftDatabase(LoadOutActivity.this);
            try
            {
                String currentDateandTime = sdf.format(new Date());

                ContentValues contentValues = new ContentValues();
                // The type and the comment are joined without a space, e.g. "Others" and "Invoice
                // copy" become "OthersInvoice copy".
                contentValues.put("type", documentType.getSelectedItem().toString()+documentComments.getText().toString());
                contentValues.put("image", getBytearray().toString());
                contentValues.put("date", currentDateandTime);
                df.AddDocument(contentValues);
            }catch (Exception e){}

        }

            @Override
            protected void onPreExecute() {
                ProgressClass.progressShow(LoadOutActivity.this ,"Converting File");
            }
        }

    /**
     * *** Connecting to soap service ** * *
     */
    private class LongOperation extends AsyncTask<String, Void, String>
    {
        DbSchenkerService service = new DbSchenkerService();
        DraftDatabase db = new DraftDatabase(getApplicationContext());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        String currentDateandTime = sdf.format(new Date());
        String loadoutinXml = DashboardServiceSchema.loadOutSchema(System.currentTimeMillis() + ".jpg",
                currentDateandTime.toString(),
                DocID,
                Crypto.getIMEI(getApplicationContext()));

        @Override
        protected String doInBackground(String... params)
        {
            String loadoutpage = params[0];
            String Response = "";
            try {
                // Any exception leaves "", which loadLoadoutPageXml then reports as a server
                // error.
                Response = service.sumitLoadin(loadoutinXml, loadoutpage, "saveDBSDocument", "");

            } catch (Exception e) {
            }

            return Response;
        }

        @Override
        protected void onPostExecute(String result)
        {
            ProgressClass.progressClose();
                Xmlparser objparser = new Xmlparser();
                // tokenParser sees the response before the save result is read.
                objparser.tokenParser(result, LoadOutActivity.this);
                loadLoadoutPageXml(result);
        }

        @Override
        protected void onPreExecute()
        {
            progressClass.progressShow(LoadOutActivity.this, "Connecting");

        }
    }

    /**
     *
     * Call drop down
     */
    private class SetDropDown extends AsyncTask<String, Void, String> {
        /**
         * The request XML is built when the task is created.
         */
        String xml = DashboardServiceSchema.constructBranch(Crypto.getIMEI(getApplicationContext()));
        DbSchenkerService service = new DbSchenkerService();

        @Override
        protected String doInBackground(String... params) {

            String Response = "";
            try {
                // The response must hold Brnchs/Dmgs, CNS/CN, NM/Details and CNTR/Details
                // sections, which getDropDownValue reads in that order.
                Response = service.getDamage("loadLoadInDamageDescription", xml);
            } catch (Exception e) {
            }

            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            ProgressClass.progressClose();
            Xmlparser objparser = new Xmlparser();
            objparser.tokenParser(result, LoadOutActivity.this);
            getDropDownValue(result);

        }

        @Override
        protected void onPreExecute() {
            progressClass.progressShow(LoadOutActivity.this, "Connecting");

        }
    }

    /**
     * *** Process for DropDown ** * *
     */
    private void getDropDownValue(String result)
    {
        // Fills four pick lists from one response; if a section is missing the exception stops at
        // that point, so the lists set before it keep their new adapters.
        damageArray = new ArrayList<DamageDropClass>();
        objXmlparser = new Xmlparser();
        try {
            org.w3c.dom.Document doc = objXmlparser.getDomElement(result);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                org.w3c.dom.Element ResElement = (org.w3c.dom.Element) rootlist.item(0);
                // Damage Code List
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
                    NodeList branchList = doc.getElementsByTagName("Brnchs");
                    org.w3c.dom.Element UsrBranchElement = (org.w3c.dom.Element) branchList.item(0);
                    NodeList UserBranchList = UsrBranchElement.getElementsByTagName("Dmgs");
                    // A blank first entry leaves the damage code spinner on no choice until the
                    // user picks one.
                    objDamageClass = new DamageDropClass("", "", "");
                    damageArray.add(objDamageClass);
                    for (int j = 0; j < UserBranchList.getLength(); j++) {

                        org.w3c.dom.Element branchElement = (org.w3c.dom.Element) UserBranchList.item(j);
                        objDamageClass = new DamageDropClass(branchElement.getAttribute(DxConstants.const_branch_id_tag), branchElement.getAttribute(DxConstants.const_branch_name_tag), branchElement.getAttribute("Val"));
                        damageArray.add(objDamageClass);
                    }
                    DamgeDropAdapter spinadapter = new DamgeDropAdapter(getApplicationContext(), damageArray, this);
                    codeItem.setAdapter(spinadapter);
                    // The same damage list is also put in DxConstants.DamageArray.
                    DxConstants.DamageArray = damageArray;
                    branchList = doc.getElementsByTagName("CNS");
                    org.w3c.dom.Element UsrBranchElement1 = (org.w3c.dom.Element) branchList.item(0);
                    UserBranchList = UsrBranchElement1.getElementsByTagName("CN");
                    arr = new ArrayList<String>();
                    for (int j = 0; j < UserBranchList.getLength(); j++) {

                        org.w3c.dom.Element branchElement = (org.w3c.dom.Element) UserBranchList.item(j);
                        arr.add(xmlReConversion(branchElement.getAttribute(DxConstants.const_branch_name_tag)));
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, arr);
                    // Client suggestions appear after one typed character.
                    clientName.setThreshold(1);
                    clientName.setAdapter(adapter);

                    branchList = doc.getElementsByTagName("NM");
                    org.w3c.dom.Element DetailsElement = (org.w3c.dom.Element) branchList.item(0);
                    branchList = DetailsElement.getElementsByTagName("Details");
                    ArrayList<String> driver_array = new ArrayList<>();
                    ArrayList<String> license_array = new ArrayList<>();
                    ArrayList<String> vehicle_array = new ArrayList<>();
                    for (int j = 0; j < branchList.getLength(); j++) {
                        org.w3c.dom.Element branchElement = (org.w3c.dom.Element) branchList.item(j);
                        // Each Details element supplies a driver name and a license; the license
                        // list is what the vehicle field suggests.
                        driver_array.add(xmlReConversion(branchElement.getAttribute("Dri")));
                        license_array.add(xmlReConversion(branchElement.getAttribute("License")));
                    }
                    ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, driver_array);
                    driverName.setThreshold(1);
                    driverName.setAdapter(adapter1);

                    ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, license_array);
                    vehicleDetails.setThreshold(1);
                    vehicleDetails.setAdapter(adapter2);

                    branchList = doc.getElementsByTagName("CNTR");
                    org.w3c.dom.Element UsrBranchElement2 = (org.w3c.dom.Element) branchList.item(0);
                    UserBranchList = UsrBranchElement2.getElementsByTagName("Details");
                    arr = new ArrayList<String>();
                    for (int j = 0; j < UserBranchList.getLength(); j++) {

                        org.w3c.dom.Element branchElement = (org.w3c.dom.Element) UserBranchList.item(j);
                        // Container type suggestions come from the Equpt attribute of each
                        // CNTR/Details element.
                        arr.add(xmlReConversion(branchElement.getAttribute("Equpt")));
                    }
                    ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, arr);
                    containerType.setThreshold(1);
                    containerType.setAdapter(adapter3);
                } else {
                    NodeList errorlist = doc.getElementsByTagName(DxConstants.const_Error);
                    org.w3c.dom.Element e = (org.w3c.dom.Element) errorlist.item(0);
                        Toast.makeText(getApplicationContext(), objXmlparser.getValue(e, DxConstants.const_Error_Info), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * *** Webservice Call for Drop Down ** * *
     */
    private class SetDropDownCommidity extends AsyncTask<String, Void, String> {
        /**
         * The commodity and token XML are taken when the task is created, so a later selection
         * change does not alter this request.
         */
        String Value = commodity.getSelectedItem().toString();
        String tokenXml;
        DashboardServiceSchema xml = new DashboardServiceSchema();

        {
            tokenXml = DashboardServiceSchema.loadCommodityTokenXml(Value, Crypto.getIMEI(getApplicationContext()));
        }

        DbSchenkerService service = new DbSchenkerService();

        @Override
        protected String doInBackground(String... params) {

            String Response = "";
            try {
                Response = service.getDropDownCommidityValues("loadCommodityTemperature", tokenXml);
            } catch (Exception e) {
            }

            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            ProgressClass.progressClose();

            Xmlparser objparser = new Xmlparser();
            objparser.tokenParser(result, LoadOutActivity.this);
            String Value = commodity.getSelectedItem().toString();
            // The MTC/DTC field is shown only for Meat and Dairy, the same exact matches
            // validateMtcNo checks.
            if (Value.equals("Meat") || Value.equals("Dairy")) {
                Mode.setVisibility(View.VISIBLE);

            } else {
                Mode.setVisibility(View.GONE);
            }

            getDropDownCommidityValue(result);

        }

        @Override
        protected void onPreExecute() {
            progressClass.progressShow(LoadOutActivity.this, "Connecting");

        }
    }

    /**
     * *** Process for Commodity DropDown ** * *
     */
    private void getDropDownCommidityValue(String result) {
        // Replaces damageArray with the product list for the chosen commodity; each entry also
        // carries the temperature the product spinner copies into reqTemp.
        objXmlparser = new Xmlparser();
        damageArray = new ArrayList<DamageDropClass>();

        try {
            org.w3c.dom.Document doc = objXmlparser.getDomElement(result);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                org.w3c.dom.Element ResElement = (org.w3c.dom.Element) rootlist.item(0);

                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
                    NodeList branchList = doc.getElementsByTagName("Brnchs");
                    org.w3c.dom.Element UsrBranchElement = (org.w3c.dom.Element) branchList.item(0);
                    NodeList UserBranchList = UsrBranchElement.getElementsByTagName("Coms");
                    objDamageClass = new DamageDropClass("", "", "", "");
                    damageArray.add(objDamageClass);
                    for (int j = 0; j < UserBranchList.getLength(); j++) {

                        org.w3c.dom.Element branchElement = (org.w3c.dom.Element) UserBranchList.item(j);
                        objDamageClass = new DamageDropClass(branchElement.getAttribute(DxConstants.const_branch_id_tag), branchElement.getAttribute("Com"), branchElement.getAttribute("Typ"), branchElement.getAttribute("Tem"));
                        damageArray.add(objDamageClass);
                    }
                    DamgeDropAdapterProduct spinadapter = new DamgeDropAdapterProduct(getApplicationContext(), damageArray, this);
                    ProductSpinner.setAdapter(spinadapter);
                } else {
                    org.w3c.dom.Element e = (org.w3c.dom.Element) doc.getElementsByTagName(DxConstants.const_Error).item(0);
                        Toast.makeText(getApplicationContext(), objXmlparser.getValue(e, DxConstants.const_Error_Info), Toast.LENGTH_SHORT).show();
                    // On a failed answer the spinner still gets a list holding only the blank
                    // entry, so products of the previous commodity are not offered.
                    objDamageClass = new DamageDropClass("", "", "", "");
                    damageArray.add(objDamageClass);
                    DamgeDropAdapterProduct spinadapter = new DamgeDropAdapterProduct(getApplicationContext(), damageArray, this);
                    ProductSpinner.setAdapter(spinadapter);
                }
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }

        // After the product list is set, the general drop-downs are always reloaded when online.
        boolean Result;
        ConnectionDetector connection = new ConnectionDetector(getApplicationContext());
        Result = connection.isConnectingToInternet();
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
     * *** Validation for Number Of Cartons ** * *
     */
    private boolean validateNofCatons()
    {
        // The validators here share one pattern: an empty field sets an error on its layout and
        // takes focus, while a filled field clears the error and returns true.
        boolean value = false;

        // Trimmed, so a count of only spaces fails.
        if (noFCartons.getText().toString().trim().isEmpty())
        {
            noOfCatonsTextInputLayout.setError("Please Enter No of ctns/pal");
            requestFocus(noFCartons);
        } else {
            noOfCatonsTextInputLayout.setErrorEnabled(false);
            value = true;
        }
        return value;
    }
    /**
     * *** Validation for Total Quantity weight ** * *
     */
    private boolean validateTotalQuantityWeight()
    {
        boolean value = false;

        if (totalQuantityWieght.getText().toString().trim().isEmpty())
        {
            totalQuantityTextInputLayoutWeight.setError("Please Enter Total Quantity");
            requestFocus(totalQuantityWieght);
        } else {
            totalQuantityTextInputLayoutWeight.setErrorEnabled(false);
            value = true;
        }
        return value;
    }
    private boolean validateProduct()
    {
        boolean value = true;
        // productSpinnerValue is "" until a product is selected, and the blank first product entry
        // does not fill it with a name.
        if (productSpinnerValue.equals(""))
        {
            Toast.makeText(getApplicationContext(), "Please Select Any Product", Toast.LENGTH_LONG).show();
            value = false;
        }
        return value;
    }

    /**
     * *** Validation for Total Number of product ** * *
     */
    private boolean validateTotalQuantity()
    {
        boolean valid = false;

        if (totalQuantity.getText().toString().trim().isEmpty())
        {
            totalQuantityTextInputLayout.setError("Please Enter Total Quantity");
            requestFocus(totalQuantity);
        } else {
            totalQuantityTextInputLayout.setErrorEnabled(false);
            valid = true;
        }
        return valid;
    }
    private boolean validateTotalCount()
    {
        boolean value = false;
        if (totalQuantityPiece.getText().toString().trim().isEmpty())
        {
            totalQuantityTextInputLayoutPiece.setError("Please Enter Number of Products");
            requestFocus(totalQuantityPiece);
        } else
        {
            totalQuantityTextInputLayoutPiece.setErrorEnabled(false);
            value = true;
        }
        return value;
    }
    /**
     *
     * Validation for Actual temperature
     */
    private boolean validateActualTemp()
    {
        boolean value = false;
        if (actualTemp.getText().toString().trim().isEmpty())
        {
            actualTempTextInputLayout.setError("Please Enter Actual Temperature");
            requestFocus(actualTemp);
        }
        else
        {
            actualTempTextInputLayout.setErrorEnabled(false);
            value = true;
        }
        return value;
    }
    private boolean validateVechicle()
    {
        // Only clears an error and never sets one; a blank vehicle simply returns false.
        boolean valid = false;
        if (!vehicleDetails.getText().toString().trim().isEmpty())
        {
            vechicleTextInputLayout.setErrorEnabled(false);
            valid = true;
        }
        return valid;
    }

    /**
     *
     * Warehouse users must add at least one product
     */
    private boolean validateCommodity()
    {
        boolean value = false;

        // Groups other than the four warehouse names always pass, even with no product stored.
        DraftDatabase db = new DraftDatabase(getApplicationContext());
        JSONArray val = db.getAllValuesProductListLo();


        if (val.length() == 0 &&  (DxConstants.const_Group_Name_Value.equalsIgnoreCase("BRISBANE WAREHOUSE") || DxConstants.const_Group_Name_Value.equalsIgnoreCase("MELBOURNE WAREHOUSE") ||DxConstants.const_Group_Name_Value.equalsIgnoreCase("SYDNEY WAREHOUSE") ||DxConstants.const_Group_Name_Value.equalsIgnoreCase("PERTH WAREHOUSE")))
        {
            Snackbar.make(coordinatorLayout, "Add Product", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
        else
        {
            value = true;
        }
        return value;
    }
    private boolean validateArrivalDateTime()
    {
        boolean value = true;
        // For the four warehouse groups, a blank date or a blank time fails; other groups pass
        // with both blank.
        if ((airLineCutoff.getText().toString().equals("") || airLineCutoffTime.getText().toString().equals("")) && (DxConstants.const_Group_Name_Value.equalsIgnoreCase("BRISBANE WAREHOUSE") || DxConstants.const_Group_Name_Value.equalsIgnoreCase("MELBOURNE WAREHOUSE") ||DxConstants.const_Group_Name_Value.equalsIgnoreCase("SYDNEY WAREHOUSE") ||DxConstants.const_Group_Name_Value.equalsIgnoreCase("PERTH WAREHOUSE")))
        {
            Toast.makeText(getApplicationContext(), "Please Enter AirLineCutoff Date and Time", Toast.LENGTH_LONG).show();
            value = false;
        }

        return value;
    }
    private boolean validateInspection()
    {
        boolean value = true;
        // Passes unless Inspection is the empty string.
        if (Inspection.equals(""))
        {
            Toast.makeText(getApplicationContext(), "Please Select  Inspection required", Toast.LENGTH_LONG).show();
            value = false;
        }

        return value;
    }
    /**
     *
     * Validation for RFP Number
     */
    private boolean validateRFPNumber()
    {
        // No RFP choice at all fails; "Yes" needs a number; any other choice passes, and the box
        // then holds "NA".
        boolean value = false;

        if (!RFPMode.equalsIgnoreCase(""))
        {
            if (RFPMode.equalsIgnoreCase("Yes")) {
                if (RFPNumber.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter RFP Number", Toast.LENGTH_LONG).show();
                    textRFP.requestFocus();
                } else {
                    value = true;
                }
            } else
            {
                value = true;
            }
        } else
        {
            Toast.makeText(getApplicationContext(), "Please select RFP Number is available or not", Toast.LENGTH_LONG).show();
        }
        return value;
    }
    /**
     *
     * Validation for Damages
     */
    private boolean validateDamage()
    {
        boolean valid = false;

           // Only a "Yes" damage choice needs a stored damage; "No" or no choice passes.
           if (DamageOrLoss.equals("Yes"))
           {
               DraftDatabase db = new DraftDatabase(getApplicationContext());
               // Checks the damage list read without a product key, unlike checkColumn, which
               // filters by diceRoll.
               JSONArray val = db.getAllValuesDamageListLo();
               if (val.length() == 0)
               {
                   Snackbar.make(coordinatorLayout, "Add Damages", Snackbar.LENGTH_LONG)
                           .setAction("Action", null).show();
               }
               else
               {
                   valid = true;
               }
           }else
           {
               valid = true;
           }
        return valid;
    }

    /**
     *
     * Validation for Despatched by
     */
    private boolean validateRecieved()
    {
        boolean value = true;
        // Not trimmed, so a value of only spaces passes.
        if (recieved.getText().toString().equals(""))
        {
            Toast.makeText(getApplicationContext(), "Please Enter Despatched by", Toast.LENGTH_LONG).show();
            value = false;
        }
        return value;
    }
    /**
     * True when no damage row is stored under the current product key diceRoll.
     */
    private boolean checkColumn()
    {
        DraftDatabase db = new DraftDatabase(getApplicationContext());
        JSONArray val = db.getAllValuesDamageListLoUsingId(diceRoll);
        return val.length() == 0;

    }


    /**
     *
     * Validation for Commodity
     */
    private boolean validateCommodityProduct()
    {
        boolean value = true;
        String dummy = "";
        // A missing selection throws, dummy stays "" and the check fails.
        try {
            dummy = commodity.getSelectedItem().toString().trim();
        } catch (Exception e) {
        }
        if (dummy.equals(""))
        {
            Toast.makeText(getApplicationContext(), "Please Select Any Commodity", Toast.LENGTH_LONG).show();
           value = false;
        }
        return value;
    }

    private void requestFocus(View view)
    {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus())
        {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    void setTypeContainer(String container)
    {
        // The container list keeps CNTR entries whose MD equals the mode exactly, case included,
        // then callDestination applies the same filter to ports.
        objXmlparser=new Xmlparser();
        List<String> list = new ArrayList<String>();
        try
        {
            org.w3c.dom.Document doc = objXmlparser.getDomElement(ContainerXml);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0)
            {
                org.w3c.dom.Element ResElement = (org.w3c.dom.Element) rootlist.item(0);

                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true"))
                {
                    org.w3c.dom.Element UsrBranchElement = (org.w3c.dom.Element) doc.getElementsByTagName("CNTRS").item(0);
                    NodeList UserBranchList = UsrBranchElement.getElementsByTagName("CNTR");

                    for (int j = 0; j < UserBranchList.getLength(); j++)
                    {
                        org.w3c.dom.Element branchElement = (org.w3c.dom.Element) UserBranchList.item(j);
                        if (branchElement.getAttribute("MD").equals(container))
                        {
                            list.add(branchElement.getAttribute("Type"));
                        }
                    }

                    // The filtered container type list is built into an adapter that is never
                    // attached. The document type list is then reset to the list for the mode.
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
                    // callDestination replaces the port list with the ports for this mode.
                    callDestination(container);
                } else
                {
                    org.w3c.dom.Element e = (org.w3c.dom.Element) doc.getElementsByTagName(DxConstants.const_Error).item(0);
                    Toast.makeText(getApplicationContext(), objXmlparser.getValue(e, DxConstants.const_Error_Info), Toast.LENGTH_SHORT).show();
                    DamgeDropAdapterProduct spinadapter = new DamgeDropAdapterProduct(getApplicationContext(), damageArray, this);
                    ProductSpinner.setAdapter(spinadapter);
                }
            }
        } catch (Exception e)
        {
            Toast.makeText(getApplicationContext(), "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }
        // Runs even when the parse above failed: "Ocean", in any case, gets the ocean bill types,
        // and any other mode, including "Air" and "", gets the air bill types.
        List<String> list1 = new ArrayList<String>();
        if (container.equalsIgnoreCase("Ocean"))
        {
            list1.add("Ocean Way Bill");
            list1.add("Bill of Lading");
        } else
        {
            list1.add("MAWB");
            list1.add("HAWB");
        }
        list1.add("Packing list");
        list1.add("Transfer Certificate");
        list1.add("Health Certificate");
        list1.add("Certificate Of Origin");
        list1.add("Commercial Invoice");
        list1.add("Others");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list1);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        documentType.setAdapter(dataAdapter);
    }

    /**
     * Keeps only PT entries whose MD equals the mode and shows their CD attribute; suggestions
     * appear after two typed characters.
     */
    void callDestination(String container)
    {
        objXmlparser =new Xmlparser();

        ArrayList<String> tempArrayList=new ArrayList<>();
        try {
            org.w3c.dom.Document doc = objXmlparser.getDomElement(DestinationXml);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                org.w3c.dom.Element ResElement = (org.w3c.dom.Element) rootlist.item(0);
                // Destination Port List
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
                    NodeList branchList = doc.getElementsByTagName("PTS");
                    org.w3c.dom.Element UsrBranchElement = (org.w3c.dom.Element) branchList.item(0);
                    NodeList UserBranchList = UsrBranchElement.getElementsByTagName("PT");
                    arr = new ArrayList<String>();
                    // The list is cleared in place, so the adapter built from it before is emptied
                    // as well.
                    dest.clear();
                    for (int j = 0; j < UserBranchList.getLength(); j++) {

                        org.w3c.dom.Element branchElement = (org.w3c.dom.Element) UserBranchList.item(j);
                        if (branchElement.getAttribute("MD").equals(container)) {
                            DestinationClass st = new DestinationClass();
                            st.setName(branchElement.getAttribute("CD"));
                            dest.add(st);
                        }
                    }
                    DestinationAdapter destinationAdapter = new DestinationAdapter(this,
                            R.layout.activity_main, R.id.lbl_name, dest);
                    destinationAuto.setThreshold(2);
                    destinationAuto.setAdapter(destinationAdapter);

                } else {
                    NodeList errorlist = doc.getElementsByTagName(DxConstants.const_Error);
                    org.w3c.dom.Element e = (org.w3c.dom.Element) errorlist.item(0);
                    Toast.makeText(getApplicationContext(), objXmlparser.getValue(e, DxConstants.const_Error_Info), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose: "No" finishes with REQ_CODE, and
     * "Yes" opens AttachmentActivity for the saved id, whose REQ_CODE result finishes this screen.
     */
    private void addAttachment(String id)
    {
        AttachmentId=id;
        final AlertDialog.Builder ad1 = new AlertDialog.Builder(this,5);
        ad1.setMessage("Do you want to attach more documents? ");
        ad1.setCancelable(false);
        ad1.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent i = new Intent();
                setResult(REQ_CODE, i);
                finish();

           }
       });
        ad1.setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                Intent intent = new Intent(LoadOutActivity.this, AttachmentActivity.class);
                intent.putExtra("Id",AttachmentId);
                intent.putExtra("DirId",DxConstants.LoadOutCategoryId);
                startActivityForResult(intent, REQ_CODE);

            }
        });
        AlertDialog alert = ad1.create();
        alert.show();
    }


    /**
     * Connecting to soap service
     **/
    private class SendMailOperation extends AsyncTask<String, Void, String> {
        /**
         * The token XML is built inside doInBackground, and the save is started only when
         * tokenParser accepts the response.
         */
        DbSchenkerService service = new DbSchenkerService();

        @Override
        protected String doInBackground(String... params) {
            String mailDetails = params[0].toString();
            String Response = "";
            String tokenXml = DashboardServiceSchema.loadTokenXml(Crypto.getIMEI(LoadOutActivity.this));
            try {
                Response = service.sendmail(mailDetails, "saveMailQueue", tokenXml);

            } catch (Exception e) {
            }

            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            progressClass.progressClose();
            Xmlparser objparser = new Xmlparser();
            if (objparser.tokenParser(result, LoadOutActivity.this)) {
                parsingMail(result);
            }
        }

        @Override
        protected void onPreExecute() {
            progressClass.progressShow(LoadOutActivity.this, "Connecting");

        }
    }

    /**
     * A mail the server refuses still shows its error and then submits the load-out; only a
     * response without SXPRes or one that cannot be parsed stops the save.
     */
    private void parsingMail(String webservceResult) {
        objXmlparser = new Xmlparser();
        try {
            org.w3c.dom.Document doc = objXmlparser.getDomElement(webservceResult);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                org.w3c.dom.Element ResElement = (org.w3c.dom.Element) rootlist.item(0);
                if (!objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
                    org.w3c.dom.Element e = (org.w3c.dom.Element) doc.getElementsByTagName("Err").item(0);
                    Toast.makeText(LoadOutActivity.this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();

                }
                loadOutStatus="Submit";
                new LongOperation().execute(loadoutPage);
            }
        } catch (Exception e) {
            Toast.makeText(LoadOutActivity.this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Builds a comma-separated list of product names whose Req and Actual values fail CheckTemp;
     * for products A and B the buffer is "A, B, " and the last two characters are cut, giving "A,
     * B". An empty array gives "", and a row that throws is skipped.
     */
    String createMessage(JSONArray value)
    {
        String message="";
        StringBuffer spinnerBuffer = new StringBuffer();
        if (value.length() != 0) {
            for (int i = 0; i < value.length(); i++) {
                try {
                    JSONObject oneObject = value.getJSONObject(i);
                    CheckTemp check=new CheckTemp();
                   Boolean result= check.CheckActualAndRequiredTemp(oneObject.getString("Req"), oneObject.getString("Actual").toString());
                    if (result)
                    {
                        spinnerBuffer.append(oneObject.getString("Product"));
                        spinnerBuffer.append(", ");
                    }
                } catch (Exception e) {
                }
            }

            message = spinnerBuffer.toString();
            if (message.length()>2)
            {
                 message = message.substring(0, message.length()-2);
            }
        }
        return message;
    }



    /**
     * getAttribute gives "" for a missing Doc attribute, so a save without a document id finishes
     * the screen with REQ_CODE instead of offering attachments.
     */
    public void showalert(String Message, String docid) {
        final AlertDialog.Builder ad1 = new AlertDialog.Builder(this,5);
        ad1.setTitle("Alert");
        ad1.setMessage(Message);
        ad1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (docid.equals("")) {
                    Intent i = new Intent();
                    setResult(REQ_CODE, i);
                    finish();
                } else {
                    addAttachment(docid);
                }
            }
        });
        AlertDialog b = ad1.create();
        b.show();
    }

    private boolean validateDamages()
    {
        boolean value = true;
        // codeItemSpinner stays "" until a damage code is selected.
        if (codeItemSpinner.equals(""))
        {
            Toast.makeText(getApplicationContext(), "Please Select Any Damage", Toast.LENGTH_LONG).show();
            value = false;
        }
        return value;
    }
    /**
     * *** Validation for Damage Quantity ** * *
     */
    private boolean validateDamageQuantity()
    {
        boolean value = true;

        // Not trimmed, so a quantity of spaces passes.
        if (damageQuantity.getText().toString().equals(""))
        {
            Toast.makeText(getApplicationContext(), "Please Enter Damage Quantity", Toast.LENGTH_LONG).show();
            value = false;
        } return value;

    }
    private boolean validateClientName()
    {
        boolean value = true;
        // Not trimmed; the submit path repeats the check with trim.
        if (clientName.getText().toString().equals(""))
        {
          Toast.makeText(getApplicationContext(), "Please Enter Valid Client Name", Toast.LENGTH_LONG).show();
            clientName.requestFocus();
            value = false;
        }

        return value;
    }
    /**
     *
     * MTC/DTC number is required for Meat and Dairy
     */
    private boolean validateMtcNo()
    {
        boolean value = true;
        // Only Meat and Dairy, matched exactly, need the MTC/DTC number.
        if (commodity.getSelectedItem().toString().equals("Meat") || commodity.getSelectedItem().toString().equals("Dairy"))
        {
            if (Mode.getText().toString().equals(""))
            {
                Toast.makeText(getApplicationContext(), "Please Enter MTC/DTC No", Toast.LENGTH_LONG).show();
                value = false;
            }
        }
        return value;
    }

    /**
     * Both branches end with the same text, the calendar's date as MM/dd/yyyy.
     */
    private void updateLabel(EditText Date)
    {
        String myFormat = "MM/dd/yyyy";

        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);
        if (!Date.getText().equals(""))
        {

            Date.setText(sdf.format(myCalendar.getTime()));
        } else
        {
            Date.setText("");
            Date.setText(sdf.format(myCalendar.getTime()));
        }
    }
    /**
     * Routes each watched view to its validator by view id after every edit.
     */
    private class MyTextWatcher implements TextWatcher
    {

        private View view;

        private MyTextWatcher(View view)
        {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void afterTextChanged(Editable editable)
        {
            // Only the five ids listed have a case; other watched views pass through with no
            // effect.
            switch (view.getId())
            {
                case R.id.input_vechicle:
                validateVechicle();
                break;

                case R.id.input_mode_actual_temp:
                validateActualTemp();
                break;
                case R.id.input_quantity_weight:
                    validateTotalQuantityWeight();
                    break;
                case R.id.input_quantity_pieces:
                    validateTotalCount();
                    break;
                            case R.id.input_no_ctns:
                                validateNofCatons();
                                break;

            }
        }

    }



    private boolean validateContainerNumber()
    {
        boolean value = false;
        // Not trimmed, so a container number of spaces passes.
        if (containerNumber.getText().toString().equals(""))
        {
            containerTypeLayout.setError("Please Enter Container Number");
        } else
        {
            containerTypeLayout.setErrorEnabled(false);
            value = true;
        }
        return value;
    }
    private boolean validateSealType()
    {
        boolean value = true;
        if (sealType.getSelectedItem().toString().equals(""))
        {
            Toast.makeText(getApplicationContext(), "Please Select Seal Type", Toast.LENGTH_LONG).show();
            value = false;
        }

        return value;
    }
    private boolean validateSealNumber()
    {

            boolean value = false;
            // An empty seal number passes only with seal type "No Seal"; every other type sets the
            // error.
            if (sealNumber.getText().toString().equals(""))
            {
                    if (sealType.getSelectedItem().toString().equals("No Seal"))
                    {
                        value = true;
                    }else
                    {
                        sealNumberLayout.setError("Please Enter Seal Number");
                    }
            } else
            {
                sealNumberLayout.setErrorEnabled(false);
                value = true;
            }

        return value;
    }



    /**
     * Restores a draft in three steps: the Index header fields, then seal rows, then product rows
     * with their nested damages. Any failure in the header step shows a message and returns before
     * rows are added.
     */
    private void loadLoadoutPageXmlDraft(String webservceResult)
    {
        objXmlparser = new Xmlparser();
        org.w3c.dom.Document doc;
        try
        {
            doc = objXmlparser.getDomElement(webservceResult);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0)
            {

                org.w3c.dom.Element ResElement = (org.w3c.dom.Element) rootlist.item(0);
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true"))
                {

                    // Index
                    NodeList pageList = doc.getElementsByTagName("Index");
                    org.w3c.dom.Element UsrBranchElement = (org.w3c.dom.Element) pageList.item(0);

                    // Header text passes through xmlReConversion, except the origin port and
                    // commodity, which are set as given.
                    clientName.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "ClientName").toString()));
                    textjobNumber.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "JobNo").toString()));
                    String TransportValue = objXmlparser.getValue(UsrBranchElement, "ModeofTransport").toString();

                    textMawb.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "MAWB").toString()));
                    textfirstFlight.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "FirstFlightNo").toString()));
                    destinationAuto.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "DestinationPort").toString()));

                    final String spinnerValue = objXmlparser.getValue(UsrBranchElement, "OriginPort").toString();
                    originPort.setText(spinnerValue);

                    String Value = objXmlparser.getValue(UsrBranchElement, "Commodity").toString();
                    commodityType.setText(Value);
                            String radioValue = objXmlparser.getValue(UsrBranchElement, "TemperatureMonitoring").toString();
                    if (radioValue.equalsIgnoreCase("Yes")) {
                        ((RadioButton) tempMonitoringRadioGroup.getChildAt(0)).setChecked(true);
                    } else if (radioValue.equalsIgnoreCase("No")) {

                        ((RadioButton) tempMonitoringRadioGroup.getChildAt(1)).setChecked(true);
                    }

                    // These draft values are kept in fields and sent unchanged with the next
                    // document.
                    startDate = objXmlparser.getValue(UsrBranchElement, "ArrivalDate").toString();
                    LoutSupplierName= objXmlparser.getValue(UsrBranchElement, "SupplierName").toString();
                    LoutWeight= objXmlparser.getValue(UsrBranchElement, "Weight").toString();
                    weight.setText(LoutWeight);
                    LoutTotalPieces= objXmlparser.getValue(UsrBranchElement, "TotalPieces").toString();
                    totalPieces.setText(LoutTotalPieces);
                    LoutCusRefNo= objXmlparser.getValue(UsrBranchElement, "CustomerRefNo").toString();

                } else
                {
                    // A draft whose Res is not "true" shows the EI text of its Err element.
                    org.w3c.dom.Element e = (org.w3c.dom.Element) doc.getElementsByTagName("Err").item(0);
                    Toast.makeText(LoadOutActivity.this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
                    return;
                }
            } else
            {
                // A response without SXPRes also shows the Err text and adds nothing.
                org.w3c.dom.Element e = (org.w3c.dom.Element) doc.getElementsByTagName("Err").item(0);
                Toast.makeText(LoadOutActivity.this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e)
        {
            Toast.makeText(LoadOutActivity.this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
            return;
        }
    try
    {
        // Seal Number for Draft
        NodeList Seal=doc.getElementsByTagName("SealNumberAdded");
        // Each SealNumberDetails becomes one seal row, and the seal count is refreshed after every
        // insert.
        if (Seal.getLength() > 0)
        {
            org.w3c.dom.Element SealElement = (org.w3c.dom.Element) Seal.item(0);
            NodeList SealList = SealElement.getElementsByTagName("SealNumberDetails");
            for (int j = 0; j < SealList.getLength(); j++)
            {
                try {
                    org.w3c.dom.Element SealItem = (org.w3c.dom.Element) SealList.item(j);
                    try {

                        DraftDatabase db = new DraftDatabase(getApplicationContext());
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("container", xmlReConversion(objXmlparser.getValue(SealItem, "ContainerNumber").toString()));
                        contentValues.put("sealtype", xmlReConversion(objXmlparser.getValue(SealItem, "SealType").toString()));
                        contentValues.put("sealnumber", xmlReConversion(objXmlparser.getValue(SealItem, "SealNumber").toString()));
                        contentValues.put("containertype", xmlReConversion(objXmlparser.getValue(SealItem, "ContainerType").toString()));
                        db.addSealNumber(contentValues);

                        int count = db.getAllSealNumber().length();
                        SealCount.setText(String.valueOf(count));

                    }catch (Exception e){}

                }catch (Exception e){}
                }
            }
        } catch (Exception e) {}




           // Product for Draft

        try
            {
            // Each ProductDetails becomes one product row, and its DamageDescription/DamageDetails
            // become damage rows keyed by their ProductName.
            NodeList Product=doc.getElementsByTagName("ProductReceived");
            if (Product.getLength() > 0)
            {
                org.w3c.dom.Element ProductElement = (org.w3c.dom.Element) Product.item(0);
                NodeList ProductList = ProductElement.getElementsByTagName("ProductDetails");
                for (int j = 0; j < ProductList.getLength(); j++)
                {
                    org.w3c.dom.Element Productitem = (org.w3c.dom.Element) ProductList.item(j);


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

// Actual Temp With Increment and decrement

                    try
                    {
                        // The sign and value are joined, e.g. "+" and "3" give "+3"; if this
                        // throws, the row is stored without an actual temperature.
                        values.put("actualtemp", xmlReConversion(objXmlparser.getValue(Productitem, "PlusOrMinu").toString() + xmlReConversion(objXmlparser.getValue(Productitem, "ActualTemp").toString())));
                    } catch (Exception e) {
                    }
                    values.put("mtcno", xmlReConversion(objXmlparser.getValue(Productitem, "MTCNo").toString()));
                    values.put("domestic", xmlReConversion(objXmlparser.getValue(Productitem, "DomesticOrExport").toString()));
                    values.put("recieved", xmlReConversion(objXmlparser.getValue(Productitem, "ReceivedBySignature").toString()));
                    values.put("count", xmlReConversion(objXmlparser.getValue(Productitem, "TotalQty").toString()));
                    values.put("available", xmlReConversion(objXmlparser.getValue(Productitem, "AvailableQuantity").toString()));
                    values.put("isDamage", xmlReConversion(objXmlparser.getValue(Productitem, "DamageOrLoss").toString()));
                    // The product name is the damage key, the same one diceRoll holds when that
                    // product is chosen on screen.
                    values.put("damageid", xmlReConversion(objXmlparser.getValue(Productitem, "Product").toString()));
                    values.put("pid", xmlReConversion(objXmlparser.getValue(Productitem, "ProductId").toString()));
                    values.put("loadouttemp","");
                    addProduct.AddProductLo(values);
                    String count = String.valueOf(addProduct.getLoadInOutCount("productLo"));
                    ProductCount.setText(count);



                    NodeList Damage = Productitem.getElementsByTagName("DamageDescription");
                    if (Damage.getLength() > 0) {
                        org.w3c.dom.Element DamageElement = (org.w3c.dom.Element) Damage.item(0);
                        NodeList DamageList = DamageElement.getElementsByTagName("DamageDetails");
                        for (int k = 0; k < DamageList.getLength(); k++) {
                            org.w3c.dom.Element Damageitem = (org.w3c.dom.Element) DamageList.item(k);

                            DraftDatabase addDamage = new DraftDatabase(getApplicationContext());
                            ContentValues values1 = new ContentValues();

                            values1.put("code", xmlReConversion(objXmlparser.getValue(Damageitem, "CodeDescription").toString()));
                            values1.put("recording", xmlReConversion(objXmlparser.getValue(Damageitem, "RecordingLevel").toString()));
                            values1.put("cartons", xmlReConversion(objXmlparser.getValue(Damageitem, "NoOfCtns").toString()));
                            values1.put("comments", xmlReConversion(objXmlparser.getValue(Damageitem, "Comments").toString()));
                            values1.put("damageid", xmlReConversion(objXmlparser.getValue(Damageitem, "ProductName").toString()));
                            values1.put("damagequantity", xmlReConversion(objXmlparser.getValue(Damageitem, "DamageQuantity").toString()));

                            values1.put("damagequantity", xmlReConversion(objXmlparser.getValue(Damageitem, "DamageQuantity").toString()));

                            try {
                                values1.put("damageweight", xmlReConversion(objXmlparser.getValue(Damageitem, "DamageWeight").toString()));
                            } catch (Exception e) {
                                values1.put("damageweight","");
                            }


                            values1.put("did", xmlReConversion(objXmlparser.getValue(Damageitem, "DamageId").toString()));
                            values1.put("isvalid", xmlReConversion(objXmlparser.getValue(Damageitem, "IsValid").toString()));
                            values1.put("attachement", "");
                            // Restored damages are marked "false" for both new flags, while
                            // DamageDone marks rows it adds as "true".
                            values1.put("newdamage","false");
                            values1.put("newdamageLo","false");
                            addDamage.AddDamageLo(values1);

                        }
                    }
                }
              }
            } catch (Exception e) {
                // An exception here stops the remaining products and damages; rows already
                // inserted stay.
                Toast.makeText(LoadOutActivity.this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
            }
    }

    /**
     * Undoes the four XML entities. "&amp;" is replaced last, so "&amp;lt;" becomes "&lt;"
     * rather than "<".
     */
    public static String xmlReConversion(String str)
    {
        // An empty string is returned as it is.
        if(checkValue(str)){
            str = str.replace("&quot;", "\"");
            str = str.replace("&lt;", "<");
            str = str.replace("&gt;", ">");
            str = str.replace("&amp;", "&");
        }

        return str;
    }
    public static Boolean checkValue(String str)
    {
        // True for any string that is not empty; a null argument throws.
        return !str.equals("");
    }
    /**
     * Replaces the spinner's adapter with a one-item list holding spinnerValue, so the spinner
     * then offers only that value.
     */
    public void setSpinnerSelection(String spinnerValue, ArrayAdapter dataAdapter,Spinner type)
    {
        try
        {
            List<String> list = new ArrayList<String>();
            list.add(spinnerValue);
            ArrayAdapter<String> dataAdapter1= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
            type.setAdapter(dataAdapter1);

        }catch (Exception e){}
    }
    public boolean isStoragePermissionGranted()
    {
        // Below Android 6.0 the permission is granted at install and true is returned; otherwise a
        // missing permission is requested with code 1 and false is returned, so the caller does
        // not start the camera itself.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED)
            {

                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions,grantResults);
        // Any granted request continues straight to the camera, because the storage request is the
        // only one made here. An empty result array, which is possible when the request is
        // cancelled, is treated as a refusal.
        if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED)
        {
            // Same camera steps as the "Take Photo" branch of selectImage: an empty media row
            // receives the photo and onActivityResult handles REQUEST_CAMERA.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "New Picture");
            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
            imagePath = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);
            startActivityForResult(intent, REQUEST_CAMERA);

        }
    }
    public boolean checkLoadOutTemp()
    {
        // Returns false at the first product whose LoadOutTemp is empty; an empty list or rows
        // that throw while being read leave the result true.
        DraftDatabase db = new DraftDatabase(this);
        JSONArray val = db.getAllValuesProductListLo();
        if (val.length()>0)
        {
        for (int i=0; i<val.length(); i++)
        {
            try {
                JSONObject oneObject = val.getJSONObject(i);
               if (oneObject.getString("LoadOutTemp").equalsIgnoreCase(""))
               {
                  return false;
               }

            }catch (Exception e){}

        }
    }
        return true;
    }
}
