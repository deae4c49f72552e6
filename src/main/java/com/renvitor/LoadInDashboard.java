/*
 * Runs the load-in home screen, with actions for a new load-in, the pending list and the history
 * search. The pending action runs an AsyncTask that posts the index-parameter request. parseValue
 * then reads the SXPRes reply, and loadFieldList turns each FieldDetails node into an
 * IndexParameterClass. loadSearchValues builds a search XML with one IF element per field and
 * opens LoadInDraftActivity with it. Branch name, user name and the pending-count badge come from
 * static DxConstants values read in onCreate.
 */
package com.renvitor;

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
import com.alsadex.LoadInHistoricalsearch;

import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Load-in dashboard: start a new load-in, open pending ones or search the history.
 */
public class LoadInDashboard extends AppCompatActivity {
    ImageView newLoadin, pendingLoadIn;
    /**
     * Static, so the badge reference is shared by every instance of this activity and reassigned
     * on each onCreate.
     */
    static Button LoadInIdButton;
    ProgressClass p;
    ArrayList<IndexParameterClass> indexArlist;
    /**
     * Scratch fields that loadFieldList overwrites for each FieldDetails node; after the loop they
     * hold the last node's values.
     */
    String indexFieldName, CategoryId, IndexGroupId, indexFieldId, indexFieldLength, indexFieldType, columnName, encrypt;
    String MYPRE = "XMl";
    CoordinatorLayout coordinatorLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadin_dashboard);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Load In");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView branch = (TextView) findViewById(R.id.actionbranch);
        branch.setText(DxConstants.const_branch_name_value);
        TextView client = (TextView) findViewById(R.id.username);
        client.setText(DxConstants.const_first_name);
        TextView textview = (TextView) findViewById(R.id.textview);
        LoadInIdButton = (Button) findViewById(R.id.notify_countloadin);
        LoadInIdButton.setText(DxConstants.LoadInId);
        newLoadin = (ImageView) findViewById(R.id.newloadin);
        pendingLoadIn = (ImageView) findViewById(R.id.imageView);
        // The badge is shown only when LoadInId is not "0"; for "3" it becomes visible with that
        // text, and otherwise it keeps the layout's visibility.
        if (!DxConstants.LoadInId.equals("0")) {
            LoadInIdButton.setVisibility(View.VISIBLE);
        }
        String portfirst = "ACME LOGISTICS";
        String portnext = "<i>perishables</i>";
        textview.setText(Html.fromHtml(portfirst + portnext));
    }

    @Override
    protected void onDestroy() {
        if (LoadInIdButton != null && LoadInIdButton == findViewById(R.id.notify_countloadin)) {
            LoadInIdButton = null;
        }
        super.onDestroy();
    }

    public void newform(View v) {
        Intent intent = new Intent(this, LoadinActivity.class);
        startActivity(intent);
    }

    public void pending(View v) {
        // The request runs off the UI thread, and its reply drives the whole parse-and-open chain
        // in onPostExecute.
        new getLoadinIndex().execute("");
    }

    public void history(View v) {
        Intent intent = new Intent(this, LoadInHistoricalsearch.class);
        startActivity(intent);
    }

    /**
     * Parses the reply text into a DOM, and continues only when the first SXPRes element has a Res
     * child equal to "true", ignoring case. Any exception thrown while parsing shows a connection
     * error toast instead.
     */
    void parseValue(String result) {
        Xmlparser objXmlparser = new Xmlparser();
        try {
            Document doc = objXmlparser.getDomElement(result);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
                    NodeList nodelist = doc.getElementsByTagName("IndexDetails");
                    // Only the first IndexDetails element is read; its FieldDetails descendants
                    // become the search fields.
                    if (nodelist.getLength() > 0) {
                        Element ftrElement = (Element) nodelist.item(0);
                        NodeList fieldList = ftrElement.getElementsByTagName("FieldDetails");
                        loadFieldList(fieldList);
                    }
                } else {
                    Element element = (Element) doc.getElementsByTagName(DxConstants.const_Error).item(0);
                    Toast.makeText(this, objXmlparser.getValue(element, DxConstants.const_Error_Info), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a new DOM document whose default index node comes from DashboardServiceSchema, using
     * the load-in category and the device IMEI. It adds an ID child and fills it with one IF
     * element per entry in indexArlist, then serialises the result with the queue module value.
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
        Element indexFtrElem = DashboardServiceSchema.createIndexDefaultNodeElement(doc, DxConstants.LoadInCategoryId, "", "", "", "", ",", ",", Crypto.getIMEI(getApplicationContext()));
        Element IndxDetElement = doc.createElement("ID");
        indexFtrElem.appendChild(IndxDetElement);
        // indexArlist must already be set here; loadFieldList assigns a new list on each call,
        // empty when no FieldDetails node exists.
        for (IndexParameterClass objIndex : indexArlist) {
            validateIndexFieldType(objIndex, doc, IndxDetElement);
        }
        String searchXml = DashboardServiceSchema.loadindexUserDetailXml(doc, indexFtrElem, DxConstants.const_Queue_Module_value);
        Intent intent = new Intent(this, LoadInDraftActivity.class);
        // The finished XML reaches LoadInDraftActivity as the "xml" extra.
        intent.putExtra("xml", searchXml);
        startActivity(intent);
    }

    /**
     * Rebuilds indexArlist from the given nodes in document order, reading each field's metadata
     * and its list choices. It then calls loadSearchValues once.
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
                // matches("") is true only for an empty value, in which case
                // DxConstants.const_empty_value is used; any other text is kept as given.
                encrypt = objXmlparser.getValue(fieldElement, "Encrypted").matches("") ? DxConstants.const_empty_value : objXmlparser.getValue(fieldElement, "Encrypted");
                IndexParameterClass objIndexparam = new IndexParameterClass(CategoryId, IndexGroupId, indexFieldId, indexFieldName, indexFieldType, indexFieldLength, columnName, encrypt, arfieldlist);
                indexArlist.add(objIndexparam);
            }
        }
        // Runs even when fieldList is empty, so every successful reply leads to the search screen.
        loadSearchValues();
    }

    private class getLoadinIndex extends AsyncTask<String, Void, String> {
        WebService w = new WebService();
        /**
         * Built when the task object is created, before execute runs, from the load-in category
         * and the device IMEI.
         */
        String paramXml = DashboardServiceSchema.loadIndexParameterXml(DxConstants.LoadInCategoryId, Crypto.getIMEI(getApplicationContext()));

        /**
         * Fetches the load-in index parameters from the server.
         */
        @Override
        protected String doInBackground(String... params) {
            // A failed call leaves Response as the empty string, and onPostExecute still receives
            // and parses it.
            String Response = "";
            try {
                Response = w.callLoadinIndex(paramXml, "loadDirIndexParameters");
            } catch (Exception ex) {
            }
            return Response;
        }

        /**
         * Checks the token and parses the index parameters.
         */
        @Override
        protected void onPostExecute(String result) {
            // Closes the progress dialog opened in onPreExecute before any parsing. tokenParser
            // then gets the reply and this activity, and parseValue handles the same reply
            // afterwards.
            ProgressClass.progressClose();
            Xmlparser objparser = new Xmlparser();
            objparser.tokenParser(result, LoadInDashboard.this);
            parseValue(result);
        }

        @Override
        protected void onPreExecute() {
            ProgressClass.progressShow(LoadInDashboard.this, "Connecting");
        }
    }

    /**
     * Always starts with a blank entry, then adds one FieldListDataName per FieldList under the
     * first FieldListData node only. Two entries A and B give ["", A, B], and no FieldListData
     * gives [""].
     */
    private ArrayList<String> getArrayFieldList(NodeList flistdata) {
        Xmlparser xmlparser = new Xmlparser();
        ArrayList<String> arlistindex = new ArrayList<>();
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
     * 
     * @param objIndex = index
     * @param doc = doc
     * @param indexDetElem = indexDetElem
     */
    private void validateIndexFieldType(IndexParameterClass objIndex, Document doc, Element indexDetElem) {
        // Chooses the Val attribute by field type, ignoring case. Numeric and datetime fields get
        // ",", and DBBranches gets the current branch name. Every other type, including unknown
        // ones, gets an empty value.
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
     * 
     * @param doc = doc
     * @param indexDetElem = indexDetElem
     * @param objIndex = objIndex
     * @param value = value
     */
    private void indexGetEditTextValue(Document doc, Element indexDetElem, IndexParameterClass objIndex, String value) {
        // Appends one IF element under the ID node, copying group id, field id, column name and
        // type from objIndex. Enc falls back to "false" when encrypt is null, so a numeric field
        // with group 2 and field 7 yields IGId=2, IFId=7, Val=",".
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
