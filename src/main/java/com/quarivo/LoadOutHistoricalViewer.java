/*
 * Shows a load-out record read-only. onCreate finds and locks every input, empties three local
 * draft tables, then parses the XML passed in the launching intent. That XML fills the fields and
 * refills the tables with its seals, products and damage entries. The count buttons open separate
 * list activities, and the numbers on them come from whole-table queries, which is why the tables
 * are emptied before loading and again when leaving through back or the close menu item. The print
 * item runs a background task that fetches a PDF for the document id and opens it in an external
 * viewer. Several view references are static and are released in onDestroy.
 */
package com.quarivo;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.DataBase.DraftDatabase;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.DbSchenkerService;
import com.Utils.DownLoadP;
import com.Utils.DxConstants;
import com.Utils.ProgressClass;
import com.Utils.Xmlparser;
import com.dbschenker.R;
import com.zendelix.ProductListLo;
import com.zendelix.SealNumberListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Every view is made read-only in loadValues before any field is filled, and neither click
 * listener writes data back; the outgoing actions are the two list screens and the PDF download.
 */
public class LoadOutHistoricalViewer extends AppCompatActivity {
    /**
     * Public and static, so these outlive the activity unless cleared; onDestroy sets them to null
     * only while they still point at this activity's views. Both are filled during parsing
     * straight from LoutWeight and LoutTotalPieces.
     */
    public static EditText weight, totalPieces;
    /**
     * Static; its text is overwritten with the product row count after each product is stored, so
     * once parsing ends it shows the table total.
     */
    static Button ProductCount;
    static Button SealCount;
    static Button DamageCount;
    Button Attachment, DamageDone, AddSealNumber,
            ProductDone, DamageAttach;
    ArrayAdapter<String> typeContainerdataAdapter;
    EditText recording, Mode, actualTemp, reqTemp, airLineCutoffTime;
    EditText comments, noFCartons, totalQuantityWieght, totalQuantityPiece;
    EditText recieved, availableQuantity;
    EditText airLineCutoff, checkInspection, containerNumber, sealNumber;
    EditText textfirstFlight, textMawb, textMawb1, textRFP, textjobNumber,
            commodityType, originPort;
    AutoCompleteTextView vehicleDetails, clientName, driverName, destinationAuto, containerTypeText;
    CheckBox inspection;
    Spinner ProductSpinner, sealType, domestic;
    ImageView home;
    FloatingActionButton fab;
    CoordinatorLayout coordinatorLayout;
    LinearLayout DamageLoss;
    /**
     * Created afresh at the start of each parse and reused for every getValue lookup in it.
     */
    Xmlparser objXmlparser;
    LinearLayout saveDraft;
    RadioGroup rfpRadio, tempMonitoringRadioGroup, transportModeRadioGroup, damage;
    /**
     * Document id from the intent's "id" extra, later sent by the PDF task as the record to
     * request; it is null if the extra is absent.
     */
    String DocID;
    TextView referenceNumber, isFile;
    private Spinner commodity;

    /**
     * Runs once per launch in a fixed order: lay out and lock the views, record the document id,
     * empty the three draft tables, then fill everything from the xml extra. The order matters
     * because the counts set during parsing are read back from those tables.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before loadValues, since every findViewById there looks in it;
        // without it each lookup returns null and the first setVisibility call throws.
        setContentView(R.layout.activity_loadout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Load Out");
        setSupportActionBar(toolbar);
        /**
         *Loading values
         */
        loadValues();
        home = (ImageView) findViewById(R.id.home);
        // home is hidden here and is not shown again anywhere in this class.
        home.setVisibility(View.GONE);
        /**
         * To get the document Id passed in the intent
         */
        DocID = getIntent().getStringExtra("id");

        // The id is also stored in the shared static constant, before parsing, so it is in place
        // even when the XML fails to load.
        DxConstants.CurrentLoadOutId = DocID;
        /**
         * All Damage Table is Cleared
         */
        try {
            // Leftover rows from an earlier record would inflate the whole-table counts shown
            // after parsing, so all three tables are emptied first. Each delete has its own try,
            // so one failing table does not stop the others or the load.
            DraftDatabase db = new DraftDatabase(this);
            db.deleteselectedAllDamageLo();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        /**
         * All Product Table is Cleared
         */
        try {
            DraftDatabase db = new DraftDatabase(this);
            db.deleteselectedAllProductLo();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        /**
         * All Seal Table is Cleared
         */
        try {
            DraftDatabase db = new DraftDatabase(this);
            db.deleteAllSeal();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        /**
         * To get the XML
         */
        try {
            // A missing "xml" extra passes null; any exception that escapes the parse method is
            // ignored and the screen keeps its empty fields.
            loadLoadoutPageXmlDraft(getIntent().getStringExtra("xml"));
        } catch (Exception e) {

        }
    }


    /**
     * Loading values
     */
    private void loadValues() {
        /**
         * To get the TextView Reference Number
         */
        referenceNumber = (TextView) findViewById(R.id.text_reference);
        // home is looked up here and again in onCreate after this returns; both lookups give the
        // same view.
        home = (ImageView) findViewById(R.id.home);
        /**
         * To get the Attachment Button
         */
        Attachment = (Button) findViewById(R.id.attach);
        // Editing controls are hidden or made unclickable throughout this method, while the
        // product and seal count buttons are left active so their lists can still be opened.
        Attachment.setVisibility(View.GONE);
        /**
         * To get the Damage Done Loss Button
         */
        DamageDone = (Button) findViewById(R.id.donedamage);
        DamageDone.setClickable(false);

        /**
         * To get the Damage Product Count Button
         */
        DamageCount = (Button) findViewById(R.id.damagecount);
        DamageCount.setClickable(false);
        /**
         * To get the Product Count Button
         */
        ProductCount = (Button) findViewById(R.id.productcount);
        /**
         * To get the Product Done Button
         */
        ProductDone = (Button) findViewById(R.id.done);
        ProductDone.setVisibility(View.GONE);
        /**
         * To get the Damage Attach Button
         */
        DamageAttach = (Button) findViewById(R.id.damage_attach);
        DamageAttach.setClickable(false);
        /**
         * To get the Seal Button Count
         */
        SealCount = (Button) findViewById(R.id.view_seal);
        /**
         * To get the Seal Add Button
         */
        AddSealNumber = (Button) findViewById(R.id.add_seal);
        AddSealNumber.setVisibility(View.GONE);
        /**
         * ToGet the Driver Name Auto Complete Text View
         */
        driverName = (AutoCompleteTextView) findViewById(R.id.input_driver_name);
        // setFocusable(false) stops the keyboard from editing the field, while setText during
        // parsing still fills it; the same pattern is used for every text field below.
        driverName.setFocusable(false);
        /**
         * To get the Job Number Text View
         */
        textjobNumber = (EditText) findViewById(R.id.input_job);
        textjobNumber.setFocusable(false);
        /**
         * To get the Master Air way Bill Text View
         */
        textMawb = (EditText) findViewById(R.id.input_mawb);
        textMawb.setFocusable(false);
        /**
         * To get the Master Air way Bill1 Text View
         */
        textMawb1 = (EditText) findViewById(R.id.input_mawb1);
        textMawb1.setFocusable(false);
        /**
         * To get the rfp Text View
         */
        textRFP = (EditText) findViewById(R.id.input_rfp);
        textRFP.setFocusable(false);
        /**
         * To get the rfp radio button
         */
        rfpRadio = (RadioGroup) findViewById(R.id.if_rfp);
        /**
         * To get the Total Piece Text View
         */
        totalPieces = (EditText) findViewById(R.id.input_total_pieces);
        totalPieces.setFocusable(false);
        /**
         * To get the weight Text View
         */
        weight = (EditText) findViewById(R.id.input_weight);
        weight.setFocusable(false);
        /**
         * To get the First Flight Text View
         */
        textfirstFlight = (EditText) findViewById(R.id.input_first_flight);
        textfirstFlight.setFocusable(false);
        /**
         * To get the Airline Cutoff Text View
         */
        airLineCutoff = (EditText) findViewById(R.id.input_air_cuttoff);
        airLineCutoff.setFocusable(false);
        /**
         * To get the Airline Cutoff Time Text View
         */
        airLineCutoffTime = (EditText) findViewById(R.id.input_air_cuttoff_time);
        airLineCutoffTime.setFocusable(false);
        /**
         * To get the Container Number Text View
         */
        containerNumber = (EditText) findViewById(R.id.container_number);
        containerNumber.setFocusable(false);
        /**
         * To get the Container Type Auto Complete Text View
         */
        containerTypeText = (AutoCompleteTextView) findViewById(R.id.container_type);
        containerTypeText.setFocusable(false);
        /**
         * To get the Seal Number Text View
         */
        sealNumber = (EditText) findViewById(R.id.seal_number);
        sealNumber.setFocusable(false);
        /**
         * To get the Inspection Check Box
         */
        inspection = (CheckBox) findViewById(R.id.check_inspection);
        inspection.setClickable(false);
        /**
         * To get the CheckInspection Text View
         */
        checkInspection = (EditText) findViewById(R.id.input_inspection);
        // Forced visible regardless of the inspection check box, so any comments loaded from the
        // XML are shown.
        checkInspection.setVisibility(View.VISIBLE);
        checkInspection.setFocusable(false);
        /**
         * To get the Add Floating Button
         */
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        /**
         * To get the Commodity Spinner
         */
        commodity = (Spinner) findViewById(R.id.input_commodity);
        // Spinners are made unclickable so their drop-down cannot be opened.
        commodity.setClickable(false);
        /**
         * To get the Commodity Type Text View
         */
        commodityType = (EditText) findViewById(R.id.commodity_type);
        commodityType.setFocusable(false);
        /**
         * To get the Domestic Spinner
         */
        domestic = (Spinner) findViewById(R.id.input_domestic);
        domestic.setClickable(false);
        /**
         * To get the Product Spinner
         */
        ProductSpinner = (Spinner) findViewById(R.id.input_product);
        ProductSpinner.setClickable(false);
        /**
         * To get the Seal Type Spinner
         */
        sealType = (Spinner) findViewById(R.id.seal_type_spinner);
        sealType.setClickable(false);
        /**
         * To get the Save Draft Layout
         */
        saveDraft = (LinearLayout) findViewById(R.id.draft_image);
        // The draft-saving area is hidden because this screen only views a record.
        saveDraft.setVisibility(View.GONE);
        /**
         * To Coordinator layout
         */
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        /**
         * To get the Damgeloss Layout
         */
        DamageLoss = (LinearLayout) findViewById(R.id.damgeloss);
        /**
         * To get the Recording Text View
         */
        recording = (EditText) findViewById(R.id.input_recording);
        recording.setFocusable(false);
        /**
         * To get the No Of Cartons Text View
         */
        noFCartons = (EditText) findViewById(R.id.input_no_ctns);
        noFCartons.setFocusable(false);
        /**
         *  To get the Comments Text View
         */
        comments = (EditText) findViewById(R.id.input_comments);
        comments.setFocusable(false);
        /**
         *  To get the totalQuantityWieght Text View
         */
        totalQuantityWieght = (EditText) findViewById(R.id.input_quantity_weight);
        totalQuantityWieght.setFocusable(false);

        /**
         *  To get the totalQuantityPiece Text View
         */
        totalQuantityPiece = (EditText) findViewById(R.id.input_quantity_pieces);
        totalQuantityPiece.setFocusable(false);
        /**
         *  To get the Require Temp Text View
         */
        reqTemp = (EditText) findViewById(R.id.input_mode_req_temp);
        reqTemp.setFocusable(false);
        /**
         *  To get the Actual Temp Text View
         */
        actualTemp = (EditText) findViewById(R.id.input_mode_actual_temp);
        actualTemp.setFocusable(false);
        /**
         *  To get the MTC Mode Text View
         */
        Mode = (EditText) findViewById(R.id.input_mode_mtc);
        Mode.setFocusable(false);
        /**
         * To get the Recieved Text View
         */
        recieved = (EditText) findViewById(R.id.input_received);
        recieved.setFocusable(false);
        /**
         * To get the Available Text View
         */
        availableQuantity = (EditText) findViewById(R.id.input_available);
        availableQuantity.setFocusable(false);
        /**
         *To get theClient Name Text View
         */
        clientName = (AutoCompleteTextView) findViewById(R.id.client_name_autocomplete);
        clientName.setFocusable(false);
        /**
         * To get the vehicle Details Text View
         */
        vehicleDetails = (AutoCompleteTextView) findViewById(R.id.input_vechicle);
        vehicleDetails.setFocusable(false);
        /**
         * To get the Origin Port Text View
         */
        originPort = (EditText) findViewById(R.id.input_origin_port);
        originPort.setFocusable(false);
        /**
         *To get the destination Port Text View
         */
        destinationAuto = (AutoCompleteTextView) findViewById(R.id.input_destination_port);
        destinationAuto.setFocusable(false);
        /**
         * To get the Transport Mode Radio Group
         */
        transportModeRadioGroup = (RadioGroup) findViewById(R.id.transportmode);
        /**
         * To get the Air Radio Button
         */
        RadioButton transportModeAirRadioButton = (RadioButton) transportModeRadioGroup
                .getChildAt(0);
        // The radio buttons are taken by position: child 0 is treated as Air, 1 as Ocean and 2 as
        // Road. This is the same order the parse uses when checking one, so reordering the
        // layout's buttons would break both places.
        transportModeAirRadioButton.setClickable(false);
        /**
         * To get the Ocean Radio Button
         */
        RadioButton oceanRadioButton = (RadioButton) transportModeRadioGroup
                .getChildAt(1);
        oceanRadioButton.setClickable(false);
        /**
         * To get the Road Radio Button
         */
        RadioButton roadRadioButton = (RadioButton) transportModeRadioGroup
                .getChildAt(2);
        roadRadioButton.setClickable(false);
        /**
         * To get the Temperature Monitoring Radio Group
         */
        tempMonitoringRadioGroup = (RadioGroup) findViewById(R.id.damage_temp_monit);
        /**
         * To get the No Temperature Monitoring Radio Button
         */
        RadioButton tempMonitoringNoRadioButton = (RadioButton) tempMonitoringRadioGroup
                .getChildAt(1);
        // For temperature monitoring, child 0 is Yes and child 1 is No, matching the checks made
        // during parsing.
        tempMonitoringNoRadioButton.setClickable(false);
        /**
         * To get the Yes Temperature Monitoring Radio Button
         */
        RadioButton tempMonitoringYesRadioButton = (RadioButton) tempMonitoringRadioGroup
                .getChildAt(0);
        tempMonitoringYesRadioButton.setClickable(false);
        /**
         * To get the RFP No Radio Button
         */
        RadioButton rfpNoRadioButton = (RadioButton) rfpRadio.getChildAt(1);
        // RFP follows the same order: child 1 is No, which is checked when the RFP number is NA,
        // and child 0 is Yes.
        rfpNoRadioButton.setClickable(false);
        /**
         *To get the RFP Yes Radio Button
         */
        RadioButton rfpYesRadioButton = (RadioButton) rfpRadio.getChildAt(0);
        rfpYesRadioButton.setClickable(false);
        /**
         * To get the Damage Radio Group
         */
        damage = (RadioGroup) findViewById(R.id.damage_radio);
        // Making the group unclickable does not stop taps on its buttons, so each child is
        // disabled in the loop; this covers however many buttons the layout puts in the group.
        damage.setClickable(false);
        for (int i = 0; i < damage.getChildCount(); i++) {
            damage.getChildAt(i).setClickable(false);
        }
        /**
         * To get the is File Value
         */
        isFile = (TextView) findViewById(R.id.fileyes);
        // The product count button stays active and opens the product list over this screen. The
        // product rows written during parsing stay in the table while that list is open, because
        // only back, close and a new onCreate clear them.
        ProductCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(LoadOutHistoricalViewer.this,
                            ProductListLo.class);
                    // These four flags are passed as strings, not booleans, for ProductListLo to
                    // read.
                    intent.putExtra("Type", "3");
                    intent.putExtra("New", "True");
                    intent.putExtra("IsValid", "false");
                    intent.putExtra("LoadOutTemp", "true");
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });
        /**
         * To View The SealCount Details
         */
        SealCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // Type "2" is the only extra given to the seal list; the seal rows stored
                    // during parsing remain in the table while it is open.
                    Intent intent = new Intent(LoadOutHistoricalViewer.this,
                            SealNumberListActivity.class);
                    intent.putExtra("Type", "2");
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * Fills the screen from a response-shaped XML string. SXPRes/Res must read true; values then
     * come from the first Index element, and the SealNumberAdded and ProductReceived sections are
     * copied into DraftDatabase row by row. Fields are filled in order, so a failure part way
     * leaves the earlier ones set and the later ones empty. Any exception not caught inside ends
     * in the generic connection-error toast.
     */
    private void loadLoadoutPageXmlDraft(String webservceResult) {
        objXmlparser = new Xmlparser();
        try {
            // Getting DOM element
            Document doc = objXmlparser.getDomElement(webservceResult);

            NodeList pageList;
            /**
             * Load Out Page Details Extracted
             */
            NodeList rootlist = doc.getElementsByTagName("SXPRes");

            // With no SXPRes element the response counts as an error, and the message is taken
            // from Err/EI instead.
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                // The check ignores case, so TRUE or True also count as success; any other value,
                // including an empty one, goes to the error branch.
                String Result = objXmlparser.getValue(ResElement, "Res");

                if (Result.equalsIgnoreCase("true")) {
                    /**
                     * Extracting Index Values
                     */
                    pageList = doc.getElementsByTagName("Index");
                    // Only the first Index element is read; any further ones are ignored.
                    Element PageListItem = (Element) pageList.item(0);
                    /**
                     * To set the Client Name
                     */
                    clientName
                            .setText(xmlReConversion(objXmlparser.getValue(
                                    PageListItem, "ClientName").toString()));
                    /**
                     * To set the Job Number
                     */
                    textjobNumber.setText(xmlReConversion(objXmlparser
                            .getValue(PageListItem, "JobNo").toString()));
                    referenceNumber.setText(xmlReConversion(objXmlparser.getValue(PageListItem, "txtReferenceNumber").toString()));

                    String Mode = objXmlparser.getValue(PageListItem, "ModeofTransport").toString();
                    /**
                     * To set the Transport Mode
                     */
                    try {
                        // Matching is exact and case-sensitive: "air", or a value with surrounding
                        // spaces, checks none of the three buttons.
                        if (Mode.equals("Air")) {
                            RadioButton rb = (RadioButton) transportModeRadioGroup.getChildAt(0);
                            rb.setChecked(true);
                        } else if (Mode.equals("Ocean")) {
                            RadioButton rb = (RadioButton) transportModeRadioGroup.getChildAt(1);
                            rb.setChecked(true);
                        } else if (Mode.equals("Road")) {
                            RadioButton rb = (RadioButton) transportModeRadioGroup.getChildAt(2);
                            rb.setChecked(true);
                        }
                    } catch (Exception e) {

                    }
                    /**
                     * To set the Driver Name,Vehicle Detail,Mawb
                     */
                    driverName
                            .setText(xmlReConversion(objXmlparser.getValue(
                                    PageListItem, "VehicleDriverName")
                                    .toString()));
                    vehicleDetails.setText(xmlReConversion(objXmlparser
                            .getValue(PageListItem, "VehicleLicensePlate")
                            .toString()));

                    textMawb.setText(xmlReConversion(objXmlparser.getValue(
                            PageListItem, "MAWB").toString()));
                    /**
                     * Set the MAWB1
                     */
                    try {
                        // Wrapped in its own try, so a failure here leaves MAWB1 empty and lets
                        // the remaining fields load.
                        textMawb1
                                .setText(xmlReConversion(objXmlparser.getValue(
                                        PageListItem, "MAWB1").toString()));
                    } catch (Exception e) {

                    }
                    /**
                     * To set RFP
                     */
                    try {
                        textRFP.setText(xmlReConversion(objXmlparser.getValue(
                                PageListItem, "RFPNumber").toString()));
                    } catch (Exception e) {

                    }
                    /**
                     * To set the RFP
                     */
                    try {
                        textRFP.setText(xmlReConversion(objXmlparser.getValue(
                                PageListItem, "RFPNumber").toString()));
                    } catch (Exception e) {

                    }

                    /**
                     * To set the RFP Radio Selection based on the loadout
                     */
                    try {
                        // Three cases, decided on the RFP number after reconversion. "NA" checks
                        // No and hides the number field. An empty value checks neither button and
                        // leaves the field visible. Anything else checks Yes and shows the number.
                        if (xmlReConversion(
                                objXmlparser.getValue(PageListItem, "RFPNumber")
                                        .toString()).equals("NA")) {
                            RadioButton rb = (RadioButton) rfpRadio.getChildAt(1);
                            rb.setChecked(true);
                            textRFP.setVisibility(View.GONE);

                        } else if (xmlReConversion(
                                objXmlparser.getValue(PageListItem, "RFPNumber")
                                        .toString()).equals("")) {
                            textRFP.setVisibility(View.VISIBLE);

                        } else {
                            RadioButton rb = (RadioButton) rfpRadio.getChildAt(0);
                            rb.setChecked(true);
                            textRFP.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                    }

                    /**
                     * To set FirstFlight
                     */
                    textfirstFlight
                            .setText(xmlReConversion(objXmlparser.getValue(
                                    PageListItem, "FirstFlightNo").toString()));

                    /**
                     * To set Air Cutoff Date and Time
                     */
                    try {
                        // The Airline value is split on single spaces: with one space, the text
                        // before it goes to the date field and the text after it to the time
                        // field. With no space, parts has one entry and parts[1] throws; the catch
                        // leaves the time field empty while the date field already holds the whole
                        // value. Further spaces produce more parts, and only the first two are
                        // used.
                        String datetime = xmlReConversion(
                                objXmlparser
                                        .getValue(PageListItem, "Airline")
                                        .toString());
                        String parts[] = datetime.split(" ");
                        airLineCutoff.setText(parts[0].trim());
                        airLineCutoffTime.setText(parts[1].trim());
                    } catch (Exception e) {

                    }

                    /**
                     * To set Destination Port
                     */
                    destinationAuto.setText(xmlReConversion(objXmlparser
                            .getValue(PageListItem, "DestinationPort")
                            .toString()));
                    /**
                     * To set the Origin Port and the Commodity Type
                     */
                    String spinnerValue = objXmlparser.getValue(PageListItem, "OriginPort")
                            .toString();
                    // Origin port and commodity, like weight, pieces and inspection comments
                    // below, are set straight from getValue without xmlReConversion.
                    originPort.setText(spinnerValue);
                    String Value = objXmlparser.getValue(PageListItem, "Commodity")
                            .toString();
                    commodityType.setText(Value);
                    /**
                     * To Set the Weight
                     */

                    try {
                        // Weight and pieces share one try, so if reading weight fails, totalPieces
                        // is not set either.
                        weight.setText(objXmlparser
                                .getValue(PageListItem, "LoutWeight")
                                .toString());
                        totalPieces.setText(objXmlparser.getValue(PageListItem,
                                "LoutTotalPieces").toString());

                    } catch (Exception e) {

                    }


                    /**
                     * To set the Temperature Monitoring and InspectionRequired
                     */
                    String tempMonitoring = objXmlparser.getValue(
                            PageListItem, "TemperatureMonitoring")
                            .toString();
                    // Compared ignoring case; a value other than Yes or No checks neither button.
                    if (tempMonitoring.equalsIgnoreCase("Yes")) {
                        RadioButton rb = (RadioButton) tempMonitoringRadioGroup
                                .getChildAt(0);
                        rb.setChecked(true);
                    } else if (tempMonitoring.equalsIgnoreCase("No")) {
                        RadioButton rb = (RadioButton) tempMonitoringRadioGroup
                                .getChildAt(1);
                        rb.setChecked(true);
                    }
                    String Inspection = objXmlparser.getValue(
                            PageListItem, "InspectionRequired")
                            .toString();
                    // Only true or false, ignoring case, change the box; any other value leaves it
                    // as the layout set it.
                    if (Inspection.equalsIgnoreCase("true")) {
                        inspection.setChecked(true);
                    } else if (Inspection.equalsIgnoreCase("false")) {
                        inspection.setChecked(false);
                    }

                    /**
                     * To set the Inspection Comments
                     */
                    try {
                        checkInspection
                                .setText(objXmlparser.getValue(PageListItem,
                                        "InspectionComments").toString());
                    } catch (Exception e) {
                    }
                    /**
                     * To set the Seal Details
                     */
                    try {
                        // Only the first SealNumberAdded element is used; each SealNumberDetails
                        // under it becomes one seal row.
                        NodeList Seal = doc
                                .getElementsByTagName("SealNumberAdded");
                        if (Seal.getLength() > 0) {
                            Element SealElement = (Element) Seal.item(0);
                            NodeList SealList = SealElement
                                    .getElementsByTagName("SealNumberDetails");
                            for (int i = 0; i < SealList.getLength(); i++) {
                                Element SealItem = (Element) SealList.item(i);
                                try {
                                    // Each seal gets its own DraftDatabase and its own try, so a
                                    // seal whose fields cannot be read is skipped and the loop
                                    // goes on to the next one.
                                    DraftDatabase db = new DraftDatabase(
                                            getApplicationContext());
                                    ContentValues values = new ContentValues();
                                    values.put(
                                            "container",
                                            xmlReConversion(objXmlparser
                                                    .getValue(SealItem,
                                                            "ContainerNumber")
                                                    .toString()));
                                    values.put("sealtype", xmlReConversion(objXmlparser
                                            .getValue(SealItem, "SealType").toString()));
                                    values.put("sealnumber", xmlReConversion(objXmlparser
                                            .getValue(SealItem, "SealNumber").toString()));
                                    // ContainerType has its own try, so a seal without it is still
                                    // stored, only without that column.
                                    try {
                                        values.put("containertype", xmlReConversion(objXmlparser
                                                .getValue(SealItem,
                                                        "ContainerType").toString()));
                                    } catch (Exception e) {
                                    }

                                    db.addSealNumber(values);
                                    // The count is read back from the table after every insert
                                    // rather than counted from the XML. The button ends up showing
                                    // the table total, which equals this record's seal count
                                    // because the table was emptied in onCreate.
                                    int count = db.getAllSealNumber().length();
                                    SealCount.setText(String.valueOf(count));
                                } catch (Exception e) {
                                }
                            }

                        }
                    } catch (Exception e) {

                    }
                    /**
                     * To set the Product Details
                     */
                    NodeList Product = doc
                            .getElementsByTagName("ProductReceived");
                    // Unlike the seal section, this part has no try of its own, so an exception
                    // while reading a product ends the whole parse in the outer catch. Products
                    // stored before that point stay in the table.
                    if (Product.getLength() > 0) {
                        Element ProductElement = (Element) Product.item(0);
                        NodeList ProductList = ProductElement
                                .getElementsByTagName("ProductDetails");
                        for (int i = 0; i < ProductList.getLength(); i++) {
                            Element Productitem = (Element) ProductList
                                    .item(i);
                            DraftDatabase db = new DraftDatabase(
                                    getApplicationContext());
                            ContentValues values = new ContentValues();

                            // Product and commodity fall back to an empty string when they cannot
                            // be read, so the row is still stored.
                            try {

                                values.put(
                                        "product",
                                        objXmlparser.getValue(
                                                Productitem, "Product")
                                                .toString());
                            } catch (Exception e1) {
                                values.put("product","");
                            }

                            try {
                                values.put(
                                        "commodity",
                                        objXmlparser.getValue(
                                                Productitem, "Commodity")
                                                .toString());
                            } catch (Exception e2) {
                                values.put("commodity","");
                            }
                            values.put(
                                    "quantity",
                                    xmlReConversion(objXmlparser
                                            .getValue(Productitem,
                                                    "TotalQtyWeight")
                                            .toString()));
                            values.put(
                                    "total_qua",
                                    xmlReConversion(objXmlparser
                                            .getValue(Productitem,
                                                    "TotalProduct")
                                            .toString()));
                            values.put(
                                    "reqtemp",
                                    xmlReConversion(objXmlparser
                                            .getValue(Productitem,
                                                    "RequiredTemp")
                                            .toString()));
                            try {
                                // The stored actual temperature joins the PlusOrMinu and
                                // ActualTemp texts; for example "-" and "5" give "-5". If either
                                // read fails, the column is left out of the row entirely.
                                values.put(
                                        "actualtemp",
                                        xmlReConversion(objXmlparser
                                                .getValue(Productitem,
                                                        "PlusOrMinu")
                                                .toString())
                                                + xmlReConversion(objXmlparser
                                                .getValue(Productitem,
                                                        "ActualTemp")
                                                .toString()));
                            } catch (Exception e3) {

                            }

                            values.put(
                                    "mtcno",
                                    xmlReConversion(objXmlparser
                                            .getValue(Productitem,
                                                    "MTCNo").toString()));
                            values.put(
                                    "domestic",
                                    xmlReConversion(objXmlparser
                                            .getValue(Productitem,
                                                    "DomesticOrExport")
                                            .toString()));
                            values.put(
                                    "recieved",
                                    xmlReConversion(objXmlparser
                                            .getValue(
                                                    Productitem,
                                                    "ReceivedBySignature")
                                            .toString()));
                            values.put("count", xmlReConversion(objXmlparser.getValue(
                                    Productitem, "TotalQty").toString()));
                            values.put(
                                    "available",
                                    xmlReConversion(objXmlparser
                                            .getValue(Productitem,
                                                    "AvailableQuantity")
                                            .toString()));
                            values.put(
                                    "isDamage",
                                    xmlReConversion(objXmlparser
                                            .getValue(Productitem,
                                                    "DamageOrLoss")
                                            .toString()));
                            // The damageid column is filled from the product name here, and each
                            // damage row below fills its damageid from ProductName, so product and
                            // damage rows with equal damageid values line up.
                            values.put(
                                    "damageid",
                                    xmlReConversion(objXmlparser
                                            .getValue(Productitem,
                                                    "Product").toString()));
                            values.put(
                                    "pid",
                                    xmlReConversion(objXmlparser
                                            .getValue(Productitem,
                                                    "ProductId")
                                            .toString()));
                            values.put(
                                    "loadouttemp",
                                    xmlReConversion(objXmlparser
                                            .getValue(Productitem,
                                                    "LoadOutTemp")
                                            .toString()));

                            db.AddProductLo(values);
                            // After each insert the button shows the row count of productLo, which
                            // matches this record's product count only because the table was
                            // emptied first.
                            String count = String.valueOf(db
                                    .getLoadInOutCount("productLo"));
                            ProductCount.setText(count);

                            // getElementsByTagName on the product element searches only inside it,
                            // so each product picks up its own damage entries; only the first
                            // DamageDescription is read.
                            NodeList Damage = Productitem
                                    .getElementsByTagName("DamageDescription");
                            if (Damage.getLength() > 0) {


                                Element DamageElement = (Element) Damage
                                        .item(0);
                                NodeList DamageList = DamageElement
                                        .getElementsByTagName("DamageDetails");
                                for (int k = 0; k < DamageList.getLength(); k++) {
                                    Element Damageitem = (Element) DamageList
                                            .item(k);
                                    DraftDatabase ad = new DraftDatabase(
                                            getApplicationContext());
                                    ContentValues Values = new ContentValues();
                                    Values.put("code",
                                            xmlReConversion(objXmlparser.getValue(Damageitem, "CodeDescription").toString()));
                                    Values.put(
                                            "recording",
                                            xmlReConversion(objXmlparser
                                                    .getValue(
                                                            Damageitem,
                                                            "RecordingLevel")
                                                    .toString()));
                                    Values.put("cartons",
                                            xmlReConversion(objXmlparser.getValue(Damageitem, "NoOfCtns").toString()));
                                    Values.put("comments",
                                            xmlReConversion(objXmlparser.getValue(Damageitem, "Comments").toString()));
                                    Values.put("damageid",
                                            xmlReConversion(objXmlparser.getValue(Damageitem, "ProductName").toString()));
                                    Values.put(
                                            "damagequantity",
                                            xmlReConversion(objXmlparser.getValue(Damageitem, "DamageQuantity").toString()));
                                    try {
                                        Values.put(
                                                "damageweight",
                                                xmlReConversion(objXmlparser
                                                        .getValue(
                                                                Damageitem,
                                                                "DamageWeight")
                                                        .toString()));

                                    } catch (Exception E2) {
                                        Values.put("damageweight","");
                                    }

                                    Values.put(
                                            "did",
                                            xmlReConversion(objXmlparser
                                                    .getValue(
                                                            Damageitem,
                                                            "DamageId")
                                                    .toString()));

                                    Values.put(
                                            "isvalid",
                                            xmlReConversion(objXmlparser
                                                    .getValue(
                                                            Damageitem,
                                                            "IsValid")
                                                    .toString()));

                                    // Attachment is always stored empty for damage rows loaded
                                    // here.
                                    Values.put("attachement", "");

                                    ad.AddDamageLo(Values);

                                }

                            }

                        }

                    }

                } else {
                    // Res was not true: the error text comes from the first Err element's EI child
                    // and is shown in a short toast.
                    Element e = (Element) doc.getElementsByTagName("Err").item(0);
                    Toast.makeText(this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
                }

            } else {
                NodeList errorlist;

                errorlist = doc.getElementsByTagName("Err");
                Element e1 = (Element) errorlist.item(0);
                Toast.makeText(this, objXmlparser.getValue(e1, "EI"),
                        Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // Any exception not caught inside, not only a network problem, shows this message;
            // fields filled before the failure keep their values.
            Toast.makeText(this, "Error while Connecting Server",
                    Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Back empties the same three tables that onCreate empties, so the rows loaded for this record
     * are removed when the user leaves this way.
     */
    @Override
    public void onBackPressed() {
        /**
         * All Damage Table is Cleared
         */
        try {
            DraftDatabase db = new DraftDatabase(this);
            db.deleteselectedAllDamageLo();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        /**
         * All Product Table is Cleared
         */
        try {
            DraftDatabase db = new DraftDatabase(this);
            db.deleteselectedAllProductLo();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        /**
         * All Seal Table is Cleared
         */
        try {
            DraftDatabase db = new DraftDatabase(this);
            db.deleteAllSeal();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // super is called last so the tables are emptied before the activity starts finishing.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The static fields are cleared only while weight still refers to this activity's view; if
        // another instance has since stored its own views in them, they are left alone. This
        // method does not touch the tables, so a finish by any other route leaves the rows until
        // the next onCreate empties them.
        if (weight == findViewById(R.id.input_weight)) {
            weight = null;
            totalPieces = null;
            ProductCount = null;
            SealCount = null;
            DamageCount = null;
        }
        super.onDestroy();
    }

    /**
     * Replaces the spinner's adapter with a new one holding just spinnerValue, so the spinner
     * shows that single value; any failure is ignored.
     */
    public void setSpinnerSelection(String spinnerValue,
                                    ArrayAdapter dataAdapter, Spinner type) {
        try {
            List<String> categories = new ArrayList<String>();
            categories.add(spinnerValue);
            ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, categories);
            type.setAdapter(dataAdapter1);
        } catch (Exception e) {
        }


    }

    /**
     * To create actionbar
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the print menu, whose print and close items are handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_print, menu);
        return true;
    }


    /**
     * Action bar Options
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean response;
        switch (item.getItemId()) {
            /**
             * If Print is Clicked
             */
            case R.id.action_print:
                // Print starts a new DownLoadPdf task; an AsyncTask instance can run only once, so
                // each tap needs a fresh one.
                new DownLoadPdf().execute();
                response = true;
                break;
            /*
             * If Close Option is Clicked
             */
            case R.id.action_close:
                /**
                 * All Damage Table is Cleared
                 */
                try {
                    // Close empties the same three tables as onBackPressed and then finishes the
                    // activity.
                    DraftDatabase db = new DraftDatabase(this);
                    db.deleteselectedAllDamageLo();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                /**
                 * All Product Table is Cleared
                 */
                try {
                    DraftDatabase db = new DraftDatabase(this);
                    db.deleteselectedAllProductLo();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                /**
                 * All Seal Table is Cleared
                 */
                try {
                    DraftDatabase db = new DraftDatabase(this);
                    db.deleteAllSeal();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                this.finish();
                response = true;
                break;
            default:
                // Other items, such as the home button, get the default handling.
                response = super.onOptionsItemSelected(item);
        }
        return response;
    }

    /*
     * Reverts XML entity escaping
     */
    public static String xmlReConversion(String data) {
        // Empty strings are returned unchanged; any other value has its entities replaced. A null
        // argument makes checkValue throw a NullPointerException.
        if (checkValue(data) == true) {
            // For example, "a &lt; b &amp; c" comes out as "a < b & c".
            data = data.replace("&quot;", "\"");
            // Because &amp; is replaced after &lt; and &gt;, a value like "&amp;lt;" becomes
            // "&lt;" only.
            data = data.replace("&lt;", "<");
            data = data.replace("&gt;", ">");
            data = data.replace("&amp;", "&");

        }
        return data;
    }

    /**
     * True for any non-empty string, including one made only of spaces; null throws because equals
     * is called on it.
     */
    public static Boolean checkValue(String data) {
        if (!data.equals("")) {
            return true;
        }
        return false;
    }

    /**
     * Calling Asynchronouse Task to Download pdf
     */

    private class DownLoadPdf extends AsyncTask<String, Void, String> {
        /**
         * One service client per task; the task makes a single call with it.
         */
        DbSchenkerService w = new DbSchenkerService();

        @Override
        protected void onPreExecute() {
            // The progress dialog is shown on the UI thread before the request starts and is
            // closed first thing in onPostExecute.
            ProgressClass.progressShow(LoadOutHistoricalViewer.this, "Connecting");
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays an empty string if building the request or the service call fails. That empty
            // result is reported in onPostExecute and not passed to genFile.
            String Response = "";

            try {
                // The request is built from the document id, the load-out category constant and
                // the device id returned by Crypto.getIMEI.
                String draftXml = DashboardServiceSchema
                        .loadPdf(DocID, DxConstants.LoadOutCategoryId,
                                Crypto.getIMEI(getApplicationContext()));
                // getDoc is called with the request and "loadPdfDoc"; its string result is what
                // onPostExecute hands to genFile.
                Response = w.getDoc(draftXml, "loadPdfDoc");

            } catch (Exception w) {
            }

            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            ProgressClass.progressClose();
            // Null or empty means no document came back, so the user gets a toast and no file is
            // written.
            if (result == null || result.equals("")) {
                Toast.makeText(LoadOutHistoricalViewer.this, "Error while Connecting Server",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            DownLoadP d = new DownLoadP();
            // The file name is the current time in milliseconds plus .pdf, so each print gets its
            // own name.
            String path = d.genFile(result, new Date().getTime() + ".pdf",
                    LoadOutHistoricalViewer.this);
            /*
             * If File Available Then Preview the File
             *
             * */
            try {
                // Any exception while opening the viewer, including a null path from genFile, is
                // ignored here.
                ViewDocument(path);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Opens the PDF file at the given path in an external viewer
     *
     * @param name path of the PDF file
     */
    public void ViewDocument(String name) {
        // When the path does not exist, nothing happens and no message is shown.
        File file = null;
        file = new File(name);
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The PDF MIME type limits the choice to apps that handle PDFs; the file is passed as
            // a file URI.
            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
            // setFlags replaces rather than adds flags, so CLEAR_TOP is the only flag on this
            // intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Shown when no installed app can handle a PDF.
                Toast.makeText(this, "No Application available to viewPDF",
                        Toast.LENGTH_SHORT).show();

            }
        }
    }

}
