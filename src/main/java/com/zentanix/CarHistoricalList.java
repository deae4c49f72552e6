/*
 * Lists historical CAR documents that arrive as an XML string in the "Values" intent extra.
 * onCreate sets up the toolbar, hides the branch spinner, fills the branch and user labels from
 * DxConstants and wires the home icon, and only then calls ParseDocumentResult. That method
 * attaches the adapter to the list before parsing. When SXPRes/Res is "true" it adds one
 * DocumentClass per Doc element found under the first Docs element. Otherwise it shows the EI text
 * of the first Err element as a toast.
 */
package com.zentanix;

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

public class CarHistoricalList extends AppCompatActivity{
	private CarHistoricalAdapter adapter;
	private ListView listView;
	ImageView home;
	
	/**
	 * Backing list shared by reference with the adapter, so records added while parsing are what
	 * getCount and getView read.
	 */
	List<DocumentClass> draftClass = new ArrayList<DocumentClass>();
	
	Xmlparser objXmlparser;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loadin_draft);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Historical CAR");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		 Intent i = getIntent();
		 // getExtras() returns null when the intent has no extras, so the starting intent must
		 // carry "Values" or this line throws.
		 String xml= i.getExtras().getString("Values");
		 
		 Spinner sBranch= (Spinner)findViewById(R.id.branchId);
			sBranch.setVisibility(View.GONE);
			
			home = (ImageView) findViewById(R.id.home);
			TextView txtBranch = (TextView) findViewById(R.id.actionbranch);
			
			txtBranch.setText(DxConstants.const_branch_name_value);
	
			TextView txtUser = (TextView) findViewById(R.id.username);
			txtUser.setText(DxConstants.const_first_name);
			
			home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(CarHistoricalList.this,DashBoardActivity.class);
				// CLEAR_TOP together with finish() returns to an existing dashboard instead of
				// stacking a new copy on top of this screen.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				CarHistoricalList.this.startActivity(i);
				CarHistoricalList.this.finish();
			}
		});

		 ParseDocumentResult(xml);
	}
	
	void ParseDocumentResult(String xml){
		listView = (ListView) findViewById(R.id.listviewloadindraft);
		adapter = new CarHistoricalAdapter(this, draftClass);
		listView.setAdapter(adapter);
		objXmlparser=new Xmlparser();
		try {
			Document doc = objXmlparser.getDomElement(xml);
			NodeList rootlist = doc.getElementsByTagName("SXPRes");
			// If the reply has no SXPRes element, the list stays empty and no message is shown.
			if (rootlist.getLength() > 0) {
		    Element ResElement = (Element) rootlist.item(0);
		    // The comparison ignores case, so "TRUE" or "True" also count as success.
		    if(objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")){
			NodeList Docs=doc.getElementsByTagName("Docs");
			if(Docs.getLength()>0){
				Element DocsElement=(Element)Docs.item(0);
				// Only Doc elements inside the first Docs element are read; any later Docs
				// elements are ignored.
				NodeList Doc=DocsElement.getElementsByTagName("Doc");
			
             for (int i = 0; i < Doc.getLength(); i++) {
					Element 	DocElement = (Element) Doc.item(i);
					
					DocumentClass docDetails=new DocumentClass();
					// DOM getAttribute returns an empty string for an absent attribute, so missing
					// fields become "" rather than null.
					docDetails.setReferenceNumber(DocElement.getAttribute("Ref"));
					docDetails.setDocId(DocElement.getAttribute("Id"));
					docDetails.setCreatedDate(DocElement.getAttribute("CD"));
					docDetails.setCreatedUser(DocElement.getAttribute("CU"));
					docDetails.setCriticality(DocElement.getAttribute("Criticality"));
					docDetails.setChecklistType(DocElement.getAttribute("Type"));
					draftClass.add(docDetails);
				   }
			   }
		
		    }
            else{
            	// Takes the first Err element; if there is none, the next call is expected to fail
            	// and fall into the catch below.
            	Element e = (Element)doc.getElementsByTagName("Err").item(0);
    			Toast.makeText(this, objXmlparser.getValue(e, "EI"),
    					Toast.LENGTH_SHORT).show();
            }
	
			}
		}catch (Exception e) {

			// Any exception, including a parse failure, shows this generic toast, and records
			// already added before the failure stay in the list.
			Toast.makeText(this, "Error while Connecting Server",
					Toast.LENGTH_SHORT).show();
			
		}
	}
}
