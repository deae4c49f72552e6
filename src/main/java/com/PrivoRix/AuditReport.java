/*
 * Shows a checklist report list filtered to the current branch. onCreate fills the toolbar labels
 * from DxConstants and starts DocOperation. DocOperation builds the search XML in generateXml on a
 * background thread and posts it as a loadDirSearchResults request. On the main thread,
 * onPostExecute closes the progress dialog and stops with a toast if the request threw. Only when
 * tokenParser accepts the reply does it pass it to ParseDocumentResult, which turns the first
 * Dirs/Dir/Docs branch into DocumentClass rows shown through ReportAdapter. updateLabel,
 * ChangeDate and the XML entity helpers are self-contained formatters that DocOperation does not
 * use.
 */
package com.PrivoRix;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Queue.DocumentClass;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.DbSchenkerService;
import com.Utils.DxConstants;
import com.Utils.ProgressClass;
import com.Utils.WebService;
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

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AuditReport extends AppCompatActivity {

    Xmlparser objXmlparser;
    private ListView listView;
    private ReportAdapter adapter;
    List<DocumentClass> draftClass;
    /**
     * Date source for updateLabel; it holds the moment the activity was created unless something
     * changes it.
     */
    Calendar myCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadin_draft);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("CheckList Report");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        final ImageView home = (ImageView) findViewById(R.id.home);
        home.setVisibility(View.GONE);

        //Set branch name
        TextView branch = (TextView) findViewById(R.id.actionbranch);
        // The same static branch name is used as the search filter in generateXml.
        branch.setText(DxConstants.const_branch_name_value);

        TextView client = (TextView) findViewById(R.id.username);
        client.setText(DxConstants.const_first_name);


        try {
            new DocOperation().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //To Display DashBoard
        home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(AuditReport.this, DashBoardActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });

    }


    //To update label in place of datepicker
    private void updateLabel(EditText t) {

        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());

        // getText() returns an Editable, which never equals a String, so the first branch always
        // runs; either way the field ends up with myCalendar's date as two-digit day, two-digit
        // month and four-digit year separated by slashes.
        if (!t.getText().equals("")) {
            t.setText(sdf.format(myCalendar.getTime()));
        } else {
            t.setText("");
            t.setText(sdf.format(myCalendar.getTime()));

        }

    }

    //TO generate xml
    private String generateXml() {
        Document doc = getDocument();
        // Default index filter for the audit report, keyed to the device id; the ID/IF nodes built
        // next add a branch filter to it.
        Element indexFtrElem = DashboardServiceSchema.createIndexDefaultNodeElement(doc, DxConstants.auditReportId, "", "", "", "", ",", ",", Crypto.getIMEI(this));
        //create ID and IF nodes

        Element IndxDetElement = doc.createElement("ID");
        Element DirElement = doc.createElement("IF");

        // The single filter entry targets column Column9 with type DBBranches, matches the current
        // branch name and has Enc set to "False".
        DirElement.setAttribute("IGId", "7");
        DirElement.setAttribute("CN", "Column9");
        DirElement.setAttribute("Type", "DBBranches");
        DirElement.setAttribute("Val", DxConstants.const_branch_name_value);
        DirElement.setAttribute("Enc", "False");


        IndxDetElement.appendChild(DirElement);
        indexFtrElem.appendChild(IndxDetElement);
        // Wraps the filter in the request for the configured module and returns the string that
        // DocOperation sends.
        String searchXml = DashboardServiceSchema.loadindexUserDetailXml(doc, indexFtrElem, DxConstants.const_Module_Value);

        return searchXml;
    }

    public Document getDocument() {

        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = null;
        try {
            docBuilder = docFactory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        // Each call returns a fresh, empty DOM document for building one request.
        Document doc = docBuilder.newDocument();
        return doc;
    }

    //To change date
    public String ChangeDate(String dateStr) {
        String dateStr1 = "";
        try {
            // Input is read as day/month/year and written as abbreviated month, day and year, with
            // the month name in the default locale; any input that fails to parse yields "".
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            Date date = df.parse(dateStr);
            SimpleDateFormat outFormat = new SimpleDateFormat("MMM dd yyyy");
            dateStr1 = outFormat.format(date);
        } catch (Exception e) {

        }
        return dateStr1;
    }

    //Reverts XML entity escaping
    public static String xmlReConversion(String value) {

        // Empty strings come back unchanged; a null value throws inside checkValue, since it calls
        // equals on it.
        if (checkValue(value)) {

            value = value.replace("&quot;", "\"");
            // "&amp;" is replaced last, so each entity is decoded only once.
            value = value.replace("&lt;", "<");
            value = value.replace("&gt;", ">");
            // e.g. "&amp;lt;" contains no "&lt;" for the earlier step, so only this step runs and
            // turns it into "&lt;", which then stays as text.
            value = value.replace("&amp;", "&");

        }
        return value;
    }

    public static Boolean checkValue(String value) {

        if (!value.equals("")) {
            return true;
        }
        return false;
    }

    //To Parse list of documents
    void ParseDocumentResult(String xml) {

        // A new list and adapter are made on every call, so a second parse replaces the shown rows
        // instead of appending to them.
        draftClass = new ArrayList<DocumentClass>();
        listView = (ListView) findViewById(R.id.listviewloadindraft);
        adapter = new ReportAdapter(this, draftClass);
        listView.setAdapter(adapter);

        objXmlparser = new Xmlparser();
        try {
            Document doc = objXmlparser.getDomElement(xml); // getting DOM element

            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                //getString values
                String Res = objXmlparser.getValue(ResElement, "Res");

                // When Res is not "true", nothing is added and no message is shown, so the list
                // stays empty.
                if (Res.equalsIgnoreCase("true")) {

                    // Only the first Dirs, its first Dir and that Dir's first Docs are read; each
                    // Doc's NM, Id and CD attributes fill one DocumentClass.
                    NodeList Dirs = doc.getElementsByTagName("Dirs");
                    Element DirsElement = (Element) Dirs.item(0);
                    NodeList Dir = DirsElement.getElementsByTagName("Dir");
                    Element DirElement = (Element) Dir.item(0);
                    NodeList Docs = DirElement.getElementsByTagName("Docs");

                    if (Docs.getLength() > 0) {

                        Element DocsElement = (Element) Docs.item(0);
                        NodeList Doc = DocsElement.getElementsByTagName("Doc");
                        for (int i = 0; i < Doc.getLength(); i++) {
                            Element DocElement = (Element) Doc.item(i);

                            DocumentClass docDetails = new DocumentClass();
                            docDetails.setDocumentname(DocElement.getAttribute("NM"));
                            docDetails.setDocId(DocElement.getAttribute("Id"));
                            docDetails.setCreatedDate(DocElement.getAttribute("CD"));


                            // Each Doc at index i expects an ID element at the same index under
                            // Dirs; when it is missing, the call on the null element throws, the
                            // catch shows the error toast, and rows added before that index stay
                            // in the list.
                            NodeList ID = DirsElement.getElementsByTagName("ID");
                            Element IDElement = (Element) ID.item(i);
                            NodeList IF = IDElement.getElementsByTagName("IF");

                            draftClass.add(docDetails);

                        }

                    }


                }


            } else {

                // Without an SXPRes root the reply takes the error path, and the EI text of its
                // first Err element is shown.
                NodeList Errlist = doc.getElementsByTagName("Err");
                Element e = (Element) Errlist.item(0);
                Toast.makeText(this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();

            }

        } catch (Exception e) {
            Toast.makeText(this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }


    }

    //To display list of documents 
    private class DocOperation extends AsyncTask<String, Void, String> {
        DbSchenkerService w = new DbSchenkerService();
        /**
         * Set when the request throws in doInBackground, so onPostExecute can tell a failure apart
         * from an empty reply.
         */
        Exception error;

        @Override
        protected String doInBackground(String... params) {


            String Response = "";

            try

            {
                // generateXml runs here on the background thread, so both building the request and
                // the network call stay off the main thread.
                String Xml = generateXml();
                Response = new WebService().callDocuments(Xml, "loadDirSearchResults");

            } catch (Exception ex) {
                ex.printStackTrace();
                error = ex;
            }
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            ProgressClass.progressClose();
            if (error != null) {
                Toast.makeText(AuditReport.this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
                return;
            }
            Xmlparser objparser = new Xmlparser();
            // The reply is parsed only when tokenParser returns true.
            if (objparser.tokenParser(result, AuditReport.this)) {
                ParseDocumentResult(result);
            }

        }

        @Override
        protected void onPreExecute() {
            ProgressClass.progressShow(AuditReport.this, "Connecting");
        }
    }


}
