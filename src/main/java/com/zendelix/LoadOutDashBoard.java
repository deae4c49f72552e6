/*
 * Shows the load-out dashboard and, on request, fetches the load-out index field definitions from
 * the web service to open a draft screen with them. Opening the screen fills the header and two
 * count badges from DxConstants values. The methods that take a View each start another screen,
 * except pending, which runs getLoadinIndex. That task's reply goes through parseValue and then
 * loadFieldList, which fills indexArlist. Only then does loadSearchValues read indexArlist to
 * build one IF element per field, and it passes the resulting XML to LoadOutDraftActivity as the
 * "xml" extra.
 */
package com.zendelix;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.DxConstants;
import com.Utils.IndexParameterClass;
import com.Utils.ProgressClass;
import com.Utils.WebService;
import com.Utils.Xmlparser;
import com.dbschenker.R;
import com.quarivo.LoadOutHistoricalSearch;

import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LoadOutDashBoard extends AppCompatActivity {
    /**
     * These buttons are static, so they hold the views of the most recently created dashboard
     * until that dashboard is destroyed.
     */
    static Button LoadOutIdButton,AttachmentCount;
    /**
     * These fields are overwritten on every pass of the FieldDetails loop in loadFieldList, so
     * afterwards they hold only the last field's values. The values for each field live in
     * indexArlist.
     */
    String IndexGroupId,CategoryId, indexFieldName, indexFieldId, indexFieldType, indexFieldLength, columnName, encrypt;
    CoordinatorLayout coordinatorLayout;
    ImageView newLoadOut, pendingLoadOut;
    /**
     * Replaced with a new list on each loadFieldList call and null before the first successful
     * reply; loadSearchValues iterates it.
     */
    ArrayList<IndexParameterClass> indexArlist;
    Xmlparser objXmlparser;
    ProgressClass p;
    String MYPRE = "XMl";
    /**
     * paramXml is built in a field initializer, so the request XML, with the load-out category id
     * and device IMEI, is made on the UI thread when pending creates the task, before
     * doInBackground runs.
     */
    private class getLoadinIndex extends AsyncTask<String, Void, String> {
        WebService w = new WebService();
        String paramXml = DashboardServiceSchema.loadIndexParameterXml(DxConstants.LoadOutCategoryId, Crypto.getIMEI(getApplicationContext()));

        @Override
        protected String doInBackground(String... params) {
            // Starts empty, and any exception from the call is swallowed, so a failed call hands
            // "" to onPostExecute like any other reply.
            String Response = "";
            try {
                Response = w.callLoadinIndex(paramXml, "loadDirIndexParameters");
            } catch (Exception ingetSaveFileidException) {
            }
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Closing the progress first means it closes whatever the parse below does, including
            // when it fails.
            ProgressClass.progressClose();
            Xmlparser objparser=new Xmlparser();
            objparser.tokenParser(result,LoadOutDashBoard.this);
            parseValue(result);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the "Connecting" progress is up for
            // the whole web call.
            ProgressClass.progressShow(LoadOutDashBoard.this, "Connecting");
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadout_dashboard);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Load Out");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tv = (TextView) findViewById(R.id.textview);
        TextView branch = (TextView) findViewById(R.id.actionbranch);
        branch.setText(DxConstants.const_branch_name_value);
		TextView client = (TextView) findViewById(R.id.username);
        client.setText(DxConstants.const_first_name);
        LoadOutIdButton=(Button)findViewById(R.id.notify_countloadout);
        AttachmentCount=(Button)findViewById(R.id.notify_countattach);
        newLoadOut = (ImageView) findViewById(R.id.newLoadOut);
        pendingLoadOut = (ImageView) findViewById(R.id.imageView);
        // The badges show the counts as text. Each one becomes visible only when its value is not
        // "0"; otherwise it keeps the visibility set by the layout. For example, LoadOutId "3"
        // shows a badge reading "3", while "0" changes nothing.
        LoadOutIdButton.setText(DxConstants.LoadOutId);
        AttachmentCount.setText(DxConstants.AttachMentID);
        if(!DxConstants.LoadOutId.equals("0")){
            LoadOutIdButton.setVisibility(View.VISIBLE);
        }
        if(!DxConstants.AttachMentID.equals("0")){
            AttachmentCount.setVisibility(View.VISIBLE);
        }
        String portfirst = "DB SCHENKER";
        String portnext = "<i>perishables</i>";
        // Html.fromHtml renders the <i> part in italics right after the plain prefix.
        tv.setText(Html.fromHtml(portfirst + portnext));
    }

    @Override
    protected void onDestroy() {
        // The statics are cleared only if they still belong to this instance, so destroying an
        // older dashboard does not null the buttons of a newer one.
        if (LoadOutIdButton != null && LoadOutIdButton.getContext() == this) {
            LoadOutIdButton = null;
            AttachmentCount = null;
        }
        super.onDestroy();
    }

    public void newform(View v) {
        Intent intent = new Intent(LoadOutDashBoard.this,LoadOutList.class);
        startActivity(intent);
    }

    public void pending(View v) {
        // A new task is created on each tap because an AsyncTask instance can be executed only
        // once.
        new getLoadinIndex().execute("");
    }

    public void historicalloadout(View v) {
        Intent intent = new Intent(LoadOutDashBoard.this, LoadOutHistoricalSearch.class);
        startActivity(intent);
    }
	public void updateattachments(View v) {
        Intent intent = new Intent(LoadOutDashBoard.this, LoadOutAttachmentSearch.class);
        startActivity(intent);
    }
    /**
     * Builds an empty DOM Document with the same builder steps that loadSearchValues uses inline.
     */
    public Document getDocument() {
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = null;
        try {
            docBuilder = docFactory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        // Instead of loading an XML file, we'll create a Document:
        Document doc = docBuilder.newDocument();
        return doc;
    }

    /**
     * A reply counts as a success only when the first SXPRes element has a Res value equal to
     * "true", ignoring case. Any exception here, including one thrown further down through
     * loadFieldList, loadSearchValues or startActivity, ends in the "Error while Connecting
     * Server" toast.
     */
    void parseValue(String result) {
        Xmlparser objXmlparser = new Xmlparser();
        try {
            Document doc = objXmlparser.getDomElement(result);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            // If the reply has no SXPRes element, no toast is shown and no screen opens.
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                String SXPRes = objXmlparser.getValue(ResElement, "Res");
                if (SXPRes.equalsIgnoreCase("true")) {
                    NodeList nodelist = doc.getElementsByTagName("IndexDetails");
                    // Only the first IndexDetails is read. Without one, the tap silently does
                    // nothing.
                    if (nodelist.getLength() > 0) {
                        Element structElement = (Element) nodelist.item(0);
                        NodeList fieldList = structElement.getElementsByTagName("FieldDetails");
                        loadFieldList(fieldList);
                    }
                } else {
                    // On a non-true Res, the text shown is the const_Error_Info value inside the
                    // first const_Error element.
                    Element element = (Element) doc.getElementsByTagName(DxConstants.const_Error).item(0);
                    Toast.makeText(LoadOutDashBoard.this, objXmlparser.getValue(element, DxConstants.const_Error_Info), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            Toast.makeText(LoadOutDashBoard.this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }
    }
    private void loadSearchValues() {
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = null;
        try {
            docBuilder = docFactory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        Document doc = docBuilder.newDocument();
        // The root element carries the load-out category id and the IMEI. The ID child added next
        // collects one IF element per field, in the order of indexArlist, which is the reply's
        // document order.
        Element indexFtrElem = DashboardServiceSchema.createIndexDefaultNodeElement(doc, DxConstants.LoadOutCategoryId, "", "", "", "", ",", ",", Crypto.getIMEI(getApplicationContext()));
        Element IndxDetElement = doc.createElement("ID");
        indexFtrElem.appendChild(IndxDetElement);
        for (IndexParameterClass objIndex : indexArlist) {
            validateIndexFieldType(objIndex, doc, IndxDetElement);
        }
        // The serialized request reaches LoadOutDraftActivity only through the "xml" extra. No
        // request is sent from here.
        String searchXml = DashboardServiceSchema.loadindexUserDetailXml(doc, indexFtrElem, DxConstants.const_Queue_Module_value);
        Intent intent = new Intent(LoadOutDashBoard.this, LoadOutDraftActivity.class);
        intent.putExtra("xml", searchXml);
        startActivity(intent);
    }

    /**
     * Turns each FieldDetails element into an IndexParameterClass, in document order.
     * loadSearchValues runs even when the list is empty. In that case indexArlist is left
     * empty.
     */
    private void loadFieldList(NodeList fieldList) {
        Xmlparser objXmlparser = new Xmlparser();
        indexArlist = new ArrayList<>();
        if (fieldList.getLength() > 0) {
            for (int i = 0; i < fieldList.getLength(); i++) {
                Element fieldElement = (Element) fieldList.item(i);
                indexFieldName = objXmlparser.getValue(fieldElement, "IndexFieldName");
                CategoryId = objXmlparser.getValue(fieldElement, "CategoryID");
                IndexGroupId = objXmlparser.getValue(fieldElement, "IndexGroupId");
                indexFieldId = objXmlparser.getValue(fieldElement, "IndexFieldId");
                indexFieldLength = objXmlparser.getValue(fieldElement, "IndexFieldLength");
                indexFieldType = objXmlparser.getValue(fieldElement, "IndexFieldType");
                columnName = objXmlparser.getValue(fieldElement, "ColumnName");
                NodeList fieldListdatas = fieldElement.getElementsByTagName("FieldListData");
                ArrayList<String> arfieldlist = getArrayFieldList(fieldListdatas);
                // matches("") is true only for an empty string, so a missing or empty Encrypted
                // value becomes const_empty_value and any other text is kept. For example, ""
                // gives const_empty_value and "true" stays "true".
                encrypt = objXmlparser.getValue(fieldElement, "Encrypted").matches("") ? DxConstants.const_empty_value : objXmlparser.getValue(fieldElement, "Encrypted");
                IndexParameterClass objIndexparam = new IndexParameterClass(CategoryId, IndexGroupId, indexFieldId, indexFieldName, indexFieldType, indexFieldLength, columnName, encrypt, arfieldlist);
                indexArlist.add(objIndexparam);
            }
        }
        loadSearchValues();
    }

    /**
     * Every list begins with an empty-string entry, followed by the FieldListDataName of each
     * FieldList under the first FieldListData only. For example, two FieldList entries "A" and "B"
     * give ["", "A", "B"], and none gives [""].
     */
    private ArrayList<String> getArrayFieldList(NodeList flistdata) {
        Xmlparser xmlparser = new Xmlparser();
        ArrayList<String> arlistindex = new ArrayList<String>();
        arlistindex.add("");
        if (flistdata.getLength() > 0) {
            NodeList nodelist = ((Element) flistdata.item(0)).getElementsByTagName("FieldList");
            if (nodelist.getLength() > 0) {
                for (int i = 0; i < nodelist.getLength(); i++) {
                    Element fieldListElement = (Element) nodelist.item(i);
                    arlistindex.add(xmlparser.getValue(fieldListElement, "FieldListDataName"));
                }
            }
        }
        return arlistindex;
    }

    /**
     * Picks the Val written for the field, comparing the type without regard to case. Numeric and
     * datetime fields get ",", "DBBranches" gets the current branch name, and all other types,
     * including unrecognised ones, get "".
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
     * Appends one IF element to the ID element, built from the field's ids, column and type and
     * from the chosen value. Enc falls back to "false" only when encrypt is null; an empty-valued
     * encrypt was already replaced in loadFieldList. For example, a numeric field produces Val=","
     * next to its IGId, IFId, CN and Type.
     */
    private void indexGetEditTextValue(Document doc, Element indexDetElem, IndexParameterClass objIndex, String value) {
        Element indexElement = doc.createElement("IF");
        indexElement.setAttribute("IGId", objIndex.IndexGroupId);
        indexElement.setAttribute("IFId", objIndex.indexFieldId);
        indexElement.setAttribute("CN", objIndex.columnName);
        indexElement.setAttribute("Type", objIndex.indexFieldType);
        indexElement.setAttribute("Val", value);
        indexElement.setAttribute("Enc", objIndex.encrypt != null ? objIndex.encrypt : "false");
        indexDetElem.appendChild(indexElement);
    }
}
