/*
 * Lists feedback documents from a directory queue response, filtered by the workflow step picked
 * in a spinner. onCreate takes the request XML from the intent extra and, when online,
 * getDraftList fetches the queue. The response is kept in the static draftValues, and ParsingDraft
 * fills the spinner from its GQ Steps. Choosing a step calls ParseDocumentResult, which reparses
 * draftValues and lists only the documents whose workflow step id matches. FeedBack edits
 * draftValues after a reply, and onActivityResult with request code 3 refilters the current step
 * so that the answered document drops out.
 */
package com.dramenia;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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
import com.Utils.DxConstants;
import com.Utils.ProgressClass;
import com.Utils.WebService;
import com.Utils.Xmlparser;
import com.dbschenker.R;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FeedBackList extends AppCompatActivity {
    ListView recyclerView;
    Spinner spinnerBranchList;
    FeedBackListAdapter mAdapter;
    ArrayList<Message> messageArrayList;
    Xmlparser objXmlparser;
    ProgressClass p;
    /**
     * These fields are static so that FeedBack can read and rewrite draftValues directly. xml
     * holds the request that getDraftList sends.
     */
    static String xml,draftValues;
    QueueClass objbranchclass;
    /**
     * Step id of the last spinner selection, which onActivityResult reuses. It is null until a
     * step is selected.
     */
    String CurrentId;
    ArrayList<QueueClass> branchListArray;
    /**
     * One list is shared by every FeedBackListAdapter built here, and ParseDocumentResult clears
     * and refills it in place.
     */
    List<DocumentClass> messageClass = new ArrayList<DocumentClass>();
    FeedBackListAdapter feedBackListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadin_draft);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setTitleTextAppearance(this, R.style.MyActionBarTitleText);
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.mipmap.home);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView home = (ImageView) findViewById(R.id.home);
        home.setVisibility(View.GONE);
        TextView branch = (TextView) findViewById(R.id.actionbranch);
        branch.setText(DxConstants.const_branch_name_value);

        TextView client = (TextView) findViewById(R.id.username);
        client.setText(DxConstants.const_first_name);

        recyclerView = (ListView) findViewById(R.id.listviewloadindraft);
        spinnerBranchList = (Spinner) findViewById(R.id.branchId);
        ConnectionDetector connection = new ConnectionDetector(getApplicationContext());
        boolean Result = connection.isConnectingToInternet();
        Intent i = getIntent();
        xml = i.getExtras().getString("xml");
        if(Result)
            new getDraftList().execute("");
        else
            Toast.makeText(getApplicationContext(),"No Internet Connection",Toast.LENGTH_LONG).show();
        // Each selection stores its step id and refilters the list; onNothingSelected leaves the
        // list unchanged.
        spinnerBranchList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                QueueClass branchclass = (QueueClass) spinnerBranchList.getSelectedItem();
                CurrentId = branchclass.getStepId();
                ParseDocumentResult(branchclass.getStepId());
            }
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

    }

    /*
     * Parsing the response xml
     */
    private void ParsingDraft(String draftValues) {
        // Builds the spinner entries from the first Steps block of the first GQ element. Each Step
        // becomes a QueueClass from the attributes named by DxConstants.const_branch_id_tag and
        // const_branch_name_tag. The list adapter is attached first over messageClass, so the list
        // stays empty until a step is chosen. This method also creates objXmlparser, which
        // ParseDocumentResult uses, so it has to run before any filtering.
        objXmlparser=new Xmlparser();
        branchListArray=new ArrayList<QueueClass>();
        feedBackListAdapter=new FeedBackListAdapter(FeedBackList.this,messageClass);
        recyclerView.setAdapter(feedBackListAdapter);
        try{
            Document doc = objXmlparser.getDomElement(draftValues);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0)
            {
                Element ResElement = (Element) rootlist.item(0);
                String resVal = objXmlparser.getValue(ResElement, "Res");
                if (resVal.equalsIgnoreCase("true"))
                {

                    NodeList tempDRP = null;
                    tempDRP = doc.getElementsByTagName("GQ");
                    // If GQ or Steps is missing, the code throws and the catch below shows a
                    // generic message: the spinner is never filled.
                    Element DRPElement = (Element) tempDRP.item(0);
                    NodeList tempUser = DRPElement.getElementsByTagName("Steps");
                    Element UsrElement = (Element) tempUser.item(0);
                    NodeList branchList = UsrElement.getElementsByTagName("Step");
                    for (int i = 0; i < branchList.getLength(); i++){
                        Element UsrBranchElement = (Element) branchList.item(i);
                        objbranchclass = new QueueClass(UsrBranchElement.getAttribute(DxConstants.const_branch_id_tag), UsrBranchElement.getAttribute(DxConstants.const_branch_name_tag));
                        branchListArray.add(objbranchclass);
                    }
                }
                else
                {
                    Element e = (Element) doc.getElementsByTagName("Err").item(0);
                    Toast.makeText(FeedBackList.this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
                }
                // The spinner adapter is set even when Res is not true, so the spinner then shows
                // an empty list alongside the error toast.
                QueueAdapter spinadapter = new QueueAdapter(getApplicationContext(), branchListArray, FeedBackList.this);
                spinnerBranchList.setAdapter(spinadapter);
            }else
            {
                // When there is no SXPRes element, the Err element is read instead.
                Element e = (Element) doc.getElementsByTagName("Err").item(0);
                Toast.makeText(FeedBackList.this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(FeedBackList.this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked. The refilter reads draftValues again, so it picks up
        // any Doc that FeedBack removed.
        if (requestCode == 3) {
            ParseDocumentResult(CurrentId);
        }
    }
    /**
     * Rebuilds the visible list from draftValues for one step id, reading only the first Dirs, the
     * first Dir and the first Docs. Doc i is paired by position with the i-th WF and the i-th ID
     * under Dirs, so the three lists have to stay in the same order and length. For example, the
     * third Doc takes its SId and TId from the third WF. A Doc is listed only when the SId of its
     * WF equals id.
     */
    void ParseDocumentResult(String id){
        recyclerView = (ListView) findViewById(R.id.listviewloadindraft);
        feedBackListAdapter=new FeedBackListAdapter(FeedBackList.this,messageClass);
        // The list is cleared before parsing, so on any exception the screen stays empty and shows
        // the error toast.
        messageClass.clear();
        feedBackListAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(feedBackListAdapter);
        try {
            Document doc = objXmlparser.getDomElement(draftValues);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                String resVal = objXmlparser.getValue(ResElement, "Res");
                if (resVal.equalsIgnoreCase("true")) {
                    NodeList UsrAcc = null,Dir=null,Docs=null,Doc=null,Wf=null,ID=null,IF=null;
                    UsrAcc = doc.getElementsByTagName("Dirs");
                    Element UsrAccElement = (Element) UsrAcc.item(0);
                    Dir = UsrAccElement.getElementsByTagName("Dir");
                    Element DirElement = (Element) Dir.item(0);
                    Docs = DirElement.getElementsByTagName("Docs");
                    Element DocsElement = null;
                    if(Docs.getLength() > 0) {
                        DocsElement = (Element) Docs.item(0);
                        Doc = DocsElement.getElementsByTagName("Doc");
                        Element DocElement = null,WfElement=null,IDElement=null,DetailsElement=null;
                        for(int i=0;i<Doc.getLength();i++)
                        {
                            DocElement = (Element) Doc.item(i);
                            DocumentClass docDetails = new DocumentClass();
                            docDetails.setDocumentname(DocElement.getAttribute("NM"));
                            docDetails.setDocId(DocElement.getAttribute("Id"));
                            Wf=UsrAccElement.getElementsByTagName("WF");
                            WfElement = (Element) Wf.item(i);
                            docDetails.setStepId(WfElement.getAttribute("SId"));
                            docDetails.setTranscationId(WfElement.getAttribute("TId"));
                            if(WfElement.getAttribute("SId").equals(id))
                            {
                                ID=UsrAccElement.getElementsByTagName("ID");
                                IDElement = (Element) ID.item(i);
                                IF=IDElement.getElementsByTagName("IF");
                                for(int k=0;k<IF.getLength();k++) {
                                    DetailsElement=(Element) IF.item(k);
                                    // IF fields are matched by their exact FN text. Description
                                    // replaces the NM name set above. Description, Created Date
                                    // and Customer UserId are unescaped through xmlReConversion,
                                    // while Category is used as it is.
                                    if (DetailsElement.getAttribute("FN").equals("Category")) {
                                        docDetails.setArea(DetailsElement.getAttribute("FD"));
                                    } else if (DetailsElement.getAttribute("FN").equals("Description")) {
                                        docDetails.setDocumentname(xmlReConversion(DetailsElement.getAttribute("FD")));
                                    } else if (DetailsElement.getAttribute("FN").equals("Created Date")) {
                                        docDetails.setCreatedDate(xmlReConversion(DetailsElement.getAttribute("FD")));
                                    } else if (DetailsElement.getAttribute("FN").equals("Customer UserId")) {
                                        docDetails.setCreatedUser(xmlReConversion(DetailsElement.getAttribute("FD")));
                                    }
                                }
                                messageClass.add(docDetails);

                            }
                        }
                    }
                }
            } else {
                // This branch handles a response without SXPRes. When SXPRes is present but Res is
                // not true, nothing is shown.
                NodeList errorlist = null;
                Element e;
                errorlist = doc.getElementsByTagName("Err");
                e = (Element) errorlist.item(0);
                Toast.makeText(FeedBackList.this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(FeedBackList.this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Turns the four listed entities back into characters. &amp; is replaced last, so
     * "&amp;quot;", "&amp;lt;" and "&amp;gt;" keep their entity text. Null input throws inside
     * checkValue.
     */
    public static String xmlReConversion(String data){
        if(checkValue(data)) {
            // For example "&lt;b&gt; &amp; c" becomes "<b> & c".
            data = data.replace("&quot;", "\"");
            data = data.replace("&lt;", "<");
            data = data.replace("&gt;", ">");
            data = data.replace("&amp;", "&");
        }
        return data;
    }

    public static Boolean checkValue(String data)
    {
        // Only the empty string counts as absent, so whitespace passes.
        if (!data.equals(""))
            return true;
        else
            return false;
    }
    /*
  * Class for web service call
  */

    private class getDraftList extends AsyncTask<String, Void, String> {
        /**
         * Sends the static xml to loadDirQueueResults. A failure returns an empty string, which
         * ParsingDraft then tries to parse.
         */
        WebService w = new WebService();

        @Override
        protected String doInBackground(String... urls) {
            String Response = "";
            try {
                Response = w.getQueueResults(xml, "loadDirQueueResults");
            } catch (Exception e) {
            }
            return Response;
        }


        protected void onPostExecute(String result) {
            ProgressClass.progressClose();
            Xmlparser objparser = new Xmlparser();
            objparser.tokenParser(result,FeedBackList.this);
            // The response is cached before parsing, whatever tokenParser returns, so later
            // refilters and FeedBack's pruning work on this exact text.
            draftValues=result;
            ParsingDraft(result);
        }

        @Override
        protected void onPreExecute() {
            ProgressClass.progressShow(FeedBackList.this, "Connecting");
        }
    }


}
