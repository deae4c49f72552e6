/*
 * Lists the load-in documents from which a load-out can be made. onCreate fills the header from
 * DxConstants and starts LongOperation only when the device is online. The task's background call
 * sends the history request, and onPostExecute passes an accepted reply to ParseDocumentResult,
 * which rebuilds the list from the Doc elements. The same task runs again whenever a started
 * screen returns result code 3.
 */
package com.zendelix;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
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
import com.quarivo.LoadOutHistoricalAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * New load out: lists the load-in documents a load-out can be made from (loadDBSHistory on the
 * load-in category with no filter) as "NewLoadOut" rows of LoadOutHistoricalAdapter. A row opens
 * LoadOutActivity for result 3; the list is reloaded when 3 comes back.
 */
public class LoadOutList extends AppCompatActivity {
    private ListView listView;
    /**
     * Replaced rather than cleared on each parse, together with a new adapter.
     */
    List<DocumentClass> draftClass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadin_draft);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("New Load Out");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.branchId).setVisibility(View.GONE);
        TextView branch = (TextView) findViewById(R.id.actionbranch);
        branch.setText(DxConstants.const_branch_name_value);
        TextView client = (TextView) findViewById(R.id.username);
        client.setText(DxConstants.const_first_name);
        ImageView home = (ImageView) findViewById(R.id.home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoadOutList.this, DashBoardActivity.class);
                // CLEAR_TOP goes back to a dashboard already in the task instead of stacking a new
                // one, and finish drops this list.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
        // Offline, no task runs and no adapter is set, so the list stays empty with no message.
        if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
            new LongOperation().execute("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts; only result code 3 triggers a reload.
        if (resultCode == 3) {
            new LongOperation().execute("");
        }
    }

    private class LongOperation extends AsyncTask<String, Void, String> {
        DbSchenkerService w = new DbSchenkerService();
        /**
         * Both request strings are built when the task object is created, on the main thread, not
         * in doInBackground.
         */
        String historyXMl = DashboardServiceSchema.loadHistoricalValue("", "", "", "", Crypto.getIMEI(getApplicationContext()));
        String dirXml = DashboardServiceSchema.loadDirXml(DxConstants.LoadInCategoryId, Crypto.getIMEI(getApplicationContext()));

        @Override
        protected String doInBackground(String... arg0) {
            String Response = "";
            try {
                // On failure Response stays "", which tokenParser rejects, as ServiceTest checks,
                // so nothing is parsed.
                Response = w.callHistorical(historyXMl, dirXml, "loadDBSHistory");
            } catch (Exception e) {
            }
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            ProgressClass.progressClose();
            if (new Xmlparser().tokenParser(result, LoadOutList.this)) {
                ParseDocumentResult(result);
            }
        }

        @Override
        protected void onPreExecute() {
            ProgressClass.progressShow(LoadOutList.this, "Connecting");
        }
    }

    /**
     * Docs/Doc@Id,CN,CD,Job,Dest and the load-in totals @TP (pieces) and @Wt (weight).
     */
    void ParseDocumentResult(String xml) {
        // A fresh list and adapter on every parse mean a reload after result 3 shows only the new
        // reply, with no rows left over from the previous one.
        draftClass = new ArrayList<>();
        listView = (ListView) findViewById(R.id.listviewloadindraft);
        listView.setAdapter(new LoadOutHistoricalAdapter(this, draftClass));
        Xmlparser objXmlparser = new Xmlparser();
        // One timestamp, taken before the loop, is shared by every row of this load, in the
        // pattern MM/dd/yyyy HH:mm with a 24-hour clock.
        String now = new SimpleDateFormat("MM/dd/yyyy HH:mm").format(new Date());
        try {
            Document doc = objXmlparser.getDomElement(xml);
            Element ResElement = (Element) doc.getElementsByTagName("SXPRes").item(0);
            // Compared ignoring case, so "true", "True" and "TRUE" all count as success; any other
            // value goes to the error branch.
            if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
                NodeList Docs = doc.getElementsByTagName("Docs");
                // A success reply with no Docs element leaves the list empty without a message;
                // only the first Docs element is read.
                if (Docs.getLength() > 0) {
                    NodeList Doc = ((Element) Docs.item(0)).getElementsByTagName("Doc");
                    for (int i = 0; i < Doc.getLength(); i++) {
                        Element DocElement = (Element) Doc.item(i);
                        DocumentClass docDetails = new DocumentClass();
                        docDetails.setDocId(DocElement.getAttribute("Id"));
                        // Ref is read as well, and an attribute missing from a Doc gives "" from
                        // getAttribute rather than an error.
                        docDetails.setReferenceNumber(DocElement.getAttribute("Ref"));
                        docDetails.setClientName(DocElement.getAttribute("CN"));
                        docDetails.setCreatedDate(DocElement.getAttribute("CD"));
                        docDetails.setJobNumber(DocElement.getAttribute("Job"));
                        docDetails.setDestination(DocElement.getAttribute("Dest"));
                        docDetails.setTotalPieces(DocElement.getAttribute("TP"));
                        docDetails.setWeight(DocElement.getAttribute("Wt"));
                        docDetails.setQueueType("NewLoadOut");
                        docDetails.setCurrentDateTime(now);
                        draftClass.add(docDetails);
                    }
                }
            } else {
                // The error text shown is the EI child of the first Err element.
                Element e = (Element) doc.getElementsByTagName("Err").item(0);
                Toast.makeText(this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Rows added before the exception stay on screen, because the adapter was set before
            // parsing began.
            Toast.makeText(this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }
    }
}
