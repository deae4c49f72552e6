/*
 * Shows the CAR queue for the search XML passed to this screen. onCreate keeps that XML in the
 * static xml field and, when the device is online, starts getDraftList, which posts it to
 * loadDirQueueResults off the UI thread. onPostExecute passes the reply to tokenParser, which can
 * replace the session token, then stores it in the static draftValues and calls
 * ParseDocumentResult. ParseDocumentResult rebuilds the step spinner and the CarAdapter list and
 * pushes the CAR count to the dashboard badges. The refresh item repeats the same search, and
 * result code 3 only re-parses draftValues without a network call.
 */
package com.dorritor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Queue.DocumentClass;
import com.Queue.QueueAdapter;
import com.Queue.QueueClass;
import com.Utils.ConnectionDetector;
import com.Utils.DxConstants;
import com.Utils.ProgressClass;
import com.Utils.WebService;
import com.Utils.Xmlparser;
import com.dbschenker.R;
import com.lorlevik.DashBoardActivity;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * CAR queue: sends the search XML of the "xml" extra and lists the documents with CarAdapter.
 * draftValues keeps the last queue reply; CarAdapter and CarEditActivity rewrite it.
 */
public class CarDraftActivity extends AppCompatActivity {

    /**
     * Both are static, so they are shared by every instance of this screen. getDraftList reads xml
     * on its background thread.
     */
    static String xml, draftValues;
    private ListView listView;
    private CarAdapter adapter;
    Spinner spinnerBranchList;
    List<DocumentClass> draftClass = new ArrayList<DocumentClass>();
    Xmlparser objXmlparser = new Xmlparser();
    /**
     * p only opens the progress dialog. It is closed through the static
     * ProgressClass.progressClose.
     */
    ProgressClass p = new ProgressClass();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadin_draft);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("CAR Queue");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing extra leaves xml null, which post sends as an empty p1.
        xml = getIntent().getStringExtra("xml");
        spinnerBranchList = (Spinner) findViewById(R.id.branchId);
        ImageView home = (ImageView) findViewById(R.id.home);
        TextView branch = (TextView) findViewById(R.id.actionbranch);
        branch.setText(DxConstants.const_branch_name_value);
        TextView client = (TextView) findViewById(R.id.username);
        client.setText(DxConstants.const_first_name);

        ConnectionDetector connection = new ConnectionDetector(getApplicationContext());
        // When offline, no request is made and the list and spinner stay unset until the refresh
        // item is used.
        if (connection.isConnectingToInternet()) {
            new getDraftList().execute("");
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CarDraftActivity.this, DashBoardActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * CarEditActivity returns result code 3 after storing a fresh queue reply in draftValues.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any child returning 3 triggers a re-parse. Other result
        // codes leave the screen as it is.
        if (resultCode == 3) {
            ParseDocumentResult();
        }
    }

    /**
     * Fills the step spinner and the list from draftValues. Doc[i] takes WF[i] and ID[i] of the
     * Dirs element by position, as in the checklist queue.
     */
    void ParseDocumentResult() {
        ArrayList<QueueClass> steps = new ArrayList<QueueClass>();
        // The list is cleared and a new adapter attached before parsing, so an empty or failed
        // reply leaves an empty list instead of the previous rows.
        draftClass.clear();
        listView = (ListView) findViewById(R.id.listviewloadindraft);
        adapter = new CarAdapter(this, draftClass);
        listView.setAdapter(adapter);
        try {
            // getDomElement returns null for an empty or non-XML reply. The next line then throws,
            // and the catch shows "Error while Connecting Server". A failed request, which comes
            // back as "", ends the same way.
            Document doc = objXmlparser.getDomElement(draftValues);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                // The comparison ignores case, so "TRUE" also passes. Any other Res shows "No
                // actionable items in the queue" and leaves the spinner and list empty.
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
                    NodeList steplist = doc.getElementsByTagName("Step");
                    for (int i = 0; i < steplist.getLength(); i++) {
                        Element stepElement = (Element) steplist.item(i);
                        // getAttribute gives "" for an absent attribute, so a Step without id or
                        // name still adds an entry.
                        steps.add(new QueueClass(stepElement.getAttribute(DxConstants.const_branch_id_tag),
                                stepElement.getAttribute(DxConstants.const_branch_name_tag)));
                    }
                    spinnerBranchList.setAdapter(new QueueAdapter(getApplicationContext(), steps, this));
                    // Without a Dirs element this is null, and the following line throws into the
                    // catch.
                    Element DirsElement = (Element) doc.getElementsByTagName("Dirs").item(0);
                    Element DocsElement = (Element) DirsElement.getElementsByTagName("Docs").item(0);
                    // Without Docs, the spinner is still filled, but the CAR count and badges keep
                    // their previous values.
                    if (DocsElement == null) {
                        Toast.makeText(this, "No Results Found", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    NodeList Doc = DocsElement.getElementsByTagName("Doc");
                    // getElementsByTagName searches all descendants of Dirs, and rows pair Doc, WF
                    // and ID by index. With fewer WF or ID than Doc, item(i) is null and the loop
                    // throws into the catch, so the count is not updated.
                    NodeList Wf = DirsElement.getElementsByTagName("WF");
                    NodeList ID = DirsElement.getElementsByTagName("ID");
                    for (int i = 0; i < Doc.getLength(); i++) {
                        Element DocElement = (Element) Doc.item(i);
                        DocumentClass docDetails = new DocumentClass();
                        docDetails.setDocumentname(DocElement.getAttribute("NM"));
                        docDetails.setDocId(DocElement.getAttribute("Id"));
                        docDetails.setModifiedUser(DocElement.getAttribute("MU"));
                        Element WfElement = (Element) Wf.item(i);
                        docDetails.setStepId(WfElement.getAttribute("SId"));
                        docDetails.setTranscationId(WfElement.getAttribute("TId"));
                        NodeList IF = ((Element) ID.item(i)).getElementsByTagName("IF");
                        // Field names must match exactly, including case, and unknown names are
                        // ignored. When a name repeats, the last FD wins.
                        for (int k = 0; k < IF.getLength(); k++) {
                            Element DetailsElement = (Element) IF.item(k);
                            String name = DetailsElement.getAttribute("FN");
                            String value = DetailsElement.getAttribute("FD");
                            if (name.equals("Branch")) {
                                docDetails.setBranchName(value);
                            } else if (name.equals("Checklist Type")) {
                                docDetails.setChecklistType(value);
                            } else if (name.equals("Area")) {
                                docDetails.setArea(value);
                            } else if (name.equals("Criticality")) {
                                docDetails.setCriticality(value);
                            } else if (name.equals("Created Date")) {
                                docDetails.setCreatedDate(value);
                            } else if (name.equals("Created User")) {
                                docDetails.setCreatedUser(value);
                            } else if (name.equals("Comments")) {
                                docDetails.setComments(value);
                            } else if (name.equals("Non Conformity")) {
                                docDetails.setNonConformity(value);
                            } else if (name.equals("Required Action")) {
                                docDetails.setRequired(value);
                            } else if (name.equals("Status")) {
                                docDetails.setStatus(value);
                            }
                        }
                        draftClass.add(docDetails);
                    }
                    adapter.notifyDataSetChanged();
                    // Cnt is the CAR count; the dashboard badge shows it added to CheckId.
                    DxConstants.CarId = DocsElement.getAttribute("Cnt");
                    // Both badges are static views that stay null until their dashboards set them,
                    // hence the null checks.
                    if (ChecklistDashboard.CarButton != null) ChecklistDashboard.CarButton.setText(DxConstants.CarId);
                    if (DashBoardActivity.CheckIdButton != null) DashBoardActivity.CheckIdButton.setText(String.valueOf(
                            Integer.parseInt(DxConstants.CheckId) + Integer.parseInt(DxConstants.CarId)));
                } else {
                    Toast.makeText(this, "No actionable items in the queue", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "No Results Found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;
    }

    /**
     * action_settings sends the same queue search again.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                // Connectivity is not checked here. Offline, post throws, the reply becomes "" and
                // parsing ends in the error toast.
                new getDraftList().execute("");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private class getDraftList extends AsyncTask<String, Void, String> {
        WebService w = new WebService();

        @Override
        protected String doInBackground(String... params) {
            String Response = "";
            try {
                Response = w.getQueueResults(xml, "loadDirQueueResults");
            } catch (Exception e) {
            }
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            Xmlparser objparser = new Xmlparser();
            // The result is ignored, so even a refused token goes on to parsing and its error
            // toast.
            objparser.tokenParser(result, CarDraftActivity.this);
            draftValues = result;
            // The progress dialog is closed before parsing, so it also closes when parsing fails.
            ProgressClass.progressClose();
            ParseDocumentResult();
        }

        @Override
        protected void onPreExecute() {
            // This runs on the UI thread before doInBackground, so the dialog is up before the
            // request starts.
            p.progressShow(CarDraftActivity.this, "Connecting");
        }
    }
}
