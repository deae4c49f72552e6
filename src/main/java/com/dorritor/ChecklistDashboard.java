/*
 * Runs the daily checklist dashboard: it shows the branch and user name, badge counts for pending
 * checklists and cars, and buttons that open the report, historical searches, a new checklist or
 * pending drafts. A new checklist first asks the server through checkCheckList whether today's
 * checklist is still open, and only a "False" reply opens the form. For pending items, the static
 * category id is set first; getLoadinIndex then downloads that category's index parameters,
 * parseValue and loadFieldList turn them into IndexParameterClass objects, and loadSearchValues
 * builds a search XML from them and hands it to the checklist or car draft screen.
 */
package com.dorritor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.PrivoRix.Report;
import com.Utils.ConnectionDetector;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.DbSchenkerService;
import com.Utils.DxConstants;
import com.Utils.IndexParameterClass;
import com.Utils.ProgressClass;
import com.Utils.WebService;
import com.Utils.Xmlparser;
import com.dbschenker.R;
import com.zentanix.CarHistoricalSearch;
import com.historical_check.ChecklistHistoricalSearch;

import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ChecklistDashboard extends AppCompatActivity {

    /**
     * Index parameters from the latest non-empty FieldDetails reply, one per field in reply order;
     * loadSearchValues reads it to build one IF element each.
     */
    ArrayList<IndexParameterClass> indexArlist;
    /**
     * Scratch fields that loadFieldList overwrites for every FieldDetails element, so after a load
     * they hold the values of the last field only.
     */
    String CategoryId, IndexGroupId, indexFieldId, indexFieldName, indexFieldType;
    String indexFieldLength, columnName, encrypt;
    /**
     * Category being loaded, shared by all instances; getLoadinIndex reads it when the task object
     * is built and loadSearchValues reads it again to choose the target screen, so it must be set
     * before the task is created.
     */
    private static String id;
    ImageView report;
    /**
     * Caller tag passed to CheckListDraftActivity; only pending sets it, so a car load leaves the
     * previous value in place.
     */
    static String from;
    /**
     * Badge buttons kept in static fields, so they outlive the activity that found them and
     * onDestroy has to release them.
     */
    static Button CheckListButton, CarButton;
    /**
     * Sent as the DocId and TransId extras to CheckListDraftActivity; they start empty.
     */
    private static String newDocId = "", newTransId = "";
    CoordinatorLayout coordinatorLayout;
    ProgressClass p;
    String MYPRE = "XMl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checklist_dashboard);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Daily Checklist");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView textview = (TextView) findViewById(R.id.textview);
        TextView branch = (TextView) findViewById(R.id.actionbranch);
        branch.setText(DxConstants.const_branch_name_value);

        TextView client = (TextView) findViewById(R.id.username);
        client.setText(DxConstants.const_first_name);

        report=(ImageView)findViewById(R.id.image13);
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChecklistDashboard.this, Report.class);
                startActivity(intent);
            }
        });

        // Badge text comes straight from the shared counts; Integer.parseInt throws if a count is
        // not a whole number, and a count of zero or less leaves the button's layout visibility
        // unchanged.
        CheckListButton = (Button) findViewById(R.id.notify_count_check);
        CheckListButton.setText(DxConstants.CheckId);
        if(Integer.parseInt(DxConstants.CheckId)>0){
            CheckListButton.setVisibility(View.VISIBLE);
        }
        CarButton = (Button) findViewById(R.id.notify_count_car);
        CarButton.setText(DxConstants.CarId);
        if(Integer.parseInt(DxConstants.CarId)>0){
            CarButton.setVisibility(View.VISIBLE);
        }
        // Html.fromHtml renders the italic tag, so the second word appears in italics right after
        // the first with no space between.
        String portfirst = "DB SCHENKER";
        String portnext = "<i>perishables</i>";
        textview.setText(Html.fromHtml(portfirst + portnext));
    }

    @Override
    protected void onDestroy() {
        // Each field is cleared only if it still points at this activity's view; a newer instance
        // that has already stored its own button keeps it.
        if (CheckListButton == findViewById(R.id.notify_count_check)) {
            CheckListButton = null;
        }
        if (CarButton == findViewById(R.id.notify_count_car)) {
            CarButton = null;
        }
        super.onDestroy();
    }


    /**
     * Click handler for starting a new checklist, which needs a connection even in demo mode.
     */
    public void newform(View v) {

        ConnectionDetector connection = new ConnectionDetector(getApplicationContext());
        boolean Result = connection.isConnectingToInternet();
        if (Result) {
            // The branch named "Demo" skips the server check and opens the checklist form
            // directly.
            if(DxConstants.const_branch_name_value.equals("Demo")) {
                Intent intent = new Intent(this, DorriTor.class);
                startActivity(intent);
            }else {
                new checkCheckList().execute("");

            }
        } else {
            Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }

    }


    /**
     * Asks the server whether today's checklist is still open and either opens the form or warns
     * that it has been submitted.
     */
    class checkCheckList extends AsyncTask<String, Void, String> {

        DbSchenkerService w = new DbSchenkerService();
        /**
         * Built when the task object is created, on the thread that calls execute, from the
         * current branch name and the device IMEI.
         */
        String paramXml = DashboardServiceSchema.loadCheckChecklistXMl(
                DxConstants.const_branch_name_value,
                Crypto.getIMEI(getApplicationContext()));

        protected void onPreExecute() {
            p.progressShow(ChecklistDashboard.this, "Connecting");
        }

        /**
         * Only the exact text "False" opens a new checklist; an empty reply from a failed call
         * shows a connection error, and any other reply shows the already-submitted warning.
         */
        protected void onPostExecute(String result) {
            p.progressClose();
            if (result.isEmpty()) {
                Toast.makeText(ChecklistDashboard.this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
                return;
            }
            Xmlparser objparser=new Xmlparser();
            objparser.tokenParser(result, ChecklistDashboard.this);
            Xmlparser objparser1 = new Xmlparser();
            // The reply is read by a second parser; only its returned value decides which branch
            // runs.
            String value = objparser1.getValue(result,ChecklistDashboard.this);
            try {
                if (value.equalsIgnoreCase("False")) {
                    Intent intent = new Intent(ChecklistDashboard.this, DorriTor.class);
                    startActivity(intent);
                } else {

                    AlertDialog.Builder ad1 = new AlertDialog.Builder(new ContextThemeWrapper(ChecklistDashboard.this,
                            android.R.style.Theme_Holo_Light_Dialog));
                    ad1.setTitle("Warning");
                    ad1.setMessage("Today's Daily Checklist has been submitted ");
                    ad1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        // The Ok button does nothing beyond closing the dialog.
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
                    AlertDialog b = ad1.create();
                    b.show();
                }
            }catch (Exception e){

            }
        }

        @Override
        protected String doInBackground(String... arg0) {
            String Response = "";
            try {
                // Any exception leaves Response empty, which onPostExecute reports as a connection
                // error instead of a reply.
                Response = w.getDamage("checkActiveChecklist", paramXml);
            } catch (Exception e) {
            }

            return Response;
        }
    }

    /**
     * Loads the pending checklist drafts: the id and from set here are read by getLoadinIndex and
     * then by loadSearchValues.
     */
    public void pending(View v) {
        id = DxConstants.CheckListCategoryId;
        from = "pending";
        new getLoadinIndex().execute("");
    }

    /**
     * Loads the pending car drafts; from is left as it was because only the checklist screen
     * receives it.
     */
    public void pendincar(View V) {
        id = DxConstants.CarCategoryId;
        new getLoadinIndex().execute("");
    }

    public void historicalcar(View v) {

        Intent i = new Intent(ChecklistDashboard.this, CarHistoricalSearch.class);
        startActivity(i);
    }

    public void historicalchecklist(View v) {

        Intent i = new Intent(ChecklistDashboard.this, ChecklistHistoricalSearch.class);
        startActivity(i);
    }

    /**
     * Downloads the index parameters of the category in id and passes the reply to parseValue,
     * which may go on to open a draft screen.
     */
    private class getLoadinIndex extends AsyncTask<String, Void, String> {
        WebService w = new WebService();
        /**
         * Captures id at construction, so changing id after new getLoadinIndex() does not affect
         * the request.
         */
        String paramXml = DashboardServiceSchema.
                loadIndexParameterXml(id, Crypto.getIMEI(getApplicationContext()));

        protected String doInBackground(String... arg0) {
            String Response = "";
            try {
                // A failed call returns an empty string; parseValue then fails to parse it and
                // shows its error toast.
                Response = w.callLoadinIndex(paramXml, "loadDirIndexParameters");
            } catch (Exception e) {
            }
            return Response;
        }

        protected void onPostExecute(String result) {
            Xmlparser objparser=new Xmlparser();
            objparser.tokenParser(result, ChecklistDashboard.this);
            // parseValue runs before the progress is closed, so any draft screen it starts is
            // launched while the progress is still showing.
            parseValue(result);
            p.progressClose();
        }

        protected void onPreExecute() {
            p.progressShow(ChecklistDashboard.this, "Connecting");

        }

    }

    /**
     * Walks the reply SXPRes, then Res, then IndexDetails, then FieldDetails; only Res equal to
     * "true" (any case) leads on to loading fields.
     */
    void parseValue(String result)
    {
        Document doc;
        Xmlparser objXmlparser = new Xmlparser();
        try {
            doc = objXmlparser.getDomElement(result);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
                    NodeList nodelist = doc.getElementsByTagName("IndexDetails");
                    // Only the first IndexDetails element is used; a reply without one ends here
                    // with no message and no screen change.
                    if (nodelist.getLength() > 0) {
                        Element ParameterDetailsElement = (Element) nodelist.item(0);
                        NodeList fieldList = ParameterDetailsElement.getElementsByTagName("FieldDetails");
                        loadFieldList(fieldList);
                    }
                } else {
                    Element nodelist = (Element) doc.getElementsByTagName(DxConstants.const_Error).item(0);
                }
            }
        } catch (Exception e) {
            // Catches parse errors and anything thrown further down the chain through
            // loadFieldList and loadSearchValues, including failures while building the search
            // XML.
            Toast.makeText(this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Builds a fresh DOM document: a default index node for id and the device IMEI, an ID child,
     * and one IF child per entry in indexArlist, then serializes it for the draft screen.
     */
    private void loadSearchValues() {
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = null;
        try {
            docBuilder = docFactory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        Document doc = docBuilder.newDocument();
        Element indexFtrElem = DashboardServiceSchema.createIndexDefaultNodeElement(
                doc, id, "", "",
                "", "", ",", ",",
                Crypto.getIMEI(getApplicationContext()));
        Element IndxDetElement = doc.createElement("ID"); //IndexDetails
        indexFtrElem.appendChild(IndxDetElement);
        // One IF element per parameter, added in list order, so the XML follows the server's field
        // order.
        for (IndexParameterClass objIndex : indexArlist) {
            validateIndexFieldType(objIndex, doc, IndxDetElement);
        }

        String searchXml = DashboardServiceSchema.loadindexUserDetailXml(doc, indexFtrElem,
                DxConstants.const_Queue_Module_value);
        // Only the two known category ids open a screen; any other id builds the XML and launches
        // nothing.
        if (id.equals(DxConstants.CheckListCategoryId)) {
            Intent intent = new Intent(ChecklistDashboard.this, CheckListDraftActivity.class);
            intent.putExtra("from", from);
            intent.putExtra("xml", searchXml);
            intent.putExtra("DocId", newDocId);
            intent.putExtra("TransId", newTransId);
            startActivity(intent);
        } else if (id.equals(DxConstants.CarCategoryId)) {
            Intent intent = new Intent(ChecklistDashboard.this, CarDraftActivity.class);
            intent.putExtra("xml",searchXml);
            startActivity(intent);
        }
    }

    /**
     * Converts each FieldDetails element into an IndexParameterClass, then always continues to
     * loadSearchValues.
     */
    private void loadFieldList(NodeList fieldList) {
        Xmlparser objXmlparser = new Xmlparser();
        if (fieldList.getLength() > 0) {
            // The list is rebuilt only when fields exist; with none, loadSearchValues uses
            // whatever indexArlist already holds from an earlier load.
            indexArlist = new ArrayList<>();
            for (int i = 0; i < fieldList.getLength(); i++) {
                Element fileListDatasElement = (Element) fieldList.item(i);
                indexFieldName = objXmlparser.getValue(fileListDatasElement, "IndexFieldName");
                CategoryId = objXmlparser.getValue(fileListDatasElement, "CategoryID");
                IndexGroupId = objXmlparser.getValue(fileListDatasElement, "IndexGroupId");
                indexFieldId = objXmlparser.getValue(fileListDatasElement, "IndexFieldId");
                indexFieldLength = objXmlparser.getValue(fileListDatasElement, "IndexFieldLength");
                indexFieldType = objXmlparser.getValue(fileListDatasElement, "IndexFieldType");
                columnName = objXmlparser.getValue(fileListDatasElement, "ColumnName");
                NodeList fieldListdatas = fileListDatasElement.getElementsByTagName("FieldListData");
                ArrayList<String> arfieldlist = getArrayFieldList(fieldListdatas);
                // matches("") is true only for an empty string, so a missing Encrypted value
                // becomes DxConstants.const_empty_value and any other text is kept as is.
                encrypt = (objXmlparser.getValue(fileListDatasElement, "Encrypted").matches("")) ?
                        DxConstants.const_empty_value : objXmlparser.getValue(fileListDatasElement, "Encrypted");

                IndexParameterClass objIndexparam = new IndexParameterClass(CategoryId, IndexGroupId,
                        indexFieldId, indexFieldName, indexFieldType, indexFieldLength,
                        columnName, encrypt, arfieldlist);
                indexArlist.add(objIndexparam);
            }
        }
        loadSearchValues();
    }


    /**
     * Returns the FieldListDataName values of the FieldList entries under the first FieldListData
     * element; for entries A and B the result is ["", "A", "B"].
     */
    private ArrayList<String> getArrayFieldList(NodeList flistdata) {
        Xmlparser xmlparser = new Xmlparser();
        ArrayList<String> arlistindex = new ArrayList<>();
        // The list always begins with an empty entry, so an element without choices still yields a
        // one-item list.
        arlistindex.add("");
        if (flistdata.getLength() > 0) {
            // Only the first FieldListData element is read; any later ones are ignored.
            Element flistdataElement = (Element) flistdata.item(0);
            NodeList nodelist = flistdataElement.getElementsByTagName("FieldList");
            if (nodelist.getLength() > 0) {
                for (int i = 0; i < nodelist.getLength(); i++) {
                    Element ParameterDetailsElement = (Element) nodelist.item(i);
                    arlistindex.add(xmlparser.getValue(ParameterDetailsElement, "FieldListDataName"));
                }
            }
        }
        return arlistindex;
    }


    /**
     * Picks the Val to send for each field by case-insensitive type match: numeric and datetime
     * fields get ",", DBBranches gets the current branch name, and every other type, known or not,
     * gets an empty string.
     */
    private void validateIndexFieldType(IndexParameterClass objIndex, Document doc, Element indexDetElem) {
        if (objIndex.indexFieldType.equalsIgnoreCase(DxConstants.const_numeric_upper)) {
            indexGetEditTextValue(doc, indexDetElem, objIndex, ",");
        } else if (objIndex.indexFieldType.equalsIgnoreCase(DxConstants.const_decimal_upper)) {
            indexGetEditTextValue(doc, indexDetElem, objIndex, "");
        } else if (objIndex.indexFieldType.equalsIgnoreCase(DxConstants.const_boolean_upper)) {
            indexGetEditTextValue(doc, indexDetElem, objIndex, "");
        } else if (objIndex.indexFieldType.equalsIgnoreCase(DxConstants.const_datetime_upper)) {
            indexGetEditTextValue(doc, indexDetElem, objIndex, ",");
        } else if (objIndex.indexFieldType.equalsIgnoreCase(DxConstants.const_text_upper)) {
            indexGetEditTextValue(doc, indexDetElem, objIndex, "");
        } else if (objIndex.indexFieldType.equalsIgnoreCase(DxConstants.const_autogenerate_upper)) {
            indexGetEditTextValue(doc, indexDetElem, objIndex, "");
        } else if (objIndex.indexFieldType.equalsIgnoreCase(DxConstants.const_autoindex_upper)) {
            indexGetEditTextValue(doc, indexDetElem, objIndex, "");
        } else if (objIndex.indexFieldType.equalsIgnoreCase(DxConstants.const_ssn_upper)) {
            indexGetEditTextValue(doc, indexDetElem, objIndex, "");
        } else if (objIndex.indexFieldType.equalsIgnoreCase("DBBranches")) {
            indexGetEditTextValue(doc, indexDetElem, objIndex, DxConstants.const_branch_name_value);
        } else {
            indexGetEditTextValue(doc, indexDetElem, objIndex, "");
        }
    }

    /**
     * Appends one IF element carrying the field's group id, field id, column name, type and the
     * chosen value to the given ID element.
     */
    private void indexGetEditTextValue(Document doc, Element indexDetElem, IndexParameterClass
            objIndex, String value) {
        Element indexElement = doc.createElement("IF");  //IndexFields
        indexElement.setAttribute("IGId", objIndex.IndexGroupId);
        indexElement.setAttribute("IFId", objIndex.indexFieldId);
        indexElement.setAttribute("CN", objIndex.columnName);
        indexElement.setAttribute("Type", objIndex.indexFieldType);
        indexElement.setAttribute("Val", value);
        // A null encrypt flag is sent as "false"; any other value, including an empty one, is sent
        // unchanged.
        indexElement.setAttribute("Enc", (objIndex.encrypt != null) ? objIndex.encrypt : "false");
        indexDetElem.appendChild(indexElement);
    }



}
