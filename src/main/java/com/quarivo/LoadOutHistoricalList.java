/*
 * Lists historical load-out documents on a screen built from an XML response passed in by the
 * launching intent. onCreate sets up the toolbar and header, then ParseDocumentResult turns each
 * Doc element into a DocumentClass in the list the adapter shows. A failed response shows its
 * error text and closes the screen. The home icon returns to the dashboard.
 */
package com.quarivo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Queue.DocumentClass;
import com.Utils.DxConstants;
import com.Utils.Xmlparser;
import com.dbschenker.R;
import com.lorlevik.DashBoardActivity;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LoadOutHistoricalList extends AppCompatActivity {
    private LoadOutHistoricalAdapter adapter;
    private ListView listView;
    Xmlparser objXmlparser;
    List<DocumentClass> draftClass =new ArrayList<>();
    ImageView home;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadin_draft);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Historical Load Out");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent i=getIntent();
        // The launching intent must carry extras, with the list XML under "Values".
        String xml=i.getExtras().getString("Values");
        Spinner branchSelection=(Spinner)findViewById(R.id.branchId);
        // Branch switching is hidden on this screen, and the header shows the current branch and
        // user name from DxConstants.
        branchSelection.setVisibility(View.GONE);
        home =(ImageView)findViewById(R.id.home);
        TextView branch =(TextView)findViewById(R.id.actionbranch);
        branch.setText(DxConstants.const_branch_name_value);
        TextView client =(TextView)findViewById(R.id.username);
        client.setText(DxConstants.const_first_name);
        ParseDocumentResult(xml);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(com.quarivo.LoadOutHistoricalList.this, DashBoardActivity.class);
                // CLEAR_TOP brings back an existing dashboard and removes the activities above it,
                // and this screen finishes as well.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
    }

    void ParseDocumentResult(String xml) {
        listView = (ListView) findViewById(R.id.listviewloadindraft);
        // The adapter holds a reference to draftClass, so the entries appended below are what it
        // displays.
        adapter = new LoadOutHistoricalAdapter(this, draftClass);
        listView.setAdapter(adapter);
        Document doc;

        NodeList rootlist;
        Element rootElement;
        objXmlparser = new Xmlparser();

        try {
            doc = objXmlparser.getDomElement(xml); // getting DOM element
            rootlist = doc.getElementsByTagName("SXPRes");

            // If the response has no SXPRes element, nothing is added and no message is shown, so
            // the list stays empty.
            if (rootlist.getLength() > 0) {
                rootElement = (Element) rootlist.item(0);
                if (objXmlparser.getValue(rootElement, "Res").equalsIgnoreCase("true")) {
                    NodeList Docs = doc.getElementsByTagName("Docs");
                    // Only the first Docs element is read; each Doc inside it becomes one row.
                    if (Docs.getLength() > 0) {
                        Element DocsElement = (Element) Docs.item(0);
                        NodeList Doc = DocsElement.getElementsByTagName("Doc");
                        for(int i=0;i<Doc.getLength();i++){
                            Element DocElement=(Element) Doc.item(i);
                            DocumentClass docDetails=new DocumentClass();
                            // Missing attributes come back as empty strings, following DOM
                            // getAttribute.
                            docDetails.setReferenceNumber(DocElement.getAttribute("Ref"));
                            docDetails.setDocId(DocElement.getAttribute("Id"));
                            docDetails.setClientName(DocElement.getAttribute("CN"));
                            docDetails.setCreatedDate(DocElement.getAttribute("CD"));
                            // Historical entries carry no date-time, so a row click passes an
                            // empty string as the third task argument.
                            docDetails.setCurrentDateTime("");
                            draftClass.add(docDetails);
                        }
                    }
                } else {
                    // When Res is not "true", the EI text of the first Err element is shown and
                    // the screen closes.
                    Element e = (Element) doc.getElementsByTagName("Err").item(0);
                    Toast.makeText(this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        } catch (Exception er) {
            // Parse errors or missing elements end up here: the toast appears, but the activity
            // stays open with any rows already added.
            Toast.makeText(this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }
    }
}
