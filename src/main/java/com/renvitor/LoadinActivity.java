/*
 * Runs one load-in form from start to finish. It fills pick lists from web service replies and
 * from XML cached in shared preferences, keeps the load's product and damage rows in
 * DraftDatabase, and sends the whole form with LongOperation, either as a draft save or as a
 * submit. Product Done and damage Done each check their sub-form, write one row and refresh the
 * count buttons, while product pieces and weight add up in the static totals
 * DxConstants.TotalPieces and DxConstants.TotalWeight. A submit first snapshots the views through
 * getInputValues and runs the validators. When createMessage lists any product whose reading
 * CheckTemp flags, it posts a mail with SendMailOperation, and that reply starts LongOperation.
 * Many rules apply only when DxConstants.const_Group_Name_Value equals, ignoring case, one of four
 * warehouse group names; those groups must fill more fields, add at least one product row and give
 * a temperature for each product.
 */
package com.renvitor;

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
import com.Utils.Xmlparser;
import com.dbschenker.R;
import com.lorlevik.DashBoardActivity;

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
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * State lives in three layers: the views, the String snapshot fields that getInputValues fills,
 * and static state in this class and in DxConstants. The static firstActivity holds the instance
 * that getActivity returns.
 */
public class LoadinActivity extends AppCompatActivity {

    /**
     * Request code for AttachmentActivity. It differs from REQUEST_CAMERA (0) and SELECT_FILE (1),
     * so onActivityResult can tell the three results apart; a result code of 3 for this request
     * closes the form.
     */
    static final int REQ_CODE = 3;
    /**
     * Set to "Save" or "Submit" before each LongOperation is created. It is read twice: once when
     * LongOperation builds its payload at construction, and again in loadLoadinPageXml to choose
     * the reply path. Being static, it is shared by all instances of this screen.
     */
    static String StatusName;
    Button Attachment;
    AutoCompleteTextView clientName, driverName, vehicleDetails;
    EditText jobNumber, vehicleSealNumber, supplierName, registerdEstablishment;
    EditText customerReferenceNumber, arrivalDate, arrivalTime, originPort;
    AutoCompleteTextView equipmentType, destinationAuto;
    EditText totalQuantity, totalQuantityPiece, reqTemp, actualTemp, Mode, Recieved, availableQuantity, recording, noFCartons;
    /**
     * Show the running DxConstants totals as text. Product Done writes them, and getInputValues
     * copies their text into TotalPiece and Weight for the payload. They are static, so they are
     * reachable as LoadinActivity.totalPieces and LoadinActivity.weight.
     */
    public static EditText totalPieces, weight;
    EditText comments, damageQuantity, damageWeight, totalQuantityWieght, damageComments;
    TextInputLayout mtcTextInputLayout, actualTempTextInputLayout, totalQuantityTextInputLayout, totalQuantityTextInputLayoutPiece, totalQuantityTextInputLayoutWeight;
    TextInputLayout vechicleTextInputLayout, noOfCatonsTextInputLayout;
    RadioGroup transportModeRadioGroup, TempSamplesRadio, Halal, Transfercert, Compliance, TransportCleanRadio, damage;
    /**
     * Show the number of damage rows for the current product and the number of product rows.
     * Clicking them opens the matching list screen. They are static like the two total fields.
     */
    static Button DamageCount, ProductCount;
    Button DamageDone, DamageAttach, ProductDone, addTemp;
    FloatingActionButton fab;
    private Spinner commodity;
    Spinner domestic, codeItem, ProductSpinner, increment;
    /**
     * Core name of the selected damage code. It is "" for the blank first entry, which
     * validateDamages rejects, and null until codeItem first reports a selection.
     */
    String codeItemSpinner;
    /**
     * productSpinnerValue is the product of the selected ProductSpinner entry, "" for the blank
     * entry. diceRoll is set to the same value and used as the damage id that ties damage rows to
     * that product.
     */
    String diceRoll, productSpinnerValue;
    LinearLayout linearLayout, DamageLoss, saveDraft;
    EditText halalBrandingComments, transferComments, declrationComments, transportCleanComments, commodityType;
    TextView refrenceLink, textCertificate, isFile;
    CoordinatorLayout coordinatorLayout;
    ImageView home;
    CheckBox inspectionRequired;
    CardView cardCrtificate;

    /**
     * XML replies cached in shared preferences. setTypeContainer and callDestination parse
     * ContainerXml and DestinationXml again on every transport mode change, so no parsed copy is
     * kept.
     */
    String OriginXml, ContainerXml, DestinationXml;

    TextView BranchName;
    LinearLayout m_ll;
    LinearLayout subview;
    /**
     * Rows of the temperature dialog and the comma list built from them; showMultipleEditext sets
     * all three each time the dialog opens.
     */
    StringBuffer spinnerBuffer;

    ProgressClass p;
    Xmlparser objXmlparser;
    /**
     * Document id of the last saved load-in. The Yes button of addAttachment passes it to
     * AttachmentActivity.
     */
    String AttachmentId = null;
    /**
     * Both getDropDownValue and getDropDownCommidityValue replace this with a new list, so it
     * holds whichever list was parsed last.
     */
    ArrayList<DamageDropClass> damageArray;
    DamageDropClass objDamageClass;
    /**
     * photoCopy holds the Base64 JPEG text of the last attached photo, or "" when none is pending.
     * It goes into damage rows and into the submitted form. MYPRE names the shared preferences
     * file that the cached XML is read from.
     */
    String photoCopy = "", MYPRE = "XMl";
    /**
     * One calendar is shared by the date and time pickers, so each picker opens on the last value
     * chosen, or on the current moment at start.
     */
    Calendar myCalendar = Calendar.getInstance();
    Bitmap b;
    /**
     * Destination ports for the current transport mode. callDestination clears and refills it, and
     * it backs the destination adapter.
     */
    List<DestinationClass> dest = new ArrayList<>();

    /**
     * MediaStore entry created before the camera starts. The camera writes the full picture there,
     * and onCaptureImageResult reads it back from this URI.
     */
    Uri imagePath;
    List<String> arr;
    int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * Snapshot of the form that LongOperation sends. getInputValues fills most of these from the
     * views. TransferCertificate, HalalBranding, Declaration, TransportClean, TempSamples,
     * DamageOrLoss and Inspection are written straight by their radio or checkbox listeners. All
     * start as "" except Inspection, which starts as "false".
     */
    String ClientName = "", Inspection = "false", TransportMode = "", JobNumber = "",
            VehicleLicense = "", DriverName = "", VehicleSealNumber = "", SupplierName = "",
            RegisterdEstablishment = "", CustomerReferenceNumber = "", ArrivalDate = "", ArrivalTime = "",
            TotalPiece = "", Weight = "", EquipmentType = "", OriginPort = "", DestinationPort = "",
            Commodity = "", CommodityType = "", TempSamples = "", HalalBranding = "", TransferCertificate = "", Declaration = "",
            TransportClean = "", HalalBrandingComments = "", TransferCertificateComments = "", DeclarationComments = "",
            TransportCleanComments = "", DamageOrLoss = "", DamageQuantity = "", DamageWeight = "";

    /**
     * Set in onCreate to the newest instance and returned by getActivity.
     */
    static LoadinActivity firstActivity;


    /**
     * Holds the decoded photo between the picker result and covertPhoto. covertPhoto recycles it
     * and sets it back to null after encoding.
     */
    public void setBitmap(Bitmap photo) {
        b = photo;
    }

    public Bitmap getBitmap() {
        return b;
    }

    /**
     * Stores the Base64 text of the attachment; passing "" drops any pending photo.
     */
    public void setBytearray(String photoCopy) {
        this.photoCopy = photoCopy;
    }

    public String getBytearray() {
        return photoCopy;
    }

    /**
     * Order matters here: loadValues must run before everything that follows, because it binds
     * every view field that the listeners, the Snackbar and the drafts cleanup below rely on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadin);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Load In");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        p = new ProgressClass();
        // Shared flags are reset before any product is added. Product Done adds to the two totals,
        // so they must start at zero for each new load-in.
        DxConstants.isLoadinActivity = true;
        firstActivity = this;
        DxConstants.TotalPieces = 0;
        DxConstants.TotalWeight = 0;
        DxConstants.isTempValidLoadIn=true;

        // Mode 0 is a private preferences file. A missing key gives "". Parsing that text fails
        // later in setTypeContainer and callDestination, which then show the generic server error
        // toast.
        SharedPreferences prefs = getSharedPreferences(MYPRE, 0);
        DestinationXml = prefs.getString("Destination", "");
        ContainerXml = prefs.getString("Container", "");
        OriginXml = prefs.getString("Origin", "");

        TextView branch = (TextView) findViewById(R.id.actionbranch);
        branch.setText(DxConstants.const_branch_name_value);
        TextView client = (TextView) findViewById(R.id.username);
        client.setText(DxConstants.const_first_name);
        // Binds views and installs listeners; the connection check below uses coordinatorLayout
        // for its Snackbar, which is only set after this call.
        loadValues();

        ImageView save = (ImageView) findViewById(R.id.saveMenu);
        save.setBackgroundResource(android.R.drawable.ic_menu_save);

        // The damage codes, client names, drivers, plates and equipment lists are requested only
        // here. If the device is offline at start, they stay empty until the screen is opened
        // again.
        ConnectionDetector connection = new ConnectionDetector(getApplicationContext());
        // get Internet status
        boolean Result = connection.isConnectingToInternet();
        // check for Internet status
        if (Result) {
            new SetDropDown().execute("");
        } else {
            // Internet connection is not present
            Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }


        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_CLEAR_TOP brings back an existing dashboard in the task and
                // removes the screens above it; finish then closes this form.
                Intent i = new Intent(LoadinActivity.this, DashBoardActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });

        // Limits the weight to three digits after the decimal point by capping the field's length
        // once the third decimal digit is typed.
        totalQuantityWieght.addTextChangedListener(new TextWatcher() {
            // This listener's own counter; it shadows the count parameter of onTextChanged. It is
            // -1 until a '.' is typed, and from then on it counts the characters after it.
            int count = -1;


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {

                    String str = totalQuantityWieght.getText().toString();
                    // Each change installs a new key listener that replaces the one before. A
                    // delete key press lowers the counter and lifts the length cap back to 100
                    // characters.
                    totalQuantityWieght.setOnKeyListener(new View.OnKeyListener() {

                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {

                            if (keyCode == KeyEvent.KEYCODE_DEL) {
                                count--;
                                InputFilter[] fArray = new InputFilter[1];
                                fArray[0] = new InputFilter.LengthFilter(100);
                                totalQuantityWieght.setFilters(fArray);
                            }

                            return false;


                        }

                    });
                    // Typing the point restarts the count. Trace for "12.345": after "12." count
                    // goes from 0 to 1, after "12.3" to 2, after "12.34" to 3.
                    if (str.charAt(s.length() - 1) == '.') {
                        count = 0;


                    }
                    if (count >= 0) {


                        // On "12.345" count is 3, so the cap becomes the current length of 6 and a
                        // seventh character is refused; count then moves to 4.
                        if (count == 3) {
                            InputFilter[] fArray = new InputFilter[1];
                            fArray[0] = new InputFilter.LengthFilter(s.length());
                            totalQuantityWieght.setFilters(fArray);


                        }

                        count++;
                    }
                } else {
                    // An empty field clears the decimal state and restores the loose 100-character
                    // cap, so a new number starts fresh.
                    count = -1;
                    InputFilter[] fArray = new InputFilter[1];
                    fArray[0] = new InputFilter.LengthFilter(100);
                    totalQuantityWieght.setFilters(fArray);
                }
            }
        });

        // Submit button. It needs a connection, refreshes the snapshot, validates, and then either
        // posts the form or sends the out-of-range mail first.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectionDetector connection = new ConnectionDetector(getApplicationContext());
                // get Internet status
                boolean Result = connection.isConnectingToInternet();
                // check for Internet status
                if (Result) {
                    getInputValues();
                    // The validators read the snapshot fields, so getInputValues must run first.
                    // && stops at the first failure, so only one message shows at a time. Apart
                    // from validateClientName, most of these checks fail only for the four
                    // warehouse groups.
                    if (validateClientName() && validateJobNumber() && validateLicensePlate() && validateDriverName() && validateSupplierName() && validateRegEstablishment() && validateCommodityType() && validateCommodity() && validateArrivalDateTime() && validateInspection()) {
                        // validateClientName only rejects empty text. This check also rejects a
                        // name made of spaces.
                        if (!clientName.getText().toString().trim().isEmpty()) {
                            // Set before any LongOperation is created, because LongOperation
                            // copies StatusName into its payload when it is constructed.
                            StatusName = "Submit";
                            // Comma list of product names from the draft product rows that
                            // createMessage flags; "" when no product is flagged.
                            final String outOfRange = createMessage(new DraftDatabase(getApplicationContext()).getAllValuesProductList());
                            // validateValidDamage is false only for warehouse groups whose damage
                            // rows fail DraftDatabase.getAllValidDamage. The user may still go on
                            // after confirming.
                            if (!validateValidDamage()) {
                                AlertDialog.Builder ad1 = new AlertDialog.Builder(LoadinActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                                ad1.setTitle("Alert");
                                ad1.setMessage("Damage not validated ,Do you want to continue?");
                                ad1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Yes takes the same branch as the validated path below: a
                                        // direct submit when nothing is flagged, otherwise the
                                        // mail is sent first and its reply starts the submit.
                                        if (outOfRange.isEmpty()) new LongOperation().execute();
                                        else new SendMailOperation().execute(DashboardServiceSchema.mailDetails(outOfRange, ClientName, ""));
                                    }
                                });
                                // No does nothing, so the form stays open for editing.
                                ad1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                    }
                                });
                                AlertDialog b = ad1.create();
                                b.show();


                            } else {
                                if (outOfRange.isEmpty()) new LongOperation().execute();
                                else new SendMailOperation().execute(DashboardServiceSchema.mailDetails(outOfRange, ClientName, ""));
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "Please Enter Client Name", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // Internet connection is not present
                    Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });
        // Each new form starts with empty damage and product draft tables, because the counts and
        // validators read them. The two deletes sit in separate try blocks so a failure in the
        // first still runs the second.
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

        // The container and destination lists start out for the mode checked in loadValues,
        // because checking an already checked button fires no change event.
        RadioButton checkedMode = (RadioButton) findViewById(transportModeRadioGroup.getCheckedRadioButtonId());
        setTypeContainer(checkedMode.getText().toString());
        setDestinationport();


    }


    /**
     * Returns the instance most recently passed through onCreate, or null before any.
     */
    public static LoadinActivity getActivity() {
        return firstActivity;
    }

    /**
     * Fills originPort, not the destination, from the branch name. The comparisons are exact and
     * case-sensitive; "Demo" gets the same code as "Sydney", and an unlisted branch leaves the
     * field as the layout set it.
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

    /* Loading the xml for loadin */
    private void loadLoadinPageXml(String webservceResult) {
        objXmlparser = new Xmlparser();
        try {
            Document doc = objXmlparser.getDomElement(webservceResult);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                // On success the Ref element carries the Doc attribute, the document number, and
                // the Id attribute, which the alert shows.
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
                    Element ResElement1 = (Element) doc.getElementsByTagName("Ref").item(0);
                    // Submit and save both come back here. For a submit from the four warehouse
                    // groups, the attachments screen opens with the returned document number.
                    // Other groups see the reference Id, and the alert's Ok offers to attach more
                    // documents to the returned document.
                    if (!StatusName.equalsIgnoreCase("Save")) {
                        if (DxConstants.const_Group_Name_Value.equalsIgnoreCase("BRISBANE WAREHOUSE")
                                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("MELBOURNE WAREHOUSE")
                                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("SYDNEY WAREHOUSE")
                                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("PERTH WAREHOUSE")) {
                            // LoadInAttachments gets the document number, the load-in category and
                            // Type "1". This form stays open beneath it.
                            Intent intent = new Intent(this, LoadInAttachments.class);
                            intent.putExtra("Id", ResElement1.getAttribute("Doc"));
                            intent.putExtra("DirId", DxConstants.LoadInCategoryId);
                            intent.putExtra("Type", "1");
                            startActivity(intent);
                        } else {
                            // The Doc value goes to showalert as docid, so Ok offers more
                            // attachments. An empty Doc would close the form instead.
                            showalert("Document Saved Successfully in "+ ResElement1.getAttribute("Id"), ResElement1.getAttribute("Doc"));

                        }
                    } else {
                        // A save passes an empty docid, so Ok just closes the form.
                        showalert("Document Saved Successfully", "");
                    }
                    // Totals are reset after any successful reply, save or submit; the totalPieces
                    // and weight views keep their text.
                    DxConstants.TotalPieces=0;
                    DxConstants.TotalWeight=0;
                } else {
                    // On failure the EI value of the Err element is shown. If there is no Err
                    // element, the exception falls to the generic message below.
                    Element e = (Element) doc.getElementsByTagName("Err").item(0);
                    Toast.makeText(this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Any parse failure, a missing Ref element or an unusable reply ends up here with one
            // generic message.
            Toast.makeText(this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }
    }

    /* Displaying AlertDialog for issuing on Attachment file */
    private void addAttachment(String id) {
        AttachmentId = id;
        AlertDialog.Builder ad1 = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        ad1.setMessage("Do you want to attach more documents? ");
        ad1.setCancelable(false);
        ad1.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        ad1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(LoadinActivity.this, AttachmentActivity.class);
                intent.putExtra("Id", AttachmentId);
                intent.putExtra("DirId", DxConstants.LoadInCategoryId);
                startActivityForResult(intent, REQ_CODE);
            }
        });
        AlertDialog alert = ad1.create();
        alert.show();
    }

    /* Load all the values in to variables */
    private void loadValues() {
        home = (ImageView) findViewById(R.id.home);
        clientName = (AutoCompleteTextView) findViewById(R.id.client_name_autocomplete);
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
        originPort = (EditText) findViewById(R.id.input_origin_port);
        destinationAuto = (AutoCompleteTextView) findViewById(R.id.input_destination_port);
        transportModeRadioGroup = (RadioGroup) findViewById(R.id.transportmode);
        // The third transport mode is checked before the group listener is set at the end of this
        // method, so no change event runs and TransportMode stays "" until getInputValues reads
        // the checked button.
        RadioButton radio3 = (RadioButton) transportModeRadioGroup.getChildAt(2);
        radio3.setChecked(true);
        Attachment = (Button) findViewById(R.id.attach);
        // For warehouse groups the Attachment button is hidden; their submit opens
        // LoadInAttachments with the returned document instead (see loadLoadinPageXml).
        if (DxConstants.const_Group_Name_Value.equalsIgnoreCase("BRISBANE WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("MELBOURNE WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("SYDNEY WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("PERTH WAREHOUSE")) {
            Attachment.setVisibility(View.GONE);
        }
        DamageDone = (Button) findViewById(R.id.donedamage);
        DamageCount = (Button) findViewById(R.id.damagecount);
        ProductCount = (Button) findViewById(R.id.productcount);
        ProductDone = (Button) findViewById(R.id.done);
        DamageAttach = (Button) findViewById(R.id.damage_attach);
        textCertificate = (TextView) findViewById(R.id.text_certificate);
        cardCrtificate = (CardView) findViewById(R.id.card_certificate);
        refrenceLink = (TextView) findViewById(R.id.refrencelink);
        linearLayout = (LinearLayout) findViewById(R.id.halal_linear);


        fab = (FloatingActionButton) findViewById(R.id.fab);
        commodity = (Spinner) findViewById(R.id.input_commodity);
        commodityType = (EditText) findViewById(R.id.commodity_type);
        domestic = (Spinner) findViewById(R.id.input_domestic);
        ProductSpinner = (Spinner) findViewById(R.id.input_product);
        saveDraft = (LinearLayout) findViewById(R.id.draft_image);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        /**********Damage and Product Values**************************/
        DamageLoss = (LinearLayout) findViewById(R.id.damgeloss);
        recording = (EditText) findViewById(R.id.input_recording);
        noFCartons = (EditText) findViewById(R.id.input_no_ctns);
        comments = (EditText) findViewById(R.id.input_comments);
        damageQuantity = (EditText) findViewById(R.id.input_damage_quantity);
        damageWeight = (EditText) findViewById(R.id.input_damage_weight);
        totalQuantityWieght = (EditText) findViewById(R.id.input_quantity_weight);
        totalQuantity = (EditText) findViewById(R.id.input_quantity);
        totalQuantityPiece = (EditText) findViewById(R.id.input_quantity_pieces);
        reqTemp = (EditText) findViewById(R.id.input_mode_req_temp);
        actualTemp = (EditText) findViewById(R.id.input_mode_actual_temp);
        Mode = (EditText) findViewById(R.id.input_mode_mtc);
        Recieved = (EditText) findViewById(R.id.input_received);
        // Prefilled with the first and second name joined with no separator, so validateRecieved
        // passes unless the user clears it.
        Recieved.setText(DxConstants.const_first_name + DxConstants.const_second_name);
        addTemp = (Button) findViewById(R.id.add_temp);
        availableQuantity = (EditText) findViewById(R.id.input_available);
        Halal = (RadioGroup) findViewById(R.id.halal);
        Transfercert = (RadioGroup) findViewById(R.id.transferradio1);
        Compliance = (RadioGroup) findViewById(R.id.declarationradio1);
        TransportCleanRadio = (RadioGroup) findViewById(R.id.cleanradio1);
        TempSamplesRadio = (RadioGroup) findViewById(R.id.temp_samples);
        damageComments = (EditText) findViewById(R.id.damage_comments);
        // The comment field is shown only for warehouse groups, but LongOperation sends its text
        // for every group.
        if (DxConstants.const_Group_Name_Value.equalsIgnoreCase("BRISBANE WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("MELBOURNE WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("SYDNEY WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("PERTH WAREHOUSE")) {
            damageComments.setVisibility(View.VISIBLE);
        }
        damage = (RadioGroup) findViewById(R.id.damage_radio);
        // DamageOrLoss holds the text of the checked damage button. Product Done stores it in each
        // new product row as isDamage.
        damage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                DamageOrLoss = ((RadioButton) findViewById(checkedId)).getText().toString();
            }
        });
        isFile = (TextView) findViewById(R.id.fileyes);
        vechicleTextInputLayout = (TextInputLayout) findViewById(R.id.input_layout_vechicle);
        // MyTextWatcher re-runs the matching validator after each edit, so an error shown under a
        // field clears as soon as it is filled.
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
        halalBrandingComments = (EditText) findViewById(R.id.halal_comments);
        transferComments = (EditText) findViewById(R.id.transfer_comments);
        declrationComments = (EditText) findViewById(R.id.declration_comments);
        transportCleanComments = (EditText) findViewById(R.id.trans_clean_comments);
        inspectionRequired = (CheckBox) findViewById(R.id.check_inspection);
        // Inspection is kept as the text "true" or "false" because the payload builder takes
        // Strings. The click listener and the checked-change listener below set the same value.
        inspectionRequired.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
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
        arrivalDate.setOnClickListener(new View.OnClickListener() {
            // Built once per click listener, so the same date callback serves every opening of the
            // date picker.
            private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // DatePicker months start at 0, as Calendar months do, so the value is stored
                    // without adjustment.
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    updateLabel(arrivalDate);
                }
            };

            @Override
            public void onClick(View v) {
                new DatePickerDialog(LoadinActivity.this, datePickerListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }

        });
        arrivalTime.setOnClickListener(new View.OnClickListener() {
            private TimePickerDialog.OnTimeSetListener tpd = new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    myCalendar.set(Calendar.MINUTE, minute);
                    // Zero-padded 24-hour text, for example hour 9 and minute 5 give "09:05"; the
                    // true argument below also opens the picker in 24-hour mode.
                    arrivalTime.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));


                }
            };

            public void onClick(View v) {
                new TimePickerDialog(LoadinActivity.this, tpd, myCalendar.get(Calendar.HOUR_OF_DAY), myCalendar.get(Calendar.MINUTE), true).show();

            }
        });

        // The blank first entry means no commodity is chosen at start, which
        // validateCommodityProduct rejects. The other strings must match exactly the names that
        // validateMtcNo, validateIsAllTemp and the commodity listener compare against.
        List<String> list = new ArrayList<String>();
        list.add("");
        list.add("Fruits or Vegetables");
        list.add("Meat");
        list.add("Dairy");
        list.add("Seafood");
        list.add("Beverages");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);

        // Drop down layout style - list view with radio button
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        commodity.setAdapter(dataAdapter);

        /******************Domestic********************************/

        List<String> list1 = new ArrayList<String>();
        // Export or Domestic for each product row. Product Done resets it to the first entry,
        // Export.
        list1.add("Export");
        list1.add("Domestic");

        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list1);

        // Drop down layout style - list view with radio button
        dataAdapter1
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        domestic.setAdapter(dataAdapter1);

        // Plus or minus sign selector in the product section; Product Done resets it to "+".
        increment = (Spinner) findViewById(R.id.increment);

        List<String> list2 = new ArrayList<String>();
        list2.add("+");
        list2.add("-");

        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list2);

        // Drop down layout style - list view with radio button
        dataAdapter2
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        increment.setAdapter(dataAdapter2);


        // Keeps TransportMode in step with the checked button and rebuilds the destination
        // suggestions for that mode. The button text must match the MD attribute of the cached
        // entries.
        transportModeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // find which radio button is selected
                RadioButton radioMode = (RadioButton) findViewById(checkedId);
                TransportMode = radioMode.getText().toString();

                if (!TransportMode.equals("")) {

                    setTypeContainer(TransportMode);
                }
            }

        });
        // Clears any earlier photo before the picker opens, so cancelling the picker leaves no
        // attachment pending for the next damage row.
        DamageAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    setBytearray("");
                    selectImage();
                } catch (Exception e) {

                }
            }
        });
        // The try blocks in these radio listeners cover a checkedId of -1, as
        // RadioGroup.clearCheck reports: findViewById then returns null and the stored answer
        // falls back to "".
        Transfercert.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // find which radio button is selected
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

                // find which radio button is selected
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

                // find which radio button is selected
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

                // find which radio button is selected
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

                // find which radio button is selected
                RadioButton Damage = (RadioButton) findViewById(checkedId);
                try {
                    TempSamples = Damage.getText().toString();
                } catch (Exception e) {
                    TempSamples = "";
                }
            }

        });


        // Any non-empty change to the total quantity clears the actual temperature. The number of
        // readings the dialog asks for depends on that quantity, so they must be entered again.
        totalQuantity.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {


                if (s.length() != 0) {
                    actualTemp.setText("");

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Draft save. Only the client name is required, and no mail step runs even when readings
        // are flagged.
        saveDraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ConnectionDetector connection = new ConnectionDetector(getApplicationContext());
                // get Internet status
                boolean Result = connection.isConnectingToInternet();
                // check for Internet status
                if (Result) {
                    getInputValues();
                    if (validateClientName()) {
                        if (!clientName.getText().toString().trim().isEmpty()) {
                            // Set before LongOperation is constructed, because its payload copies
                            // StatusName at construction.
                            StatusName = "Save";
                            new LongOperation().execute();
                        } else {
                            Toast.makeText(getApplicationContext(), "Please Enter Client Name", Toast.LENGTH_LONG).show();
                        }
                    }

                } else {
                    // Internet connection is not present
                    Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }

            }
        });

        // Damage code spinner. Its adapter is set by getDropDownValue once the server reply
        // arrives.
        codeItem = (Spinner) findViewById(R.id.input_code_dis);
        codeItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {
                // The selected entry gives both the core name, kept for the damage row, and the
                // recording text, which is copied into the recording field.
                DamageDropClass branchclass = (DamageDropClass) codeItem.getSelectedItem();
                codeItemSpinner = branchclass.getCoreName().toString();
                recording.setText(branchclass.getRecordinName().toString());
            }

            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });


        // Form-level attachment: clears the pending photo and hides the isFile label before the
        // picker opens.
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

        // Opens the damage list for the current product. It passes diceRoll as DamageId, Type "1",
        // New "True", IsValid "false" and whether the group is a warehouse group.
        DamageCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(LoadinActivity.this, DamageListProduct.class);
                    intent.putExtra("Type", "1");
                    intent.putExtra("New", "True");
                    intent.putExtra("DamageId", diceRoll);
                    intent.putExtra("IsValid", "false");
                    if (DxConstants.const_Group_Name_Value.equalsIgnoreCase("BRISBANE WAREHOUSE")
                            || DxConstants.const_Group_Name_Value.equalsIgnoreCase("MELBOURNE WAREHOUSE")
                            || DxConstants.const_Group_Name_Value.equalsIgnoreCase("SYDNEY WAREHOUSE")
                            || DxConstants.const_Group_Name_Value.equalsIgnoreCase("PERTH WAREHOUSE")) {
                        intent.putExtra("IsWareHouse", "true");
                    } else {
                        intent.putExtra("IsWareHouse", "false");
                    }
                    startActivity(intent);

                } catch (Exception e) {

                }
            }
        });
        // Opens the product list with the same flags, where the warehouse flag goes under the key
        // IsWar.
        ProductCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(LoadinActivity.this, ProductList.class);
                    intent.putExtra("Type", "1");
                    intent.putExtra("New", "True");
                    intent.putExtra("IsValid", "false");
                    if (DxConstants.const_Group_Name_Value.equalsIgnoreCase("BRISBANE WAREHOUSE")
                            || DxConstants.const_Group_Name_Value.equalsIgnoreCase("MELBOURNE WAREHOUSE")
                            || DxConstants.const_Group_Name_Value.equalsIgnoreCase("SYDNEY WAREHOUSE")
                            || DxConstants.const_Group_Name_Value.equalsIgnoreCase("PERTH WAREHOUSE")) {
                        intent.putExtra("IsWar", "true");
                    } else {
                        intent.putExtra("IsWar", "false");
                    }
                    startActivity(intent);

                } catch (Exception e) {

                }
            }
        });


        // Adds one damage row for the selected product. The chain needs the total quantity to be
        // filled, so damages for a product must be added before Product Done clears that field.
        DamageDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateCommodityProduct() && validateProduct() && validateDamages() && validateDamageQuantity() && validateDamageWeight() && validateNofCatons() && validateTotalQuantity()) {
                    // For example, a product quantity of 10 with a damage quantity of 11 is
                    // refused, while 10 and 10 pass.
                    if (!validateQuantity()) {
                        Toast.makeText(getApplicationContext(), "Damage quantity should not be greater then Product quantity", Toast.LENGTH_LONG).show();
                    } else {
                        try {
                            DraftDatabase addDamage = new DraftDatabase(getApplicationContext());
                            final ContentValues values = new ContentValues();
                            try {
                                // The damage code comes from the damage spinner. If it fails, an
                                // empty code is stored instead.
                                values.put("code", codeItemSpinner);
                            } catch (Exception e) {
                                values.put("code", "");
                            }
                            values.put("recording", recording.getText().toString());
                            values.put("cartons", noFCartons.getText().toString());
                            values.put("comments", comments.getText().toString());
                            // diceRoll equals the product value, so this row links to the product
                            // selected right now.
                            values.put("damageid", diceRoll);
                            // Stores the photo text taken at this moment; "" when no photo was
                            // attached for this damage.
                            values.put("attachement", getBytearray().toString());
                            values.put("damagequantity", damageQuantity.getText().toString());
                            values.put("damageweight", damageWeight.getText().toString());
                            values.put("did", "");
                            values.put("isvalid", "false");
                            values.put("newdamage", "true");
                            addDamage.AddDamage(values);


                            // Counts only the damage rows whose id is diceRoll, so the button
                            // shows the damages of the current product.
                            String count = String.valueOf(addDamage.getLoadInOutCountByProduct("damage", diceRoll));
                            DamageCount.setText(count);
                            objXmlparser.showalert("Damage Added", LoadinActivity.this);

                            // Resets the damage sub-form for the next entry. Moving codeItem back
                            // to the blank entry, when another code was selected, makes its
                            // listener set codeItemSpinner and recording to "".
                            recording.setText("");
                            codeItem.setSelection(0);
                            noFCartons.setText("");
                            comments.setText("");
                            damageQuantity.setText("");
                            damageWeight.setText("");
                            setBytearray("");
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });


        // Adds one product row, adds its pieces and weight to the totals, and resets the product
        // sub-form.
        ProductDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateActualTemp only demands a temperature for warehouse groups;
                // validateMtcNo demands the MTC/DTC number only for Meat or Dairy.
                if (validateCommodityProduct() && validateProduct() && validateTotalQuantity() && validateTotalQuantityWeight() && validateActualTemp() && validateRecieved() && validateMtcNo()) {
                    try {
                        DraftDatabase addProduct = new DraftDatabase(getApplicationContext());

                        // checkProductName returns false for a product that already has a row, so
                        // each product can be added once.
                        if (!addProduct.checkProductName(productSpinnerValue)) {
                            objXmlparser.showalert("Product already added", LoadinActivity.this);
                        } else {
                            final ContentValues values = new ContentValues();
                            try {
                                values.put("product", productSpinnerValue);
                            } catch (Exception e) {
                                values.put("product", "");
                            }
                            try {
                                values.put("commodity", commodity.getSelectedItem().toString());
                            } catch (Exception e) {
                                values.put("commodity", "");
                            }
                            // Column mapping: "quantity" takes the weight text, "total_qua" and
                            // "available" both take the total quantity, and "count" takes the
                            // pieces field.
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
                            // The product value also serves as damageid, the same key that the
                            // damage rows were written with through diceRoll.
                            values.put("damageid", productSpinnerValue);
                            values.put("pid", "");
                            values.put("isNew", "true");
                            // The running totals are updated before the row is inserted. Both
                            // values are parsed before either total changes. A quantity that is
                            // not an integer, or a weight that is not a number, throws here:
                            // nothing is stored and a message is shown.
                            int pieces = Integer.parseInt(totalQuantity.getText().toString());
                            float productWeight = Float.parseFloat(totalQuantityWieght.getText().toString());
                            // For example, a first product with 10 pieces and 2.5 kg and a second
                            // with 4 pieces and 1.25 kg give totals of 14 and "3.750".
                            DxConstants.TotalPieces+=pieces;
                            DxConstants.TotalWeight+=productWeight;
                            totalPieces.setText(String.valueOf(DxConstants.TotalPieces));
                            weight.setText(String.format(Locale.US, "%.3f",DxConstants.TotalWeight));
                            addProduct.AddProduct(values);
                            // Counts all product rows in the draft table.
                            String count = String.valueOf(addProduct.getLoadInOutCount("product"));
                            ProductCount.setText(count);
                            objXmlparser.showalert("Product Added", LoadinActivity.this);

                            // Moving ProductSpinner back to the blank entry, when a product was
                            // selected, clears productSpinnerValue and diceRoll through its
                            // listener, so the next product starts with no damages.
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
                            // The damage button shows zero because no product is selected any
                            // more.
                            DamageCount.setText("0");
                        }
                    } catch (NumberFormatException e) {
                        Toast.makeText(getApplicationContext(), "Please Enter Valid Total Quantity and Weight", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                    }
                }
            }
        });

        // Opens the temperature dialog with one reading box for each started hundred of the total
        // quantity.
        addTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateCommodityProduct() && validateProduct() && validateTotalQuantity()) {
                    // The quantity is parsed as an int. Non-integer text shows a message and the
                    // dialog does not open.
                    int i;
                    try {
                        i = Integer.parseInt(totalQuantity.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(getApplicationContext(), "Please Enter Valid Total Quantity", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Rounds up: 250 gives 2 with a remainder of 50, so 3 boxes; 200 gives exactly
                    // 2; 0 gives a dialog with no rows.
                    int result = i / 100;
                    if (i % 100 != 0) {
                        result = result + 1;
                    }
                    try {
                        showMultipleEditext(result);
                    } catch (Exception e) {
                    }
                }
            }
        });


        // Selecting a product loads its required temperature and clears the old actual
        // temperature, so readings for one product cannot carry over to another.
        ProductSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {
                DamageDropClass branchclass = (DamageDropClass) ProductSpinner.getSelectedItem();
                productSpinnerValue = branchclass.productList;
                reqTemp.setText(branchclass.TempName);
                actualTemp.setText("");
                // The damage id for new damage rows follows the selected product.
                diceRoll = productSpinnerValue;
            }

            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        /*****************************Spinner*******************************************/

        commodity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                ConnectionDetector connection = new ConnectionDetector(getApplicationContext());
                String Value = parentView.getItemAtPosition(position).toString();
                // Meat and Dairy check the first temperature-samples button, making temperature
                // samples apply for them.
                if (Value.equalsIgnoreCase("Meat") || Value.equalsIgnoreCase("Dairy")) {
                    RadioButton radio2 = (RadioButton) TempSamplesRadio.getChildAt(0);
                    radio2.setChecked(true);

                }
                // get Internet status
                boolean Result = connection.isConnectingToInternet();
                // check for Internet status
                if (Result) {
                    // The blank entry, which the spinner also reports when it is first laid out,
                    // fetches nothing; any real commodity fetches its product list.
                    if (!commodity.getSelectedItem().toString().equals("")) {
                        new SetDropDownCommidity().execute();
                    }
                } else {
                    // Internet connection is not present
                    Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.loadin_menu, menu);
        return true;
    }

    /**
     * The clear item restarts the screen rather than emptying each field.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_clear:
                clearAllValues();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /* Get the values from variables */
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
        // The try blocks fall back to "" so that the payload builder receives a String rather than
        // a failure.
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
        try {

            // With no button checked the id is -1, findViewById returns null, and the exception
            // below leaves TransportMode as "".
            int selectedId = transportModeRadioGroup.getCheckedRadioButtonId();
            RadioButton radioMode = (RadioButton) findViewById(selectedId);
            TransportMode = radioMode.getText().toString();
            setTypeContainer(TransportMode);
        } catch (Exception e) {
            TransportMode = "";
        }


    }

    /*  Clear all the values from the variables */
    public void clearAllValues() {
        finish();
        startActivity(getIntent());
    }

    /* Select the image using Gallery or Camera*/
    private void selectImage() {

        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    // When the permission is still missing, the request is shown and the camera
                    // starts later from onRequestPermissionsResult.
                    if (isStoragePermissionGranted()) {
                        // Inserting creates an empty MediaStore image whose URI is handed to the
                        // camera as EXTRA_OUTPUT; the camera writes the full-size picture there.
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
                } else if (items[item].equals("Choose from Library")) {
                    // ACTION_PICK on the external images collection, wrapped in a chooser; the
                    // result comes back under SELECT_FILE.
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
        if (resultCode == RESULT_OK) {
            // Only successful results are decoded; a cancelled camera or picker leaves photoCopy
            // unchanged.
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
        // A result code of exactly 3 for REQ_CODE closes this form too. This test sits outside the
        // RESULT_OK branch because RESULT_OK is -1 and can never equal 3.
        if (requestCode == REQ_CODE && resultCode == 3) {
            finish();
        }
    }

    /**
     * The bitmap may be null if decoding failed. covertPhoto then fails in its try block and no
     * attachment is stored.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = null;
        try {
            // The data intent is not used: the picture is read back from imagePath, where the
            // camera was told to write it.
            thumbnail = resizeBitmap(getRealPathFromURI(this, imagePath));
        } catch (Exception e) {

        }
        setBitmap(thumbnail);
        new covertPhoto().execute();

    }

    /**
     * Decodes at half size in each direction (inSampleSize 2), then scales to exactly
     * DxConstants.Width by DxConstants.Height. Returns null if decoding or scaling fails.
     */
    public Bitmap resizeBitmap(String photoPath) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options bmFactoryOptions = new BitmapFactory.Options();
            bmFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bmFactoryOptions.inMutable = true;
            bmFactoryOptions.inSampleSize = 2;
            Bitmap originalCameraBitmap = BitmapFactory.decodeFile(photoPath,
                    bmFactoryOptions);
            bitmap = getResizedBitmap(originalCameraBitmap,
                    DxConstants.Width, DxConstants.Height);
        } catch (Exception e) {

        }
        return bitmap;
    }

    /**
     * Width and height are scaled separately, so the aspect ratio changes unless the target
     * matches the source ratio. For example, a 1000x500 bitmap with a target of 800 by 600 scales
     * by 0.8 and 1.2. A null bitmap throws inside the try, and null is returned.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        Bitmap resizedBitmap = null;
        try {
            int width = bm.getWidth();
            int height = bm.getHeight();
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            // CREATE A MATRIX FOR THE MANIPULATION
            Matrix matrix = new Matrix();
            // RESIZE THE BIT MAP
            matrix.postScale(scaleWidth, scaleHeight);

            // "RECREATE" THE NEW BITMAP
            resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
                    matrix, true);

        } catch (Exception e) {

        }
        return resizedBitmap;
    }

    /**
     * Looks up the file path of a media URI from its DATA column in the first row. Exceptions go
     * to the caller, and the finally block closes the cursor either way.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null,
                    null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads only the bounds first, so a large image is never decoded at full size, then decodes
     * once with a power-of-two sample size.
     */
    private void onSelectFromGalleryResult(Intent data) {

        Uri selectedImageUri = data.getData();


        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = managedQuery(selectedImageUri, projection, null, null,
                null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.moveToFirst();
        String selectedImagePath = cursor.getString(column_index);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(selectedImagePath, options);
        int scale = 1;
        // The scale doubles while both halved sides stay at least 200. For example, 1600x1200
        // gives scale 2 (800x600), then 4 (400x300), then stops because 150 is under 200, so the
        // image is decoded at 400x300.
        while (options.outWidth / scale / 2 >= 200
                && options.outHeight / scale / 2 >= 200) {
            scale *= 2;
        }
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        Bitmap bm;
        bm = BitmapFactory.decodeFile(selectedImagePath, options);
        setBitmap(bm);
        new covertPhoto().execute();
    }

    /*Set Value to the Drop Down */

    private void getDropDownValue(String result) {
        objXmlparser = new Xmlparser();
        damageArray = new ArrayList<DamageDropClass>();

        try {
            Document doc = objXmlparser.getDomElement(result);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {

                    NodeList branchList = doc.getElementsByTagName("Brnchs");
                    Element UsrBranchElement = (Element) branchList.item(0);
                    NodeList UserBranchList = UsrBranchElement.getElementsByTagName("Dmgs");
                    // The blank first entry leaves the damage spinner unselected at start;
                    // validateDamages rejects it.
                    objDamageClass = new DamageDropClass("", "", "");
                    damageArray.add(objDamageClass);
                    for (int j = 0; j < UserBranchList.getLength(); j++) {
                        Element branchElement = (Element) UserBranchList.item(j);
                        objDamageClass = new DamageDropClass(branchElement.getAttribute(DxConstants.const_branch_id_tag),
                                branchElement.getAttribute(DxConstants.const_branch_name_tag), branchElement.getAttribute("Val"));
                        damageArray.add(objDamageClass);
                    }
                    DamgeDropAdapter spinadapter = new DamgeDropAdapter(getApplicationContext(), damageArray, this);
                    codeItem.setAdapter(spinadapter);

                    // The damage code list is also kept in DxConstants.DamageArray, where it is
                    // reachable from outside this screen.
                    DxConstants.DamageArray = damageArray;


                    branchList = doc.getElementsByTagName("CNS");
                    Element UsrBranchElement1 = (Element) branchList.item(0);
                    UserBranchList = UsrBranchElement1.getElementsByTagName("CN");
                    arr = new ArrayList<String>();
                    for (int j = 0; j < UserBranchList.getLength(); j++) {
                        Element branchElement = (Element) UserBranchList.item(j);
                        // Server attributes arrive XML-escaped and are unescaped before display.
                        // "&amp;" is replaced after "&quot;", so "&amp;quot;" becomes "&quot;" and
                        // not a quote.
                        arr.add(xmlReConversion(branchElement.getAttribute(DxConstants.const_branch_name_tag)));
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>
                            (this, android.R.layout.select_dialog_item, arr);
                    // A threshold of 1 shows suggestions after the first typed character.
                    clientName.setThreshold(1);
                    //Set adapter to AutoCompleteTextView
                    clientName.setAdapter(adapter);

                    branchList = doc.getElementsByTagName("NM");
                    Element DetailsElement = (Element) branchList.item(0);
                    branchList = DetailsElement.getElementsByTagName("Details");
                    ArrayList<String> driver_array = new ArrayList<String>();
                    ArrayList<String> license_array = new ArrayList<String>();
                    ArrayList<String> equpt_array = new ArrayList<String>();
                    for (int j = 0; j < branchList.getLength(); j++) {
                        Element branchElement = (Element) branchList.item(j);
                        driver_array.add(xmlReConversion(branchElement.getAttribute("Dri")));
                        license_array.add(xmlReConversion(branchElement.getAttribute("License")));
                        equpt_array.add(xmlReConversion(branchElement.getAttribute("Equpt")));
                    }
                    ArrayAdapter<String> adapter1 = new ArrayAdapter<String>
                            (this, android.R.layout.select_dialog_item, driver_array);
                    //Used to specify minimum number of
                    //characters the user has to type in order to display the drop down hint.
                    driverName.setThreshold(1);
                    // Set adapter to AutoCompleteTextView
                    driverName.setAdapter(adapter1);


                    ArrayAdapter<String> adapter2 = new ArrayAdapter<String>
                            (this, android.R.layout.select_dialog_item, license_array);
                    //Used to specify minimum number of
                    //characters the user has to type in order to display the drop down hint.
                    vehicleDetails.setThreshold(1);
                    // Set adapter to AutoCompleteTextView
                    vehicleDetails.setAdapter(adapter2);

                    ArrayAdapter<String> adapter3 = new ArrayAdapter<String>
                            (this, android.R.layout.select_dialog_item, equpt_array);
                    //Used to specify minimum number of
                    //characters the user has to type in order to display the drop down hint.
                    equipmentType.setThreshold(1);
                    // Set adapter to AutoCompleteTextView
                    equipmentType.setAdapter(adapter3);


                } else {
                    NodeList errorlist = doc.getElementsByTagName(DxConstants.const_Error);
                    Element e = (Element) errorlist.item(0);
                    Toast.makeText(getApplicationContext(),
                            objXmlparser.getValue(e, DxConstants.const_Error_Info), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Parses the product list for the chosen commodity into ProductSpinner. Each entry carries id,
     * product name, type and required temperature from the Coms elements.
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
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {

                    NodeList branchList = doc.getElementsByTagName("Brnchs");
                    Element UsrBranchElement = (Element) branchList.item(0);
                    NodeList UserBranchList = UsrBranchElement.getElementsByTagName("Coms");
                    // Blank first entry, so no product is selected until the user picks one.
                    objDamageClass = new DamageDropClass("", "", "", "");
                    damageArray.add(objDamageClass);
                    for (int j = 0; j < UserBranchList.getLength(); j++) {
                        Element branchElement = (Element) UserBranchList.item(j);
                        objDamageClass = new DamageDropClass(branchElement.getAttribute(DxConstants.const_branch_id_tag),
                                branchElement.getAttribute("Com"), branchElement.getAttribute("Typ"), branchElement.getAttribute("Tem"));
                        // When several entries have type "Other", the last one found is the one
                        // moved.
                        if (branchElement.getAttribute("Typ").equalsIgnoreCase("Other")) {
                            index = j;
                        }
                        damageArray.add(objDamageClass);
                    }
                    // Moves the entry whose type is "Other" to the end of the product list. The
                    // index is offset by 1 for the blank first entry. When no entry is "Other",
                    // index stays -1 and the order is kept.
                    if (index >= 0) {
                        // For example, entries blank, A, Other, B give an index of 1, so item 2 is
                        // moved, giving the order blank, A, B, Other.
                        DamageDropClass toMove = damageArray.get(index + 1);
                        damageArray.remove(index + 1);
                        damageArray.add(toMove);
                    }

                    DamgeDropAdapterProduct spinadapter = new DamgeDropAdapterProduct(getApplicationContext(), damageArray, this);
                    ProductSpinner.setAdapter(spinadapter);
                } else {
                    // On a failed reply, the error is shown and the spinner gets only the blank
                    // entry, so validateProduct blocks adding a product.
                    Element e = (Element) doc.getElementsByTagName(DxConstants.const_Error).item(0);
                    Toast.makeText(getApplicationContext(),
                            objXmlparser.getValue(e, DxConstants.const_Error_Info), Toast.LENGTH_SHORT).show();
                    objDamageClass = new DamageDropClass("", "", "", "");
                    damageArray.add(objDamageClass);
                    DamgeDropAdapterProduct spinadapter = new DamgeDropAdapterProduct(getApplicationContext(), damageArray, this);
                    ProductSpinner.setAdapter(spinadapter);
                }
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }

    }

    /*Validate damage Quantity and the total Quantity */

    private boolean validateQuantity() {
        // Both fields are parsed as integers. Text that is not a whole number, such as a decimal
        // damage quantity, fails the check.
        int initial;
        int damage;
        try {
            initial = Integer.parseInt(totalQuantity.getText().toString());
            damage = Integer.parseInt(damageQuantity.getText().toString());
        } catch (NumberFormatException e) {
            return false;
        }
        // Equal quantities pass: 10 damaged out of 10 is allowed, 11 out of 10 is not.
        if (initial >= damage) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This and the two validators below show their message under the field through its
     * TextInputLayout and move focus to the field; filling the field clears the error.
     */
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

    private boolean validateTotalQuantity() {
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

    /*Validate the product */

    private boolean validateCommodityProduct() {
        boolean validate = true;
        String dummy = "";
        try {
            dummy = commodity.getSelectedItem().toString().trim();
        } catch (Exception e) {

        }
        if (dummy.equals("")) {
            Toast.makeText(getApplicationContext(), "Please Select Any Commodity", Toast.LENGTH_LONG).show();
            validate = false;
        }
        return validate;
    }

    private boolean validateProduct() {
        boolean validate = true;
        if (productSpinnerValue == null || productSpinnerValue.equals("")) {
            Toast.makeText(getApplicationContext(), "Please Select Any Product", Toast.LENGTH_LONG).show();
            validate = false;
        }
        return validate;
    }

    /**
     * Only warehouse groups must give an actual temperature. Unlike the other field validators,
     * this one does not move focus.
     */
    private boolean validateActualTemp() {

        if ( DxConstants.const_Group_Name_Value.equalsIgnoreCase("BRISBANE WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("MELBOURNE WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("SYDNEY WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("PERTH WAREHOUSE"))
        {
            if (actualTemp.getText().toString().trim().isEmpty()) {
                actualTempTextInputLayout.setError("Please Enter Actual Temperature");
                return false;
            } else {
                actualTempTextInputLayout.setErrorEnabled(false);
            }
        }
        return true;
    }

    private boolean validateRecieved() {
        boolean validate = true;
        if (Recieved.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Please Enter Recieved by", Toast.LENGTH_LONG).show();
            validate = false;
        }
        return validate;
    }

    /**
     * Uses contains, so any commodity text that includes Meat or Dairy needs the MTC/DTC number.
     */
    private boolean validateMtcNo() {
        boolean validate = true;
        if (commodity.getSelectedItem().toString().contains("Meat") || commodity.getSelectedItem().toString().contains("Dairy")) {
            if (Mode.getText().toString().equals("")) {
                Toast.makeText(getApplicationContext(), "Please Enter MTC/DTC No", Toast.LENGTH_LONG).show();
                validate = false;
            }
        }
        return validate;
    }

    /**
     * Called from MyTextWatcher while the plate is typed; the submit path checks the plate with
     * validateLicensePlate instead.
     */
    private boolean validateVechicle() {
        if (vehicleDetails.getText().toString().trim().isEmpty()) {
            vechicleTextInputLayout.setError("Please Enter License Plate Number");
            requestFocus(vehicleDetails);
            return false;
        } else {
            vechicleTextInputLayout.setErrorEnabled(false);
        }
        return true;
    }

    /* Validate the inputs*/

    private boolean validateCommodity() {
        boolean validate = false;
        DraftDatabase db = new DraftDatabase(getApplicationContext());
        JSONArray val = db.getAllValuesProductList();
        if (val.length() == 0 && ( DxConstants.const_Group_Name_Value.equalsIgnoreCase("BRISBANE WAREHOUSE")
            || DxConstants.const_Group_Name_Value.equalsIgnoreCase("MELBOURNE WAREHOUSE")
            || DxConstants.const_Group_Name_Value.equalsIgnoreCase("SYDNEY WAREHOUSE")
            || DxConstants.const_Group_Name_Value.equalsIgnoreCase("PERTH WAREHOUSE"))) {
            Snackbar.make(coordinatorLayout, "Add Product", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        } else {
            validate = true;
        }
        return validate;
    }

    /*INspection required*/

    private boolean validateInspection() {
        boolean validate = true;
        if (Inspection.equals("") && (DxConstants.const_Group_Name_Value.equalsIgnoreCase("BRISBANE WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("MELBOURNE WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("SYDNEY WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("PERTH WAREHOUSE"))) {
            Toast.makeText(getApplicationContext(), "Please Select Commodity Inspection required", Toast.LENGTH_LONG).show();
            validate = false;
        }
        return validate;
    }

    /**
     * Warehouse groups need both the arrival date and the arrival time; other groups may leave
     * both empty.
     */
    private boolean validateArrivalDateTime() {
        boolean validate = true;
        if ((arrivalDate.getText().toString().equals("") || arrivalTime.getText().toString().equals("")) && (DxConstants.const_Group_Name_Value.equalsIgnoreCase("BRISBANE WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("MELBOURNE WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("SYDNEY WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("PERTH WAREHOUSE"))) {
            Toast.makeText(getApplicationContext(), "Please Enter Arrival Date and Time", Toast.LENGTH_LONG).show();
            validate = false;
        }
        return validate;
    }

    private boolean checkMeetComments() {
        boolean validate = true;
        String result = "Export";
        DraftDatabase db = new DraftDatabase(getApplicationContext());
        JSONArray value = db.getAllValuesProductList();
        if (value.length() != 0) {
            for (int i = 0; i < value.length(); i++) {
                try {
                    result = value.getJSONObject(i).getString("Export");
                } catch (Exception e) {

                }
            }
        }
        if (commodity.getSelectedItem().toString().contains("Meat") && !result.equals("Export")) {
            if (TransferCertificate.equals("") || TransferCertificate.equals("No")) {
                Toast.makeText(getApplicationContext(), "Transfer Certificate is required for Commodity Meat", Toast.LENGTH_LONG).show();
                validate = false;
            }

        }
        return validate;
    }

    private boolean validateDamage() {
        boolean validate = false;
        DraftDatabase db;
        JSONArray val;
        if (DamageOrLoss.equals("Yes")) {
            db = new DraftDatabase(getApplicationContext());
            val = db.getAllValuesDamageList();


            if (val.length() == 0) {
                Snackbar.make(coordinatorLayout, "Add Damages", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            } else {
                validate = true;
            }
        } else if (DamageOrLoss.equals("No")) {
            validate = true;
        } else {
            Snackbar.make(coordinatorLayout, "Please Select Damage", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }

        return validate;
    }

    private boolean validateTransportMode() {
        boolean validate = true;
        if (TransportMode.equals("")) {
            Toast.makeText(getApplicationContext(), "Select Transport Type", Toast.LENGTH_LONG).show();
            validate = false;
        }
        return validate;
    }

    private boolean checkColumn() {
        boolean returnValue;
        DraftDatabase db = new DraftDatabase(getApplicationContext());
        JSONArray val = db.getAllValuesDamageListUsingId(diceRoll);
        if (val.length() == 0) {
            returnValue = true;
        } else {
            returnValue = false;
        }
        return returnValue;
    }


    /**
     * When the view takes focus, the window asks for the soft keyboard to stay visible so the user
     * can correct the field at once.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * One watcher per field. It picks its validator from the watched view's id, so a field whose
     * id has no case here changes nothing.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.input_vechicle:
                    validateVechicle();
                    break;
                case R.id.input_quantity_weight:
                    validateTotalQuantityWeight();
                    break;
                case R.id.input_no_ctns:
                    validateNofCatons();
                    break;
                case R.id.input_mode_actual_temp:
                    validateActualTemp();
                    break;


            }
        }
    }

    /* Set Value to the Container */
    void setTypeContainer(String container) {
        objXmlparser = new Xmlparser();
        List<String> list = new ArrayList<String>();
        try {
            Document doc = objXmlparser.getDomElement(ContainerXml);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {

                    NodeList UserBranchList = ((Element) doc.getElementsByTagName("CNTRS").item(0)).getElementsByTagName("CNTR");
                    for (int j = 0; j < UserBranchList.getLength(); j++) {
                        Element branchElement = (Element) UserBranchList.item(j);
                        if (branchElement.getAttribute("MD").equals(container)) {
                            list.add(branchElement.getAttribute("Type"));
                        }
                    }

                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                            android.R.layout.simple_spinner_item, list);
                    callDestination(container);


                } else {
                    Element e = (Element) doc.getElementsByTagName(DxConstants.const_Error).item(0);
                    Toast.makeText(getApplicationContext(),
                            objXmlparser.getValue(e, DxConstants.const_Error_Info), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }

    }

    /* Get value from Destination */
    void callDestination(String container) {
        objXmlparser = new Xmlparser();
        List<String> list = new ArrayList<String>();
        try {
            Document doc = objXmlparser.getDomElement(DestinationXml);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {

                    NodeList branchList = doc.getElementsByTagName("PTS");
                    Element UsrBranchElement = (Element) branchList.item(0);
                    NodeList UserBranchList = UsrBranchElement.getElementsByTagName("PT");
                    dest.clear();
                    for (int j = 0; j < UserBranchList.getLength(); j++) {
                        Element branchElement = (Element) UserBranchList.item(j);
                        if (branchElement.getAttribute("MD").equals(container)) {
                            DestinationClass st = new DestinationClass();
                            st.setName(branchElement.getAttribute("CD"));
                            // dest is cleared before the loop, so it holds only the ports of
                            // the current mode.
                            dest.add(st);
                        }
                    }
                    DestinationAdapter destinationAdapter = new DestinationAdapter
                            (this, R.layout.activity_main, R.id.lbl_name, dest);
                    //Used to specify minimum number of
                    //characters the user has to type in order to display the drop down hint.
                    destinationAuto.setThreshold(2);
                    //Set adapter to AutoCompleteTextView
                    destinationAuto.setAdapter(destinationAdapter);


                } else {
                    NodeList errorlist = doc.getElementsByTagName(DxConstants.const_Error);
                    Element e = (Element) errorlist.item(0);
                    Toast.makeText(getApplicationContext(),
                            objXmlparser.getValue(e, DxConstants.const_Error_Info), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }
    }

    /* Parse the mail response and resubmit the load in */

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
                // Set before LongOperation is constructed, because the payload copies StatusName
                // at construction.
                StatusName = "Submit";
                new LongOperation().execute("");
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lists the products whose required and actual temperatures CheckTemp flags. For example,
     * flagged products A and B build "A, B, " and the trailing comma and space are cut, giving "A,
     * B". A row that is missing a key is skipped.
     */
    String createMessage(JSONArray value) {
        String message = "";
        StringBuffer spinnerBuffer = new StringBuffer();
        if (value.length() != 0) {
            for (int i = 0; i < value.length(); i++) {
                try {
                    JSONObject oneObject = value.getJSONObject(i);
                    CheckTemp check = new CheckTemp();
                    Boolean result = check.CheckActualAndRequiredTemp(oneObject.getString("Req"), oneObject.getString("Actual").toString());
                    if (result) {
                        spinnerBuffer.append(oneObject.getString("Product"));
                        spinnerBuffer.append(", ");

                    }
                } catch (Exception e) {
                }
            }
            message = spinnerBuffer.toString();
            if (message.length() > 2) {
                message = message.substring(0, message.length() - 2);
            }

        }
        return message;
    }

    /**
     * With an empty docid, Ok closes the form; otherwise it asks through addAttachment whether to
     * attach more documents to that document.
     */
    public void showalert(String Message, final String docid) {
        final AlertDialog.Builder ad1 = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        ad1.setTitle("Alert");
        ad1.setMessage(Message);
        ad1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (docid.equals("")) {
                    finish();
                } else {
                    addAttachment(docid);
                }
            }
        });


        AlertDialog b = ad1.create();
        b.show();

    }

    /*Validate the values if null or not */

    private boolean validateDamages() {
        boolean validate = true;
        if (codeItemSpinner.equals("")) {
            Toast.makeText(getApplicationContext(), "Please Select Any Damage", Toast.LENGTH_LONG).show();
            validate = false;
        }
        return validate;
    }

    private boolean validateDamageQuantity() {
        boolean validate = true;
        if (damageQuantity.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Please Enter Damage Quantity", Toast.LENGTH_LONG).show();
            validate = false;
        }
        return validate;
    }

    private boolean validateDamageWeight() {
        boolean validate = true;
        if (damageWeight.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Please Enter Damage Weight", Toast.LENGTH_LONG).show();
            validate = false;
        }
        return validate;
    }

    /**
     * Rejects only empty text; the callers add a trimmed check for names made of spaces.
     */
    private boolean validateClientName() {
        boolean validate = true;
        if (clientName.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Please Enter Valid Client Name", Toast.LENGTH_LONG).show();
            clientName.requestFocus();
            validate = false;
        }
        return validate;
    }

    /**
     * This check and the warehouse checks below read the snapshot fields, not the views, so
     * getInputValues must have run. Each shows its message, moves focus to the field, and applies
     * only to the four warehouse groups.
     */
    private boolean validateJobNumber() {
        boolean validate = true;
        if (JobNumber.equals("") && (DxConstants.const_Group_Name_Value.equalsIgnoreCase("BRISBANE WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("MELBOURNE WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("SYDNEY WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("PERTH WAREHOUSE"))) {
            Toast.makeText(getApplicationContext(), "Please Enter Job Number", Toast.LENGTH_LONG).show();
            jobNumber.requestFocus();
            validate = false;
        }
        return validate;
    }

    private boolean validateLicensePlate() {
        boolean validate = true;
        if (VehicleLicense.equals("") && (DxConstants.const_Group_Name_Value.equalsIgnoreCase("BRISBANE WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("MELBOURNE WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("SYDNEY WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("PERTH WAREHOUSE"))) {
            Toast.makeText(getApplicationContext(), "Please Enter Vehicle License Plate", Toast.LENGTH_LONG).show();
            vehicleDetails.requestFocus();
            validate = false;
        }
        return validate;
    }

    private boolean validateDriverName() {
        boolean validate = true;
        if (DriverName.equals("") && (DxConstants.const_Group_Name_Value.equalsIgnoreCase("BRISBANE WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("MELBOURNE WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("SYDNEY WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("PERTH WAREHOUSE"))) {
            Toast.makeText(getApplicationContext(), "Please Enter Vehicle Driver Name", Toast.LENGTH_LONG).show();
            driverName.requestFocus();
            validate = false;
        }
        return validate;
    }

    private boolean validateSupplierName() {
        boolean validate = true;
        if (SupplierName.equals("") && (DxConstants.const_Group_Name_Value.equalsIgnoreCase("BRISBANE WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("MELBOURNE WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("SYDNEY WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("PERTH WAREHOUSE"))) {
            Toast.makeText(getApplicationContext(), "Please Enter Supplier Name", Toast.LENGTH_LONG).show();
            supplierName.requestFocus();
            validate = false;
        }
        return validate;
    }

    private boolean validateRegEstablishment() {
        boolean validate = true;
        if (RegisterdEstablishment.equals("") && (DxConstants.const_Group_Name_Value.equalsIgnoreCase("BRISBANE WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("MELBOURNE WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("SYDNEY WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("PERTH WAREHOUSE"))) {
            Toast.makeText(getApplicationContext(), "Please Enter Registered Establishment", Toast.LENGTH_LONG).show();
            registerdEstablishment.requestFocus();
            validate = false;
        }
        return validate;
    }

    private boolean validateTotalPiece() {
        boolean validate = true;
        if (TotalPiece.equals("") && (DxConstants.const_Group_Name_Value.equalsIgnoreCase("BRISBANE WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("MELBOURNE WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("SYDNEY WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("PERTH WAREHOUSE"))) {
            Toast.makeText(getApplicationContext(), "Please Enter Total Pieces", Toast.LENGTH_LONG).show();
            totalPieces.requestFocus();
            validate = false;
        }
        return validate;
    }

    private boolean validateTotalWeight() {
        boolean validate = true;
        if (Weight.equals("") && (DxConstants.const_Group_Name_Value.equalsIgnoreCase("BRISBANE WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("MELBOURNE WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("SYDNEY WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("PERTH WAREHOUSE"))) {
            Toast.makeText(getApplicationContext(), "Please Enter Total Weight(Kgs)", Toast.LENGTH_LONG).show();
            weight.requestFocus();
            validate = false;
        }
        return validate;
    }


    private boolean validateDestinationPort() {
        boolean validate = true;
        if (DestinationPort.equals("") && (DxConstants.const_Group_Name_Value.equalsIgnoreCase("BRISBANE WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("MELBOURNE WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("SYDNEY WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("PERTH WAREHOUSE"))) {
            Toast.makeText(getApplicationContext(), "Please Enter Destination", Toast.LENGTH_LONG).show();
            destinationAuto.requestFocus();
            validate = false;
        }
        return validate;
    }

    /**
     * Checks the free-text commodity type field, which is separate from the commodity spinner.
     */
    private boolean validateCommodityType() {
        boolean validate = true;
        if (CommodityType.equals("") && (DxConstants.const_Group_Name_Value.equalsIgnoreCase("BRISBANE WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("MELBOURNE WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("SYDNEY WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("PERTH WAREHOUSE"))) {
            Toast.makeText(getApplicationContext(), "Please Enter Commodity Type", Toast.LENGTH_LONG).show();
            commodityType.requestFocus();
            validate = false;
        }
        return validate;
    }

    /*set date */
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
     * Before Android 6.0 (API 23), permissions are granted at install, so this returns true. From
     * 6.0 on, a missing grant triggers the runtime request with request code 1 and returns false.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {

            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any granted first result starts the camera, whichever request produced it. An empty
        // result array starts nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "New Picture");
            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
            // Same capture steps as in selectImage: an empty MediaStore entry is created and the
            // camera writes into it.
            imagePath = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    /**
     * Builds a dialog with num rows, each made of a sign spinner, a number box and a degree label.
     * Ok joins the filled rows into a comma list for actualTemp.
     */
    public void showMultipleEditext(final int num) {
        AlertDialog.Builder sayWindows = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.addtemp, null);
        sayWindows.setView(dialogView);
        // Cancel sits on the positive button and Ok on the negative one. Both get null listeners
        // here; onShow below replaces their click handlers through getButton, which stops the
        // dialog from closing by itself, so Ok can keep it open while readings are rejected.
        sayWindows.setPositiveButton("Cancel", null);
        sayWindows.setNegativeButton("Ok", null);
        m_ll = (LinearLayout) dialogView.findViewById(R.id.llMain);
        for (int i = 0; i < num; i++) {
            subview = new LinearLayout(this);
            subview.setOrientation(LinearLayout.HORIZONTAL);
            subview.setPadding(4, 4, 4, 4);
            subview.setGravity(Gravity.CENTER);
            final EditText editText = new EditText(this);
            // Fixed width of 100 pixels.
            editText.setLayoutParams(new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The number keyboard with a decimal point has no minus key, so the sign comes from
            // the spinner in the same row.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            TextView text = new TextView(this);
            text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            text.setText("°C");

            Spinner increment = new Spinner(this);

            List<String> list2 = new ArrayList<String>();
            list2.add("+");
            list2.add("-");

            ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, list2);

            // Drop down layout style - list view with radio button
            dataAdapter2
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            increment.setAdapter(dataAdapter2);
            subview.addView(increment);
            subview.addView(editText);
            subview.addView(text);
            m_ll.addView(subview);
        }
        final AlertDialog mAlertDialog = sayWindows.create();
        mAlertDialog.setTitle("Add Temperature");
        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                Button b = mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String value = "";
                        spinnerBuffer = new StringBuffer();
                        int count = m_ll.getChildCount();
                        for (int i = 0; i < count; i++) {
                            LinearLayout rootView = (LinearLayout) m_ll.getChildAt(i);
                            // Children are read by position: 0 is the sign spinner, 1 is the
                            // number box, matching the order they were added in.
                            View view1 = rootView.getChildAt(0);
                            View view2 = rootView.getChildAt(1);
                            if (view1 instanceof Spinner) {
                                value = ((Spinner) view1).getSelectedItem().toString();
                            }
                            if (view2 instanceof EditText) {
                                value = value + ((EditText) view2).getText().toString();
                            }
                            // A row is kept only when something follows the sign. A blank row
                            // yields just "+" or "-" and is skipped. For example, rows +4, blank
                            // and -2 give "+4,-2," before the trim below.
                            if (value.length() > 1) {
                                spinnerBuffer.append(value);
                                spinnerBuffer.append(",");
                            }

                        }

                        String spinnerText = spinnerBuffer.toString();
                        // Cuts the trailing comma, so "+4,-2," becomes "+4,-2".
                        if (spinnerText.length() > 1) {
                            spinnerText = spinnerText.substring(0, spinnerText.length() - 1);
                        }
                        // Warehouse groups must enter at least one reading and pass
                        // validateIsAllTemp; other groups go straight to validateTemp, even with
                        // an empty list.
                        if (DxConstants.const_Group_Name_Value.equalsIgnoreCase("BRISBANE WAREHOUSE")
                                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("MELBOURNE WAREHOUSE")
                                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("SYDNEY WAREHOUSE")
                                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("PERTH WAREHOUSE")) {
                            if (!spinnerText.equalsIgnoreCase("")) {
                                if (validateIsAllTemp(spinnerText, num)) {
                                    try {
                                        validateTemp(spinnerText, mAlertDialog);
                                    } catch (Exception e) {

                                    }
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Please Enter Actual Temperature", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            try {
                                validateTemp(spinnerText, mAlertDialog);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                });
                b = mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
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
     * Writes the readings into actualTemp, which also re-runs its validator through MyTextWatcher.
     * The product "Other" skips the range check and closes the dialog.
     */
    private void validateTemp(String value, final AlertDialog alertDialog) {
        actualTemp.setText(value);
        if (productSpinnerValue.equalsIgnoreCase("Other")) {

            alertDialog.dismiss();
        } else {
            // When any reading is flagged, a warning asks to continue. No clears actualTemp and
            // leaves the reading dialog open; Yes closes it and keeps the readings.
            boolean result = checkAllTemp(value);
            if (result) {
                final AlertDialog.Builder ad1 = new AlertDialog.Builder(LoadinActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                ad1.setTitle("Warning");
                ad1.setMessage("Temperature entered does not fall in the required temperature range.Do you want to continue?");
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
                AlertDialog b = ad1.create();
                b.show();
            } else {
                alertDialog.dismiss();
            }
        }
    }

    /**
     * Checks each reading against reqTemp through CheckTemp and stops at the first one flagged, so
     * one flagged reading is enough.
     */
    boolean checkAllTemp(String value) {

        boolean result = false;
        String[] array = value.split(",");
        CheckTemp check = new CheckTemp();
        for (int i = 0; i < array.length; i++) {
            Boolean result1 = check.CheckActualAndRequiredTemp(reqTemp.getText().toString(), array[i]);
            if (result1) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Meat and Dairy need a reading in every box. Fruits or Vegetables, Seafood and Beverages need
     * every box only when temperature samples are set to Yes; any other commodity passes. For
     * example, with num 3 and "+4,-2", the split gives 2 entries, so the toast shows and false is
     * returned.
     */
    boolean validateIsAllTemp(String value, int num) {

        boolean result = false;
        String[] array = value.split(",");
        if (commodity.getSelectedItem().toString().equalsIgnoreCase("Meat") || commodity.getSelectedItem().toString().equalsIgnoreCase("Dairy")) {
            if (array.length != num) {
                Toast.makeText(getApplicationContext(), "Please enter all Actual Temperature", Toast.LENGTH_LONG).show();
            } else {
                result = true;
            }

        } else if ((commodity.getSelectedItem().toString().equalsIgnoreCase("Fruits or Vegetables") || commodity.getSelectedItem().toString().equalsIgnoreCase("Seafood") || commodity.getSelectedItem().toString().equalsIgnoreCase("Beverages"))) {
            if (TempSamples.equalsIgnoreCase("Yes")) {
                if (array.length != num) {
                    Toast.makeText(getApplicationContext(), "Please enter all Actual Temperature", Toast.LENGTH_LONG).show();
                } else {
                    result = true;
                }
            } else {
                result = true;
            }
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Unescapes the four entities, for example "A &lt;B&gt;" becomes "A <B>". Empty text is
     * returned unchanged.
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
     * True for any non-empty string.
     */
    public static Boolean checkValue(String data) {
        return (!data.equals("")) ? true : false;

    }

    /**
     * The field initialisers run when the task is constructed on the main thread, so the product
     * rows, the date, the file name and the whole payload are captured at that moment. Later edits
     * do not reach this send.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        DbSchenkerService w = new DbSchenkerService();
        DraftDatabase db = new DraftDatabase(getApplicationContext());
        JSONArray val = db.getAllValuesProductList();
        /**
         * The submit date is formatted as year/month/day with US locale rules.
         */
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        String currentDateandTime = sdf.format(new Date());
        /**
         * The file name is built from the current time in milliseconds plus ".jpg", and the device
         * is identified by the value from Crypto.getIMEI.
         */
        String loadinXml = DashboardServiceSchema.loadinSchema(System.currentTimeMillis() + ".jpg", currentDateandTime.toString(), Crypto.getIMEI(getApplicationContext()));
        /**
         * Arrival date and time are joined with one space, and the comment text is read straight
         * from damageComments, not from the snapshot.
         */
        String loadinpage = DashboardServiceSchema.loadinPage(ClientName, JobNumber, TransportMode, VehicleLicense, DriverName, VehicleSealNumber, SupplierName, RegisterdEstablishment, CustomerReferenceNumber, ArrivalDate + " " + ArrivalTime, TotalPiece, Weight, EquipmentType,
                OriginPort, DestinationPort, CommodityType, Inspection, "", damageComments.getText().toString(), HalalBranding, TransferCertificate, Declaration, TransportClean, HalalBrandingComments, TransferCertificateComments, DeclarationComments, TransportCleanComments, TempSamples, LoadinActivity.this, val, System.currentTimeMillis() + ".jpg", currentDateandTime.toString(), StatusName, Crypto.getIMEI(getApplicationContext()), DxConstants.const_first_name + " " + DxConstants.const_second_name, "", "");

        @Override
        protected String doInBackground(String... params) {
            String Response = "";
            try {
                // Sends both XML parts under "saveDBSDocument" together with the pending photo
                // text. A failure leaves the response as "", which loadLoadinPageXml then reports.
                Response = w.sumitLoadin(loadinXml, loadinpage, "saveDBSDocument", getBytearray());
            } catch (Exception e) {

            }
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            // The progress dialog is closed before parsing, and tokenParser checks the reply
            // before loadLoadinPageXml handles it.
            ProgressClass.progressClose();
            Xmlparser objparser = new Xmlparser();
            objparser.tokenParser(result, LoadinActivity.this);
            loadLoadinPageXml(result);
        }

        @Override
        protected void onPreExecute() {
            ProgressClass.progressShow(LoadinActivity.this, "Connecting");
        }
    }
    /**
     * Non-warehouse groups pass without a check. Warehouse groups pass only when
     * DraftDatabase.getAllValidDamage returns true.
     */
    private boolean validateValidDamage(){
        boolean validate=true;
        if(! ( DxConstants.const_Group_Name_Value.equalsIgnoreCase("BRISBANE WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("MELBOURNE WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("SYDNEY WAREHOUSE")
                || DxConstants.const_Group_Name_Value.equalsIgnoreCase("PERTH WAREHOUSE"))){

        }
        else
        {
            DraftDatabase db = new DraftDatabase(getApplicationContext());
            if(!db.getAllValidDamage()){
                validate=false;
            }
        }
        return validate;
    }

    /**
     * Sends the mail built from the flagged product list and the client name; its reply goes to
     * parsingMail, which then starts the submit.
     */
    private class SendMailOperation extends AsyncTask<String, Void, String> {
        DbSchenkerService w = new DbSchenkerService();

        @Override
        protected String doInBackground(String... params) {
            String mailDetails = params[0].toString();
            String Response = "";
            // The token XML is built from the device value inside the background thread; the mail
            // details arrive as the first execute argument.
            String tokenXml = DashboardServiceSchema.loadTokenXml(Crypto.getIMEI(LoadinActivity.this));
            try {
                Response = w.sendmail(mailDetails, "saveMailQueue", tokenXml);
            } catch (Exception e) {

            }
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            ProgressClass.progressClose();
            Xmlparser objparser = new Xmlparser();

            // Only when tokenParser accepts the reply does the submit go on through parsingMail.
            if (objparser.tokenParser(result, LoadinActivity.this)) {
                parsingMail(result);
            }
        }

        @Override
        protected void onPreExecute() {
            ProgressClass.progressShow(LoadinActivity.this, "Connecting");
        }
    }

    /**
     * Loads the start-up pick lists under "loadLoadInDamageDescription"; the request XML is built
     * from the device value when the task is constructed.
     */
    private class SetDropDown extends AsyncTask<String, Void, String> {
        DbSchenkerService w = new DbSchenkerService();
        String xml = DashboardServiceSchema.constructBranch(Crypto.getIMEI(getApplicationContext()));

        @Override
        protected String doInBackground(String... params) {
            String Response = "";
            try {
                Response = w.getDamage("loadLoadInDamageDescription", xml);
            } catch (Exception e) {

            }
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            ProgressClass.progressClose();
            Xmlparser objparser = new Xmlparser();
            objparser.tokenParser(result, LoadinActivity.this);
            getDropDownValue(result);
        }

        @Override
        protected void onPreExecute() {
            ProgressClass.progressShow(LoadinActivity.this, "Connecting");
        }
    }

    /**
     * The commodity text is read when the task is constructed, so the request matches the
     * selection that started it.
     */
    private class SetDropDownCommidity extends AsyncTask<String, Void, String> {
        DbSchenkerService w = new DbSchenkerService();
        String Value = commodity.getSelectedItem().toString();
        DashboardServiceSchema xml = new DashboardServiceSchema();
        String tokenXml = xml.loadCommodityTokenXml(Value, Crypto.getIMEI(LoadinActivity.this));

        @Override
        protected String doInBackground(String... params) {
            String Response = "";
            try {
                Response = w.getDropDownCommidityValues("loadCommodityTemperature", tokenXml);
            } catch (Exception e) {

            }
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            ProgressClass.progressClose();
            Xmlparser objparser = new Xmlparser();
            objparser.tokenParser(result, LoadinActivity.this);
            String Value = commodity.getSelectedItem().toString();
            // Meat sets the hint to MTC No and Dairy to DTC No; the field is shown only for those
            // two commodities.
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
            ProgressClass.progressShow(LoadinActivity.this, "Connecting");
        }
    }
    /**
     * Turns the held bitmap into JPEG bytes and then Base64 text off the main thread. If there is
     * no bitmap, the exception leaves the result null.
     */
    private class covertPhoto extends AsyncTask<String, Void, String> {
        String base64String;
        byte[] byteArray;

        @Override
        protected String doInBackground(String... params) {
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Quality 100 keeps the most detail but gives the largest text to send.
                getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byteArray = stream.toByteArray();
                base64String = Base64.encode(byteArray);
                // Recycling frees the pixel memory at once, and clearing the field keeps a later
                // call from reusing the recycled bitmap.
                getBitmap().recycle();
                setBitmap(null);
            } catch (Exception e) {

            }
            return base64String;
        }

        @Override
        protected void onPostExecute(String result) {

            // A null result keeps any earlier photoCopy and reports failure; success replaces the
            // pending photo text.
            if (result == null) {
                Toast.makeText(getApplicationContext(), "Unable to attach file", Toast.LENGTH_LONG).show();
            } else {
                setBytearray(result);
                Toast.makeText(getApplicationContext(), "File Attached", Toast.LENGTH_LONG).show();
            }
            ProgressClass.progressClose();
        }

        @Override
        protected void onPreExecute() {
            ProgressClass.progressShow(LoadinActivity.this, "Converting File");
        }
    }



}
