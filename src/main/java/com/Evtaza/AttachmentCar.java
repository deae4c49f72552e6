/*
 * Shows the attachments linked to one document, whose id arrives in the "DocID" intent extra.
 * onCreate checks connectivity and, if online, starts getDraftList, which sends a
 * loadRelatedDocuments request on a background thread. Its onPostExecute closes the progress
 * dialog, runs the token check, then calls ParseDocumentResult. ParseDocumentResult fills
 * draftClass from the XML reply and binds it to the list through AttachmentAdapter. Taps on rows
 * are then handled by the adapter, which downloads and opens that file.
 */
package com.Evtaza;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.Utils.ConnectionDetector;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.ProgressClass;
import com.Utils.WebService;
import com.Utils.Xmlparser;
import com.dbschenker.R;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AttachmentCar extends AppCompatActivity {
    Xmlparser objXmlparser;
    private ListView listView;
    ImageView home;
    private AttachmentAdapter adapter;
    Spinner spinnerBranchList;
    String ID;

    /**
     * Created once per activity instance; ParseDocumentResult appends to it, and the adapter reads
     * this same list object.
     */
    List<AttachmentClass> draftClass = new ArrayList<AttachmentClass>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadin_draft);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Attachments");
        setSupportActionBar(toolbar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent i = getIntent();
        // getExtras() must be non-null here; otherwise calling getString on it throws a
        // NullPointerException.
        ID = i.getExtras().getString("DocID");

        home = (ImageView) findViewById(R.id.home);
        home.setVisibility(View.GONE);

        spinnerBranchList = (Spinner) findViewById(R.id.branchId);
        spinnerBranchList.setVisibility(View.GONE);

        ConnectionDetector connection = new ConnectionDetector(getApplicationContext());
        boolean Result = connection.isConnectingToInternet();
        // When offline only a toast is shown: no request is made and the list is never given an
        // adapter.
        if (Result) {
            new getDraftList().execute("");
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }

    }

    //To Parse Document List
    void ParseDocumentResult(String Xml) {
        objXmlparser = new Xmlparser();
        listView = (ListView) findViewById(R.id.listviewloadindraft);
        // The adapter is bound before parsing and wraps draftClass itself, so the documents
        // appended below are what it displays.
        adapter = new AttachmentAdapter(this, draftClass);
        listView.setAdapter(adapter);
        try {
            Document doc = objXmlparser.getDomElement(Xml); // getting DOM element

            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            // Expected reply shape: SXPRes holding Res, then Docs containing Doc elements whose
            // NM, Id, Ext, Dat and User attributes fill each AttachmentClass.
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                //getString values
                String Res = objXmlparser.getValue(ResElement, "Res");
                // A Res other than "true" (in any letter case) takes the error path: the EI text
                // under the first Err element is shown and the activity closes.
                if (Res.equalsIgnoreCase("true")) {
                    NodeList Docs = doc.getElementsByTagName("Docs");
                    // item(0) is null when no Docs element exists; the length check below keeps it
                    // from being used in that case.
                    Element DocsElement = (Element) Docs.item(0);
                    if (Docs.getLength() > 0) {
                        NodeList Doc = DocsElement.getElementsByTagName("Doc");
                        for (int i = 0; i < Doc.getLength(); i++) {
                            Element DocElement = (Element) Doc.item(i);

                            AttachmentClass docDetails = new AttachmentClass();
                            docDetails.setDocName(DocElement.getAttribute("NM"));
                            docDetails.setDocId(DocElement.getAttribute("Id"));
                            docDetails.setDocType(DocElement.getAttribute("Ext"));
                            docDetails.setDocDate(DocElement.getAttribute("Dat"));
                            docDetails.setDocUser(DocElement.getAttribute("User"));
                            draftClass.add(docDetails);
                        }

                    } else { // To display error
                        Toast.makeText(this, "No Results Found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Element e = (Element) doc.getElementsByTagName("Err").item(0);
                    Toast.makeText(this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
                    finish();

                }
            } else {
                // A reply with no SXPRes root also closes the activity, whereas an exception while
                // parsing only shows a toast and leaves it open.
                Toast.makeText(this, "No Results Found", Toast.LENGTH_SHORT).show();
                finish();
            }


        } catch (Exception e) {
            Toast.makeText(this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }


    }

    //To get document list
    private class getDraftList extends AsyncTask<String, Void, String> {
        WebService w = new WebService();

        @Override
        protected String doInBackground(String... params) {
            // The request XML carries the document id from the intent and the device id from
            // Crypto.getIMEI.
            String Xml = DashboardServiceSchema.attachmentList(ID, Crypto.getIMEI(getApplicationContext()));

            String Response = "";

            try {
                Response = w.getDoc(Xml, "loadRelatedDocuments");

            } catch (Exception ex) {
                // A failed call is logged and leaves Response empty, and that empty string still
                // goes through onPostExecute.
                Log.e("AttachmentCar", "loadRelatedDocuments call failed", ex);
            }
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            ProgressClass.progressClose();
            Xmlparser objparser = new Xmlparser();
            // tokenParser's return value is not checked here, so the result is parsed whether or
            // not the token check passes.
            objparser.tokenParser(result, AttachmentCar.this);
            ParseDocumentResult(result);

        }

        @Override
        protected void onPreExecute() {
            // Shown before doInBackground runs and closed first thing in onPostExecute.
            ProgressClass.progressShow(AttachmentCar.this, "Connecting");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.close_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The close item from close_menu ends the activity.
            case R.id.action_close:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
