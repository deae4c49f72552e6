/*
 * Searches past load-out documents by client, reference and date range and lists them as rows.
 * onCreate starts SetDropDown when online. Its reply fills the client suggestions in
 * getDropDownValue, which then always launches LongOperation for a first search, so results appear
 * without a tap. LongOperation captures the form values when it is constructed and sends them with
 * the dates turned into MM/dd/yyyy. It passes an accepted reply to ParseDocumentResult. Subclasses
 * supply their own row adapter through getAdapter.
 */
package com.quarivo;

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

/**
 * Search form for historical load-outs (category 38): client, reference and a date range, the twin
 * of LoadInHistoricalsearch. Rows are listed with LoadOutHistoricalAdapter and open
 * LoadOutHistoricalViewer.
 */
public class LoadOutHistoricalSearch extends AppCompatActivity {
    FloatingActionButton fab;
    AutoCompleteTextView clientName;
    EditText referenceNumber, fromDate, toDate;
    /**
     * Shared by both pickers, so each dialog opens on the last date picked in either field.
     */
    Calendar myCalendar = Calendar.getInstance();
    private ListView listView;
    List<DocumentClass> draftClass;
    ImageView home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historical);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Search Load Out");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        clientName = (AutoCompleteTextView) findViewById(R.id.input_client);
        fromDate = (EditText) findViewById(R.id.input_from);
        toDate = (EditText) findViewById(R.id.input_to);
        referenceNumber = (EditText) findViewById(R.id.input_ref_no);
        home = (ImageView) findViewById(R.id.home);
        TextView branch = (TextView) findViewById(R.id.actionbranch);
        branch.setText(DxConstants.const_branch_name_value);
        TextView client = (TextView) findViewById(R.id.username);
        client.setText(DxConstants.const_first_name);
        // Only the from-field is pre-filled with today; the to-field starts empty.
        fromDate.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(System.currentTimeMillis()));
        // Offline at start, neither the client list nor the first search runs; a later tap of the
        // button, once connected, is the only way to search.
        if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
            new SetDropDown().execute("");
        }

        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(LoadOutHistoricalSearch.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        myCalendar.set(selectedYear, selectedMonth, selectedDay);
                        // The from-date is not range-checked here; only picking a to-date compares
                        // the two.
                        updateLabel(fromDate);
                    }
                }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoadOutHistoricalSearch.this, DashBoardActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });

        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(LoadOutHistoricalSearch.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        myCalendar.set(selectedYear, selectedMonth, selectedDay);
                        updateLabel(toDate);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        try {
                            // Ranges over 31 days are rejected, as in LoadInHistoricalsearch.
                            if (checkDateCalculation(sdf.parse(fromDate.getText().toString()), sdf.parse(toDate.getText().toString()))) {
                                Toast.makeText(getApplicationContext(), "Select Date between one week", Toast.LENGTH_LONG).show();
                                // Only the to-date is cleared, which also blocks the button until
                                // a new one is picked.
                                toDate.setText("");
                            }
                        } catch (Exception e) {
                        }
                    }
                }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                    // An empty to-date, as after a rejected range, stops the search here; no
                    // connection ends the tap silently.
                    if (!toDate.getText().toString().equals("")) {
                        new LongOperation().execute("");
                    } else {
                        Toast.makeText(getApplicationContext(), "Select Date", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    private boolean checkDateCalculation(Date startDate, Date endDate) {
        // Whole days by integer division: 32 days apart gives 32, above 31, so true; 31 days gives
        // 31 and passes; an end before the start is always rejected.
        return (endDate.getTime() - startDate.getTime()) / (1000L * 60 * 60 * 24) > 31 || endDate.before(startDate);
    }

    /**
     * dd/MM/yyyy to MM/dd/yyyy for the service; "" when unparseable.
     */
    public String ChangeDate(String dateString) {
        try {
            DateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            // Day and month swap places with the year last; the empty to-date of the first search
            // turns into "" here.
            return new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(format.parse(dateString));
        } catch (Exception e) {
            return "";
        }
    }

    private void updateLabel(EditText t) {
        // Writes myCalendar's date, so it must be called after the picker has set it.
        t.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(myCalendar.getTime()));
    }

    /**
     * Fills the client suggestions from CNS/CN@NM, then runs the first search.
     */
    private void getDropDownValue(String result) {
        Xmlparser objXmlparser = new Xmlparser();
        try {
            Document doc = objXmlparser.getDomElement(result);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
                    // Takes the CN children of the first CNS element; a success reply without CNS
                    // makes this throw into the catch and the suggestions stay unfilled.
                    NodeList UserBranchList = ((Element) doc.getElementsByTagName("CNS").item(0)).getElementsByTagName("CN");
                    ArrayList<String> arr = new ArrayList<>();
                    for (int j = 0; j < UserBranchList.getLength(); j++) {
                        // Each suggestion is the attribute named by
                        // DxConstants.const_branch_name_tag on one CN element.
                        arr.add(((Element) UserBranchList.item(j)).getAttribute(DxConstants.const_branch_name_tag));
                    }
                    // Suggestions appear after one typed character.
                    clientName.setThreshold(1);
                    clientName.setAdapter(new ArrayAdapter<>(this, android.R.layout.select_dialog_item, arr));
                } else {
                    Element e = (Element) doc.getElementsByTagName(DxConstants.const_Error).item(0);
                    Toast.makeText(getApplicationContext(), objXmlparser.getValue(e, DxConstants.const_Error_Info), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
        }
        // Runs after success, failure or a parse error alike, so the first search never depends on
        // the client list.
        new LongOperation().execute("");
    }

    private class SetDropDown extends AsyncTask<String, Void, String> {
        DbSchenkerService w = new DbSchenkerService();
        /**
         * Built when the task object is created, on the UI thread, before execute.
         */
        String xml = DashboardServiceSchema.constructBranch(Crypto.getIMEI(getApplicationContext()));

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
            // The tokenParser result is ignored here; getDropDownValue runs either way.
            new Xmlparser().tokenParser(result, LoadOutHistoricalSearch.this);
            getDropDownValue(result);
        }

        @Override
        protected void onPreExecute() {
            ProgressClass.progressShow(LoadOutHistoricalSearch.this, "Connecting");
        }
    }

    /**
     * Started by getDropDownValue and by the button; each run needs a fresh instance, since an
     * AsyncTask executes only once.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        DbSchenkerService w = new DbSchenkerService();
        /**
         * These initializers run when new LongOperation() is evaluated, so the search uses the
         * form as it was at that moment, not at doInBackground time.
         */
        String historyXMl = DashboardServiceSchema.loadHistoricalValue(referenceNumber.getText().toString(),
                clientName.getText().toString(), ChangeDate(fromDate.getText().toString()),
                ChangeDate(toDate.getText().toString()), Crypto.getIMEI(getApplicationContext()));
        /**
         * The directory request carries the load-out category id; both requests go to
         * callHistorical together.
         */
        String dirXml = DashboardServiceSchema.loadDirXml(DxConstants.LoadOutCategoryId, Crypto.getIMEI(getApplicationContext()));

        @Override
        protected String doInBackground(String... arg0) {
            String Response = "";
            try {
                Response = w.callHistorical(historyXMl, dirXml, "loadDBSHistory");
            } catch (Exception e) {
            }
            // A failed call returns "", which still reaches onPostExecute and tokenParser.
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Closes the dialog opened in onPreExecute; the first search opens it again right
            // after SetDropDown closes it.
            ProgressClass.progressClose();
            if (new Xmlparser().tokenParser(result, LoadOutHistoricalSearch.this)) {
                ParseDocumentResult(result);
            }
        }

        @Override
        protected void onPreExecute() {
            ProgressClass.progressShow(LoadOutHistoricalSearch.this, "Connecting");
        }
    }

    /**
     * The row adapter; LoadOutAttachmentSearch gives its rows another target.
     */
    protected LoadOutHistoricalAdapter getAdapter(List<DocumentClass> list) {
        // Called once per parse, so an override must return a new adapter bound to the list it is
        // given.
        return new LoadOutHistoricalAdapter(this, list);
    }

    void ParseDocumentResult(String xml) {
        // A new list and a new adapter from getAdapter replace the previous results on every
        // parse.
        draftClass = new ArrayList<>();
        listView = (ListView) findViewById(R.id.listviewloadindraft);
        listView.setAdapter(getAdapter(draftClass));
        Xmlparser objXmlparser = new Xmlparser();
        try {
            Document doc = objXmlparser.getDomElement(xml);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
                    NodeList Docs = doc.getElementsByTagName("Docs");
                    if (Docs.getLength() > 0) {
                        NodeList Doc = ((Element) Docs.item(0)).getElementsByTagName("Doc");
                        for (int i = 0; i < Doc.getLength(); i++) {
                            Element DocElement = (Element) Doc.item(i);
                            DocumentClass docDetails = new DocumentClass();
                            docDetails.setReferenceNumber(DocElement.getAttribute("Ref"));
                            docDetails.setDocId(DocElement.getAttribute("Id"));
                            // Load-out rows keep client, destination, job and status; any missing
                            // attribute becomes "" from getAttribute.
                            docDetails.setClientName(DocElement.getAttribute("CN"));
                            docDetails.setCreatedDate(DocElement.getAttribute("CD"));
                            docDetails.setCreatedUser(DocElement.getAttribute("CU"));
                            docDetails.setDestination(DocElement.getAttribute("Dest"));
                            docDetails.setJobNumber(DocElement.getAttribute("Job"));
                            docDetails.setStatus(DocElement.getAttribute("STS"));
                            draftClass.add(docDetails);
                        }
                    }
                } else {
                    Element e = (Element) doc.getElementsByTagName("Err").item(0);
                    // On a failure reply the EI text is shown and the adapter set above stays in
                    // place, holding the still-empty list.
                    Toast.makeText(this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Malformed XML or any other exception while reading the reply ends here with a
            // generic message.
            Toast.makeText(this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }
    }
}
