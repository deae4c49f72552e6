/*
 * Shows a list of checklist report documents for the current branch. When the activity is created
 * it starts DocOperation, which shows a progress dialog and builds a search request with
 * generateXml on a background thread. It sends that request to the web service, then, back on the
 * UI thread, closes the dialog, checks the reply with Xmlparser.tokenParser and passes it to
 * ParseDocumentResult. That method fills draftClass with DocumentClass entries and binds them to
 * the list through ReportAdapter, which handles taps on rows. The remaining methods are string and
 * date helpers.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Report extends AppCompatActivity
{
    /**
     * Holds the time at which the activity object was created; updateLabel formats this value.
     */
    Calendar myCalendar = Calendar.getInstance();
    private ListView listView;
    private ReportAdapter adapter;
    /**
     * Rows shown by the list; ParseDocumentResult replaces it with a new list on each call and
     * shares it with the adapter.
     */
    List<DocumentClass> draftClass;
    Xmlparser objXmlparser;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadin_draft);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("CheckList Report");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Keeps the display from sleeping while this activity is visible, including while the
        // request is running.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ImageView home = (ImageView) findViewById(R.id.home);
        // The home icon is hidden; the listener set below returns to the dashboard when the icon
        // is tapped.
        home.setVisibility(View.GONE);

        TextView branch = (TextView) findViewById(R.id.actionbranch);
        branch.setText(DxConstants.const_branch_name_value);

        TextView client = (TextView) findViewById(R.id.username);
        client.setText(DxConstants.const_first_name);

        try
        {
            // Starts the report request as soon as the screen is built; AsyncTask.execute must run
            // on the UI thread, which onCreate does.
            new DocOperation().execute();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        home.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(Report.this, DashBoardActivity.class);
                // CLEAR_TOP removes the activities above an existing dashboard instance from the
                // back stack, and finish then closes this activity as well.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Both branches leave the field holding myCalendar's date in dd/MM/yyyy form, with the day and
     * month zero-padded.
     */
    private void updateLabel(EditText t)
    {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, java.util.Locale.getDefault());
        if (!t.getText().equals(""))
        {
            t.setText(sdf.format(myCalendar.getTime()));
        }
        else
        {
            t.setText("");
            t.setText(sdf.format(myCalendar.getTime()));

        }
    }

    /**
     * Runs the report search: onPreExecute opens the progress dialog, doInBackground builds and
     * sends the request off the UI thread, and onPostExecute parses the reply on the UI thread.
     */
    private class DocOperation extends AsyncTask<String, Void, String>
    {
        /**
         * Stays empty if building the request or the call throws, because the catch below discards
         * the exception; onPostExecute then receives the empty string.
         */
        String Response = "";
        DbSchenkerService w = new DbSchenkerService();

        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                String result = generateXml();

                // Sends the request under the loadDirSearchResults operation name and keeps the
                // raw XML reply.
                Response = new WebService().callDocuments(result, "loadDirSearchResults");
            }
            catch (Exception e)
            {
            }
            return Response;
        }


        @Override
        protected void onPostExecute(String result)
        {
            // Closes the dialog opened in onPreExecute before the reply is checked, whatever the
            // reply holds.
            ProgressClass.progressClose();

            Xmlparser objparser = new Xmlparser();
            // Only a reply that tokenParser accepts reaches ParseDocumentResult; otherwise no
            // adapter is set on the list.
            if (objparser.tokenParser(result, Report.this))
            {
                ParseDocumentResult(result);

            }
        }

        @Override
        protected void onPreExecute()
        {
            ProgressClass.progressShow(Report.this, "Connecting");
        }
    }
    /**
     * Builds the search request on the background thread. It starts from a default index element
     * for DxConstants.reportId and the device IMEI, adds an ID element that holds a single IF
     * filter, and serialises the result together with the module value through
     * loadindexUserDetailXml.
     */
    private String generateXml()
    {
        Document doc = getDocument();
        // The company name and the drawing name are each passed as a single comma.
        String CompName = ",";
        String DrwName = ",";

            Element indexFtrElem = DashboardServiceSchema.createIndexDefaultNodeElement(doc,
                    DxConstants.reportId, "", "", "", "", CompName, DrwName, Crypto.getIMEI(this));

            Element IndxDetElement = doc.createElement("ID");

            // Filter the report by the current branch
            Element DirElement = doc.createElement("IF");
            // Val carries the same branch name that is shown in the toolbar; the other attributes
            // are passed as fixed strings.
            DirElement.setAttribute("IGId", "7");
            DirElement.setAttribute("CN", "Column9");
            DirElement.setAttribute("Type", "DBBranches");
            DirElement.setAttribute("Val", DxConstants.const_branch_name_value);
            DirElement.setAttribute("Enc", "False");
            IndxDetElement.appendChild(DirElement);


            indexFtrElem.appendChild(IndxDetElement);


            String SearchXml = DashboardServiceSchema.loadindexUserDetailXml(doc, indexFtrElem, DxConstants.const_Module_Value);


            return SearchXml;
    }

    /**
     * Returns a new, empty DOM document on each call; generateXml creates all its elements in this
     * document.
     */
    public Document getDocument()
    {
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = null;
        try
        {
            docBuilder = docFactory.newDocumentBuilder();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        Document doc = docBuilder.newDocument();
        return doc;
    }
    /**
     * Parses d as dd/MM/yyyy using English month rules and reformats it as MMM dd yyyy, with the
     * output month abbreviation following the device's default locale.
     */
    public String ChangeDate(String d)
    {
        String string_first = "";
        String inputPattern = "dd/MM/yyyy";

        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, java.util.Locale.ENGLISH);
        Date date = null;

        try
        {

            date = inputFormat.parse(d);
            SimpleDateFormat format = new SimpleDateFormat("MMM dd yyyy");

            string_first = format.format(date);

        }
        catch (Exception e)
        {
            // unparseable dates yield an empty string
        }

        return string_first;

    }

    /**
     * Reverses the four XML entity escapes. &amp; is replaced after &quot;, so "&amp;quot;"
     * becomes "&quot;" and not a double quote.
     */
    public static String xmlReConversion(String S)
    {
        if (checkValue(S))
        {
            S = S.replace("&quot;", "\"");
            S = S.replace("&lt;", "<");
            S = S.replace("&gt;", ">");
            S = S.replace("&amp;", "&");
        }
        return S;
    }

    /**
     * Returns true for any non-empty string; S must not be null, because equals is called on it.
     */
    public static Boolean checkValue(String S)
    {
        boolean isValid = false;
        isValid = !S.equals("");
        return isValid;
    }

    /**
     * Parses the xml response and store the values in to arraylist
     */
    void ParseDocumentResult(String xml)
    {
        // A fresh list and adapter are bound before parsing, so a failed or empty reply leaves an
        // empty list on screen. The adapter holds this same list, so the rows added below are the
        // ones it shows.
        draftClass=new ArrayList<>();

        listView = (ListView) findViewById(R.id.listviewloadindraft);
        adapter = new ReportAdapter(Report.this, draftClass);
        listView.setAdapter(adapter);



        objXmlparser = new Xmlparser();

        try
        {
            Document doc = objXmlparser.getDomElement(xml);

            // The reply root is SXPRes; its Res child must read true, in any letter case, for any
            // documents to be read.
            NodeList rootlist = doc.getElementsByTagName("SXPRes");

            if (rootlist.getLength() > 0)
            {
                Element ResElement = (Element) rootlist.item(0);

                if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true"))
                {

                    NodeList Dirs = doc.getElementsByTagName("Dirs");

                    // Only the first Dirs, the first Dir and the first Docs elements are read; a
                    // reply without Dirs or Dir throws here and ends in the generic error toast.
                    Element DirsElement = (Element) Dirs.item(0);

                    NodeList Dir = DirsElement.getElementsByTagName("Dir");

                    Element DirElement = (Element) Dir.item(0);

                    NodeList Docs = DirElement.getElementsByTagName("Docs");

                    if (Docs.getLength() > 0)
                    {

                        Element DocsElement = (Element) Docs.item(0);

                        NodeList Doc = DocsElement.getElementsByTagName("Doc");

                        // Each Doc element becomes one row: NM is the displayed name, Id is the
                        // document id used for the download, and CD is the displayed created date.
                        for (int i = 0; i < Doc.getLength(); i++)
                        {

                            Element DocElement = (Element) Doc.item(i);

                            DocumentClass docDetails = new DocumentClass();

                            docDetails.setDocumentname(DocElement.getAttribute("NM"));
                            docDetails.setDocId(DocElement.getAttribute("Id"));
                            docDetails.setCreatedDate(DocElement.getAttribute("CD"));

                            NodeList ID = DirsElement.getElementsByTagName("ID");
                            Element IDElement = (Element) ID.item(i);
                            IDElement.getElementsByTagName("IF");

                          draftClass.add(docDetails);
                        }
                    }
                }
            }
            else
            {
                // Without an SXPRes element the reply is treated as an error, and the EI text of
                // the first Err element is shown.
                NodeList errorlist = doc.getElementsByTagName("Err");
                Element e = (Element) errorlist.item(0);
                Toast.makeText(Report.this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            // Any parse or lookup failure shows this fixed message.
            Toast.makeText(Report.this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }
    }
}
