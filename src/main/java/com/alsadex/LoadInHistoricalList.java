/*
 * Shows the load-in documents carried in the "Values" intent extra as a list, and offers a home
 * button back to DashBoardActivity. onCreate sets up the toolbar and the header labels.
 * ParseDocumentResult then attaches a LoadInHistoricalAdapter to the still-empty draftClass list
 * and fills that same list from the XML. Taps on rows are handled by the adapter.
 */
package com.alsadex;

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

@SuppressWarnings("ALL")
public class LoadInHistoricalList extends AppCompatActivity {
    private ListView listView;
    private LoadInHistoricalAdapter adapter;
    /**
     * Shared with the adapter by reference; ParseDocumentResult adds to it after setAdapter, and
     * the adapter reads it directly.
     */
    List<DocumentClass> draftClass = new ArrayList<DocumentClass>();
    ImageView home;
    Xmlparser objXmlparser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadin_draft);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Historical Load In");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent i = getIntent();
        // The activity must be started with an extras bundle that holds the "Values" XML, because
        // getExtras is dereferenced without a check.
        String xml = i.getExtras().getString("Values");
        Spinner spinner=(Spinner)findViewById(R.id.branchId);
        // The branch spinner from the layout is hidden, and the branch name is shown as plain text
        // instead.
        spinner.setVisibility(View.GONE);
        home=(ImageView)findViewById(R.id.home);
        TextView branch=(TextView)findViewById(R.id.actionbranch);
        branch.setText(DxConstants.const_branch_name_value);
        TextView client=(TextView)findViewById(R.id.username);
        client.setText(DxConstants.const_first_name);
        ParseDocumentResult(xml);

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(LoadInHistoricalList.this, DashBoardActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing dashboard forward and removes the
                // activities above it; finish also ends this one.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Expects an SXPRes element whose Res value is "true", then reads each Doc under the first
     * Docs element. A reply without SXPRes leaves the list empty and shows no message. A Res other
     * than true shows the Err element's EI text and closes the screen. Any exception, such as
     * unparsable XML, shows a connection error toast but keeps the screen open.
     */
    void ParseDocumentResult(String xml) {
        listView = (ListView) findViewById(R.id.listviewloadindraft);
        adapter = new LoadInHistoricalAdapter(this,
                draftClass);
        listView.setAdapter(adapter);
        objXmlparser = new Xmlparser();
        try {
            Document doc = objXmlparser.getDomElement(xml);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                if (objXmlparser.getValue(ResElement, "Res")
                        .equalsIgnoreCase("true")) {
                    NodeList Docs = doc.getElementsByTagName("Docs");
                    if (Docs.getLength() > 0) {
                        NodeList Doc = ((Element) Docs.item(0))
                                .getElementsByTagName("Doc");
                        for (int i = 0; i < Doc.getLength(); i++) {
                            Element DocElement = (Element) Doc.item(i);
                            DocumentClass docDetails = new DocumentClass();
                            // Only Ref, Id, CN and CD are copied, so job number, destination and
                            // status stay as DocumentClass leaves them. CN is stored undecoded
                            // because the adapter decodes it when it displays the row.
                            docDetails.setReferenceNumber(DocElement.getAttribute("Ref"));
                            docDetails.setDocId(DocElement.getAttribute("Id"));
                            docDetails.setClientName(DocElement.getAttribute("CN"));
                            docDetails.setCreatedDate(DocElement.getAttribute("CD"));
                            draftClass.add(docDetails);

                        }
                    }

                } else {
                    Element e = (Element) doc.getElementsByTagName("Err").item(
                            0);
                    Toast.makeText(this, objXmlparser.getValue(e, "EI"),
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "Error while Connecting Server",
                    Toast.LENGTH_SHORT).show();
        }
    }


}
