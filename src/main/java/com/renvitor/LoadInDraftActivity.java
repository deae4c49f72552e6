/*
 * Fetches queue data from a web service, fills a step spinner from the Step elements of the
 * response and lists the documents whose WF SId matches the chosen step. The raw response is kept
 * in the static draftValues and parsed again on each spinner selection and on a result with
 * request code 3, so changing steps sends no new request. The refresh menu item fetches index
 * field definitions and builds a search request with one IF element per field. It posts that
 * request, replaces draftValues, restores the previous step and filters again. Network calls run
 * in AsyncTasks behind a progress dialog, and parse failures end in a toast.
 */
package com.renvitor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Queue.DocumentClass;
import com.Queue.QueueAdapter;
import com.Queue.QueueClass;
import com.Utils.ConnectionDetector;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.DxConstants;
import com.Utils.IndexParameterClass;
import com.Utils.ProgressClass;
import com.Utils.WebService;
import com.Utils.Xmlparser;
import com.dbschenker.R;
import com.lorlevik.DashBoardActivity;
import com.lorlevik.GroupClass;
import com.lorlevik.GroupSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LoadInDraftActivity extends AppCompatActivity {
    Spinner spinnerBranchList,grpSpin;
    QueueClass objbranchclass;
    GroupClass objgrpclass;
    Xmlparser objXmlparser;
    /**
     * The same list instance is handed to every LoadinDraftAdapter; ParseDocumentResult clears and
     * refills it in place rather than replacing it.
     */
    List<DocumentClass> draftClass = new ArrayList();
    private LoadinDraftAdapter adapter;
    ArrayList<GroupClass> grpList;
    /**
     * Static, so the values outlive this instance: xml is the request body from the intent,
     * draftValues the last full server response, and CurrentId the step id of the current spinner
     * selection, used by onActivityResult and by the refresh task.
     */
    static String xml,draftValues,CurrentId;
    ArrayList<QueueClass> branchListArray;
    ImageView home;
    private ListView listView;
    ProgressClass p=new ProgressClass();
    ArrayList<IndexParameterClass> indexArlist;
    /**
     * Scratch values overwritten for each field in loadFieldList; after the loop they hold only
     * the last field's values.
     */
    String indexFieldId,columnName,indexFieldName,indexFieldType,
            indexFieldLength, encrypt,IndexGroupId,CategoryId;
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadin_draft);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Load In Queue");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent i=getIntent();
        // The launching intent must carry extras with an "xml" string; it becomes the body of the
        // getDraftList request.
        xml=i.getExtras().getString("xml");
        spinnerBranchList = (Spinner) findViewById(R.id.branchId);
        home = (ImageView) findViewById(R.id.home);
        TextView branch = (TextView) findViewById(R.id.actionbranch);
        branch.setText(DxConstants.const_branch_name_value);
        TextView client = (TextView) findViewById(R.id.username);
        client.setText(DxConstants.const_first_name);
        //call to getDraftList server
        ConnectionDetector connection = new ConnectionDetector(getApplicationContext());
        boolean Result = connection.isConnectingToInternet();
        // When offline no request is sent, so the spinner never gets an adapter and the list stays
        // empty.
        if (Result) {
            new getDraftList().execute("");
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection",
                    Toast.LENGTH_LONG).show();
        }
        home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoadInDraftActivity.this, DashBoardActivity.class);
                // With CLEAR_TOP, an existing dashboard in the task is brought forward and the
                // activities above it are removed; finish() then closes this screen as well.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
        //spinner change event
        spinnerBranchList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener () {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                QueueClass branchclass = (QueueClass) spinnerBranchList.getSelectedItem();
               // Stored before filtering so a later return with request code 3 or a refresh can
               // filter again for the same step.
               CurrentId=branchclass.getStepId();
                try{
                    // A null step name throws here and is swallowed; LoadInComponentName changes
                    // only for a non-empty name, so an empty name keeps the earlier value.
                    if(!branchclass.getStepName().equalsIgnoreCase("")){
                        DxConstants.LoadInComponentName=branchclass.getStepName();
                    }
                }catch(Exception e){

                }

                // Filters the stored response for this step id; no new request is made on a
                // selection change.
                ParseDocumentResult(branchclass.getStepId());
            }

            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Only request code 3 is handled and resultCode is ignored; the cached draftValues is
      // filtered again for CurrentId without contacting the server.
      if(requestCode==3)
            ParseDocumentResult(CurrentId);

    }
    //parsing the spinner value
    private void ParsingDraft(String draftValues) {
        objXmlparser = new Xmlparser();
        // A new list on each call, so a refresh replaces the steps instead of appending to them.
        branchListArray = new ArrayList<QueueClass>();
        listView = (ListView) findViewById(R.id.listviewloadindraft);
        // Binds the list view to the shared draftClass list before parsing so the document list
        // has an adapter even when parsing fails.
        adapter = new LoadinDraftAdapter(LoadInDraftActivity.this, draftClass);
        listView.setAdapter(adapter);
        try {
            Document doc = objXmlparser.getDomElement(draftValues); // getting DOM element
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                // Any Res other than "true" leaves the spinner with an empty adapter and shows the
                // EI text of Err. The outer Err branch runs when SXPRes is missing entirely.
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
                    Element GQelement = (Element) doc.getElementsByTagName("GQ").item(0);
                    Element StepsElement = (Element) GQelement.getElementsByTagName("Steps").item(0);
                    NodeList steplist = StepsElement.getElementsByTagName("Step");
                    for (int i = 0; i < steplist.getLength(); i++) {
                        Element branchElement = (Element) steplist.item(i);
                        // Each Step supplies the id and name attributes named by the DxConstants
                        // branch tags; the id later becomes the filter value in
                        // ParseDocumentResult.
                        objbranchclass = new QueueClass(
                                branchElement.getAttribute(DxConstants.const_branch_id_tag),
                                branchElement.getAttribute(DxConstants.const_branch_name_tag));
                        branchListArray.add(objbranchclass); //storing the data into array list
                    }
                } else {
                    Element err = (Element) doc.getElementsByTagName("Err").item(0);
                    Toast.makeText(LoadInDraftActivity.this, objXmlparser.getValue(err, "EI"),
                            Toast.LENGTH_SHORT).show();
                }
                // Custom adapter
                QueueAdapter spinadapter = new QueueAdapter(getApplicationContext(), branchListArray, LoadInDraftActivity.this);
                spinnerBranchList.setAdapter(spinadapter);


            } else {
                Element e = (Element) doc.getElementsByTagName("Err").item(0);
                Toast.makeText(LoadInDraftActivity.this, objXmlparser.getValue(e, "EI"),
                        Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            // Malformed XML or a missing GQ, Steps or Err element raises an exception and ends
            // here with a generic toast; the spinner keeps whatever adapter it had.
            Toast.makeText(LoadInDraftActivity.this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }

    }
    //parsing the each spinner items
    void ParseDocumentResult(String id){
        listView = (ListView) findViewById(R.id.listviewloadindraft);
        adapter = new LoadinDraftAdapter(LoadInDraftActivity.this, draftClass);
        // Cleared first so a failed parse leaves an empty list rather than the previous step's
        // documents.
        draftClass.clear();
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);

            try {
                Document doc = objXmlparser.getDomElement(draftValues); // getting DOM element
                NodeList rootlist=doc.getElementsByTagName("SXPRes");
                if (rootlist.getLength() > 0) {
                    Element ResElement = (Element) rootlist.item(0);
                    if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
                        NodeList Dirs =doc.getElementsByTagName("Dirs");
                        // Only the first Dirs and the first Dir under it are read; any further Dir
                        // elements are ignored.
                        Element DirsElement=(Element)Dirs.item(0);
                        NodeList Dir=DirsElement.getElementsByTagName("Dir");
                        Element DirElement=(Element)Dir.item(0);
                        NodeList Docs=DirElement.getElementsByTagName("Docs");
                        if(Docs.getLength()>0){
                            Element DocsElement=(Element)Docs.item(0);
                            // Cnt is the total for the whole Docs element, not the number matched
                            // for this step. Both buttons are static and are skipped when their
                            // screen was destroyed.
                            DxConstants.LoadInId = DocsElement.getAttribute("Cnt");
                            if (LoadInDashboard.LoadInIdButton != null) LoadInDashboard.LoadInIdButton.setText(DxConstants.LoadInId);
                            if (DashBoardActivity.LoadInIdButton != null) DashBoardActivity.LoadInIdButton.setText(DxConstants.LoadInId);
                            // Each Doc is handled by position; its details come from the WF and ID
                            // elements at the same index.
                            NodeList Doc=DocsElement.getElementsByTagName("Doc");
                            for(int i=0;i<Doc.getLength();i++) {
                                Element DocElement = (Element) Doc.item(i);
                                DocumentClass docDetails = new DocumentClass();
                                docDetails.setDocumentname(DocElement.getAttribute("NM"));
                                docDetails.setDocId(DocElement.getAttribute("Id"));
                                // The WF is taken by index i among all WF elements under Dirs,
                                // pairing the i-th Doc with the i-th WF. For example, the third
                                // Doc gets its SId and TId from the third WF.
                                NodeList Wf=DirsElement.getElementsByTagName("WF");
                                Element WfElement=(Element)Wf.item(i);
                                docDetails.setStepId(WfElement.getAttribute("SId"));
                                docDetails.setTranscationId(WfElement.getAttribute("TId"));
                                    // An exact, case-sensitive match: with id "5", a Doc whose WF
                                    // SId is "5" is kept and one with "7" is dropped.
                                    if (WfElement.getAttribute("SId").equals(id)) {
                                    // The ID element is paired by the same index i as the Doc and
                                    // WF.
                                    NodeList ID=DirsElement.getElementsByTagName("ID");
                                    Element IDElement=(Element)ID.item(i);
                                    NodeList IF=IDElement.getElementsByTagName("IF");
                                    for(int k=0;k<IF.getLength();k++){
                                        Element DetailsElement=(Element)IF.item(k);
                                        // Only FN values "Branch", "Client Name" and "Created
                                        // Date" are read. Branch FD is stored as is, while the
                                        // other two are entity-decoded; any other IF is ignored.
                                        if (DetailsElement.getAttribute("FN").equals("Branch")) {
                                            docDetails.setBranchName(DetailsElement.getAttribute("FD"));
                                        } else if (DetailsElement.getAttribute("FN").equals("Client Name")) {
                                            docDetails.setClientName(xmlReConversion(DetailsElement.getAttribute("FD")));
                                        } else if (DetailsElement.getAttribute("FN").equals("Created Date")) {
                                            docDetails.setCreatedDate(xmlReConversion(DetailsElement.getAttribute("FD")));
                                        }
                                    }
                                        draftClass.add(docDetails);
                                    }


                            }
                        }}
                }
                    else{
                        // Res other than "true" shows the EI text of the first Err element.
                        NodeList errorlist = doc.getElementsByTagName("Err");
                        Element e = (Element) errorlist.item(0);
                        Toast.makeText(LoadInDraftActivity.this, objXmlparser.getValue(e, "EI"),
                                Toast.LENGTH_SHORT).show();}

               }catch (Exception e) {
                Toast.makeText(LoadInDraftActivity.this, "Error while Connecting Server",
                        Toast.LENGTH_SHORT).show();
            } }
    //decodes XML entities in a value
    public static String xmlReConversion(String data) {
        if (checkValue(data)) {
            data = data.replace("&quot;", "\"");
            data = data.replace("&lt;", "<");
            data = data.replace("&gt;", ">");
            data = data.replace("&amp;", "&");
        }
        return data;
    }
    //true when the value is not empty
    public static Boolean checkValue(String data) {
        Boolean xmlCheckedData;
        if (data.equals("")) {
            xmlCheckedData = false;
        } else {
            xmlCheckedData = true;
        }
        return xmlCheckedData;
    }
    //parsing the user details
    void parseValue(String webResult) {
        objXmlparser = new Xmlparser();
        try {
            Document doc = objXmlparser.getDomElement(webResult); // getting DOM element
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
                    Element UsrDetElement = (Element) doc.getElementsByTagName("UD").item(0);
                    NodeList UserList = UsrDetElement.getElementsByTagName("Usr");
                    Element UserElement = (Element) UserList.item(0);
                    DxConstants.const_InfoId_Value = UserElement
                            .getAttribute(DxConstants.const_InfoId_tag);
                    // groups tag
                    NodeList GroupsList = UsrDetElement.getElementsByTagName("Grps");
                    Element GrpElement = (Element) GroupsList.item(0);
                    NodeList GrpList = GrpElement.getElementsByTagName("Grp");
                    grpList = new ArrayList<GroupClass>();
                    // A blank first entry so the group spinner starts with no group chosen.
                    objgrpclass = new GroupClass("", "");
                    grpList.add(objgrpclass);

                    for (int j = 0; j < GrpList.getLength(); j++) {
                        Element GroupElement = (Element) GrpList.item(j);

                        objgrpclass = new GroupClass(
                                GroupElement.getAttribute(DxConstants.const_Id_tag),
                                GroupElement.getAttribute(DxConstants.const_name_tag));
                        grpList.add(objgrpclass);
                    }
                    getPopup(grpList);
                }
            } else {
                NodeList errorlist = doc.getElementsByTagName(DxConstants.const_Error);
                Element e = (Element) errorlist.item(0);
                Toast.makeText(LoadInDraftActivity.this, objXmlparser.getValue(e, DxConstants.const_Error_Info),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(LoadInDraftActivity.this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shows a dialog whose spinner lists _grplist. Done only reads the selected group's name, and
     * neither button stores the selection anywhere.
     */
    public void getPopup(ArrayList<GroupClass> _grplist) {
        grpList = _grplist;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.activity_popup, null);
        dialogBuilder.setView(dialogView);
        grpSpin = (Spinner) dialogView.findViewById(R.id.spingrp);
        //Custom Adapter
        GroupSpinnerAdapter spinadapter = new GroupSpinnerAdapter(LoadInDraftActivity.this, grpList, LoadInDraftActivity.this);
        grpSpin.setAdapter(spinadapter);
        dialogBuilder.setTitle("GroupName");
        dialogBuilder.setMessage("Select GroupName");
        dialogBuilder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                GroupClass objgrpclass = (GroupClass) grpSpin.getSelectedItem();
                if (objgrpclass.getGrpName().equals("")) {
                    dialog.dismiss();
                }
            }
        });

        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        AlertDialog b = dialogBuilder.create();
        b.show();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean value = true;
        switch (item.getItemId()) {
            case R.id.action_settings:
                // The refresh item has the id action_settings; it starts the index parameter
                // fetch, which leads to a new search request and a rebuilt list.
                new getLoadinIndex().execute("");
                break;

            default:
                value = super.onOptionsItemSelected(item);
                break;
        }

        return value;
    }
    /**
     * Sends the intent's xml as a queue request. A thrown exception is swallowed and yields "",
     * which then fails parsing and shows the generic error toast.
     */
    private class getDraftList extends AsyncTask<String, Void, String> {
        WebService w = new WebService();

        @Override
        protected String doInBackground(String... params) {
            String Response = "";
            try {

                Response = w.getQueueResults(xml,"loadDirQueueResults");

            } catch (Exception e) {

            }
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            ProgressClass.progressClose();
            Xmlparser objparser = new Xmlparser();
            objparser.tokenParser(result, LoadInDraftActivity.this);
            // Stored before ParsingDraft because the spinner selection triggered by the new
            // adapter filters draftValues.
            draftValues = result;
            ParsingDraft(result);
        }

        @Override
        protected void onPreExecute() {
            p.progressShow(LoadInDraftActivity.this, "Connecting");
        }

    }
    private class getLoadinIndex extends AsyncTask<String, Void, String> {
        WebService w = new WebService();

        /**
         * Built when the task object is created on the UI thread, from the LoadInCategoryId value
         * at that moment.
         */
        String paramXml = DashboardServiceSchema.loadIndexParameterXml(DxConstants.LoadInCategoryId,
                Crypto.getIMEI(getApplicationContext()));

        @Override
        protected String doInBackground(String... params) {
            String Response = "";
            try {
                Response = w.callLoadinIndex(paramXml, "loadDirIndexParameters");

            } catch (Exception e) {

            }
            // An empty string here means the call failed; parseTransValue then shows the generic
            // error toast.
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            ProgressClass.progressClose();
            Xmlparser objparser = new Xmlparser();
            objparser.tokenParser(result, LoadInDraftActivity.this);
            parseTransValue(result);
        }

        @Override
        protected void onPreExecute() {
            p.progressShow(LoadInDraftActivity.this, "Connecting");
        }

    }
    /**
     * Extracts FieldDetails and builds the search request from them. On Res other than "true" the
     * EI text of the Err element is shown.
     */
    void parseTransValue(String result) {
        // A local parser that shadows the field, so the field set by ParsingDraft is left
        // untouched.
        Xmlparser objXmlparser = new Xmlparser();
        try {
            Document doc = objXmlparser.getDomElement(result);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
                    NodeList nodelist = doc.getElementsByTagName("IndexDetails");
                    // Without an IndexDetails element no search request is sent and the list stays
                    // as it was.
                    if (nodelist.getLength() > 0) {
                        Element node = (Element) nodelist.item(0);
                         NodeList nodelist1 = node.getElementsByTagName("FieldDetails");
                        loadFieldList(nodelist1);
                    }
                } else {
                    NodeList errorlist = doc.getElementsByTagName(DxConstants.const_Error);
                    Element element = (Element) errorlist.item(0);
                    Toast.makeText(LoadInDraftActivity.this, objXmlparser.getValue(element, DxConstants.const_Error_Info),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(LoadInDraftActivity.this, "Error while Connecting Server",
                    Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Builds a search request with one IF element per index field and posts it to the queue
     * service. Needs indexArlist, which loadFieldList sets on each call.
     */
    private void loadSearchValues() {
        DocumentBuilderFactory docFactory = DocumentBuilderFactory
                .newInstance();
        DocumentBuilder docBuilder = null;
        try {
            docBuilder = docFactory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {

            e.printStackTrace();
        }
        // root elements
        Document doc = docBuilder.newDocument();
        Element indexFtrElem = DashboardServiceSchema.createIndexDefaultNodeElement(doc,
                DxConstants.LoadInCategoryId, "", "", "", "", ",", ",",
                Crypto.getIMEI(getApplicationContext()));
        // The IF elements for each index field are appended under this ID element, which hangs
        // from the element built by DashboardServiceSchema.
        Element IndxDetElement = doc.createElement("ID");
        indexFtrElem.appendChild(IndxDetElement);
        // One IF per field, in the order the fields appeared in the response.
        for (IndexParameterClass objIndex : indexArlist) {
            validateIndexFieldType(objIndex, doc, IndxDetElement);
        }
        String searchXml = DashboardServiceSchema.loadindexUserDetailXml(doc, indexFtrElem,
                DxConstants.const_Queue_Module_value);
        new getDraftListQueue().execute(searchXml);
    }
    /**
     * When fieldList is empty, indexArlist is left empty and loadSearchValues still runs.
     */
    private void loadFieldList(NodeList fieldList) {
        Xmlparser objXmlparser = new Xmlparser();
        // A new list on each call, so fields from an earlier refresh never carry over.
        indexArlist = new ArrayList<IndexParameterClass>();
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

                // matches("") is true only for an empty string; in that case
                // DxConstants.const_empty_value is stored instead of the raw value.
                encrypt = (objXmlparser.getValue(fieldElement, "Encrypted").matches("")) ?
                        DxConstants.const_empty_value : objXmlparser.getValue(
                        fieldElement, "Encrypted");

                // assigning values
                IndexParameterClass objIndexparam = new IndexParameterClass(CategoryId,
                        IndexGroupId, indexFieldId, indexFieldName, indexFieldType,
                        indexFieldLength, columnName, encrypt, arfieldlist);
                indexArlist.add(objIndexparam);
            }
        }
        loadSearchValues();
    }

    /**
     * Returns "" followed by each FieldListDataName found under the first FieldListData element.
     * For example, two FieldList children named a and b give ["", a, b], and no FieldListData
     * gives [""].
     */
    private ArrayList<String> getArrayFieldList(NodeList flistdata) {
        Xmlparser _xmlparser = new Xmlparser();
        ArrayList<String> arlistindex = new ArrayList<String>();
        arlistindex.add("");
        if (flistdata.getLength() > 0) {
            Element flistelement = (Element) flistdata.item(0);
            NodeList nodelist = flistelement.getElementsByTagName("FieldList");
            if (nodelist.getLength() > 0) {
                for (int i = 0; i < nodelist.getLength(); i++) {

                    Element fieldListElement = (Element) nodelist.item(i);
                    arlistindex.add(_xmlparser.getValue(fieldListElement,
                            "FieldListDataName"));
                }
            }
        }
        return arlistindex;
    }

    /**
     * Chooses the Val written for a field by its type, compared case-insensitively: "," for
     * numeric and datetime, the branch name constant for "DBBranches", and "" for every other
     * type, including unknown ones.
     */
    private void validateIndexFieldType(IndexParameterClass objIndex,
                                        Document doc, Element indexDetElem) {
        if (objIndex.indexFieldType
                .equalsIgnoreCase(DxConstants.const_numeric_upper)) {
            indexGetEditTextValue(doc, indexDetElem, objIndex, ",");

        } else if (objIndex.indexFieldType
                .equalsIgnoreCase(DxConstants.const_decimal_upper)) {
            indexGetEditTextValue(doc, indexDetElem, objIndex, "");

        } else if (objIndex.indexFieldType
                .equalsIgnoreCase(DxConstants.const_boolean_upper)) {
            indexGetEditTextValue(doc, indexDetElem, objIndex, "");

        } else if (objIndex.indexFieldType
                .equalsIgnoreCase(DxConstants.const_datetime_upper)) {

            indexGetEditTextValue(doc, indexDetElem, objIndex, ",");

        } else if (objIndex.indexFieldType
                .equalsIgnoreCase(DxConstants.const_text_upper)) {

            indexGetEditTextValue(doc, indexDetElem, objIndex, "");

        } else if (objIndex.indexFieldType
                .equalsIgnoreCase(DxConstants.const_autogenerate_upper)) {
            indexGetEditTextValue(doc, indexDetElem, objIndex, "");

        } else if (objIndex.indexFieldType
                .equalsIgnoreCase(DxConstants.const_autoindex_upper)) {
            indexGetEditTextValue(doc, indexDetElem, objIndex, "");
        } else if (objIndex.indexFieldType
                .equalsIgnoreCase(DxConstants.const_ssn_upper)) {
            indexGetEditTextValue(doc, indexDetElem, objIndex, "");
        } else if (objIndex.indexFieldType
                .equalsIgnoreCase("DBBranches")) {
            indexGetEditTextValue(doc, indexDetElem, objIndex, DxConstants.const_branch_name_value);
        } else {
            indexGetEditTextValue(doc, indexDetElem, objIndex, "");
        }

    }
    /**
     * Writes one IF element with group id, field id, column name, type and the chosen value. Enc
     * falls back to "false" only when encrypt is null.
     */
    private void indexGetEditTextValue(Document doc, Element indexDetElem,
                                       IndexParameterClass objIndex, String value) {
        // append one index field element
        Element indexElement = doc
                .createElement("IF");

        indexElement
                .setAttribute("IGId",
                        objIndex.IndexGroupId);
        indexElement.setAttribute("IFId",
                objIndex.indexFieldId);
        indexElement.setAttribute("CN",
                objIndex.columnName);
        indexElement.setAttribute("Type",
                objIndex.indexFieldType);
        indexElement.setAttribute("Val",
                 value);

        indexElement
                .setAttribute(
                        "Enc",
                        (objIndex.encrypt != null) ? objIndex.encrypt : "false");
        indexDetElem.appendChild(indexElement);

    }
    /**
     * Posts the search XML passed as the first execute argument, then rebuilds the spinner and
     * list from the response.
     */
    private class getDraftListQueue extends AsyncTask<String, Void, String> {
        WebService w = new WebService();
        String queueXml;
        @Override
        protected String doInBackground(String... params) {
            queueXml = params[0].toString();
            String Response = "";
            try {
                Response = w.getQueueResults(queueXml, "loadDirQueueResults");

            } catch (Exception e) {

            }
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            Xmlparser objparser = new Xmlparser();
            objparser.tokenParser(result, LoadInDraftActivity.this);
            // The step id is read before ParsingDraft replaces the spinner adapter, so the earlier
            // step can still be found even if a selection callback later overwrites CurrentId.
            String selectedId = CurrentId;
            draftValues = result;
            ParsingDraft(result);
            // Finds the earlier step in the new list and selects it; when it is absent, the
            // spinner stays on its first item.
            for (int i = 0; i < branchListArray.size(); i++) {
                if (branchListArray.get(i).getStepId().equals(selectedId)) {
                    spinnerBranchList.setSelection(i);
                    break;
                }
            }
            ProgressClass.progressClose();
            // Filters the new response at once for CurrentId instead of waiting for the spinner's
            // selection callback.
            ParseDocumentResult(CurrentId);
        }

        @Override
        protected void onPreExecute() {
            p.progressShow(LoadInDraftActivity.this, "Connecting");
        }

    }

}
