/*
 * Reuses the DorriTor form to edit a checklist already on the server: it parses the Index element
 * from the "xml" extra into oldPage before the parent builds the form, and overrides send so pages
 * go through updateDBSDocument for DocID instead of being stored offline. Save ends there; Submit
 * chains checkTranscation to move the transaction on, then removes the Doc from
 * CheckListDraftActivity.draftValues and returns result code 3.
 */
package com.dorritor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

import com.DataBase.DraftDatabase;
import com.Utils.ConnectionDetector;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.DbSchenkerService;
import com.Utils.ProgressClass;
import com.Utils.WebService;
import com.Utils.Xmlparser;
import com.dbschenker.R;

import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Edits a queued checklist: the DorriTor form filled from the loadDocInfo reply in the "xml"
 * extra. Save updates the document; Submit also moves its transaction on with "Submit", drops it
 * from CheckListDraftActivity.draftValues and returns result code 3.
 */
public class SaveDraftChecklistActivity extends DorriTor {

    /**
     * Both come from the launching intent; DocID selects the document to update and the Doc to
     * remove, TranscationId the transaction to move on.
     */
    String DocID, TranscationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DocID = getIntent().getStringExtra("DocID");
        TranscationId = getIntent().getStringExtra("TranscationId");
        try {
            Document doc = new Xmlparser().getDomElement(getIntent().getStringExtra("xml"));
            // Must run before super.onCreate, which fills the readings from oldPage; a parse
            // failure leaves oldPage null and a blank form that still updates DocID.
            oldPage = (Element) doc.getElementsByTagName("Index").item(0);
        } catch (Exception e) {
        }
        super.onCreate(savedInstanceState);
        // The toolbar and the comments field exist only after super.onCreate, so the title, hiding
        // and comment fill follow it.
        getSupportActionBar().setTitle("Edit Daily Checklist");
        // send here never stores offline, so the offline list button is hidden.
        findViewById(R.id.offline_list).setVisibility(View.GONE);
        if (oldPage != null) {
            comments.setText(new Xmlparser().getValue(oldPage, "Comments"));
        }
    }

    @Override
    void send(String page, String status) {
        if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
            new LongOperation().execute(page, status);
        } else {
            Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
    }

    private class LongOperation extends AsyncTask<String, Void, String> {
        DbSchenkerService w = new DbSchenkerService();
        String comment = comments.getText().toString();
        String status;

        @Override
        protected String doInBackground(String... params) {
            status = params[1];
            String Response = "";
            try {
                // DocID is passed where DorriTor passes an empty string, so the existing document
                // is updated rather than a new one saved.
                String checkListXml = DashboardServiceSchema.checkListSchema(DocID, "", status, comment,
                        Crypto.getIMEI(getApplicationContext()));
                Response = w.sumitDocumentQueue(checkListXml, params[0], "updateDBSDocument", "");
            } catch (Exception e) {
            }
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            ProgressClass.progressClose();
            Xmlparser objparser = new Xmlparser();
            objparser.tokenParser(result, SaveDraftChecklistActivity.this);
            if (isSaved(result, SaveDraftChecklistActivity.this)) {
                // Save ends here; Submit first needs the transaction step, and only its success
                // closes the screen.
                if (status.equals("Save")) {
                    new DraftDatabase(getApplicationContext()).deleteselectedAllCheck();
                    Toast.makeText(getApplicationContext(), "Checklist Saved Successfully", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    new checkTranscation().execute("");
                }
            }
        }

        @Override
        protected void onPreExecute() {
            ProgressClass.progressShow(SaveDraftChecklistActivity.this, "Connecting");
        }
    }

    private class checkTranscation extends AsyncTask<String, Void, String> {
        WebService w = new WebService();
        /**
         * Both request strings are built when the task is created, on the UI thread, from
         * TranscationId and Crypto.getIMEI.
         */
        String xml = DashboardServiceSchema.ConstructTranscationXml("Submit");
        String trnsDetails = DashboardServiceSchema.TranscationStatus(TranscationId, "Submit",
                Crypto.getIMEI(getApplicationContext()));

        @Override
        protected String doInBackground(String... params) {
            String Response = "";
            try {
                // A failure is swallowed and the empty reply goes to onPostExecute, where isSaved
                // decides.
                Response = w.getLastResult(trnsDetails, xml, "updateTransInfo");
            } catch (Exception e) {
            }
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            ProgressClass.progressClose();
            Xmlparser objparser = new Xmlparser();
            objparser.tokenParser(result, SaveDraftChecklistActivity.this);
            if (isSaved(result, SaveDraftChecklistActivity.this)) {
                // draftValues is updated before setResult(3), so the list that reparses it on that
                // code no longer shows this Doc.
                removeDocument();
                new DraftDatabase(getApplicationContext()).deleteselectedAllCheck();
                setResult(3, new Intent());
                finish();
            }
        }

        @Override
        protected void onPreExecute() {
            ProgressClass.progressShow(SaveDraftChecklistActivity.this, "Connecting");
        }
    }

    /**
     * Removes the submitted Doc from the cached queue XML, which the list parses again on result 3.
     */
    private void removeDocument() {
        // Parses the cached queue, removes each Doc whose Id equals DocID and writes the XML back
        // as UTF-8; any exception leaves draftValues unchanged.
        try {
            Document newDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(CheckListDraftActivity.draftValues)));
            NodeList docList = newDoc.getElementsByTagName("Doc");
            for (int i = 0; i < docList.getLength(); i++) {
                Element docElement = (Element) docList.item(i);
                if (docElement.getAttribute("Id").equals(DocID)) {
                    docElement.getParentNode().removeChild(docElement);
                    // getElementsByTagName returns a live list, so removing a Doc shifts later
                    // ones down; with Docs A, B, C and B removed at i = 1, i-- makes the next pass
                    // check C at index 1.
                    i--;
                }
            }
            Transformer tf = TransformerFactory.newInstance().newTransformer();
            tf.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            Writer out = new StringWriter();
            tf.transform(new DOMSource(newDoc), new StreamResult(out));
            CheckListDraftActivity.draftValues = out.toString();
        } catch (Exception e) {
        }
    }
}
