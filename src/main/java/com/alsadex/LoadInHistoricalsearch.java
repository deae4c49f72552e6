/*
 * Lets the user search load-in history by reference, client name and a date range, and lists the
 * results with LoadInHistoricalAdapter. At start, when a connection is available, SetDropDown
 * fetches client names for the name field's suggestions. When it completes, it also starts a first
 * LongOperation search with whatever the form holds. The floating button runs a search once a To
 * date is set. LongOperation reads the form when it is created, converts the dates from dd/MM/yyyy
 * to MM/dd/yyyy and calls the history service, and ParseDocumentResult replaces the shown list
 * with the parsed documents.
 */
package com.alsadex;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Queue.DocumentClass;
import com.Utils.ConnectionDetector;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.DbSchenkerService;
import com.Utils.DxConstants;
import com.Utils.ProgressClass;
import com.Utils.Xmlparser;
import com.dbschenker.R;
import com.lorlevik.DashBoardActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@SuppressWarnings("ALL")
public class LoadInHistoricalsearch extends AppCompatActivity {
    FloatingActionButton fab;
    AutoCompleteTextView clientName;
    EditText referenceNumber,fromDate,toDate;

    /**
     * Shared by both date pickers and by updateLabel: each picker opens on the last date picked in
     * either field, and updateLabel writes this calendar's date rather than the dialog's
     * arguments.
     */
    Calendar myCalendar = Calendar.getInstance();

    private ListView listView;
    private LoadInHistoricalAdapter adapter;
    /**
     * Replaced by a new list on every ParseDocumentResult call, so each search shows only its own
     * results.
     */
    List<DocumentClass> draftClass;
    Xmlparser objXmlparser;
    ImageView home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historical);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Search Load In");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        clientName=(AutoCompleteTextView) findViewById(R.id.input_client);
        ConnectionDetector connection = new ConnectionDetector(
                getApplicationContext());
        boolean Result = connection.isConnectingToInternet();
        // Without a connection, no suggestions are fetched and no first search runs.
        if (Result) {
            new SetDropDown().execute("");

        }

        fromDate=(EditText)findViewById(R.id.input_from);
        toDate=(EditText)findViewById(R.id.input_to);
        referenceNumber=(EditText)findViewById(R.id.input_ref_no);
        home=(ImageView)findViewById(R.id.home);
        TextView branch=(TextView)findViewById(R.id.actionbranch);
        branch.setText(DxConstants.const_branch_name_value);
        TextView client=(TextView)findViewById(R.id.username);
        client.setText(DxConstants.const_first_name);

        long date = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        // The From field starts as today in dd/MM/yyyy. The To field starts empty, which blocks
        // the button search until a To date is picked.
        fromDate.setText(sdf.format(date));
        fromDate.setOnClickListener(new View.OnClickListener() {
            private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int selectedYear,
                                      int selectedMonth, int selectedDay) {
                    myCalendar.set(Calendar.YEAR, selectedYear);
                    myCalendar.set(Calendar.MONTH, selectedMonth);
                    myCalendar.set(Calendar.DAY_OF_MONTH, selectedDay);
                    updateLabel(fromDate);

                }
            };

            @Override
            public void onClick(View v) {
                new DatePickerDialog(LoadInHistoricalsearch.this, datePickerListener,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(LoadInHistoricalsearch.this,DashBoardActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });


        toDate.setOnClickListener(new View.OnClickListener() {
            private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int selectedYear,
                                      int selectedMonth, int selectedDay) {
                    myCalendar.set(Calendar.YEAR, selectedYear);
                    myCalendar.set(Calendar.MONTH, selectedMonth);
                    myCalendar.set(Calendar.DAY_OF_MONTH, selectedDay);
                    updateLabel(toDate);
                    // Reject a range that is too long and clear the end date
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    try {
                        // Parse failures, for example an empty From field, are swallowed and skip
                        // the range check.
                        Date date1 = sdf.parse(fromDate.getText().toString());
                        Date date2 = sdf.parse(toDate.getText().toString());
                        // checkDateCalculation allows up to 31 whole days from From to To and
                        // rejects a To date before From. For example, dates 31 days apart pass,
                        // while 32 days apart clears the To field.
                        if (checkDateCalculation(date1, date2)) {
                            Toast.makeText(getApplicationContext(),
                                    "Select Date between one week", Toast.LENGTH_LONG).show();
                            toDate.setText("");
                        }
                    } catch (Exception e) {
                    }
                }
            };

            @Override
            public void onClick(View v) {
                new DatePickerDialog(LoadInHistoricalsearch.this, datePickerListener,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection the tap does nothing and shows no message.
                ConnectionDetector connection = new ConnectionDetector(getApplicationContext());
                boolean Result = connection.isConnectingToInternet();
                if (Result) {
                    // Only the To field is checked. An empty From field is sent as an empty
                    // string, because ChangeDate returns "" when parsing fails.
                    if(!toDate.getText().toString().equals("")) {

                        new LongOperation().execute("");
                    }else{
                        Toast.makeText(getApplicationContext(),"Select Date",Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Counts whole days between the dates by integer division. For example, 32 days and 5 hours
     * gives elapsedDays 32, which is over 31 and returns true. A negative span also returns true.
     */
    private boolean checkDateCalculation(Date startDate, Date endDate) {
        long different = endDate.getTime() - startDate.getTime();

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        // Hours, minutes and seconds are computed only for the printout below; the decision uses
        // elapsedDays alone.
        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        System.out.printf("%d days, %d hours, %d minutes, %d seconds%n",
                elapsedDays, elapsedHours, elapsedMinutes, elapsedSeconds);
        // Integer division truncates toward zero, so a To date one day before From gives -1 and is
        // rejected, while equal dates give 0 and pass.
        if (elapsedDays > 31 || elapsedDays < 0) {
            return true;
        }
        return false;
    }

    /**
     * Turns dd/MM/yyyy text into the MM/dd/yyyy form sent to the history service: day and month
     * swap places and the year is kept. Text that does not parse, including an empty field, yields
     * the empty string.
     */
    public String ChangeDate(String dateString) {
        String finalString = "";
        try {
            DateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            Date date = format.parse(dateString);
            SimpleDateFormat newFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            finalString = newFormat.format(date);
        } catch (Exception e) {

        }
        return finalString;
    }


    /**
     * t.getText() returns an Editable, and both branches end by writing myCalendar's date as
     * dd/MM/yyyy into t, so the field shows the picked date either way.
     */
    private void updateLabel(EditText t) {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);
        if (!t.getText().equals("")) {
            t.setText(sdf.format(myCalendar.getTime()));
        } else {
            t.setText("");
            t.setText(sdf.format(myCalendar.getTime()));
        }
    }

    /**
     * Reads client names from the CN children of the first CNS element, using the attribute named
     * by DxConstants.const_branch_name_tag, and sets them as suggestions for the client field. A
     * reply whose Res is not true shows the error info toast, and parse exceptions are ignored. A
     * LongOperation search is started afterwards in every case.
     */
    private void getDropDownValue(String result) {
        Xmlparser objXmlparser = new Xmlparser();
        ArrayList<String> drop = new ArrayList<>();
        try {
            Document doc = objXmlparser.getDomElement(result);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase(
                        "true")) {
                    NodeList branchList = doc.getElementsByTagName("CNS");
                    Element UsrBranchElement = (Element) branchList.item(0);
                    NodeList UserBranchList = UsrBranchElement
                            .getElementsByTagName("CN");
                    ArrayList<String> arr = new ArrayList<>();
                    for (int j = 0; j < UserBranchList.getLength(); j++) {

                        Element branchElement = (Element) UserBranchList.item(j);
                        arr.add(branchElement.getAttribute(DxConstants.const_branch_name_tag));
                    }

                    ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, arr);
                    // A threshold of 1 makes suggestions appear after the first typed character.
                    clientName.setThreshold(1);
                    clientName.setAdapter(adapter);
                } else {
                    NodeList errorlist = doc.getElementsByTagName(DxConstants.const_Error);
                    Element e = (Element) errorlist.item(0);
                    Toast.makeText(getApplicationContext(), objXmlparser.getValue(e, DxConstants.const_Error_Info), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {

        }

        try {
            // This is the first search after the screen starts. It uses the form as it stands,
            // with From set to today and To empty unless the user has already picked one.
            new LongOperation().execute();

        } catch (Exception e) {

        }

    }


    /**
     * Fetches the client name list. The request XML is built when the task is created, on the
     * calling thread, and doInBackground sends it to the loadLoadInDamageDescription operation. A
     * failed call yields an empty reply.
     */
    private class SetDropDown extends AsyncTask<String, Void, String> {
        DbSchenkerService w = new DbSchenkerService();
        String xml = DashboardServiceSchema.constructBranch(Crypto
                .getIMEI(getApplicationContext()));

        @Override
        protected String doInBackground(String... arg0) {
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
            // The tokenParser result is not checked here; getDropDownValue runs on every reply,
            // including an empty one.
            objparser.tokenParser(result, LoadInHistoricalsearch.this);
            getDropDownValue(result);

        }

        @Override
        protected void onPreExecute() {
            ProgressClass.progressShow(LoadInHistoricalsearch.this, "Connecting");

        }

    }

    /**
     * Runs one history search. Its field initializers run when the task is constructed, on the UI
     * thread, so the request captures the reference, client name and converted dates as they are
     * at that moment. Later edits to the form do not affect a running search. dirXml adds the
     * load-in category id.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        DbSchenkerService w = new DbSchenkerService();
        String historyXMl = DashboardServiceSchema
                .loadHistoricalValue(
                        referenceNumber.getText().toString(),
                        clientName.getText().toString(),
                        ChangeDate(fromDate.getText().toString()),

                        ChangeDate(toDate.getText().toString()),

                        Crypto.getIMEI(getApplicationContext()));

        String dirXml = DashboardServiceSchema.loadDirXml(
                DxConstants.LoadInCategoryId,
                Crypto.getIMEI(getApplicationContext()));

        @Override
        protected String doInBackground(String... arg0) {
            String Response = "";
            try {
                Response = w.callHistorical(historyXMl, dirXml,
                        "loadDBSHistory");
            } catch (Exception e) {
            }
            // Any exception leaves Response empty, and onPostExecute passes it to tokenParser like
            // any other reply.
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            ProgressClass.progressClose();
            Xmlparser objparser = new Xmlparser();
            // Results are parsed only when tokenParser returns true; otherwise the previous list
            // stays on screen.
            if (objparser.tokenParser(result, LoadInHistoricalsearch.this)) {
                ParseDocumentResult(result);

            }

        }

        @Override
        protected void onPreExecute() {
            ProgressClass.progressShow(LoadInHistoricalsearch.this, "Connecting");

        }

    }


    /**
     * Builds a fresh list and adapter before parsing, so earlier results disappear even if this
     * reply yields nothing. When Res is true, each Doc under the first Docs element becomes a
     * DocumentClass filled from eight attributes. Any other Res shows the Err element's EI text
     * and keeps the screen open. Exceptions show a connection error toast.
     */
    void ParseDocumentResult(String xml) {
        draftClass = new ArrayList<>();
        listView = (ListView) findViewById(R.id.listviewloadindraft);
        adapter = new LoadInHistoricalAdapter(this,
                draftClass);
        listView.setAdapter(adapter);
        objXmlparser = new Xmlparser();
        try {
            Document doc = objXmlparser.getDomElement(xml);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                if (objXmlparser.getValue(ResElement, "Res")
                        .equalsIgnoreCase("true")) {
                    NodeList Docs = doc.getElementsByTagName("Docs");
                    if (Docs.getLength() > 0) {
                        NodeList Doc = ((Element) Docs.item(0))
                                .getElementsByTagName("Doc");
                        for (int i = 0; i < Doc.getLength(); i++) {
                            Element DocElement = (Element) Doc.item(i);
                            DocumentClass docDetails = new DocumentClass();
                            docDetails.setReferenceNumber(DocElement.getAttribute("Ref"));
                            docDetails.setDocId(DocElement.getAttribute("Id"));
                            docDetails.setClientName(xmlReConversion(DocElement.getAttribute("CN")));
                            docDetails.setCreatedDate(DocElement.getAttribute("CD"));
                            docDetails.setCreatedUser(DocElement.getAttribute("CU"));
                            docDetails.setDestination(DocElement.getAttribute("Dest"));
                            docDetails.setJobNumber(DocElement.getAttribute("Job"));
                            // STS becomes the status that the adapter sends along with a row tap
                            // to fetch the document.
                            docDetails.setStatus(DocElement.getAttribute("STS"));
                            draftClass.add(docDetails);

                        }
                    }

                } else {
                    Element e = (Element) doc.getElementsByTagName("Err").item(
                            0);
                    Toast.makeText(this, objXmlparser.getValue(e, "EI"),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error while Connecting Server",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same decoding as the adapter's xmlReConversion: &amp; is replaced last, so "&amp;gt;"
     * becomes "&gt;", and an empty string is returned as is.
     */
    public static String xmlReConversion(String data){
        if(checkValue(data)){
            data=data.replace("&quot;","\"");
            data=data.replace("&lt;","<");
            data=data.replace("&gt;",">");
            data=data.replace("&amp;","&");
        }
        return data;
    }

    /**
     * data must not be null, because equals is called on it directly.
     */
    public static Boolean checkValue(String data){
        return !data.equals("")?true:false;

    }
}
