/*
 * Loads a daily checklist work queue from a web service and shows it as a branch spinner plus a
 * list of documents, optionally reopening one document on arrival. On start, getDraftList posts
 * the request XML from the launching intent; the response is cached in draftValues, then
 * ParsingDraft fills the spinner from the Step elements and ParseDocumentResult fills the list and
 * dashboard counters from the Doc elements. The refresh menu item runs a longer chain instead:
 * getLoadinIndex fetches index parameters, parseValue and loadFieldList turn them into
 * IndexParameterClass objects, loadSearchValues builds a search request, and getDraftListQueue
 * runs the same two parsers. ParseDocumentResult depends on the parser and cached response that
 * ParsingDraft and the task leave behind.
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
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.DxConstants;
import com.Utils.IndexParameterClass;
import com.Utils.ProgressClass;
import com.Utils.WebService;
import com.Utils.Xmlparser;
import com.dbschenker.R;
import com.lorlevik.DashBoardActivity;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CheckListDraftActivity extends AppCompatActivity{

    /**
     * Static, so one value is shared by every instance of this activity: xml is the queue request
     * taken from the intent, and draftValues is the last queue response, which ParseDocumentResult
     * and checkIsId parse again.
     */
    static String xml,draftValues,CurrentId;
    private ListView listView;
    private ChecklistDraftAdapter adapter;
    QueueClass objbranchclass;
    ArrayList<QueueClass> branchListArray;
    Spinner spinnerBranchList;
    /**
     * Backing list handed to each new ChecklistDraftAdapter; ParseDocumentResult clears and
     * refills this same list rather than replacing it.
     */
    List<DocumentClass> draftClass = new ArrayList<DocumentClass>();
    Xmlparser objXmlparser;
    ImageView home;
    /**
     * Shows the progress dialog through this instance, while closing goes through the static
     * ProgressClass.progressClose.
     */
    ProgressClass p = new ProgressClass();
    /**
     * From holds the caller's mode string, and only "new" lets ParseDocumentResult reopen a
     * document; the other strings are scratch values overwritten for each FieldDetails element in
     * loadFieldList.
     */
    String From,CategoryId,IndexGroupId,indexFieldId,indexFieldName,indexFieldLength,indexFieldType,columnName,encrypt;
    ArrayList<IndexParameterClass> indexArlist;
    /**
     * Set by ParseDocumentResult when the response holds a Docs element, and kept as a field so
     * the auto-open check after the try block can still read it.
     */
    boolean ISDocument;
    /**
     * Document and transaction ids passed by the caller; if both match an entry in the response,
     * that document is opened automatically.
     */
    String tempDocId,tempTrnsId;
    /**
     * Sets up the toolbar and header labels, reads the intent extras, and starts the first queue
     * fetch. The extras are read with no null check on the bundle, so the launching intent must
     * carry them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadin_draft);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Daily CheckList Queue");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent i=getIntent();
        Bundle b=i.getExtras();
        xml=b.getString("xml");
        From=b.getString("from");
        tempDocId=b.getString("DocId");
        tempTrnsId=b.getString("TransId");

        spinnerBranchList = (Spinner)findViewById(R.id.branchId);
        home = (ImageView)findViewById(R.id.home);

        TextView branch=(TextView)findViewById(R.id.actionbranch);
        branch.setText(DxConstants.const_branch_name_value);

        TextView client=(TextView)findViewById(R.id.username);
        client.setText(DxConstants.const_first_name);

        // The fetch runs only when a connection is reported; with none, only a toast is shown and
        // the list stays unset.
        ConnectionDetector connection = new ConnectionDetector(getApplicationContext());
        boolean Result = connection.isConnectingToInternet();
        if (Result) {
            new CheckListDraftActivity.getDraftList().execute("");
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }

        // Returns to the dashboard, clearing the activities above it, and closes this screen.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CheckListDraftActivity.this, DashBoardActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Reacts only to result code 3 from a child screen; other codes leave the list as it is.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (resultCode == 3) {
            // Clearing From keeps ParseDocumentResult from reopening the same document after the
            // list is redrawn.
            From = "";
            // Reparses the cached draftValues instead of calling the server, which resets
            // DxConstants.CheckId from the Cnt attribute before the next line adjusts it.
            ParseDocumentResult();
            // Lowers the count set by the reparse by one; for example, with Cnt "5" CheckId ends
            // up as "4".
            DxConstants.CheckId= String.valueOf(Integer.parseInt(DxConstants.CheckId)-1);
        }
    }

    /**
     * Builds the spinner of workflow steps from the GQ/Steps/Step elements, each Step giving an id
     * and name through the DxConstants attribute tags. It also creates objXmlparser, which
     * ParseDocumentResult and checkIsId then use, so it must run before them.
     */
    private void ParsingDraft(String draftValues) {
        objXmlparser = new Xmlparser();
        branchListArray = new ArrayList<QueueClass>();
        listView = (ListView) findViewById(R.id.listviewloadindraft);
        // Binds the list view to draftClass before parsing, so the list shows whatever draftClass
        // holds at that moment.
        adapter = new ChecklistDraftAdapter(this,draftClass);
        listView.setAdapter(adapter);
        try {
            Document doc = objXmlparser.getDomElement(draftValues);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            // An SXPRes root whose Res is not "true" still reaches the spinner step below, but
            // with an empty step list.
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
                    NodeList Gq = doc.getElementsByTagName("GQ");
                    Element GqElement = (Element) Gq.item(0);
                    NodeList Steps = GqElement.getElementsByTagName("Steps");
                    Element StepsElement = (Element) Steps.item(0);
                    NodeList steplist = StepsElement.getElementsByTagName("Step");
                    for (int i = 0; i < steplist.getLength(); i++) {
                        Element branchElement = (Element) steplist.item(i);
                        objbranchclass = new QueueClass(branchElement.getAttribute(DxConstants.const_branch_id_tag), branchElement.getAttribute(DxConstants.const_branch_name_tag));
                        branchListArray.add(objbranchclass);
                    }
                }
                QueueAdapter spinadapter = new QueueAdapter(getApplicationContext(), branchListArray,this);
                spinnerBranchList.setAdapter(spinadapter);
            } else {
                Element e = (Element) doc.getElementsByTagName("Err").item(0);
                Toast.makeText(this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the document list from the cached draftValues, updates the checklist counters on
     * two dashboards, then may open the document the caller asked for. Each Doc is matched by
     * position with the WF and ID elements under Dirs, and any parse failure ends in a single
     * error toast.
     */
    void ParseDocumentResult(){
        listView = (ListView) findViewById(R.id.listviewloadindraft);
        adapter = new ChecklistDraftAdapter(this,draftClass);
        // Empties the shared list first, so an error partway through leaves only the documents
        // parsed so far.
        draftClass.clear();
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
        try {
            // Relies on objXmlparser having been created by ParsingDraft and on draftValues having
            // been cached by a fetch task.
            Document doc = objXmlparser.getDomElement(draftValues);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
                    NodeList Dirs = doc.getElementsByTagName("Dirs");
                    Element DirsElement = (Element) Dirs.item(0);
                    NodeList Dir = DirsElement.getElementsByTagName("Dir");
                    Element DirElement = (Element) Dir.item(0);
                    NodeList Docs = DirElement.getElementsByTagName("Docs");
                    // Records whether documents exist, for the auto-open check that runs after
                    // parsing.
                    if (Docs.getLength() > 0) {
                        ISDocument=true;
                    } else {
                        ISDocument=false;
                    }
                        if(Docs.getLength()>0) {
                            Element DocsElement = (Element) Docs.item(0);
                            // Cnt is taken as the checklist count and shown on the checklist
                            // dashboard button when that screen exists.
                            DxConstants.CheckId = DocsElement.getAttribute("Cnt");
                            if (ChecklistDashboard.CheckListButton != null) ChecklistDashboard.CheckListButton.setText(DxConstants.CheckId);
                            // The main dashboard shows the sum of both counts; for example,
                            // CheckId "5" and CarId "3" display "8". Either value not parsing as
                            // an integer jumps to the catch block.
                            int value1 = Integer.parseInt(DxConstants.CheckId);
                            int value2 = Integer.parseInt(DxConstants.CarId);
                            String result = String.valueOf(value1 + value2);
                            if (DashBoardActivity.CheckIdButton != null) DashBoardActivity.CheckIdButton.setText(result);
                            NodeList Doc = DocsElement.getElementsByTagName("Doc");

                            for (int i = 0; i < Doc.getLength(); i++) {
                                Element DocElement = (Element) Doc.item(i);
                                DocumentClass docDetails = new DocumentClass();
                                docDetails.setDocumentname(DocElement.getAttribute("NM"));
                                docDetails.setDocId(DocElement.getAttribute("Id"));
                                docDetails.setModifiedUser(DocElement.getAttribute("MU"));

                                // WF and ID are looked up across the whole Dirs element and picked
                                // by the Doc index i, so the i-th Doc takes the i-th WF and the
                                // i-th ID; the order of these elements in the response must line
                                // up.
                                NodeList Wf = DirsElement.getElementsByTagName("WF");
                                Element WfElement = (Element) Wf.item(i);

                                docDetails.setStepId(WfElement.getAttribute("SId"));
                                docDetails.setTranscationId(WfElement.getAttribute("TId"));

                                NodeList ID = DirsElement.getElementsByTagName("ID");
                                Element IDElement = (Element) ID.item(i);
                                NodeList IF = IDElement.getElementsByTagName("IF");

                                // Each IF element's FN attribute names the field and FD holds its
                                // value; FN values that match none of the branches are ignored.
                                for (int k = 0; k < IF.getLength(); k++) {
                                    Element DetailsElement = (Element) IF.item(k);

                                    if (DetailsElement.getAttribute("FN").equals("Branch")) {
                                        docDetails.setBranchName(DetailsElement.getAttribute("FD"));
                                    } else if (DetailsElement.getAttribute("FN").equals("Reference No")) {
                                        docDetails.setReferenceNumber(DetailsElement.getAttribute("FD"));
                                    } else if (DetailsElement.getAttribute("FN").equals("Username")) {
                                        docDetails.setClientName(DetailsElement.getAttribute("FD"));
                                    } else if (DetailsElement.getAttribute("FN").equals("Checklist Date")) {
                                        String str = DetailsElement.getAttribute("FD");
                                        docDetails.setCreatedDate(DetailsElement.getAttribute("FD"));
                                    } else if (DetailsElement.getAttribute("FN").equals("User")) {
                                        docDetails.setCreatedUser(DetailsElement.getAttribute("FD"));
                                    } else if (DetailsElement.getAttribute("FN").equals("Checklist Status")) {
                                        String str = DetailsElement.getAttribute("FD");
                                        docDetails.setStatus(DetailsElement.getAttribute("FD"));
                                    }
                                }
                                draftClass.add(docDetails);
                            }
                        }else{
                            Toast.makeText(this,"No Results Found", Toast.LENGTH_SHORT).show();
                        }

                } else {
                    // A response whose Res is not "true" is reported as an empty queue, whatever
                    // its Err element says.
                    NodeList errorlist = doc.getElementsByTagName("Err");
                    Element element = (Element) errorlist.item(0);
                    Toast.makeText(this, "No actionable items in the queue", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(this, "No Results Found", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Toast.makeText(this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }
        // Refreshes the list even after a failure, so the view matches draftClass.
        adapter.notifyDataSetChanged();
        // Only in "new" mode with documents present: if both caller ids exist in the response,
        // that document is opened directly; otherwise the user is told today's checklist was
        // already submitted.
        if(ISDocument && From.equals("new")){
            if (tempDocId != null && tempTrnsId != null) {
                if (!checkIsId(tempDocId,tempTrnsId,draftValues)) {
                    Toast.makeText(getApplicationContext(), "Today's Daily Checklist has been submitted", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        // Opens the document through a helper adapter built from this activity
                        // alone; any exception from the open is dropped without a message.
                        ChecklistDraftAdapter checklistDraftAdapter=new ChecklistDraftAdapter(this);
                        checklistDraftAdapter.callOpenDocument(tempDocId,tempTrnsId);
                    } catch (Exception e) {

                    }
                }
            }else{
                Toast.makeText(getApplicationContext(), "Today's Daily Checklist has been submitted", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Inflates the menu that holds the refresh action.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;
    }

    
    /**
     * The action_settings item acts as refresh; other items go to the default handling, whose
     * return value is passed back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_settings:
                // Refresh never auto-opens a document, because From is no longer "new".
                From="";
                new CheckListDraftActivity.getLoadinIndex().execute("");
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Fetches the index parameter definitions for the checklist category. The request XML is built
     * in the constructor, on the calling thread, from the category id and the device IMEI.
     */
    private class getLoadinIndex extends AsyncTask<String, Void, String> {
        String paramXml,Response;
        WebService w = new WebService();
        public getLoadinIndex(){
            paramXml = DashboardServiceSchema.loadIndexParameterXml(DxConstants.CheckListCategoryId,Crypto.getIMEI(getApplicationContext()));
        }
        @Override
        protected String doInBackground(String... params) {
            // Any exception from the call leaves an empty string, which onPostExecute still passes
            // to the parsers.
            Response = "";
            try {
                Response = w.callLoadinIndex(paramXml, "loadDirIndexParameters");
            } catch (Exception e) {

            }
            return Response;
        }
        @Override
        protected void onPostExecute(String result) {
            // Closes the dialog before parsing; tokenParser receives the raw response before
            // parseValue reads it.
            ProgressClass.progressClose();
            Xmlparser objparser = new Xmlparser();
            objparser.tokenParser(result,CheckListDraftActivity.this);
            parseValue(result);
        }
        @Override
        protected void onPreExecute() {
            p.progressShow(CheckListDraftActivity.this, "Connecting");
        }
    }

    /**
     * Finds the first IndexDetails element of a successful response and passes its FieldDetails
     * elements to loadFieldList. Without IndexDetails, or when Res is not "true", no search is
     * started and nothing is shown.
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
                    if (nodelist.getLength() > 0) {
                        Element element = (Element) nodelist.item(0);
                        NodeList fieldList = element.getElementsByTagName("FieldDetails");
                        // Continues the refresh chain: loadFieldList ends by calling
                        // loadSearchValues, which starts the queue task.
                        loadFieldList(fieldList);
                    }
                } else {
                    Element element = (Element) doc.getElementsByTagName(DxConstants.const_Error).item(0);

                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds the queue search request: a default index node for the checklist category and IMEI,
     * with an ID child holding one IF element per stored index parameter, wrapped for the queue
     * module and sent by getDraftListQueue.
     */
    private void loadSearchValues() {
        Document doc;
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = null;
        try {
            docBuilder = docFactory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }

        doc = docBuilder.newDocument();
        // The default node is built by DashboardServiceSchema from these arguments; only the
        // category and IMEI come from this screen.
        Element indexFtrElem = DashboardServiceSchema.createIndexDefaultNodeElement(doc, DxConstants.CheckListCategoryId, "", "", "", "", ",", ",", Crypto.getIMEI(getApplicationContext()));
        Element IndxDetElement = doc.createElement("ID");
        indexFtrElem.appendChild(IndxDetElement);

        // Iterates over the list from the latest loadFieldList call that found at least one field.
        for (IndexParameterClass objIndex : indexArlist) {
            validateIndexFieldType(objIndex, doc, IndxDetElement);
        }
        String searchXml = DashboardServiceSchema.loadindexUserDetailXml(doc, indexFtrElem, DxConstants.const_Queue_Module_value);
        // The finished XML is posted in the background, and its response replaces the list.
        new getDraftListQueue().execute(searchXml);

    }

    /**
     * Posts a search request built by loadSearchValues and handles the response exactly as
     * getDraftList does.
     */
    private class getDraftListQueue extends AsyncTask<String, Void, String> {
        String queueXml;
        WebService w = new WebService();
        @Override
        protected String doInBackground(String... params) {
            queueXml=params[0].toString();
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
            objparser.tokenParser(result,CheckListDraftActivity.this);
            // Caches the response in the static field before parsing, because ParseDocumentResult
            // and checkIsId read it from there.
            draftValues = result;
            // ParsingDraft must come before ParseDocumentResult: it creates the parser and binds
            // the list adapter that the second step uses.
            ParsingDraft(result);
            ProgressClass.progressClose();
            ParseDocumentResult();
        }

        @Override
        protected void onPreExecute() {
            p.progressShow(CheckListDraftActivity.this, "Connecting");
        }
    }

    /**
     * Turns each FieldDetails element into an IndexParameterClass and then starts the search. The
     * list is replaced only when at least one field exists; with none, loadSearchValues reuses the
     * list from an earlier call.
     */
    private void loadFieldList(NodeList fieldList) {
        Xmlparser objXmlparser = new Xmlparser();
        if(fieldList.getLength()>0) {
            indexArlist = new ArrayList<IndexParameterClass>();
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
                // An empty Encrypted value is replaced by DxConstants.const_empty_value; any other
                // value is kept as it is.
                encrypt = objXmlparser.getValue(fieldElement, "Encrypted").matches("") ? DxConstants.const_empty_value : objXmlparser.getValue(fieldElement, "Encrypted");
                IndexParameterClass objIndexparam = new IndexParameterClass(CategoryId, IndexGroupId, indexFieldId, indexFieldName, indexFieldType, indexFieldLength, columnName, encrypt, arfieldlist);
                indexArlist.add(objIndexparam);
            }
        }
        // Runs whether or not any fields were found.
        loadSearchValues();
    }

    /**
     * Collects the FieldListDataName values from the first FieldListData element into a list of
     * choices. The list always starts with an empty entry; for example, names A and B give ["", A,
     * B], and no data gives just [""].
     */
    private ArrayList<String> getArrayFieldList(NodeList flistdata) {
        Xmlparser xmlparser = new Xmlparser();
        ArrayList<String> arlistindex = new ArrayList<String>();
        arlistindex.add("");
        if (flistdata.getLength() > 0) {
            Element element = (Element) flistdata.item(0);
            NodeList nodelist = element.getElementsByTagName("FieldList");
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
     * Chooses the Val sent for each field from its type, compared without regard to case: NUMERIC
     * and DATETIME types get ",", a "DBBranches" field gets the current branch name, and every
     * other type, known or not, gets an empty value.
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
     * Appends one IF search element carrying the field's group id, field id, column name, type and
     * the chosen value.
     */
    private void indexGetEditTextValue(Document doc, Element indexDetElem, IndexParameterClass objIndex, String value) {
        Element indexElement = doc.createElement("IF");
        indexElement.setAttribute("IGId", objIndex.IndexGroupId);
        indexElement.setAttribute("IFId", objIndex.indexFieldId);
        indexElement.setAttribute("CN", objIndex.columnName);
        indexElement.setAttribute("Type", objIndex.indexFieldType);
        indexElement.setAttribute("Val",value);
        // A parameter with no encrypt value is sent with Enc "false".
        indexElement.setAttribute("Enc", objIndex.encrypt != null ? objIndex.encrypt : "false");
        indexDetElem.appendChild(indexElement);
    }

    /**
     * The first load: posts the request XML received in the intent to the queue service, then runs
     * the same parsing steps as getDraftListQueue.
     */
    private class getDraftList extends AsyncTask<String, Void, String> {
        WebService w = new WebService();
        @Override
        protected String doInBackground(String... params) {
            String Response = "";
            try {
                // Any exception leaves an empty response, which is still cached and parsed, so the
                // failure shows as the parsers' error toast.
                Response = w.getQueueResults(xml, "loadDirQueueResults");
            } catch (Exception e) {

            }
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            Xmlparser objparser = new Xmlparser();
            objparser.tokenParser(result,CheckListDraftActivity.this);
            draftValues = result;
            ParsingDraft(result);
            ProgressClass.progressClose();
            ParseDocumentResult();

        }

        @Override
        protected void onPreExecute() {
            p.progressShow(CheckListDraftActivity.this, "Connecting");
        }
    }

    /**
     * Reports whether the response lists a document whose Id equals tempDocId and whose WF at the
     * same position has a TId equal to tempTrnsId. For example, when Doc 1 has Id "12" and WF 1
     * has TId "40", the ids "12" and "40" give true. It uses objXmlparser, so ParsingDraft must
     * have run first.
     */
    public boolean checkIsId(String tempDocId,String tempTrnsId,String result){
        try {
            Document doc = objXmlparser.getDomElement(result);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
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
                            // WF is chosen by the same index as the Doc, matching the pairing used
                            // in ParseDocumentResult.
                            NodeList Wf = DirsElement.getElementsByTagName("WF");
                            Element WfElement = (Element) Wf.item(i);
                            if(DocElement.getAttribute("Id").equals(tempDocId) && WfElement.getAttribute("TId").equals(tempTrnsId)){
                                return true;
                            }
                        }
                    }else{
                        return false;
                    }
                }else{
                    return false;
                }
            }
        }catch (Exception e){

        }
        // Reached when nothing matched, when SXPRes is missing, or after any exception; all of
        // these count as not found.
        return false;
    }
}
