/*
 * Lets a user reopen a saved load-in draft, edit its header, products and damages, and then save
 * it or submit it to the server. onCreate empties the local DraftDatabase product and damage
 * tables, binds every view in loadValues, and refills both the form and those tables from the
 * "xml" intent extra. Products and damages added later go into the same tables, and LongOperation
 * reads the products back from there for the upload. A submit runs a chain of AsyncTasks in which
 * each result handler starts the next: an optional SendMailOperation for out-of-range
 * temperatures, then checkValidation, LongOperation and checkTranscation, while a save runs
 * LongOperation alone. The IsValid extra decides which controls stay editable and which checks
 * run, and fields such as StatusName, diceRoll and photoCopy carry state between listeners, tasks
 * and reply parsers.
 */
package com.renvitor;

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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.Utils.ConnectionDetector;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.DbSchenkerService;
import com.Utils.DxConstants;
import com.Utils.ProgressClass;
import com.Utils.WebService;
import com.Utils.Xmlparser;
import com.dbschenker.R;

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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Keeps the whole form as fields that listeners, AsyncTasks and reply parsers read and write; the
 * string fields are copies that getInputValues takes from the views just before validation and
 * upload.
 */
public class SaveDraftLoadinActivity extends AppCompatActivity {

    AutoCompleteTextView destinationAuto;
    AutoCompleteTextView vehicleDetails;
    EditText jobNumber,arrivalDate, arrivalTime ,DamageQuantity,Recieved;
    TextInputLayout jobNumberTextInputLayout, mtcTextInputLayout;
    FloatingActionButton fab;
    String JobNumber="",TranscationId, DamageComments="";
    String VehicleLicense="";
    String DocID;
    String Action;
    private Spinner commodity;
    Spinner domestic;
    /**
     * Static, so every instance shares it. The fab sets it to "Submit" and the save tap sets it to
     * "Save" before an upload. loadLoadinPageXml reads it to choose what follows a successful
     * reply, and LongOperation sends it in the page XML.
     */
    static String StatusName;
    String DriverName="";
    LinearLayout linearLayout;
    String VehicleSealNumber="";
    /**
     * Static and shared by every instance. DamageCount shows how many damage rows DraftDatabase
     * holds for the current product (diceRoll) and opens their list; ProductCount shows the number
     * of product rows and opens the product list.
     */
    static Button DamageCount, ProductCount;
    /**
     * Request code for AttachmentActivity; onActivityResult finishes this screen when that request
     * comes back with result code 3.
     */
    static final int REQ_CODE = 3;
    String SupplierName="";
    LinearLayout subview ;
    ProgressClass p;
    EditText comments;
    String HalalBranding="";
    String codeItemSpinner;
    /**
     * Holds the value of the product chosen in ProductSpinner. New damages are stored with it as
     * their damageid, which ties a damage row to its product, and DamageCount and checkColumn look
     * rows up by it.
     */
    String diceRoll;
    String TransferCertificate="";
    String Declaration="";
    String TransportClean="";
    EditText halalBrandingComments;
    /**
     * Rebuilt by both getDropDownValue (damage codes) and getDropDownCommidityValue (products), so
     * it holds whichever list was parsed last.
     */
    ArrayList<DamageDropClass> damageArray;
    EditText transferComments;
    EditText declrationComments;
    /**
     * Set only by the ProductSpinner listener, so it stays null until a product is first selected;
     * ProductDone stores it as both the "product" and the "damageid" of the product row.
     */
    String productSpinnerValue;
    EditText transportCleanComments;
    LinearLayout m_ll;
    String RegisterdEstablishment="";
    String CustomerReferenceNumber="";
    List<String> arr;
    String ArrivalDate="";
    String ArrivalTime="";
    String TotalPiece="";
    ArrayAdapter<String> typeContainerdataAdapter;
    String Weight="";
    EditText recording;
    EditText noFCartons;
    Spinner increment;
    Button ProductDone;
    Spinner codeItem , ProductSpinner;
    TextView textCertificate;
    CardView cardCrtificate;
    Uri imagePath ;
    DamageDropClass objDamageClass;
    CoordinatorLayout coordinatorLayout;
    boolean valid = true;
    TextView isFile,  refrenceLink;
    LinearLayout draftImage;
    LinearLayout DamgeLoss;
    TextView referenceNumber;
    /**
     * Reference number read from the draft XML; LongOperation sends it in the page XML and the
     * out-of-range mail includes it.
     */
    String TextReferenceNumber;
    RadioGroup Halal;
    RadioGroup TempSamplesRadio;

    RadioGroup Transportmode;
    Button addTemp;
    RadioGroup damage;
    RadioGroup Transfercert;
    /**
     * Text of the checked damage radio button, "" until one is checked. ProductDone stores it in
     * the product row's isDamage column, and validateDamage expects "Yes" or "No".
     */
    String DamageOrLoss="";
    AutoCompleteTextView clientName;
    RadioGroup Compliance;
    RadioGroup TransportCleanRadio;
    Bitmap bitmap;
    Button Attachment,DamageDone,DamageAttach;
    EditText actualTemp;
    TextInputLayout actualTempTextInputLayout;
    TextInputLayout totalQuantityTextInputLayout;
    TextInputLayout totalQuantityTextInputLayoutWeight;
    EditText totalQuantity;
    EditText totalQuantityWieght;
    /**
     * Public static running totals. Each ProductDone adds the product's quantity to totalPieces
     * and its weight to weight, and the draft loader fills both from the saved header.
     */
    public static EditText totalPieces, weight;
    EditText originPort;
    EditText Mode;
    EditText availableQuantity;
    /**
     * Cached reply XML read from the preferences file; setTypeContainer parses ContainerXml and
     * callDestination parses DestinationXml each time a transport mode is applied.
     */
    String DestinationXml, ContainerXml, OriginXml;

    TextInputLayout vechicleTextInputLayout;
    private ImageView home;
    StringBuffer spinnerBuffer;
    AutoCompleteTextView equipmentType , driverName;
    EditText supplierName;
    EditText vehicleSealNumber;
    String OriginPort="";
    String DestinationPort="";
    EditText registerdEstablishment;
    EditText customerReferenceNumber;
    EditText totalQuantityPiece;
    EditText commodityType;
    EditText inspectionComments;
    EditText damageComments;
    CheckBox inspectionRequired;
    /**
     * Name of the SharedPreferences file that holds the cached Destination, Container and Origin
     * replies.
     */
    String MYPRE="XMl";
    /**
     * One calendar shared by both pickers: the date picker writes year, month and day, and the
     * time picker writes hour and minute. Each dialog opens at the values the calendar holds,
     * which start as the current date and time, so a picker reopens at the last picked value.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Id kept by addAttachment so that its dialog's Yes button can pass it on to
     * AttachmentActivity.
     */
    String AttachmentId=null;
    /**
     * Base64 JPEG text of the last attached photo, "" when there is none. covertPhoto sets it (to
     * null if conversion fails), LongOperation uploads it with the page, and DamageDone stores it
     * with a damage row before clearing it.
     */
    String photoCopy="";
    /**
     * Mode from the intent extra, compared against "true", "false", "null_value" and "Ops Loadin";
     * it must be present, since equalsIgnoreCase is called on it without a null check. "true" and
     * "null_value" make the form read-only, "Ops Loadin" skips the header field checks on submit,
     * and "false" adds the damage and actual temperature checks.
     */
    String IsValid;
    String TransportMode="";
    EditText reqTemp;
    Xmlparser objXmlparser;
    TextInputLayout totalQuantityTextInputLayoutPiece;
    TextInputLayout noOfCatonsTextInputLayout;
    TextInputLayout driverNameTextInputLayout;
    TextView BranchName;
    List<String> destinationList;

    /**
     * Destination list reused by every DestinationAdapter; callDestination clears and refills it
     * in place rather than replacing it.
     */
    List<DestinationClass> dest = new ArrayList<DestinationClass>();
    /**
     * Request codes for the camera and gallery intents, told apart in onActivityResult.
     */
    int REQUEST_CAMERA=0, SELECT_FILE=1;
    String ClientName="";

    /**
     * Kept as the string "true" or "false" by both checkbox listeners and sent unchanged in the
     * page XML.
     */
    String Inspection="false" , InspectionComments="";
    String EquipmentType="";
    String Commodity="";
    String CommodityType="";
    String TempSamples = "";

    String HalalBrandingComments="";
    String TransferCertificateComments="";
    String DeclarationComments="";
    String TransportCleanComments="";
    /**
     * Starts true and is set false by the draft loader when any loaded product has an empty
     * ActualTemp.
     */
    boolean isActualTemp=true;

    /**
     * Order matters here. The intent extras are read first because loadValues compares IsValid,
     * loadValues binds the views that every later step uses, and the local tables are emptied
     * before the draft loader writes the saved products and damages back into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadin);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(DxConstants.LoadInComponentName);
        setSupportActionBar(mToolbar);
        p = new ProgressClass();
        // Both flags are reset to false each time the screen is created, so values left by an
        // earlier screen do not carry over.
        DxConstants.isLoadinActivity = false;
        DxConstants.isTempValidLoadIn = false;
        SharedPreferences prefs = getSharedPreferences(MYPRE,0);
        ImageView iv=(ImageView)findViewById(R.id.saveMenu);
        iv.setBackgroundResource(android.R.drawable.ic_menu_save);
        DestinationXml =	prefs.getString("Destination","");
        ContainerXml =prefs.getString("Container","");
        OriginXml =prefs.getString("Origin","");
        TranscationId = getIntent().getStringExtra("TranscationId");
        DocID = getIntent().getStringExtra("DocID");
        Action = getIntent().getStringExtra("Action");
        IsValid = getIntent().getStringExtra("IsValid");
        DxConstants.CurrentLoadInId = DocID;
        home = (ImageView) findViewById(R.id.home);
        home.setVisibility(View.GONE);
        loadValues();

        // Empties both draft tables first; rows left from another draft would otherwise be counted
        // and uploaded with this one.
        try {
            DraftDatabase db = new DraftDatabase(this);
            db.deleteselectedAllDamage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            DraftDatabase db = new DraftDatabase(this);
            db.deleteselectedAllProduct();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Any exception while filling the form from the "xml" extra is swallowed here; the
            // loader shows its own toasts for error replies.
            loadLoadinPageXmlDraft(getIntent().getStringExtra("xml"));
        } catch (Exception e) {
        }

        // Limits the weight to three digits after the decimal point
        totalQuantityWieght.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {


            }

            // Equals the number of digits after the decimal point plus one once a point has been
            // typed, or -1 while there is none.
            int count = -1;
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    final String str = totalQuantityWieght.getText().toString();
                    // A fresh key listener replaces the old one on every text change. A delete key
                    // lowers count and lifts the length cap back to 100, so a digit can be typed
                    // again after one is removed.
                    totalQuantityWieght.setOnKeyListener(new View.OnKeyListener() {

                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_DEL) {
                                count = count - 1;
                                InputFilter [] FilterArray = new InputFilter[1];
                                FilterArray[0] = new InputFilter.LengthFilter(100);
                                totalQuantityWieght.setFilters(FilterArray);


                            }


                            return false;
                        }
                    });

                    // A point as the last character restarts the count; str and s hold the same
                    // text here.
                    if (str.charAt(s.length() - 1) == '.') {
                        count = 0;
                    }
                    // Trace for "12.345": the point sets count to 0 and the increment makes it 1,
                    // and the digits 3 and 4 raise it to 2 and 3. The digit 5 then finds count at
                    // 3, caps the length at the six characters now present and raises count to 4,
                    // so a fourth decimal digit is refused.
                    if (count >= 0) {
                        if (count == 3) {
                            InputFilter [] FilterArray = new InputFilter[1];
                            FilterArray[0] = new InputFilter.LengthFilter(s.length());
                            totalQuantityWieght.setFilters(FilterArray);


                        }
                        count++;
                    }

                } else {
                    count = -1;
                    InputFilter [] FilterArray = new InputFilter[1];
                    FilterArray[0] = new InputFilter.LengthFilter(100);
                    totalQuantityWieght.setFilters(FilterArray);
                }
            }
        });
        // Submit path. It needs a connection, copies the view values into the fields, requires a
        // client name, and collects the names of products whose actual temperature is out of range
        // before any dialog is shown.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ConnectionDetector connection = new ConnectionDetector(SaveDraftLoadinActivity.this.getApplicationContext());
                boolean Result = connection.isConnectingToInternet();
                if (Result) {
                    getInputValues();
                    if (validateClientName()) {
                        // Works on the products stored in DraftDatabase; "" means no product was
                        // flagged, since createMessage lists only flagged ones.
                        final String outOfRange = createMessage(new DraftDatabase(getApplicationContext()).getAllValuesProductList());

                        // "Ops Loadin" submits after only the client name and damage checks,
                        // without the header field validators used in the other branch.
                        if(IsValid.equalsIgnoreCase("Ops Loadin")){
                            if (!clientName.getText().toString().trim().isEmpty()) {
                                StatusName = "Submit";
                                // validateValidDamage can be false only when IsValid is "false"
                                // and DraftDatabase.getAllValidDamage returns false. The user may
                                // still go on, and "No" just closes the dialog.
                                if(!validateValidDamage()){

                                    AlertDialog.Builder ad1=new AlertDialog.Builder(SaveDraftLoadinActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                                    ad1.setTitle("Alert");
                                    ad1.setMessage("Damage not validated ,Do you want to continue?");
                                    ad1.setPositiveButton( "Yes",new   DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,int whichButton) {
                                            // With out-of-range products a mail goes out first and
                                            // parsingMail then starts checkValidation; otherwise
                                            // checkValidation starts at once with TranscationId.
                                            if (outOfRange.isEmpty()) new checkValidation().execute(TranscationId);
                                            else new SendMailOperation().execute(DashboardServiceSchema.mailDetails(outOfRange, ClientName, TextReferenceNumber));
                                        }
                                    });
                                    ad1.setNegativeButton("No",new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,int whichButton) {
                                        }
                                    });
                                    AlertDialog alert = ad1.create();
                                    alert.show();

                                }else{

                                    if (outOfRange.isEmpty()) new checkValidation().execute(TranscationId);
                                    else new SendMailOperation().execute(DashboardServiceSchema.mailDetails(outOfRange, ClientName, TextReferenceNumber));

                                }


                            }else{

                                Toast.makeText(getApplicationContext(),  "Please Enter Client Name", Toast.LENGTH_LONG).show();
                            }
                        }else{

                            // The && chain stops at the first failing check, so only that check's
                            // message and focus change appear. validateCommodity and
                            // checkAllActualTemp read DraftDatabase rather than the form.
                            if ((validateJobNumber() && validateLicensePlate() && validateDriverName() && validateSupplierName() && validateRegEstablishment() && validateCommodityType() && validateCommodity() && validateArrivalDateTime() && validateInspection() && checkAllActualTemp())) {

                                if (!clientName.getText().toString().trim().isEmpty()) {

                                    StatusName = "Submit";

                                    if(!validateValidDamage()){

                                        AlertDialog.Builder ad1=new AlertDialog.Builder(SaveDraftLoadinActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                                        ad1.setTitle("Alert");
                                        ad1.setMessage("Damage not validated ,Do you want to continue?");
                                        ad1.setPositiveButton( "Yes",new   DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,int whichButton) {
                                                if (outOfRange.isEmpty()) new checkValidation().execute(TranscationId);
                                                else new SendMailOperation().execute(DashboardServiceSchema.mailDetails(outOfRange, ClientName, TextReferenceNumber));
                                            }
                                        });
                                        ad1.setNegativeButton("No",new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,int whichButton) {
                                            }
                                        });
                                        AlertDialog alert = ad1.create();
                                        alert.show();

                                    }else{

                                        if (outOfRange.isEmpty()) new checkValidation().execute(TranscationId);
                                        else new SendMailOperation().execute(DashboardServiceSchema.mailDetails(outOfRange, ClientName, TextReferenceNumber));

                                    }

                                }else{

                                    Toast.makeText(getApplicationContext(),  "Please Enter Client Name", Toast.LENGTH_LONG).show();
                                }

                            }

                        }

                    }
                } else {
                    Snackbar.make(coordinatorLayout,"No Internet Connection", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });

        // Fills the container types and destinations for the checked transport mode at startup,
        // because checking an already checked button fires no change event. Checking a transport
        // button later reloads them for that mode.
        RadioButton checkedMode = (RadioButton) findViewById(Transportmode.getCheckedRadioButtonId());
        TransportMode = checkedMode.getText().toString();
        setTypeContainer(TransportMode);
        setDestinationport();

        // A second watcher on the same field as MyTextWatcher. Changing the quantity clears the
        // recorded readings, because addTemp derives how many readings are needed from the
        // quantity and validateIsAllTemp checks that count.
        totalQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(android.text.Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Only non-empty text clears the readings, so emptying the field keeps them.
                if (s.length() != 0) {
                    actualTemp.setText("");
                }

            }
        });
        // Save path. Unlike submit it checks only the connection and the client name, marks the
        // upload as "Save", and sends it straight through LongOperation, whose reply ends with
        // showalert.
        draftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectionDetector connection= new ConnectionDetector(SaveDraftLoadinActivity.this.getApplicationContext());
                boolean Result = connection.isConnectingToInternet();
                if (Result) {
                    getInputValues();
                    if (validateClientName()) {
                        if (!clientName.getText().toString().trim().isEmpty()) {
                            StatusName = "Save";
                            new LongOperation().execute();
                        }else{

                            Toast.makeText(getApplicationContext(),  "Please Enter Client Name", Toast.LENGTH_LONG).show();

                        }


                    }
                } else {
                    Snackbar.make(coordinatorLayout,"No Internet Connection", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });

    }



    /**
     * Picks the origin port code from the branch name in DxConstants; a branch name not listed
     * leaves originPort as it was. It runs after the draft loader in onCreate, so for a listed
     * branch it replaces any OriginPort the draft carried.
     */
    private void setDestinationport() {
        if(DxConstants.const_branch_name_value.equals("Melbourne"))
        {
            originPort.setText("AUMEL");
        }else if(DxConstants.const_branch_name_value.equals("Brisbane"))
        {
            originPort.setText("AUBNE");
        }else if(DxConstants.const_branch_name_value.equals("Sydney"))
        {
            originPort.setText("AUSYD ");
        }else if(DxConstants.const_branch_name_value.equals("Demo"))
        {
            originPort.setText("AUSYD ");
        }else if(DxConstants.const_branch_name_value.equals("Perth"))
        {
            originPort.setText("AUPER");
        }
    }
    /**
     * Handles the upload reply from LongOperation. A true Res either shows the saved alert, which
     * finishes the screen on OK, or starts checkTranscation. A false Res shows the first Err's EI
     * text, and a reply without SXPRes does nothing.
     */
    private void loadLoadinPageXml(String webservceResult) {

        objXmlparser=new Xmlparser();
        try {

            Document doc =objXmlparser.getDomElement(webservceResult);

            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if(rootlist.getLength()>0)
            {
                Element ResElement = (Element) rootlist.item(0);
                if(objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true"))
                {
                    // StatusName is static and set just before each upload. Anything other than
                    // "Save" (such as "Submit") continues with checkTranscation.
                    if(!StatusName.equalsIgnoreCase("Save"))
                    {

                        new checkTranscation().execute("");
                    }else
                    {
                        showalert("Document Saved Successfully","");
                    }

                }
                else
                {

                    // Shows the server's error text from the first Err element.
                    NodeList errorlist = doc.getElementsByTagName("Err");
                    Element e = (Element) errorlist.item(0);
                    Toast.makeText(SaveDraftLoadinActivity.this,objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
                }


            }

        }

        catch (Exception e) {

            // Any exception while parsing or reading the reply lands here.
            Toast.makeText(this,"Error while Connecting Server", Toast.LENGTH_SHORT).show();

        }


    }
    /**
     * Keeps id in AttachmentId for the dialog's Yes handler. The dialog cannot be cancelled, so
     * the user must pick: No restarts the screen through clearAllValues, and Yes opens
     * AttachmentActivity with REQ_CODE.
     */
    private void addAttachment(String id) {
        AttachmentId=id;
        AlertDialog.Builder ad1=new AlertDialog.Builder(SaveDraftLoadinActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        ad1.setMessage("Do you want to attach more documents? ");
        ad1.setCancelable(false);
        ad1.setNegativeButton("No",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int whichButton) {
                clearAllValues();
            }
        });
        ad1.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int whichButton) {
                Intent intent = new Intent(SaveDraftLoadinActivity.this, AttachmentActivity.class);
                intent.putExtra("Id", AttachmentId);
                intent.putExtra("DirId",DxConstants.LoadInCategoryId);
                SaveDraftLoadinActivity.this.startActivityForResult(intent, REQ_CODE);
            }
        });
        AlertDialog alert = ad1.create();
        alert.show();
    }



    /**
     * Binds every view, sets defaults and the read-only state from IsValid, fills the fixed
     * spinners and installs all listeners. It runs once from onCreate before the draft loader, so
     * the listeners are already in place when the loader checks radio buttons and the checkbox.
     */
    private void loadValues() {

        clientName = (AutoCompleteTextView) findViewById(R.id.client_name_autocomplete);
        // The client name cannot be typed in. It is filled from the draft, and getDropDownValue
        // later attaches a suggestion list.
        clientName.setFocusable(false);
        jobNumber = (EditText) findViewById(R.id.input_job);
        driverName = (AutoCompleteTextView) findViewById(R.id.input_driver_name);
        vehicleDetails = (AutoCompleteTextView) findViewById(R.id.input_vechicle);
        vehicleSealNumber = (EditText) findViewById(R.id.input_vehicle_seal);
        supplierName = (EditText) findViewById(R.id.input_supplier_name);
        registerdEstablishment = (EditText) findViewById(R.id.input_registerd);
        customerReferenceNumber = (EditText) findViewById(R.id.input_customer_ref);
        arrivalDate = (EditText) findViewById(R.id.input_arival_date);
        arrivalTime = (EditText) findViewById(R.id.input_arival_time);
        totalPieces = (EditText) findViewById(R.id.input_total_pieces);
        weight = (EditText) findViewById(R.id.input_weight);
        equipmentType = (AutoCompleteTextView) findViewById(R.id.input_equipment_type);
        inspectionComments = (EditText) findViewById(R.id.inspection_comments);
        damageComments = (EditText) findViewById(R.id.damage_comments);
        referenceNumber = (TextView) findViewById(R.id.text_reference);
        originPort = (EditText) findViewById(R.id.input_origin_port);
        destinationAuto = (AutoCompleteTextView) findViewById(R.id.input_destination_port);
        Transportmode = (RadioGroup) findViewById(R.id.transportmode);
        // Checks the third button, the one the draft loader maps to "Road", as the default. The
        // Transportmode listener is attached further down, so this check reloads nothing, and
        // onCreate applies the mode itself.
        RadioButton r =(RadioButton)Transportmode.getChildAt(2);
        r.setChecked(true);
        Attachment=(Button)findViewById(R.id.attach);
        Attachment.setVisibility(View.GONE);
        DamageDone=(Button)findViewById(R.id.donedamage);
        DamageCount=(Button)findViewById(R.id.damagecount);
        ProductCount=(Button)findViewById(R.id.productcount);
        ProductDone=(Button)findViewById(R.id.done);
        damage=(RadioGroup)findViewById(R.id.damage_radio);
        // DamageOrLoss follows the checked button's text. The draft loader never checks this
        // group, so it is "" after a load until the user picks.
        damage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                DamageOrLoss = ((RadioButton) findViewById(checkedId)).getText().toString();
            }
        });
        // "true" hides ProductDone and makes the damage group itself unclickable; the read-only
        // block below also blocks its buttons.
        if(IsValid.equalsIgnoreCase("true")){
            ProductDone.setVisibility(View.GONE);
            damage.setClickable(false);
        }
        DamageAttach=(Button)findViewById(R.id.damage_attach);

        textCertificate=(TextView)findViewById(R.id.text_certificate);
        cardCrtificate=(CardView)findViewById(R.id.card_certificate);
        refrenceLink=(TextView)findViewById(R.id.refrencelink);
        linearLayout=(LinearLayout)findViewById(R.id.halal_linear);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        commodity=(Spinner)findViewById(R.id.input_commodity);
        commodityType=(EditText)findViewById(R.id.commodity_type);
        domestic=(Spinner)findViewById(R.id.input_domestic);
        ProductSpinner =(Spinner)findViewById(R.id.input_product);
        draftImage = (LinearLayout) findViewById(R.id.draft_image);
        coordinatorLayout = (CoordinatorLayout) findViewById( R.id.coordinatorLayout );
        DamgeLoss=(LinearLayout)findViewById(R.id.damgeloss);
        recording =(EditText)findViewById(R.id.input_recording);
        noFCartons =(EditText)findViewById(R.id.input_no_ctns);
        comments=(EditText)findViewById(R.id.input_comments);
        DamageQuantity=(EditText)findViewById(R.id.input_damage_quantity);
        totalQuantity=(EditText)findViewById(R.id.input_quantity);
        totalQuantityWieght=(EditText)findViewById(R.id.input_quantity_weight);
        totalQuantityPiece=(EditText)findViewById(R.id.input_quantity_pieces);
        reqTemp=(EditText)findViewById(R.id.input_mode_req_temp);
        actualTemp=(EditText)findViewById(R.id.input_mode_actual_temp);
        Mode=(EditText)findViewById(R.id.input_mode_mtc);
        Recieved=(EditText)findViewById(R.id.input_received);
        // Prefills the receiver with DxConstants.const_first_name and const_second_name joined
        // with no separator; validateRecieved only requires it to be non-empty.
        Recieved.setText(DxConstants.const_first_name+DxConstants.const_second_name);
        addTemp=(Button)findViewById(R.id.add_temp);
        availableQuantity=(EditText)findViewById(R.id.input_available);
        Halal=(RadioGroup)findViewById(R.id.halal);
        Transfercert=(RadioGroup)findViewById(R.id.transferradio1);
        Compliance=(RadioGroup)findViewById(R.id.declarationradio1);
        TransportCleanRadio=(RadioGroup)findViewById(R.id.cleanradio1);
        TempSamplesRadio = (RadioGroup) findViewById(R.id.temp_samples);
        isFile=(TextView)findViewById(R.id.fileyes);
        vechicleTextInputLayout=(TextInputLayout)findViewById(R.id.input_layout_vechicle);
        // Each MyTextWatcher calls the matching validate method on every edit, so errors appear or
        // clear while typing; a watched field with no case in its switch gets no check.
        vehicleDetails.addTextChangedListener(new MyTextWatcher(vehicleDetails));
        totalQuantityTextInputLayoutWeight=(TextInputLayout)findViewById(R.id.layout_total_quantity_weight);
        totalQuantityWieght.addTextChangedListener(new MyTextWatcher(totalQuantityWieght));
        totalQuantityTextInputLayout=(TextInputLayout)findViewById(R.id.layout_total_quantity);
        totalQuantity.addTextChangedListener(new MyTextWatcher(totalQuantity));
        totalQuantityTextInputLayoutPiece=(TextInputLayout)findViewById(R.id.layout_total_quantity_pieces);
        totalQuantityPiece.addTextChangedListener(new MyTextWatcher(totalQuantityPiece));
        actualTempTextInputLayout=(TextInputLayout)findViewById(R.id.layout_actual_temp);
        actualTemp.addTextChangedListener(new MyTextWatcher(actualTemp));
        mtcTextInputLayout=(TextInputLayout)findViewById(R.id.layout_mtc_no);
        Mode.addTextChangedListener(new MyTextWatcher(Mode));
        noOfCatonsTextInputLayout=(TextInputLayout)findViewById(R.id.layout_catons);
        noFCartons.addTextChangedListener(new MyTextWatcher(noFCartons));
        halalBrandingComments=(EditText)findViewById(R.id.halal_comments);
        transferComments=(EditText)findViewById(R.id.transfer_comments);
        declrationComments=(EditText)findViewById(R.id.declration_comments);
        transportCleanComments=(EditText)findViewById(R.id.trans_clean_comments);
        inspectionRequired = (CheckBox) findViewById(R.id.check_inspection);
        // Two listeners set Inspection: the click listener handles taps, and the checked-change
        // listener also catches the setChecked calls the draft loader makes.
        inspectionRequired.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    Inspection = "true";
                } else {
                    Inspection = "false";
                }
            }
        });
        inspectionRequired.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Inspection = "true";
                } else {
                    Inspection = "false";
                }
            }
        });


        damageComments.setVisibility(View.VISIBLE);
        damageComments.setFocusable(true);
        damageComments.setFocusableInTouchMode(true);

        // Read-only mode
        if(IsValid.equalsIgnoreCase("null_value") || IsValid.equalsIgnoreCase("true")){

            // Covers "null_value" and "true"; "false" and "Ops Loadin" leave the form editable.
            clientName.setFocusable(false);
            jobNumber.setFocusable(false);
            driverName.setFocusable(false);
            vehicleDetails.setFocusable(false);
            vehicleSealNumber.setFocusable(false);
            Transportmode.setFocusable(false);
            inspectionComments.setVisibility(View.VISIBLE);

            if(IsValid.equalsIgnoreCase("false")){

                inspectionComments.setFocusable(false);
            }

            // Making a RadioGroup unfocusable does not stop taps on its buttons, so each child is
            // made unclickable; every radio group below is handled the same way.
            for (int i = 0; i < Transportmode.getChildCount(); i++) {
                Transportmode.getChildAt(i).setClickable(false);
            }
            supplierName.setFocusable(false);
            totalPieces.setFocusable(false);
            weight.setFocusable(false);
            equipmentType.setFocusable(false);
            originPort.setFocusable(false);
            destinationAuto.setFocusable(false);
            registerdEstablishment.setFocusable(false);
            customerReferenceNumber.setFocusable(false);
            // These two fields open pickers from click listeners, so they are also disabled, which
            // keeps the pickers shut.
            arrivalDate.setClickable(false);
            arrivalDate.setFocusable(false);
            arrivalDate.setEnabled(false);
            arrivalTime.setClickable(false);
            arrivalTime.setFocusable(false);
            arrivalTime.setEnabled(false);
            DamageDone.setFocusable(false);
            ProductDone.setVisibility(View.GONE);
            commodity.setClickable(false);
            commodityType.setClickable(false);
            Halal.setFocusable(false);
            for (int i = 0; i < Halal.getChildCount(); i++) {
                Halal.getChildAt(i).setClickable(false);
            }
            Transfercert.setFocusable(false);
            for (int i = 0; i < Transfercert.getChildCount(); i++) {
                Transfercert.getChildAt(i).setClickable(false);
            }
            Compliance.setFocusable(false);
            for (int i = 0; i < Compliance.getChildCount(); i++) {
                Compliance.getChildAt(i).setClickable(false);
            }
            TransportCleanRadio.setFocusable(false);
            for (int i = 0; i < TransportCleanRadio.getChildCount(); i++) {
                TransportCleanRadio.getChildAt(i).setClickable(false);
            }
            TempSamplesRadio.setFocusable(false);
            for (int i = 0; i < TempSamplesRadio.getChildCount(); i++) {
                TempSamplesRadio.getChildAt(i).setClickable(false);
            }
            damage.setFocusable(false);
            for (int i = 0; i < damage.getChildCount(); i++) {
                damage.getChildAt(i).setClickable(false);
            }
            halalBrandingComments.setFocusable(false);
            declrationComments.setFocusable(false);
            transferComments.setFocusable(false);
            transportCleanComments.setFocusable(false);
            inspectionRequired.setClickable(false);
            commodityType.setFocusable(false);
            commodity.setClickable(false);
            totalQuantity.setFocusable(false);
            actualTemp.setFocusable(false);
            Recieved.setFocusable(false);

        }



        // The picker callback is created once as a field of this listener, and each tap opens a
        // new dialog at the date held in myCalendar.
        arrivalDate.setOnClickListener(new View.OnClickListener() {
            private DatePickerDialog.OnDateSetListener datePickerListener =
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

                            // Writes the picked date into myCalendar before updateLabel formats
                            // it, because updateLabel reads only the calendar.
                            myCalendar.set(Calendar.YEAR, selectedYear);
                            myCalendar.set(Calendar.MONTH, selectedMonth);
                            myCalendar.set(Calendar.DAY_OF_MONTH, selectedDay);
                            updateLabel(arrivalDate);
                        }
                    };

            @Override
            public void onClick(View v) {
                new DatePickerDialog(SaveDraftLoadinActivity.this, datePickerListener,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });


        arrivalTime.setOnClickListener(new View.OnClickListener() {
            private TimePickerDialog.OnTimeSetListener tpd =
                    new TimePickerDialog.OnTimeSetListener() {
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                            myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            myCalendar.set(Calendar.MINUTE, minute);
                            // Shows 24-hour time with two digits each, so 9 and 5 become "09:05",
                            // written in US digits; the dialog is created with 24-hour mode on.
                            arrivalTime.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
                        }
                    };

            @Override
            public void onClick(View v) {
                new TimePickerDialog(SaveDraftLoadinActivity.this, tpd,
                        myCalendar.get(Calendar.HOUR_OF_DAY), myCalendar.get(Calendar.MINUTE), true)
                        .show();

            }
        });
        // Opens one input row per required reading. Product, commodity and quantity must be set
        // first, because the number of rows comes from the quantity and the readings are checked
        // against the product's required temperature.
        addTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateCommodityProduct() && validateProduct() && validateTotalQuantity()) {
                    // One temperature reading per started block of 100 units
                    int i;
                    try {
                        i = Integer.parseInt(totalQuantity.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(getApplicationContext(), "Please Enter Valid Total Quantity", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Rounds up to whole hundreds: 250 gives 2 with a remainder of 50, so 3 rows;
                    // 200 gives exactly 2; 0 gives no rows.
                    int result = i / 100;
                    int re = i % 100;
                    if (re != 0)
                        result++;

                    try {
                        // Any exception while building the dialog is swallowed.
                        showMultipleEditext(result);

                    } catch (Exception e) {
                    }


                }

            }
        });
        // The empty first entry means no commodity. validateCommodityProduct rejects it, and the
        // commodity listener loads only the damage and client lists for it.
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

        // Export or Domestic choice, saved per product in the "domestic" column.
        List<String> list5= new ArrayList<String>();
        list5.add("Export");
        list5.add("Domestic");
        ArrayAdapter<String> statustypeContainerdataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list5);
        statustypeContainerdataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        domestic.setAdapter(statustypeContainerdataAdapter);



        // The "+" / "-" spinner is reset by ProductDone; the sign of each reading comes from the
        // spinners built in showMultipleEditext.
        increment = (Spinner) findViewById(R.id.increment);
        List<String> list6= new ArrayList<String>();
        list6.add("+");
        list6.add("-");
        ArrayAdapter<String> reasontypeContainerdataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list6);
        reasontypeContainerdataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        increment.setAdapter(reasontypeContainerdataAdapter);
        // Each mode change reloads the container types and destinations for that mode, including
        // the change the draft loader makes when it checks the saved mode.
        Transportmode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioMode = (RadioButton) findViewById(checkedId);

                TransportMode = radioMode.getText().toString();
                // Skips the reload when the button has no text.
                if ( !TransportMode.equals(""))
                {
                    setTypeContainer(TransportMode);
                }
            }
        });


        // Clears any earlier photo before picking, so a cancelled or failed pick leaves no stale
        // attachment.
        DamageAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try
                {
                    setBytearray("");
                    selectImage();
                }catch(Exception e)
                {
                }
            }
        });

        // findViewById returns null for -1, the id a cleared group reports, and the resulting
        // exception sets the value to ""; the Halal, clean, compliance and temperature-sample
        // groups below work the same way.
        Transfercert.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton radio = (RadioButton) findViewById(checkedId);

                try
                {
                    TransferCertificate = radio.getText().toString();
                }catch(Exception e)
                {
                    TransferCertificate = "";
                }
            }
        });

        Halal.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton radio = (RadioButton) findViewById(checkedId);

                try
                {
                    HalalBranding = radio.getText().toString();
                }catch(Exception e)
                {
                    HalalBranding = "";
                }
            }
        });



        TransportCleanRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton radio = (RadioButton) findViewById(checkedId);

                try
                {
                    TransportClean = radio.getText().toString();
                }catch(Exception e)
                {
                    TransportClean = "";
                }
            }
        });



        Compliance.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton radio = (RadioButton) findViewById(checkedId);

                try
                {
                    Declaration = radio.getText().toString();
                }catch(Exception e)
                {
                    Declaration = "";
                }
            }
        });
        // TempSamples decides in validateIsAllTemp whether fruit, seafood and beverage products
        // need a reading for every row.
        TempSamplesRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton radio = (RadioButton) findViewById(checkedId);

                try {
                    TempSamples = radio.getText().toString();
                } catch (Exception e) {
                    TempSamples = "";
                }
            }
        });



        actualTemp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        // The code spinner's items come from getDropDownValue; the blank first entry sets
        // codeItemSpinner to "", which validateDamages rejects.
        codeItem=(Spinner)findViewById(R.id.input_code_dis);
        codeItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
            {
                // Picking a code also fills recording with the entry's getRecordinName text, which
                // DamageDone saves and then clears.
                DamageDropClass branchclass=(DamageDropClass) codeItem.getSelectedItem();
                codeItemSpinner = branchclass.getCoreName().toString();
                recording.setText(branchclass.getRecordinName().toString());
            }

            public void onNothingSelected(AdapterView<?> parentView)
            {

            }
        });


        Attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try
                {
                    setBytearray("");
                    isFile.setVisibility(View.GONE);
                    selectImage();
                }catch(Exception e)
                {
                }
            }
        });

        // Opens the damage list for the current product (diceRoll); a tap before any product is
        // selected passes a null DamageId.
        DamageCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    Intent intent=new Intent(SaveDraftLoadinActivity.this, DamageListProduct.class);
                    intent.putExtra("Type","2");
                    intent.putExtra("New","True");
                    intent.putExtra("DamageId",diceRoll);
                    intent.putExtra("IsValid",IsValid);
                    // "false" only for "null_value", and "true" for every other mode.
                    intent.putExtra("IsWareHouse",String.valueOf(!IsValid.equalsIgnoreCase("null_value")));
                    startActivity(intent);
                }catch(Exception e)
                {
                }
            }
        });

        ProductCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With "null_value" this tap installs a new listener and runs it at once, so the
                // product list opens in add mode. Other modes open it at once in review mode
                // ("IsWar" true, "New" False).
                if(IsValid.equalsIgnoreCase("null_value")){

                    ProductCount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try
                            {
                                Intent intent=new Intent(SaveDraftLoadinActivity.this, ProductList.class);
                                intent.putExtra("Type","3");
                                intent.putExtra("New","True");
                                intent.putExtra("IsValid","false");
                                intent.putExtra("IsWar","false");
                                startActivity(intent);
                            }catch(Exception e)
                            {
                            }
                        }
                    });
                    // performClick runs the listener just installed, so the first tap already
                    // opens the list; later taps go straight to that listener.
                    ProductCount.performClick();

                }else{

                    try
                    {
                        Intent intent=new Intent(SaveDraftLoadinActivity.this, ProductList.class);
                        intent.putExtra("Type","1");
                        intent.putExtra("New","False");
                        intent.putExtra("IsValid",IsValid);
                        intent.putExtra("IsWar","true");
                        startActivity(intent);
                    }catch(Exception e)
                    {
                    }
                }
            }
        });



        // Adds one damage row to DraftDatabase for the current product once every check passes;
        // the checks run in order and stop at the first failure.
        DamageDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(validateCommodityProduct() && validateProduct() && validateDamages() && validateDamageQuantity() && validateNofCatons() && validateTotalQuantity()){
                    boolean quantityOk;
                    // validateQuantity parses both quantities and throws on text that is not a
                    // whole number, in which case the tap does nothing more.
                    try{ quantityOk = validateQuantity(); }catch(NumberFormatException e){ return; }
                    if(quantityOk){
                        try{
                            DraftDatabase addDamage = new DraftDatabase(getApplicationContext());
                            ContentValues values = new ContentValues();
                            try{ values.put("code", codeItemSpinner); }catch(Exception e){values.put("code", "");}

                            values.put("recording", recording.getText().toString());
                            values.put("cartons", noFCartons.getText().toString());
                            values.put("comments", comments.getText().toString());
                            values.put("damageid", diceRoll);
                            // getBytearray is null after a failed photo conversion, and "" is
                            // stored then.
                            values.put("attachement", getBytearray() == null ? "" : getBytearray());
                            values.put("damagequantity", DamageQuantity.getText().toString());
                            values.put("damageweight", ((EditText) findViewById(R.id.input_damage_weight)).getText().toString());
                            values.put("did", "");
                            values.put("isvalid", "false");
                            values.put("newdamage", "true");
                            addDamage.AddDamage(values);
                            // Refreshes the count of damage rows stored for this product only.
                            String count = String.valueOf(addDamage.getLoadInOutCountByProduct("damage",diceRoll));
                            DamageCount.setText(count);
                            objXmlparser.showalert("Damage Added", SaveDraftLoadinActivity.this);
                            // Clears the damage inputs but keeps the product selected, so several
                            // damages can be added to one product in a row.
                            recording.setText("");
                            codeItem.setSelection(0);
                            noFCartons.setText("");
                            comments.setText("");
                            DamageQuantity.setText("");
                            // The photo is cleared as well, so the next damage starts without one.
                            setBytearray("");

                        }catch(Exception e){}
                    } else{
                        Toast.makeText(getApplicationContext(), "Damage quantity should not be greater then Product quantity", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Adds the current product to DraftDatabase, then updates the running totals and clears
        // the product inputs.
        ProductDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(validateCommodityProduct() && validateProduct() && validateTotalQuantity() && validateTotalQuantityWeight() && validateActualTemp() && validateRecieved() && validateMtcNo()){

                    try{

                        DraftDatabase addProduct = new DraftDatabase(getApplicationContext());
                        // checkProductName returning false is taken as the product already being
                        // stored, and nothing is written.
                        if(!addProduct.checkProductName(productSpinnerValue)){
                            objXmlparser.showalert("Product already added", SaveDraftLoadinActivity.this);

                        }else{
                            ContentValues values = new ContentValues();
                            try{ values.put("product", productSpinnerValue); }catch(Exception e){values.put("product", "");}
                            try{ values.put("commodity", commodity.getSelectedItem().toString()); }catch(Exception e){values.put("commodity", "");}

                            // Column mapping: "quantity" takes the weight, "total_qua" and
                            // "available" take the total quantity, and "count" takes the pieces.
                            values.put("quantity", totalQuantityWieght.getText().toString());
                            values.put("total_qua", totalQuantity.getText().toString());
                            values.put("reqtemp", reqTemp.getText().toString());
                            values.put("actualtemp", actualTemp.getText().toString());
                            values.put("mtcno", Mode.getText().toString());
                            values.put("domestic", domestic.getSelectedItem().toString());
                            values.put("recieved", Recieved.getText().toString());
                            values.put("count", totalQuantityPiece.getText().toString());

                            values.put("available", totalQuantity.getText().toString());
                            values.put("isDamage", DamageOrLoss);
                            // damageid repeats the product value, the key that damage rows for
                            // this product are stored under through diceRoll.
                            values.put("damageid", productSpinnerValue);
                            values.put("pid", "");
                            values.put("isNew", "true");
                            addProduct.AddProduct(values);
                            String count = String.valueOf(addProduct.getLoadInOutCount("product"));
                            ProductCount.setText(count);
                            objXmlparser.showalert("Product Added", SaveDraftLoadinActivity.this);
                            try{

                                // Empty totals start at "0". A parse failure stops the update at
                                // that point and is ignored.
                                if(totalPieces.getText().toString().equalsIgnoreCase("")){
                                    totalPieces.setText("0");
                                }
                                if(weight.getText().toString().equalsIgnoreCase("")){
                                    weight.setText("0");
                                }
                                // Example: totals "40" and "1.5" plus quantity "10" and weight
                                // "2.25" give "50" and "3.750"; the US locale keeps the point as
                                // the decimal mark.
                                totalPieces.setText(String.valueOf(Integer.parseInt(totalPieces.getText().toString()) + Integer.parseInt(totalQuantity.getText().toString())));
                                weight.setText(String.format(Locale.US, "%.3f",(Float.parseFloat(weight.getText().toString()) + Float.parseFloat(totalQuantityWieght.getText().toString()))));

                            }catch(Exception e){

                            }


                            // Resets the product inputs so the next product starts blank.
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
                            setBytearray("");
                            // The next product starts with no damages, so the damage count goes
                            // back to "0".
                            DamageCount.setText("0");


                        }

                    }catch(Exception e){

                    }
                }


            }
        });

        // Selecting a product sets productSpinnerValue and diceRoll to the entry's productList
        // value, fills reqTemp from its TempName, and clears any reading taken for the previous
        // product.
        ProductSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
            {

                DamageDropClass branchclass=(DamageDropClass) ProductSpinner.getSelectedItem();
                productSpinnerValue = branchclass.productList;
                reqTemp.setText(branchclass.TempName);
                actualTemp.setText("");
                diceRoll = productSpinnerValue;

            }

            public void onNothingSelected(AdapterView<?> parentView)
            {

            }
        });


        // Changing the commodity reloads lists from the server. A chosen commodity loads its
        // products first, and the damage codes and client names follow once that reply is handled;
        // the empty entry loads only the latter.
        commodity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
            {

                ConnectionDetector connection= new ConnectionDetector(SaveDraftLoadinActivity.this.getApplicationContext());
                String Value = parentView.getItemAtPosition(position).toString();

                // Meat and Dairy check the first temperature-samples button, the one setYesNo uses
                // for "Yes".
                if(Value.equalsIgnoreCase("Meat") ||Value.equalsIgnoreCase("Dairy") )
                {
                    RadioButton radio1 = (RadioButton)TempSamplesRadio.getChildAt(0);
                    radio1.setChecked(true);

                }


                boolean Result = connection.isConnectingToInternet();
                if (Result) {


                    // SetDropDownCommidity reads the commodity again when it is constructed, so it
                    // uses the value selected now.
                    if(!commodity.getSelectedItem().toString().equals(""))
                    {
                        new SetDropDownCommidity().execute();
                    }
                    else {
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

                } else {
                    Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }

            }

            public void onNothingSelected(AdapterView<?> parentView)
            {

            }
        });

    }


    public void setBitmap(Bitmap photo)
    {
        bitmap=photo;
    }
    public Bitmap  getBitmap()
    {
        return bitmap;
    }

    /**
     * Holds the base64 text of the last photo; "" stands for no attachment.
     */
    public void setBytearray(String bt) {
        photoCopy = bt;
    }

    public String  getBytearray()
    {
        return photoCopy;
    }



    /**
     * Copies the views into the string fields that the validators and LongOperation read. It must
     * run before them, because they see only these copies.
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


        HalalBrandingComments=halalBrandingComments.getText().toString();
        TransferCertificateComments=transferComments.getText().toString();
        DeclarationComments=declrationComments.getText().toString();
        TransportCleanComments = transportCleanComments.getText().toString();
        CommodityType = commodityType.getText().toString();
        InspectionComments = inspectionComments.getText().toString();
        DamageComments = damageComments.getText().toString();

        try
        {
            Commodity = commodity.getSelectedItem().toString();
        }catch(Exception e)
        {
            Commodity = "";
        }

        try
        {
            OriginPort = originPort.getText().toString();
        }catch(Exception e)
        {
            OriginPort = "";
        }

        try
        {
            DestinationPort = destinationAuto.getText().toString();
        }catch(Exception e)
        {
            DestinationPort = "";
        }
        try
        {
            int selectedId = Transportmode.getCheckedRadioButtonId();

            RadioButton radioMode = (RadioButton) findViewById(selectedId);
            TransportMode = radioMode.getText().toString();
            // Also reapplies the checked mode's containers and destinations. With no button
            // checked, the lookup throws and the mode becomes "".
            setTypeContainer(TransportMode);
        }catch(Exception e)
        {
            TransportMode = "";
        }

    }



    /**
     * Restarts the screen with the same intent, so onCreate empties the tables and reloads the
     * draft from the same "xml" extra.
     */
    public void  clearAllValues()
    {

        finish();
        startActivity(getIntent());

    }


    /**
     * Offers camera, gallery or cancel; both picks return through onActivityResult to a bitmap
     * that covertPhoto turns into base64.
     */
    private void selectImage() {
        final CharSequence[] items = { "Take Photo", "Choose from Library","Cancel" };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {

                    if(isStoragePermissionGranted()){
                        // The camera writes its full-size photo to a new MediaStore entry whose
                        // uri is kept in imagePath, and onCaptureImageResult reads the file back
                        // from it. When storage permission is still missing,
                        // isStoragePermissionGranted asks for it and onRequestPermissionsResult
                        // starts the camera.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, "New Picture");
                        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                        imagePath = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);
                        startActivityForResult(intent,REQUEST_CAMERA);}

                } else if (items[item].equals("Choose from Library")) {
                    // Gallery pick restricted to images; the chosen uri comes back in the result
                    // intent.
                    Intent intent = new Intent( Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select File"),SELECT_FILE);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Only a RESULT_OK result loads an image; the checks after that run for every result.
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
        // AttachmentActivity (REQ_CODE 3) returning 3 closes this screen. A result of 4 from any
        // other request, such as the LoadInAttachments screen started with request 4, closes it
        // and reports 3 to the caller.
        if(requestCode==3)
        {
            if(resultCode==3)
            {
                finish();
            }
        }
        else if(resultCode==4)
        {
            Intent i = new Intent( );
            setResult(3, i);
            finish();
        }
    }

    /**
     * data is not read; the photo is taken from the file behind imagePath, downsampled and
     * converted. On any failure a null bitmap goes on to covertPhoto, which then reports that it
     * could not attach the file.
     */
    private void onCaptureImageResult(Intent data) {

        Bitmap thumbnail=null;
        try {
            thumbnail =resizeBitmap(getRealPathFromURI(this,imagePath), 400 ,300);
        } catch (Exception e) {
            thumbnail=null;
        }
        setBitmap(thumbnail);
        new covertPhoto().execute();
    }


    /**
     * Downsamples by a power of two: the first decode reads only the size, the loop picks the
     * sample size, and the second decode loads the pixels.
     */
    public Bitmap resizeBitmap(String photoPath, int targetW, int targetH) {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();

        try
        {
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photoPath, bmOptions);
            int photoW = bmOptions.outWidth;
            int photoH = bmOptions.outHeight;
            int scaleFactor = 1;
            // Doubles the sample size while halving still leaves both sides at 200 or more. A 4000
            // x 3000 photo stops at 8, because 3000/8/2 is 187, and decodes at about 500 x 375.
            while (true) {
                if ((photoW / scaleFactor / 2 < 200)|| photoH / scaleFactor / 2 < 200)
                {
                    break;
                }
                scaleFactor *= 2;
            }
            bmOptions.inSampleSize = scaleFactor;
            bmOptions.inJustDecodeBounds = false;
        }catch(Exception e)
        {

        }
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath, bmOptions);
        return bitmap;
    }

    /**
     * Returns the file path in the DATA column of the uri's first row; the cursor is closed in
     * finally even when the query or the read throws.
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
     * Applies the same sampling as resizeBitmap inline to the gallery file's path, then passes the
     * bitmap to covertPhoto.
     */
    private void onSelectFromGalleryResult(Intent data) {
        Uri selectedImageUri = data.getData();

        String[] projection = { MediaStore.MediaColumns.DATA };
        Cursor cursor = managedQuery(selectedImageUri, projection, null, null,
                null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.moveToFirst();

        String selectedImagePath = cursor.getString(column_index);


        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(selectedImagePath, options);
        int scaleFactor = 1;
        while (true) {
            if ((options.outWidth / scaleFactor / 2 < 200)|| options.outHeight / scaleFactor / 2 < 200)
            {
                break;
            }
            scaleFactor *= 2;
        }
        options.inSampleSize = scaleFactor;
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(selectedImagePath, options);
        setBitmap(bm);
        new covertPhoto().execute();

    }

    /**
     * Fetches the damage codes, client names and the driver, licence and equipment lists; the
     * request XML is built when the task is created, on the calling thread.
     */
    private class SetDropDown extends AsyncTask<String, Void, String> {


        DbSchenkerService  w=new DbSchenkerService();
        String xml=DashboardServiceSchema.constructBranch(Crypto.getIMEI(getApplicationContext()));


        protected String doInBackground(String... urls)
        {
            String Response="";

            try {

                // An exception leaves Response as "" and is swallowed.
                Response =w.getDamage("loadLoadInDamageDescription",xml);


            } catch (Exception e) {
            }
            return Response;
        }


        @Override
        protected void onPostExecute(String result) {
            p.progressClose();
            Xmlparser objparser =new Xmlparser();
            objparser.tokenParser(result, SaveDraftLoadinActivity.this);
            getDropDownValue(result);
        }

        @Override
        protected void onPreExecute() {
            p.progressShow(SaveDraftLoadinActivity.this, "Connecting");

        }

    }

    /**
     * Sends the out-of-range mail; parsingMail then continues the submit.
     */
    private class SendMailOperation extends AsyncTask<String, Void, String> {


        DbSchenkerService  w=new DbSchenkerService();


        protected String doInBackground(String... urls)
        {

            // urls[0] is the mail XML built by DashboardServiceSchema.mailDetails.
            String mailDetails =urls[0].toString();
            String Response="";
            String tokenXml=DashboardServiceSchema.loadTokenXml(Crypto.getIMEI(SaveDraftLoadinActivity.this));
            try {

                Response =w.sendmail(mailDetails,"saveMailQueue",tokenXml);


            } catch (Exception e)
            {
            }
            return Response;

        }


        @Override
        protected void onPostExecute(String result) {
            p.progressClose();
            Xmlparser objparser =new Xmlparser();
            // parsingMail runs only when tokenParser returns true, so a false result ends the
            // submit chain here.
            if(objparser.tokenParser(result, SaveDraftLoadinActivity.this))
            { parsingMail(result);
            }

        }

        @Override
        protected void onPreExecute() {
            p.progressShow(SaveDraftLoadinActivity.this, "Connecting");

        }

    }

    /**
     * Continues the submit after the mail reply. A false Res shows the error, but the submit still
     * goes on to checkValidation; only a reply without SXPRes or a parse failure stops it.
     */
    private void parsingMail(String webservceResult) {

        objXmlparser = new Xmlparser();
        try {

            Document doc = objXmlparser.getDomElement(webservceResult);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                if (!objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
                    Element e = (Element) doc.getElementsByTagName("Err").item(0);
                    Toast.makeText(this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
                }
                StatusName = "Submit";
                new checkValidation().execute(TranscationId);
            }
        } catch (Exception e) {

            Toast.makeText(this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the products and required temperatures for the selected commodity; the commodity value
     * and the request XML are taken when the task is created.
     */
    private class SetDropDownCommidity extends AsyncTask<String, Void, String> {


        DbSchenkerService  w=new DbSchenkerService();
        String Value = commodity.getSelectedItem().toString();


        DashboardServiceSchema xml=new DashboardServiceSchema();
        String tokenXml=DashboardServiceSchema.loadCommodityTokenXml(Value, Crypto.getIMEI(SaveDraftLoadinActivity.this));


        protected String doInBackground(String... urls)
        {
            String Response="";

            try {

                Response =w.getDropDownCommidityValues("loadCommodityTemperature",tokenXml);

            } catch (Exception e) {
            }
            return Response;
        }


        @Override
        protected void onPostExecute(String result) {
            p.progressClose();
            Xmlparser objparser =new Xmlparser();
            objparser.tokenParser(result, SaveDraftLoadinActivity.this);

            String Value = commodity.getSelectedItem().toString();
            // The number field's hint follows the commodity, MTC for Meat and DTC for Dairy, and
            // the field is shown only for those two, which validateMtcNo requires it for.
            if(Value.contains("Meat")){
                Mode.setHint("MTC No");
            }else if(Value.contains("Dairy")){
                Mode.setHint("DTC No");
            }
            if(Value.contains("Meat") || Value.contains("Dairy")){
                Mode.setVisibility(View.VISIBLE);
            }else{
                Mode.setVisibility(View.GONE);
            }

            // This parser ends by starting SetDropDown, so a commodity change refreshes both lists
            // in sequence.
            getDropDownCommidityValue(result);
        }

        @Override
        protected void onPreExecute() {
            p.progressShow(SaveDraftLoadinActivity.this, "Connecting");

        }

    }


    /**
     * Turns the current bitmap into base64 JPEG text on a background thread and stores it with
     * setBytearray.
     */
    private class covertPhoto extends AsyncTask<String, Void, String> {

        String base64String;
        byte[]   byteArray;

        @Override
        protected String doInBackground(String... urls) {

            try
            {

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Quality 100 keeps full JPEG quality. A null bitmap throws here, the exception is
                // swallowed, and the result stays null.
                getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byteArray = stream.toByteArray();
                base64String = Base64.encode(byteArray);
                // The bitmap is recycled and the reference dropped once encoded, so it cannot be
                // used again afterwards.
                getBitmap().recycle();
                setBitmap(null);

            }catch(Exception e)
            {


            }

            return base64String;
        }
        @Override
        protected void onPostExecute(String result) {

            // A null result is stored as it is and reported as "Unable to attach file".
            setBytearray(result);
            isFile.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), result == null ? "Unable to attach file" : "File Attached", Toast.LENGTH_LONG).show();
            p.progressClose();


        }
        @Override
        protected void onPreExecute() {
            p.progressShow(SaveDraftLoadinActivity.this, "Converting File");
        }
    }





    /**
     * Parses the SetDropDown reply into three sources: damage codes for codeItem with a blank
     * first entry, client names for clientName, and driver, licence and equipment names from each
     * Details element for their fields.
     */
    private void getDropDownValue(String result) {

        objXmlparser=new Xmlparser();
        damageArray = new ArrayList<DamageDropClass>();
        try {

            Document doc =objXmlparser.getDomElement(result);

            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {


                    NodeList branchList = doc.getElementsByTagName("Brnchs");
                    Element UsrBranchElement = (Element) branchList.item(0);
                    NodeList UserBranchList = UsrBranchElement.getElementsByTagName("Dmgs");
                    // The blank first entry lets the spinner show no code until one is chosen.
                    objDamageClass = new DamageDropClass("", "","");
                    damageArray.add(objDamageClass);
                    for (int j = 0; j < UserBranchList.getLength(); j++) {
                        Element branchElement = (Element) UserBranchList.item(j);
                        objDamageClass = new DamageDropClass(branchElement.getAttribute(DxConstants.const_branch_id_tag), branchElement.getAttribute(DxConstants.const_branch_name_tag),branchElement.getAttribute("Val"));
                        damageArray.add(objDamageClass);
                    }
                    DamgeDropAdapter spinadapter = new DamgeDropAdapter(getApplicationContext(), damageArray,this);
                    codeItem.setAdapter(spinadapter);
                    DxConstants.DamageArray=damageArray;

                    branchList = doc.getElementsByTagName("CNS");
                    Element UsrBranchElement1 = (Element) branchList.item(0);
                    NodeList UserBranchList1 = UsrBranchElement1.getElementsByTagName("CN");
                    arr = new ArrayList<String>();

                    for (int j = 0; j < UserBranchList1.getLength(); j++) {
                        Element branchElement = (Element) UserBranchList1.item(j);
                        // Names are decoded with xmlReConversion before display.
                        arr.add(xmlReConversion(branchElement.getAttribute(DxConstants.const_branch_name_tag)));

                    }



                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, arr);
                    // Suggestions appear after one typed character.
                    clientName.setThreshold(1);
                    clientName.setAdapter(adapter);




                    branchList = doc.getElementsByTagName("NM");
                    Element DetailsElement = (Element) branchList.item(0);
                    branchList = DetailsElement.getElementsByTagName("Details");
                    ArrayList<String> driver_array = new ArrayList<String>();
                    ArrayList<String> license_array = new ArrayList<String>();
                    ArrayList<String> equpt_array = new ArrayList<String>();
                    // Each Details element adds one driver, one licence and one equipment entry,
                    // so the three lists stay the same length even when an attribute is empty.
                    for (int j = 0; j < branchList.getLength(); j++) {
                        Element branchElement = (Element) branchList.item(j);
                        driver_array.add(xmlReConversion(branchElement.getAttribute("Dri")));
                        license_array.add(xmlReConversion(branchElement.getAttribute("License")));
                        equpt_array.add(xmlReConversion(branchElement.getAttribute("Equpt")));
                    }

                    ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, driver_array);
                    driverName.setThreshold(1);
                    driverName.setAdapter(adapter1);
                    ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, license_array);
                    vehicleDetails.setThreshold(1);
                    vehicleDetails.setAdapter(adapter2);
                    ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, equpt_array);
                    equipmentType.setThreshold(1);
                    equipmentType.setAdapter(adapter3);


                } else {
                    NodeList errorlist = doc.getElementsByTagName(DxConstants.const_Error);
                    Element element = (Element) errorlist.item(0);

                }


            }
        }

        catch (Exception e) {

            Toast.makeText(getApplicationContext(),"Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }



    }
    /**
     * Parses the SetDropDownCommidity reply into the product spinner with a blank first entry,
     * moves the "Other" product to the end, and then starts SetDropDown whenever a connection
     * exists.
     */
    private void getDropDownCommidityValue(String result) {

        objXmlparser=new Xmlparser();
        int index=-1;
        damageArray = new ArrayList<DamageDropClass>();
        try {

            Document doc =objXmlparser.getDomElement(result);

            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {

                    NodeList branchList = doc.getElementsByTagName("Brnchs");
                    Element UsrBranchElement = (Element) branchList.item(0);
                    NodeList UserBranchList = UsrBranchElement.getElementsByTagName("Coms");
                    objDamageClass = new DamageDropClass("", "","","");


                    damageArray.add(objDamageClass);
                    for (int j = 0; j < UserBranchList.getLength(); j++) {
                        Element branchElement = (Element) UserBranchList.item(j);
                        objDamageClass = new DamageDropClass(branchElement.getAttribute(DxConstants.const_branch_id_tag), branchElement.getAttribute("Com"),branchElement.getAttribute("Typ"),branchElement.getAttribute("Tem"));

                        // If several products have type "Other", index keeps the last one and only
                        // that one is moved.
                        if(branchElement.getAttribute("Typ").equalsIgnoreCase("Other")){
                            index=j;
                        }
                        damageArray.add(objDamageClass);
                    }

                    // Move the "Other" product to the end of the list
                    if(index>=0){
                        // damageArray runs one ahead of j because of the blank entry: products A,
                        // Other, B give ["", A, Other, B] and index 1, so position 2 moves to the
                        // end, giving ["", A, B, Other].
                        DamageDropClass toMove = damageArray.get(index+1);
                        damageArray.remove(index+1);
                        damageArray.add(toMove);
                    }


                    DamgeDropAdapterProduct spinadapter = new DamgeDropAdapterProduct(getApplicationContext(), damageArray,this);
                    ProductSpinner.setAdapter(spinadapter);


                } else {
                    NodeList errorlist = doc.getElementsByTagName(DxConstants.const_Error);
                    Element e = (Element) errorlist.item(0);
                    Toast.makeText(getApplicationContext(),objXmlparser.getValue(e, DxConstants.const_Error_Info), Toast.LENGTH_SHORT).show();

                    // On an error reply the spinner gets only the blank entry, so no product can
                    // be chosen.
                    objDamageClass = new DamageDropClass("", "","","");
                    damageArray.add(objDamageClass);
                    DamgeDropAdapterProduct spinadapter = new DamgeDropAdapterProduct(getApplicationContext(), damageArray,this);
                    ProductSpinner.setAdapter(spinadapter);


                }


            }


        }

        catch (Exception e) {

            Toast.makeText(getApplicationContext(),"Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }


        // Runs after either branch and also after a parse failure.
        ConnectionDetector connection= new ConnectionDetector(SaveDraftLoadinActivity.this.getApplicationContext());
        boolean Result = connection.isConnectingToInternet();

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
     * Shows the soft keyboard only when the view accepts focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Reads ContainerXml for the Type of every CNTR whose MD equals the given mode, then refills
     * the destinations through callDestination; an error reply shows the Err text and skips
     * callDestination.
     */
    void setTypeContainer(String container)
    {



        objXmlparser = new Xmlparser();
        List<String> list = new ArrayList<String>();
        try
        {

            Document doc =objXmlparser.getDomElement(ContainerXml);


            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if(rootlist.getLength()>0)
            {
                Element ResElement = (Element) rootlist.item(0);
                if(objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true"))
                {
                    NodeList branchList = doc.getElementsByTagName("CNTRS");
                    Element UsrBranchElement = (Element) branchList.item(0);
                    NodeList UserBranchList = UsrBranchElement.getElementsByTagName("CNTR");
                    for(int j=0;j<UserBranchList.getLength();j++)
                    {
                        Element branchElement = (Element) UserBranchList.item(j);
                        if(branchElement.getAttribute("MD").equals(container))
                        {
                            list.add(branchElement.getAttribute("Type"));
                        }
                    }

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,list );

                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    // Destinations are refilled only on a true Res.
                    callDestination(container);
                }

                else
                {
                    Element e = (Element) doc.getElementsByTagName(DxConstants.const_Error).item(0);
                    Toast.makeText(getApplicationContext(),objXmlparser.getValue(e, DxConstants.const_Error_Info), Toast.LENGTH_SHORT).show();

                }


            }



        }
        catch (Exception e)
        {

            Toast.makeText(getApplicationContext(),"Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uploads the page XML and the attachment. Every request value is computed in the field
     * initializers when the task is created, so getInputValues and StatusName must be set before a
     * new instance is made.
     */
    private class LongOperation extends AsyncTask<String, Void, String>

    {

        DbSchenkerService w=new DbSchenkerService();
        DraftDatabase  db = new DraftDatabase( getApplicationContext());
        /**
         * The product rows in DraftDatabase become the product part of the page XML.
         */
        JSONArray val = db.getAllValuesProductList();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        String currentDateandTime = sdf .format(new Date());
        /**
         * The attachment name is the current time in milliseconds plus ".jpg", and the date is
         * yyyy/MM/dd with US digits.
         */
        String loadinXml=DashboardServiceSchema.loadinQueueSchema(System.currentTimeMillis()+".jpg",currentDateandTime.toString(),DocID,Crypto.getIMEI(getApplicationContext()));

        String loadinpage=DashboardServiceSchema.loadinPage( ClientName, JobNumber, TransportMode, VehicleLicense, DriverName, VehicleSealNumber, SupplierName, RegisterdEstablishment,CustomerReferenceNumber,ArrivalDate+" "+ArrivalTime,TotalPiece,Weight,EquipmentType,OriginPort,DestinationPort,CommodityType,Inspection,InspectionComments,DamageComments,HalalBranding,TransferCertificate,Declaration,TransportClean,HalalBrandingComments,TransferCertificateComments,DeclarationComments,TransportCleanComments,TempSamples,SaveDraftLoadinActivity.this,val,System.currentTimeMillis()+".jpg",currentDateandTime.toString(),StatusName, Crypto.getIMEI(getApplicationContext()),DxConstants.const_created_user_loadin, DxConstants.const_created_date_loadin, TextReferenceNumber );


        protected String doInBackground(String... urls)
        {

            String Response="";

            try {

                // getBytearray runs on the background thread and sends "" or null when no photo is
                // attached.
                Response =w.sumitDocumentQueue(loadinXml,loadinpage,"updateDBSDocument",getBytearray());

            } catch (Exception e)
            {
            }
            return Response;

        }

        @Override
        protected void onPreExecute() {
            p.progressShow(SaveDraftLoadinActivity.this, "Connecting");
        }

        @Override
        protected void onPostExecute(String result) {
            p.progressClose();
            Xmlparser objparser =new Xmlparser();
            objparser.tokenParser(result, SaveDraftLoadinActivity.this);
            // loadLoadinPageXml decides the next step from StatusName.
            loadLoadinPageXml(result);
        }
    }

    /**
     * Final submit step: reports the transaction for Action and TranscationId, and
     * transcationResult handles the reply.
     */
    private class checkTranscation extends AsyncTask<String, Void, String>

    {
        WebService w=new WebService();



        String xml=DashboardServiceSchema.ConstructTranscationXml(Action);
        String trnsDetails=DashboardServiceSchema.TranscationStatus(TranscationId, Action, Crypto.getIMEI(getApplicationContext()));


        protected String doInBackground(String... urls)
        {

            String Response = "";

            try
            {
                Response = w.getLastResult(trnsDetails, xml,"updateTransInfo");
            }
            catch (Exception e)
            {

            }
            return Response;

        }

        @Override
        protected void onPreExecute() {
            p.progressShow(SaveDraftLoadinActivity.this, "Connecting");
        }

        @Override
        protected void onPostExecute(String result) {
            p.progressClose();
            Xmlparser objparser =new Xmlparser();
            objparser.tokenParser(result, SaveDraftLoadinActivity.this);
            transcationResult(result);
        }
    }

    /**
     * First server step of a submit: validates the transaction whose id arrives as the first
     * parameter, which is TranscationId at both call sites.
     */
    private class checkValidation extends AsyncTask<String, Void, String>

    {

        WebService w=new WebService();

        String draftId;
        protected String doInBackground(String... urls)
        {

            draftId =urls[0].toString();
            String Response="";
            try
            {
                String draftXml =DashboardServiceSchema.loadValidation(draftId,Crypto.getIMEI(getApplicationContext()));
                Response =w.getValidation(draftXml,"validateTransaction");


            } catch (Exception e) {
            }
            return Response;
        }


        @Override
        protected void onPostExecute(String result) {
            p.progressClose();
            Xmlparser objparser =new Xmlparser();
            objparser.tokenParser(result, SaveDraftLoadinActivity.this);
            // parseTransValue starts LongOperation only when the reply marks the transaction
            // valid.
            parseTransValue(result, draftId);
        }

        @Override
        protected void onPreExecute() {
            p.progressShow(SaveDraftLoadinActivity.this, "Connecting");
        }

    }
    /**
     * Replaces the spinner's adapter with one that holds only spinnerValue, so that value is shown
     * and is the only choice; any exception is swallowed.
     */
    public void setSpinnerSelection(String spinnerValue, ArrayAdapter dataAdapter, Spinner type) {

        try
        {
            List<String> list = new ArrayList<String>();
            list.add(spinnerValue);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
            type.setAdapter(adapter);



        }catch(Exception e)
        {

        }
    }

    /**
     * Selects spinnerValue's position in dataAdapter; a null value throws on the equals call, and
     * the catch leaves the selection unchanged.
     */
    public void setSpinnerSelectionValues(String spinnerValue, ArrayAdapter dataAdapter, Spinner type) {

        try
        {
            if(!spinnerValue.equals(null))
            {
                int spinnerPosition = dataAdapter.getPosition(spinnerValue);
                type.setSelection(spinnerPosition);
            }

        }catch(Exception e)
        {

        }
    }


    /**
     * Turns the four XML entities back into characters. &amp; is replaced last, so each entity
     * is decoded only once. Null input throws in checkValue.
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
     * True for any non-empty string, including one made only of spaces; null throws a
     * NullPointerException.
     */
    public static Boolean checkValue(String data) {

        if (!data.equals(""))

            return true;
        else

            return false;

    }

    /**
     * Fills the form and the local tables from the saved draft reply in stages. A failure in the
     * index, driver, totals or comments stage shows a toast and stops, while failures in the mode,
     * arrival date, damage comments and created fields are skipped without a message.
     */
    private void loadLoadinPageXmlDraft(String webservceResult) {

        objXmlparser = new Xmlparser();
        Document doc;
        Element UsrBranchElement;
        String radioValue;
        try {
            doc = objXmlparser.getDomElement(webservceResult);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            // A reply without SXPRes, or whose Res is not "true", shows the first Err message.
            if (rootlist.getLength() <= 0) {
                Element e = (Element) doc.getElementsByTagName("Err").item(0);
                Toast.makeText(this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
                return;
            }
            Element ResElement = (Element) rootlist.item(0);
            if (!objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
                Element e = (Element) doc.getElementsByTagName("Err").item(0);
                Toast.makeText(this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
                return;
            }
            // All header values are read from the first Index element.
            UsrBranchElement = (Element) doc.getElementsByTagName("Index").item(0);
            clientName.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "ClientName").toString()));
            jobNumber.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "JobNo").toString()));
            referenceNumber.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "txtReferenceNumber").toString()));
            TextReferenceNumber = xmlReConversion(objXmlparser.getValue(UsrBranchElement, "txtReferenceNumber").toString());
            radioValue = objXmlparser.getValue(UsrBranchElement, "ModeofTransport").toString();
        } catch (Exception e) {
            Toast.makeText(this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // Checking the saved mode's button fires the Transportmode listener, which reloads
            // containers and destinations for it; an unknown mode keeps the default third button.
            if (radioValue.equals("Air")) {
                ((RadioButton) Transportmode.getChildAt(0)).setChecked(true);
            } else if (radioValue.equals("Ocean")) {
                ((RadioButton) Transportmode.getChildAt(1)).setChecked(true);
            } else if (radioValue.equals("Road")) {
                ((RadioButton) Transportmode.getChildAt(2)).setChecked(true);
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
            Toast.makeText(this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
            return;
        }

        // Arrival date is stored as "date time"
        try {
            // Split on spaces: the first part fills the date and the second the time. With no
            // space the date is set and the missing second part throws, leaving the time field as
            // it was.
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
            originPort.setText(objXmlparser.getValue(UsrBranchElement, "OriginPort").toString());
            commodityType.setText(objXmlparser.getValue(UsrBranchElement, "Commodity").toString());
            // Only "true" or "false" change the checkbox, case-insensitively; anything else leaves
            // it as it is.
            radioValue = objXmlparser.getValue(UsrBranchElement, "InspectionRequired").toString();
            if (radioValue.equalsIgnoreCase("true")) {
                inspectionRequired.setChecked(true);
            } else if (radioValue.equalsIgnoreCase("false")) {
                inspectionRequired.setChecked(false);
            }
            inspectionComments.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "InspectionComments").toString()));
        } catch (Exception e) {
            Toast.makeText(this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            damageComments.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "DamageComments").toString()));
        } catch (Exception e) {
        }

        try {
            // These values go back to the server unchanged in LongOperation's page XML.
            DxConstants.const_created_user_loadin = objXmlparser.getValue(UsrBranchElement, "txtCreatedUser").toString();
            DxConstants.const_created_date_loadin = objXmlparser.getValue(UsrBranchElement, "txtCreatedDate").toString();
        } catch (Exception e) {
        }

        NodeList productList;
        try {
            halalBrandingComments.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "AIandHalalBrandingComments").toString()));
            transferComments.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "TransferCertificateComments").toString()));
            declrationComments.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "DeclarationComplianceComments").toString()));
            transportCleanComments.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "ULDTransportCleanComments").toString()));
            // Each flag checks the first button for "Yes" and the second for "No"; these
            // setChecked calls fire the group listeners, which copy the text into HalalBranding
            // and the other fields.
            setYesNo(Halal, objXmlparser.getValue(UsrBranchElement, "AIandHalalBranding").toString());
            setYesNo(Transfercert, objXmlparser.getValue(UsrBranchElement, "TransferCertificate").toString());
            setYesNo(Compliance, objXmlparser.getValue(UsrBranchElement, "DeclarationCompliance").toString());
            setYesNo(TransportCleanRadio, objXmlparser.getValue(UsrBranchElement, "ULDTransportClean").toString());
            setYesNo(TempSamplesRadio, objXmlparser.getValue(UsrBranchElement, "TemperatureSamples").toString());
            NodeList products = doc.getElementsByTagName("ProductReceived");
            // A draft without ProductReceived keeps the tables empty and ends here.
            if (products.getLength() <= 0) {
                return;
            }
            Element productElement = (Element) products.item(0);
            productList = productElement.getElementsByTagName("ProductDetails");
        } catch (Exception e) {
            Toast.makeText(this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
            return;
        }

        // Copy the saved products and their damages into the local draft tables
        try {
            // Each ProductDetails becomes one product row marked isNew "false", followed by one
            // damage row per DamageDetails under its DamageDescription.
            for (int i = 0; i < productList.getLength(); i++) {
                Element productItem = (Element) productList.item(i);
                DraftDatabase addProduct = new DraftDatabase(getApplicationContext());
                ContentValues values = new ContentValues();
                try {
                    values.put("product", xmlReConversion(objXmlparser.getValue(productItem, "Product").toString()));
                } catch (Exception e) {
                    values.put("product", "");
                }
                try {
                    values.put("commodity", xmlReConversion(objXmlparser.getValue(productItem, "Commodity").toString()));
                } catch (Exception e) {
                    values.put("commodity", "");
                }
                values.put("quantity", xmlReConversion(objXmlparser.getValue(productItem, "TotalQtyWeight").toString()));
                values.put("total_qua", xmlReConversion(objXmlparser.getValue(productItem, "TotalProduct").toString()));
                values.put("reqtemp", xmlReConversion(objXmlparser.getValue(productItem, "RequiredTemp").toString()));
                try {
                    // The sign and the number are joined into one reading, so "-" and "2" give
                    // "-2"; any exception skips the column.
                    values.put("actualtemp", xmlReConversion(objXmlparser.getValue(productItem, "PlusOrMinu").toString()
                            + xmlReConversion(objXmlparser.getValue(productItem, "ActualTemp").toString())));
                } catch (Exception e) {
                }
                // One product without ActualTemp is enough to clear isActualTemp.
                if (objXmlparser.getValue(productItem, "ActualTemp").toString().equalsIgnoreCase("")) {
                    isActualTemp = false;
                }
                values.put("mtcno", xmlReConversion(objXmlparser.getValue(productItem, "MTCNo").toString()));
                values.put("domestic", xmlReConversion(objXmlparser.getValue(productItem, "DomesticOrExport").toString()));
                values.put("recieved", xmlReConversion(objXmlparser.getValue(productItem, "ReceivedBySignature").toString()));
                values.put("count", xmlReConversion(objXmlparser.getValue(productItem, "TotalQty").toString()));
                values.put("available", xmlReConversion(objXmlparser.getValue(productItem, "AvailableQuantity").toString()));
                values.put("isDamage", xmlReConversion(objXmlparser.getValue(productItem, "DamageOrLoss").toString()));
                values.put("damageid", xmlReConversion(objXmlparser.getValue(productItem, "Product").toString()));
                values.put("pid", xmlReConversion(objXmlparser.getValue(productItem, "ProductId").toString()));
                // "false" marks rows loaded from the server; ProductDone writes "true" for rows
                // added on this screen.
                values.put("isNew", "false");
                addProduct.AddProduct(values);
                String count = String.valueOf(addProduct.getLoadInOutCount("product"));
                // The count is refreshed after each product, so ProductCount ends on the total.
                ProductCount.setText(count);

                NodeList damages = productItem.getElementsByTagName("DamageDescription");
                if (damages.getLength() > 0) {
                    Element damageElement = (Element) damages.item(0);
                    NodeList damageList = damageElement.getElementsByTagName("DamageDetails");
                    for (int k = 0; k < damageList.getLength(); k++) {
                        Element damageItem = (Element) damageList.item(k);
                        DraftDatabase addDamage = new DraftDatabase(getApplicationContext());
                        ContentValues damageValues = new ContentValues();
                        damageValues.put("code", xmlReConversion(objXmlparser.getValue(damageItem, "CodeDescription").toString()));
                        damageValues.put("recording", xmlReConversion(objXmlparser.getValue(damageItem, "RecordingLevel").toString()));
                        damageValues.put("cartons", xmlReConversion(objXmlparser.getValue(damageItem, "NoOfCtns").toString()));
                        damageValues.put("comments", xmlReConversion(objXmlparser.getValue(damageItem, "Comments").toString()));
                        // ProductName links the damage to its product through damageid, the same
                        // key new damages get from diceRoll.
                        damageValues.put("damageid", xmlReConversion(objXmlparser.getValue(damageItem, "ProductName").toString()));
                        damageValues.put("damagequantity", xmlReConversion(objXmlparser.getValue(damageItem, "DamageQuantity").toString()));
                        try {
                            damageValues.put("damageweight", xmlReConversion(objXmlparser.getValue(damageItem, "DamageWeight").toString()));
                        } catch (Exception e) {
                            damageValues.put("damageweight", "");
                        }
                        damageValues.put("did", xmlReConversion(objXmlparser.getValue(damageItem, "DamageId").toString()));
                        damageValues.put("isvalid", xmlReConversion(objXmlparser.getValue(damageItem, "IsValid").toString()));
                        damageValues.put("attachement", "");
                        // Loaded damages carry no photo and are marked not new, unlike the rows
                        // DamageDone writes.
                        damageValues.put("newdamage", "false");
                        addDamage.AddDamage(damageValues);
                    }
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Matches case-insensitively; any other value, "" included, leaves the group as it was.
     */
    private void setYesNo(RadioGroup group, String value) {
        if (value.equalsIgnoreCase("Yes")) {
            ((RadioButton) group.getChildAt(0)).setChecked(true);
        } else if (value.equalsIgnoreCase("No")) {
            ((RadioButton) group.getChildAt(1)).setChecked(true);
        }
    }

    /**
     * Refills dest, the shared field, with the destinations of the given transport mode only,
     * replacing any listed before.
     */
    void callDestination(String container) {

        objXmlparser = new Xmlparser();
        destinationList = new ArrayList<String>();
        try
        {
            Document doc =objXmlparser.getDomElement(DestinationXml);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if(rootlist.getLength()>0)
            {
                Element ResElement = (Element) rootlist.item(0);
                if(objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true"))
                {
                    NodeList branchList = doc.getElementsByTagName("PTS");
                    Element UsrBranchElement = (Element) branchList.item(0);
                    NodeList UserBranchList = UsrBranchElement.getElementsByTagName("PT");

                    arr = new ArrayList<String>();
                    // dest is cleared in place, so the adapter built below sees only this mode's
                    // entries.
                    dest.clear();
                    for(int j=0;j<UserBranchList.getLength();j++)
                    {
                        Element branchElement = (Element) UserBranchList.item(j);
                        // Keeps only ports whose MD equals the mode and stores each port's CD
                        // attribute as its name.
                        if(branchElement.getAttribute("MD").equals(container))
                        {
                            DestinationClass st =new DestinationClass();

                            st.setName(branchElement.getAttribute("CD"));

                            dest.add(st);
                        }

                    }

                    DestinationAdapter adapter = new DestinationAdapter(this, R.layout.activity_main, R.id.lbl_name, dest);
                    // Suggestions start after two typed characters.
                    destinationAuto.setThreshold(2);
                    destinationAuto.setAdapter(adapter);
                }
                else
                {

                    Element e = (Element) doc.getElementsByTagName(DxConstants.const_Error).item(0);
                    Toast.makeText(getApplicationContext(),objXmlparser.getValue(e, DxConstants.const_Error_Info), Toast.LENGTH_SHORT).show();

                }


            }


        }
        catch (Exception e)
        {

            Toast.makeText(getApplicationContext(),"Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Runs the matching validation for the watched view after each edit; views without a case in
     * the switch get none.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;
        private MyTextWatcher(View view) {
            this.view = view;
        }
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.input_no_ctns:
                    validateNofCatons();
                    break;
                case R.id.input_quantity_weight:
                    validateTotalQuantityWeight();
                    break;
                case R.id.input_vechicle:
                    validateVechicle();
                    break;

                case R.id.input_mode_actual_temp:
                    validateActualTemp();
                    break;

            }
        }
    }



    /**
     * Back leaves without saving and first empties both draft tables, so the next opening starts
     * clean.
     */
    @Override
    public void onBackPressed() {
        try {
            DraftDatabase db = new DraftDatabase(this);
            db.deleteselectedAllDamage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            DraftDatabase db = new DraftDatabase(this);
            db.deleteselectedAllProduct();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    /**
     * Handles the validation reply. Only a true Res whose TRN element has STS "true" starts the
     * upload; any other STS ends the submit with no message.
     */
    private void parseTransValue(String Values, String id) {

        objXmlparser = new Xmlparser();
        try {

            Document doc = objXmlparser.getDomElement(Values);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
                    Element TRN = (Element) ResElement.getElementsByTagName("TRN").item(0);
                    String Value = TRN.getAttribute("STS");
                    if (Value.equalsIgnoreCase("true")) {
                        new LongOperation().execute("");


                    }
                } else {
                    Element e = (Element) doc.getElementsByTagName("Err").item(0);
                    Toast.makeText(this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {

            Toast.makeText(this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Lists the products whose actual temperature CheckTemp flags against the required one, as
     * names joined by ", ". Flagged A and C give "A, C" once the trailing ", " is cut, and no
     * flags or no products give "".
     */
    String createMessage(JSONArray value)
    {
        String message = "";
        StringBuffer spinnerBuffer = new StringBuffer();
        int count = value.length();
        if (count != 0) {

            for (int i = 0; i < value.length(); i++) {
                try {
                    JSONObject oneObject = value.getJSONObject(i);
                    CheckTemp check = new CheckTemp();
                    // CheckActualAndRequiredTemp returning true counts as out of range, as it does
                    // in validateTemp; a product whose JSON lacks a key is skipped by the catch.
                    Boolean result = check.CheckActualAndRequiredTemp(oneObject.getString("Req"),oneObject.getString("Actual").toString());
                    if (result) {
                        spinnerBuffer.append(oneObject.getString("Product"));
                        spinnerBuffer.append(", ");
                    }
                } catch (Exception e) {
                }
            }
            message = spinnerBuffer.toString();
            if(message.length()>2){
                message = message.substring(0,message.length()-2);
            }
        }

        return  message;
    }



    /**
     * Handles the final reply. On success it drops this draft from
     * LoadInDraftActivity.draftValues, empties the local tables, and then either opens
     * LoadInAttachments or returns result 3 and closes.
     */
    private void transcationResult(String result) {

        objXmlparser = new Xmlparser();
        try {

            Document doc = objXmlparser.getDomElement(result);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true"))
                {
                    // Remove the submitted document from the cached draft list
                    String xml=LoadInDraftActivity.draftValues;
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder;
                    builder = dbf.newDocumentBuilder();
                    // If draftValues cannot be parsed, the catch below shows the connection error,
                    // and the table clearing and navigation that follow are skipped.
                    Document newDoc = builder.parse(new InputSource(new StringReader(xml)));
                    NodeList branchList = newDoc.getElementsByTagName("Doc");
                    if(branchList.getLength()>0){

                        for(int i=0;i<branchList.getLength();i++)
                        {
                            Element UsrBranchElement = (Element) branchList.item(i);
                            if(UsrBranchElement.getAttribute("Id").equals(DocID)){

                                Node parent = UsrBranchElement.getParentNode();
                                parent.removeChild(UsrBranchElement);
                                newDoc.normalize();
                                // The edited document is written back as indented UTF-8 XML and
                                // replaces the shared string.
                                Transformer tf = TransformerFactory.newInstance().newTransformer();
                                tf.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
                                tf.setOutputProperty(OutputKeys.INDENT, "yes");
                                Writer out = new StringWriter();
                                tf.transform(new DOMSource(newDoc), new StreamResult(out));
                                LoadInDraftActivity.draftValues = out.toString();
                            }

                        }
                    }



                    try {
                        new DraftDatabase(this).deleteselectedAllDamage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        new DraftDatabase(this).deleteselectedAllProduct();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // For "false" the user goes on to attachments with request code 4, and
                    // onActivityResult turns a result of 4 from that screen into result 3 and
                    // closes; other modes return 3 at once.
                    if(IsValid.equalsIgnoreCase("false"))
                    {

                        if(!IsValid.equalsIgnoreCase("Ops Loadin")){
                            Intent intent = new Intent(SaveDraftLoadinActivity.this, LoadInAttachments.class);
                            intent.putExtra("Id", DocID);
                            intent.putExtra("Type","2");
                            intent.putExtra("DirId",DxConstants.LoadInCategoryId);
                            startActivityForResult(intent, 4);
                        }else{
                            Intent i = new Intent();
                            setResult(3, i);
                            finish();
                        }

                    }
                    else
                    {
                        Intent i = new Intent( );
                        setResult(3, i);
                        finish();
                    }
                } else {
                    NodeList errorlist = doc.getElementsByTagName("Err");
                    Element e = (Element) errorlist.item(0);
                    Toast.makeText(SaveDraftLoadinActivity.this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
                }
            }


        } catch (Exception e) {
            Toast.makeText(this,"Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.close_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = true;
        switch (item.getItemId()) {
            // Close leaves without saving after emptying both draft tables, as the back key does.
            case R.id.action_close:
                try {
                    DraftDatabase db = new DraftDatabase(this);
                    db.deleteselectedAllDamage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    DraftDatabase db = new DraftDatabase(this);
                    db.deleteselectedAllProduct();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * A Meat commodity needs a transfer certificate other than "" or "No" unless the product rows
     * say Export. Only the last product's "Export" value counts, and with no products it defaults
     * to "Export".
     */
    private boolean checkMeetComments() {
        boolean valid = true;
        DraftDatabase db = new DraftDatabase(getApplicationContext());
        String result = "Export";
        JSONArray value = db.getAllValuesProductList();
        if (value.length() != 0) {
            for (int i = 0; i < value.length(); i++) {
                try {
                    JSONObject oneObject = value.getJSONObject(i);
                    result = oneObject.getString("Export");
                } catch (Exception e) {
                }
            }
        }
        if ((commodity.getSelectedItem().toString().contains("Meat"))) {

            if ((result.equals("Export"))) {

            } else {

                if (TransferCertificate.equals("") || TransferCertificate.equals("No")) {
                    Toast.makeText(getApplicationContext(), "Transfer Certificate is required for Commodity Meat", Toast.LENGTH_LONG).show();
                    valid = false;
                }
            }

        }

        return valid;
    }

    /**
     * Valid only when the job number has exactly 10 characters.
     */
    private boolean checkJobNumner() {
        boolean valid = true;
        if (jobNumber.getText().length() != 10) {
            Toast.makeText(getApplicationContext(), "Invalid Job Number", Toast.LENGTH_LONG).show();
            valid = false;
        }
        return valid;
    }

    /**
     * When the field is empty or blank, shows the error on its layout and moves focus there;
     * otherwise clears the error.
     */
    private boolean validateNofCatons() {
        boolean valid = true;
        if (noFCartons.getText().toString().trim().isEmpty() ) {
            valid=false;
            noOfCatonsTextInputLayout.setError("Please Enter No of ctns/pal");
            requestFocus(noFCartons);
        } else
        {
            noOfCatonsTextInputLayout.setErrorEnabled(false);
            valid = true;
        }
        return valid;
    }

    /**
     * Parses both fields as whole numbers and throws NumberFormatException on anything else. A
     * damage equal to the total passes: 10 and 10 pass, while 10 and 12 fail.
     */
    private boolean validateQuantity() {
        int initial = Integer.parseInt(totalQuantity.getText().toString());
        int damage = Integer.parseInt(DamageQuantity.getText().toString());
        if(initial<damage){
            return false;
        }else{
            return true;
        }

    }

    /**
     * Enforced only when IsValid is "false"; other modes pass whatever getAllActualTemp returns.
     */
    private boolean checkAllActualTemp() {

        boolean valid=true;
        DraftDatabase db = new DraftDatabase(this);
        boolean result = db.getAllActualTemp();
        if(!result && IsValid.equalsIgnoreCase("false")){

            Toast.makeText(getApplicationContext(), "Please Check product's actual temperature ", Toast.LENGTH_LONG).show();

            valid=false;
        }


        return valid;

    }

    /**
     * A blank quantity shows an error on its layout and takes focus.
     */
    private boolean validateTotalQuantity() {
        boolean valid = true;
        if (totalQuantity.getText().toString().trim().isEmpty()) {
            valid=false;
            totalQuantityTextInputLayout.setError("Please Enter Total Quantity");
            requestFocus(totalQuantity);
        } else {
            totalQuantityTextInputLayout.setErrorEnabled(false);
            valid = true;
        }

        return valid;
    }

    private boolean validateTotalQuantityWeight() {
        boolean valid = true;
        if (totalQuantityWieght.getText().toString().trim().isEmpty()) {
            valid=false;
            totalQuantityTextInputLayoutWeight.setError("Please Enter Total Quantity Weight");
            requestFocus(totalQuantityWieght);
        } else {
            totalQuantityTextInputLayoutWeight.setErrorEnabled(false);
            valid = true;
        }

        return valid;
    }


    /**
     * A null selection throws inside the try and counts as empty.
     */
    private boolean validateCommodityProduct() {
        boolean valid = true;
        String commity = "";
        try {
            commity = commodity.getSelectedItem().toString().trim();
        } catch (Exception e) {

        }
        if (commity.equals("")) {
            Toast.makeText(getApplicationContext(), "Please Select Any Commodity", Toast.LENGTH_LONG).show();
            valid = false;
        }


        return valid;
    }

    private boolean validateProduct() {
        boolean valid = true;
        // productSpinnerValue is set only by the product spinner listener, so before the first
        // selection it is null and counts as no product.
        if (productSpinnerValue == null || productSpinnerValue.equals("")) {
            Toast.makeText(getApplicationContext(), "Please Select Any Product", Toast.LENGTH_LONG).show();
            valid = false;
        }


        return valid;
    }


    /**
     * Shows the error without moving focus.
     */
    private boolean validateActualTemp() {
        boolean valid = true;
        if (actualTemp.getText().toString().trim().isEmpty()) {
            valid=false;
            actualTempTextInputLayout.setError("Please Enter Actual Temperature");
        } else {
            actualTempTextInputLayout.setErrorEnabled(false);
            valid = true;
        }

        return valid;
    }
    /**
     * Only an exactly empty string fails; spaces pass.
     */
    private boolean validateRecieved() {
        boolean valid = true;
        if (Recieved.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Please Enter Recieved by", Toast.LENGTH_LONG).show();
            valid = false;
        }


        return valid;
    }

    /**
     * Meat and Dairy need the MTC or DTC number; contains() also matches any commodity text that
     * holds those words.
     */
    private boolean validateMtcNo() {
        boolean valid = true;
        if ((commodity.getSelectedItem().toString().contains("Meat")||(commodity.getSelectedItem().toString().contains("Dairy")))) {
            if (Mode.getText().toString().equals("")) {
                Toast.makeText(getApplicationContext(), "Please Enter MTC/DTC No", Toast.LENGTH_LONG).show();
                valid = false;
            }

        }


        return valid;
    }

    /**
     * Clears the error once the field has text; an empty field just returns false.
     */
    private boolean validateVechicle() {
        boolean valid = true;
        if (vehicleDetails.getText().toString().trim().isEmpty()) {
            valid=false;
        } else {
            vechicleTextInputLayout.setErrorEnabled(false);
            valid = true;
        }
        return valid;
    }

    private boolean validateInspection() {
        boolean valid = true;
        if (Inspection.equals("")) {
            Toast.makeText(getApplicationContext(), "Select Commodity Inspection required", Toast.LENGTH_LONG).show();
            valid = false;
        }


        return valid;
    }


   /**
    * Both the date and the time must be filled.
    */
   private boolean validateArrivalDateTime() {
        boolean valid = true;
        if (arrivalDate.getText().toString().equals("") || arrivalTime.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Please Enter Arrival Date and Time", Toast.LENGTH_LONG).show();
            valid = false;
        }


        return valid;
    }

    /**
     * A submit needs at least one product row in DraftDatabase.
     */
    private boolean validateCommodity() {
        boolean valid = false;
        DraftDatabase  db=new DraftDatabase(getApplicationContext());
        JSONArray val = db.getAllValuesProductList();
        if (val.length() == 0) {
            Snackbar.make(coordinatorLayout, "Add Product", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        } else {
            valid = true;
        }


        return valid;
    }


    /**
     * "Yes" needs at least one damage row in DraftDatabase, "No" passes, and no choice asks the
     * user to select one.
     */
    private boolean validateDamage() {


        boolean valid = false;
        if(DamageOrLoss.equals("Yes"))
        {
            DraftDatabase  db=new DraftDatabase(getApplicationContext());
            JSONArray val = db.getAllValuesDamageList();
            if (val.length() == 0) {
                Snackbar.make(coordinatorLayout, "Add Damages", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            } else {
                valid = true;
            }

        }
        else if(DamageOrLoss.equals("No"))
        {
            valid = true;
        }
        else
        {

            Snackbar.make(coordinatorLayout, "Select Damage", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }


        return valid;
    }

    /**
     * TransportMode is "" when getInputValues found no checked button.
     */
    private boolean validateTransportMode() {
        boolean valid = true;
        if (TransportMode.equals("")) {
            Toast.makeText(getApplicationContext(), "Select Transport Type", Toast.LENGTH_LONG).show();
            valid = false;
        }


        return valid;
    }





    /**
     * This check and the field checks after it read the copies made by getInputValues, not the
     * views, and move focus to the empty field.
     */
    private boolean validateJobNumber() {
        boolean valid = true;
        if (JobNumber.equals("")) {
            Toast.makeText(getApplicationContext(),  "Please Enter Job Number", Toast.LENGTH_LONG).show();
            jobNumber.requestFocus();
            valid = false;
        }


        return valid;
    }

    private boolean validateLicensePlate() {
        boolean valid = true;
        if (VehicleLicense.equals("")) {
            Toast.makeText(getApplicationContext(),  "Please Enter Vehicle License Plate", Toast.LENGTH_LONG).show();
            vehicleDetails.requestFocus();
            valid = false;
        }


        return valid;
    }




    private boolean validateDriverName() {
        boolean valid = true;
        if (DriverName.equals("")) {
            Toast.makeText(getApplicationContext(),  "Please Enter Vehicle Driver Name", Toast.LENGTH_LONG).show();
            driverName.requestFocus();
            valid = false;
        }


        return valid;
    }

    private boolean validateSupplierName() {
        boolean valid = true;
        if (SupplierName.equals("")) {
            Toast.makeText(getApplicationContext(),  "Please Enter Supplier Name", Toast.LENGTH_LONG).show();
            supplierName.requestFocus();
            valid = false;
        }


        return valid;
    }


    private boolean validateRegEstablishment() {
        boolean valid = true;
        if (RegisterdEstablishment.equals("")) {
            Toast.makeText(getApplicationContext(),  "Please Enter Registered Establishment", Toast.LENGTH_LONG).show();
            registerdEstablishment.requestFocus();
            valid = false;
        }


        return valid;
    }

    private boolean validateTotalPiece() {
        boolean valid = true;
        if (TotalPiece.equals("")) {
            Toast.makeText(getApplicationContext(),  "Please Enter Total Pieces", Toast.LENGTH_LONG).show();
            totalPieces.requestFocus();
            valid = false;
        }


        return valid;
    }

    private boolean validateTotalWeight() {
        boolean valid = true;
        if (Weight.equals("")) {
            Toast.makeText(getApplicationContext(),  "Please Enter Total Weight(Kgs)", Toast.LENGTH_LONG).show();
            weight.requestFocus();
            valid = false;
        }


        return valid;
    }



    private boolean validateDestinationPort() {
        boolean valid = true;
        if (DestinationPort.equals("")) {
            Toast.makeText(getApplicationContext(),  "Please Enter Destination", Toast.LENGTH_LONG).show();
            destinationAuto.requestFocus();
            valid = false;
        }


        return valid;
    }

    private boolean validateCommodityType() {
        boolean valid = true;
        if (CommodityType.equals("")) {
            Toast.makeText(getApplicationContext(),  "Please Enter Commodity Type", Toast.LENGTH_LONG).show();
            commodityType.requestFocus();
            valid = false;
        }


        return valid;
    }

    /**
     * True when no damage row is stored for the current product (diceRoll).
     */
    private boolean checkColumn() {
        DraftDatabase  db=new DraftDatabase(getApplicationContext());
        JSONArray val = db.getAllValuesDamageListUsingId(diceRoll);
        if (val.length() == 0) {

            return true;

        } else {

            return false;
        }

    }

    private void updateLabel(EditText t)
    {
       String myFormat = "MM/dd/yyyy";
        // The date is written in English digits, as the upload date in LongOperation is, since it
        // is sent to the server.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);
        // Both branches write the same date, so the label always shows the picked date as
        // MM/dd/yyyy.
        if (!t.getText().equals("")) {
            t.setText(sdf.format(myCalendar.getTime()));
        } else {
            t.setText("");
            t.setText(sdf.format(myCalendar.getTime()));
        }

    }



    /**
     * Reads the view directly; only exactly empty text fails here, and callers check the trimmed
     * text separately.
     */
    private boolean validateClientName() {
        boolean valid = true;
        if (clientName.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Please Enter Valid Client Name", Toast.LENGTH_LONG).show();
            clientName.requestFocus();
            valid = false;
        }
        return valid;
    }


    /**
     * codeItemSpinner is set by the code spinner listener and must be non-null here; the blank
     * code "" fails.
     */
    private boolean validateDamages() {
        boolean valid = true;
        if (codeItemSpinner.equals("")) {

            Toast.makeText(getApplicationContext(),  "Please Select Any Damage", Toast.LENGTH_LONG).show();
            valid = false;
        }


        return valid;
    }

    /**
     * Checked only when IsValid is "false", where it follows DraftDatabase.getAllValidDamage.
     */
    private boolean validateValidDamage() {
        boolean valid = true;
        if (IsValid.equalsIgnoreCase("false")) {

            DraftDatabase  db=new DraftDatabase(getApplicationContext());
            boolean result = db.getAllValidDamage();
            if(result){
                valid=true;
            }else{
                valid=false;
            }

        }


        return valid;
    }


    private boolean validateDamageQuantity() {
        boolean valid = true;
        if (DamageQuantity.getText().toString().equals("")) {

            Toast.makeText(getApplicationContext(), "Please Enter Damage Quantity", Toast.LENGTH_LONG).show();
            valid = false;
        }


        return valid;
    }

    /**
     * Below API 23, storage access is granted at install, so it returns true. Otherwise a missing
     * permission is requested with code 1 and false is returned, and the camera is then started
     * from onRequestPermissionsResult.
     */
    public  boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else {

            return true;
        }
    }

    /**
     * Starts the camera for any request code once the first permission is granted; a denial does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "New Picture");
            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
            imagePath = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);
            startActivityForResult(intent,REQUEST_CAMERA);
        }
    }

    /**
     * Builds i rows, each a sign spinner, a number field 100 pixels wide and a "°C" label, and
     * collects them into actualTemp when "Ok" is tapped.
     */
    public void showMultipleEditext(final int i) {

        AlertDialog.Builder sayWindows = new AlertDialog.Builder(SaveDraftLoadinActivity.this);
        final View dialogView = getLayoutInflater().inflate(R.layout.addtemp, null);
        sayWindows.setView(dialogView);
        // The positive button is labelled "Cancel" and only dismisses the dialog.
        sayWindows.setPositiveButton("Cancel", null);
        sayWindows.setNegativeButton("Ok", null);
        m_ll = (LinearLayout) dialogView.findViewById(R.id.llMain);
        for (int k = 0; k < i; k++) {

            subview = new LinearLayout(this);
            subview.setOrientation(LinearLayout.HORIZONTAL);
            subview.setPadding(4,4,4,4);
            subview.setGravity(Gravity.CENTER);

            EditText edittext = new EditText(this);
            edittext.setLayoutParams(new LinearLayout.LayoutParams(
                    100,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // Decimal numbers without a sign; the sign comes from the row's spinner.
            edittext.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            TextView textview = new TextView(this);
            textview.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            textview.setText("°C");
            Spinner increment = new Spinner(this);
            ArrayList<String> list6= new ArrayList<String>();
            list6.add("+");
            list6.add("-");
            ArrayAdapter<String> reasontypeContainerdataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list6);
            reasontypeContainerdataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            increment.setAdapter(reasontypeContainerdataAdapter);
            subview.addView(increment);
            subview.addView(edittext);
            subview.addView(textview);
            m_ll.addView(subview);
        }
        final AlertDialog mAlertDialog = sayWindows.create();
        mAlertDialog.setTitle("Add Temperature");
        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {

                // "Ok" sits on the negative button so the dialog stays open until the input is valid
                Button b = mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Each row gives its sign plus its number, so "-" and "2.5" make "-2.5"; a
                        // row left empty gives only the sign, length 1, and is skipped. The rows
                        // are joined with commas, as in "+4,-2.5".
                        String spinnerValue="";
                        spinnerBuffer = new StringBuffer();
                        LinearLayout rootView;
                        View v,v2;
                        String str="";
                        int count = m_ll.getChildCount();
                        for (int i = 0; i < count; i++) {
                            rootView = (LinearLayout) m_ll.getChildAt(i);
                            v = rootView.getChildAt(0);
                            v2 = rootView.getChildAt(1);
                            if (v instanceof Spinner) {
                                spinnerValue = ((Spinner)v).getSelectedItem().toString();
                            }
                            if(v2 instanceof EditText){
                                spinnerValue=spinnerValue+((EditText)v2).getText().toString();

                            }
                            if(spinnerValue.length()>1)
                            {
                                spinnerBuffer.append(spinnerValue);
                                spinnerBuffer.append(",");
                            }

                        }
                        // Removes the trailing comma.
                        str = spinnerBuffer.toString();
                        if(str.length()>1)
                            str = str.substring(0,str.length()-1);
                        if(!str.equalsIgnoreCase("")) {
                            // Too few readings for the commodity keep the dialog open with a
                            // message.
                            boolean valid=validateIsAllTemp(str,i);
                            if(valid) {
                                validateTemp(str, mAlertDialog);
                            }
                        }else{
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
     * Writes the joined readings into actualTemp, then closes the dialog unless a reading is out
     * of range, in which case the user decides.
     */
    private void validateTemp(String value,final AlertDialog alertDialog) {
        actualTemp.setText(value);
        // Products named "Other" skip the range check.
        if(productSpinnerValue.equalsIgnoreCase("Other"))
        {
            alertDialog.dismiss();
        }
        else {

            boolean result = checkAllTemp(value);
            if (result) {

                AlertDialog.Builder ad1 = new AlertDialog.Builder(SaveDraftLoadinActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                ad1.setTitle("Warning");
                ad1.setMessage("Temperature entered does not fall in the required temperature range.Do you want to continue?");
                // "No" clears the readings but leaves the entry dialog open for new values.
                ad1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        actualTemp.setText("");
                    }
                });
                ad1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        alertDialog.dismiss();
                    }
                });
                AlertDialog alert = ad1.create();
                alert.show();
            } else {
                alertDialog.dismiss();
            }
        }

    }

    /**
     * True as soon as any one reading is flagged against reqTemp.
     */
    boolean checkAllTemp(String value) {
        String[] array2 = value.split(",");
        boolean valid=false;
        for (int i = 0; i < array2.length; i++) {
            CheckTemp check = new CheckTemp();
            Boolean result = check.CheckActualAndRequiredTemp(reqTemp.getText().toString(), array2[i]);
            if (result) {
                valid=true;
                break;
            }
        }
        return valid;
    }

    /**
     * i is the row count from addTemp. With a quantity of 250 there are 3 rows, so Meat or Dairy
     * need all 3 readings, while fruit, seafood and beverages need all 3 only when TempSamples is
     * "Yes".
     */
    boolean validateIsAllTemp(String value, int i) {
        String[] array2 = value.split(",");


        if (commodity.getSelectedItem().toString().equalsIgnoreCase("Meat") || commodity.getSelectedItem().toString().equalsIgnoreCase("Dairy")) {
            if (array2.length != i) {
                Toast.makeText(getApplicationContext(), "Please enter all Actual Temperature", Toast.LENGTH_LONG).show();
                return false;
            }
        } else if (commodity.getSelectedItem().toString().equalsIgnoreCase("Fruits or Vegetables") || commodity.getSelectedItem().toString().equalsIgnoreCase("Seafood") || commodity.getSelectedItem().toString().equalsIgnoreCase("Beverages")) {
            if (TempSamples.equalsIgnoreCase("Yes")) {
                if (array2.length != i) {
                    Toast.makeText(getApplicationContext(), "Please enter all Actual Temperature", Toast.LENGTH_LONG).show();
                    return false;
                }

            }
        }
        return true;

    }

    /**
     * Shows Message, and OK finishes the screen.
     */
    public void showalert(String Message,String docid) {


        AlertDialog.Builder ad1=new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

        ad1.setTitle("Alert");
        ad1.setMessage(Message);
        ad1.setPositiveButton("Ok",new   DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int whichButton) {

                finish();

            }
        });

        AlertDialog alert = ad1.create();
        alert.show();



    }

}
