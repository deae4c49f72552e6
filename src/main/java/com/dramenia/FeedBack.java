/*
 * Shows the message thread for one feedback document and posts a reply to it. On creation the
 * activity reads the document id, category and transaction id from the launching intent. When
 * online, LongOperation loads the thread, and ParseDocumentResult turns it into Message rows in
 * the RecyclerView. The send button starts sendOperation. A successful reply clears the input and
 * starts checkTranscation, which marks the transaction Open, drops the document from the shared
 * FeedBackList.draftValues cache and closes the activity with result code 3. Each task shows the
 * shared progress dialog before its call and closes it in onPostExecute.
 */
package com.dramenia;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Utils.ConnectionDetector;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.DbSchenkerService;
import com.Utils.DxConstants;
import com.Utils.ProgressClass;
import com.Utils.WebService;
import com.Utils.Xmlparser;
import com.dbschenker.R;

import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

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

public class FeedBack extends AppCompatActivity {
    RecyclerView recyclerView;
    CoordinatorLayout coordinatorLayout;
    Xmlparser objXmlparser;
    FeebackThreadAdapter mAdapter;
    ArrayList<Message> messageArrayList;
    EditText description;
    Button sendMessage;
    /**
     * Extras from the launching intent. DocID goes with the thread request and the reply, and also
     * selects which Doc is pruned from the draft cache. Categery goes with the reply, and TransId
     * with the status update.
     */
    String DocID, Categery, TransId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeback);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setTitleTextAppearance(this, R.style.MyActionBarTitleText);
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.mipmap.home);
        DocID = getIntent().getStringExtra("DocID");
        Categery = getIntent().getStringExtra("Categery");
        TransId = getIntent().getStringExtra("TransId");

        TextView branch = (TextView) findViewById(R.id.actionbranch);
        branch.setText(DxConstants.const_branch_name_value);

        TextView client = (TextView) findViewById(R.id.username);
        client.setText(DxConstants.const_first_name);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        sendMessage = (Button) findViewById(R.id.btn_send);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        description = (EditText) findViewById(R.id.message);
        messageArrayList = new ArrayList<>();
        // The adapter starts over an empty list. ParseDocumentResult later replaces both the list
        // and the adapter, so this first pair only covers the time before the thread arrives.
        mAdapter = new FeebackThreadAdapter(FeedBack.this, messageArrayList, DxConstants.const_UserId_Value);
        LinearLayoutManager layoutManager = new LinearLayoutManager(FeedBack.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // The thread is fetched once per activity creation. It is not refetched after a reply,
        // because a successful reply ends the activity.
        fetchChatThread();

        sendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectionDetector connection = new ConnectionDetector(getApplicationContext());
                boolean Result = connection.isConnectingToInternet();
                if(Result) {
                    // Only an exactly empty description is refused, so a string of spaces is still
                    // sent.
                    if(!description.getText().toString().equals(""))
                        new sendOperation().execute("");
                    else
                        Snackbar.make(coordinatorLayout, "Please Enter description", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                }else
                {
                    Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }

            }
        });
    }

    /**
     * fetching the chat messages by making http call
     */
    private void fetchChatThread() {
        // Without a connection only a snackbar shows and the list stays empty, and nothing retries
        // the load.
        ConnectionDetector connection = new ConnectionDetector(getApplicationContext());
        boolean Result = connection.isConnectingToInternet();
        if (Result)
            new LongOperation().execute("");
        else
            Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG).setAction("Action", null).show();
    }

    /**
     * Rebuilds the thread from the loadFeedback response. A fresh list and adapter are made on
     * each call, so earlier rows are dropped rather than merged. Doc elements are read only when
     * SXPRes has Res true, and each one becomes a Message from its date, user, msg and cuser
     * attributes. If SXPRes is missing nothing is shown, and any exception while parsing ends in
     * the generic server toast.
     */
    void ParseDocumentResult(String xml){
        messageArrayList = new ArrayList<Message>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mAdapter = new FeebackThreadAdapter(FeedBack.this, messageArrayList, DxConstants.const_UserId_Value);
        recyclerView.setAdapter(mAdapter);
        objXmlparser = new Xmlparser();
        try {
            Document doc = objXmlparser.getDomElement(xml);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                String resVal = objXmlparser.getValue(ResElement, "Res");
                if (resVal.equalsIgnoreCase("true")) {
                    NodeList Docs = doc.getElementsByTagName("Docs");
                    // A missing Docs element is allowed: the list stays empty and
                    // notifyDataSetChanged still runs.
                    if(Docs.getLength() > 0) {
                        Element DocsElement = null;
                        NodeList Doc = null;
                        DocsElement = (Element) Docs.item(0);
                        Doc = DocsElement.getElementsByTagName("Doc");
                        Element DocElement = null;
                        for(int i=0;i<Doc.getLength();i++) {
                            DocElement = (Element) Doc.item(i);
                            Message docDetails = new Message();
                            docDetails.setCreatedDate(DocElement.getAttribute("date"));
                            docDetails.setUser(DocElement.getAttribute("user"));
                            docDetails.setMessage(DocElement.getAttribute("msg"));
                            docDetails.setCreateduser(DocElement.getAttribute("cuser"));
                            messageArrayList.add(docDetails);
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                    // The scroll to the last row, at index count minus one, is skipped for zero or
                    // one message; with five messages it scrolls to position 4.
                    if (mAdapter.getItemCount() > 1) {
                        recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, mAdapter.getItemCount() - 1);
                    }
                } else {
                    Element e = (Element) doc.getElementsByTagName("Err").item(0);
                    Toast.makeText(FeedBack.this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(FeedBack.this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();

        }
    }
    /*
     * Parsing the response xml
     */
    private void loadLoadinPageXml(String webservceResult) {
        // Handles the result of a reply submission. On Res true the input is cleared and
        // checkTranscation starts, so the thread is not reloaded here, and the activity closes
        // once that task finishes. On Res false the server's EI text is shown instead.
        objXmlparser = new Xmlparser();
        try {
            Document doc = objXmlparser.getDomElement(webservceResult);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                String resVal = objXmlparser.getValue(ResElement, "Res");
                if (resVal.equalsIgnoreCase("true")) {
                    Toast.makeText(FeedBack.this, "Query Send Successfully", Toast.LENGTH_SHORT).show();
                    description.setText("");
                    new checkTranscation().execute();
                } else {
                    Element e = (Element) doc.getElementsByTagName("Err").item(0);
                    Toast.makeText(FeedBack.this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(FeedBack.this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_print, menu);
        // The menu_print menu is reused with its print item hidden, which leaves the close action
        // that finishes the activity.
        menu.findItem(R.id.action_print).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result=false;
        switch (item.getItemId()) {
            case R.id.action_close:
                finish();
                result=true;
                break;
            default:
                result=super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /*
  * Class for web service call
  */

    private class checkTranscation extends AsyncTask<String, Void, String> {
        /**
         * Posts an Open status for TransId through updateTransInfo. doInBackground swallows any
         * exception and returns an empty string, which onPostExecute then parses like any other
         * response.
         */
        WebService w = new WebService();
        @Override
        protected String doInBackground(String... urls) {
            String transcationxml = DashboardServiceSchema.ConstructTranscationXml("Open");
            // Both the schema and the request carry the status Open. The request also carries
            // TransId and the value from Crypto.getIMEI.
            String xml = DashboardServiceSchema.TranscationStatus(TransId,"Open", Crypto.getIMEI(FeedBack.this));
            String Response = "";
            try {
                Response = w.getLastResult(xml, transcationxml, "updateTransInfo");
            } catch (Exception e) {
            }
            return Response;
        }


        protected void onPostExecute(String result) {
            objXmlparser = new Xmlparser();
            ProgressClass.progressClose();
            Xmlparser objparser = new Xmlparser();
            // The return value of tokenParser is ignored here, unlike in LongOperation, so parsing
            // continues whatever it returns.
            objparser.tokenParser(result,FeedBack.this);
            try{ Document doc = objXmlparser.getDomElement(result);
                NodeList rootlist = doc.getElementsByTagName("SXPRes");
                if (rootlist.getLength() > 0) {
                    Element ResElement = (Element) rootlist.item(0);
                    String resVal = objXmlparser.getValue(ResElement, "Res");
                    if (resVal.equalsIgnoreCase("true")) {
                        // Remove the answered document from the cached draft list
                        String xml=FeedBackList.draftValues;
                        // The cache is parsed with a separate DocumentBuilder, not Xmlparser. If
                        // draftValues cannot be parsed, the generic toast shows and the activity
                        // still finishes.
                        Document newDoc  = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
                        NodeList branchList = newDoc.getElementsByTagName("Doc");
                        if(branchList.getLength() > 0) {
                            Element UsrBranchElement = null;
                            for(int i=0;i<branchList.getLength();i++){
                                UsrBranchElement =(Element) branchList.item(i);
                                // Every Doc whose Id matches is removed, and the cache is
                                // re-serialised after each removal. Removing a node from the live
                                // NodeList shifts later items down, so the index is stepped back
                                // after each removal.
                                if(UsrBranchElement.getAttribute("Id").equals(DocID)){
                                    UsrBranchElement.getParentNode().removeChild(UsrBranchElement);
                                    newDoc.normalize();
                                    Transformer tf = TransformerFactory.newInstance().newTransformer();
                                    tf.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
                                    tf.setOutputProperty(OutputKeys.INDENT, "yes");
                                    Writer out = new StringWriter();
                                    // Each match writes the whole updated document, in UTF-8 and
                                    // indented, back into the static field.
                                    // FeedBackList.ParseDocumentResult rereads that field when it
                                    // refilters.
                                    tf.transform(new DOMSource(newDoc), new StreamResult(out));
                                    FeedBackList.draftValues = out.toString();
                                    i--;
                                }
                            }
                        }
                    } else {
                        Element e = (Element) doc.getElementsByTagName("Err").item(0);
                        Toast.makeText(FeedBack.this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(FeedBack.this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
            }
            // These steps run after the try block whether the status update succeeded, returned an
            // error or threw inside it, so the screen closes with result code 3 and an empty
            // Intent.
            Intent i = new Intent();
            FeedBack.this.setResult(3, i);
            FeedBack.this.finish();
        }

        @Override
        protected void onPreExecute() {
            ProgressClass.progressShow(FeedBack.this, "Connecting");
        }
    }

    /*
* Class for web service call
*/

    private class sendOperation extends AsyncTask<String, Void, String> {

        /**
         * The fields below are set when the task object is built on the UI thread. The description
         * text and the date are therefore captured at click time, before doInBackground runs.
         */
        DbSchenkerService w = new DbSchenkerService();
        /**
         * The date is formatted as yyyy/MM/dd in the US locale, so its digits do not follow the
         * device locale.
         */
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        String currentDateandTime = sdf.format(new Date());
        /**
         * The file name passed is the current epoch milliseconds plus .jpg, for example 1000.jpg
         * if the clock read 1000 ms. The schema also gets DocID, the formatted date and
         * Crypto.getIMEI.
         */
        String loadinXml = DashboardServiceSchema.feedBackSchema(DocID,System.currentTimeMillis() + ".jpg",currentDateandTime.toString(),Crypto.getIMEI(getApplicationContext()));
        /**
         * Categery and the typed text go into the page part together with the fixed action Reply.
         */
        String loadinpage = DashboardServiceSchema.feedBackPage(Categery,FeedBack.this.description.getText().toString(),"Reply");


        @Override
        protected String doInBackground(String... urls) {
            String Response = "";
            try {
                Response = w.submitMessage(loadinXml,loadinpage, "updateDBSFeedBackDocument");
            } catch (Exception e) {
            }
            return Response;
        }


        /**
         * The same response is handed to loadLoadinPageXml whatever tokenParser returns.
         */
        protected void onPostExecute(String result) {
            ProgressClass.progressClose();
            Xmlparser objparser = new Xmlparser();
            objparser.tokenParser(result, FeedBack.this);
            loadLoadinPageXml(result);
        }

        @Override
        protected void onPreExecute() {
            ProgressClass.progressShow(FeedBack.this, "Connecting");
        }
    }



    /*
 * Class for web service call
 */

    private class LongOperation extends AsyncTask<String, Void, String> {

        DbSchenkerService w = new DbSchenkerService();
        /**
         * The history request is built when the task is created, from Crypto.getIMEI only. DocID
         * is passed separately to callFeedBack.
         */
        String historyXMl = DashboardServiceSchema.loadfeedBack(Crypto.getIMEI(getApplicationContext()));

        @Override
        protected String doInBackground(String... urls) {
            String Response = "";
            try {
                Response = w.callFeedBack(DocID,historyXMl, "loadFeedback");
            } catch (Exception e) {
            }
            return Response;
        }


        protected void onPostExecute(String result) {
            ProgressClass.progressClose();
            Xmlparser objparser = new Xmlparser();
            // The thread is parsed only when tokenParser returns true. Otherwise the list keeps
            // whatever the adapter already shows.
            if(objparser.tokenParser(result, FeedBack.this))
                ParseDocumentResult(result);
        }
        @Override
        protected void onPreExecute() {
            ProgressClass.progressShow(FeedBack.this, "Connecting");
        }
    }
}
