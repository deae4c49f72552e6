/*
 * Shows the attachments related to one document, identified by the DocID extra. onCreate checks
 * connectivity and starts getDraftList, which requests the list from the web service. Its
 * onPostExecute passes the XML to ParseDocumentResult, which binds a LoadInOutAdapter to
 * draftClass, turns each Doc element into an AttachmentClass and refreshes the list. The Type
 * extra is copied into every record as its source, and the adapter later uses it to choose a
 * viewer.
 */
package com.TalteLor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.Evtaza.AttachmentClass;
import com.Utils.ConnectionDetector;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.ProgressClass;
import com.Utils.WebService;
import com.Utils.Xmlparser;
import com.dbschenker.R;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LoadinOutAtachmentView extends AppCompatActivity {
	
	/**
	 * This backing list is shared with the adapter and is only appended to here, never cleared.
	 */
	List<AttachmentClass> draftClass = new ArrayList<AttachmentClass>();
	ImageView home;
	private ListView listView;
	Xmlparser objXmlparser;
	private LoadInOutAdapter adapter;
	Spinner spinnerBranchList;
	String ID,Type;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loadin_draft);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Attachments");
		setSupportActionBar(toolbar);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Intent i = getIntent();
		Bundle b = i.getExtras();
		ID = b.getString("DocID");
		// Type becomes each record's DocFrom, which the adapter compares against LoadIn and
		// LoadOut.
		Type=b.getString("Type");
		
		home = (ImageView) findViewById(R.id.home);
		home.setVisibility(View.GONE);
		spinnerBranchList = (Spinner) findViewById(R.id.branchId);
		spinnerBranchList.setVisibility(View.GONE);
		ConnectionDetector connection = new ConnectionDetector(getApplicationContext());
		boolean Result = connection.isConnectingToInternet();
		// Without a connection no request is sent and the list stays empty.
		if (Result == true) {
			new getDraftList().execute("");		
		} else {
			Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
		}
	}
	void ParseDocumentResult(String result) {
		objXmlparser = new Xmlparser();
		listView = (ListView)findViewById(R.id.listviewloadindraft);
		// The adapter is set before parsing so that the later notifyDataSetChanged updates the
		// list that is already attached.
		adapter = new LoadInOutAdapter(LoadinOutAtachmentView.this, draftClass);
		listView.setAdapter(adapter);
		try{
			Document doc=objXmlparser.getDomElement(result);
			NodeList rootlist=(NodeList)doc.getElementsByTagName("SXPRes");
			if(rootlist.getLength()>0){
				Element ResElement=(Element) rootlist.item(0);								
			// Expects an SXPRes element whose Res child reads true in any case. Otherwise the Err
			// element's EI text is shown and the screen closes.
			if(objXmlparser.getValue(ResElement,"Res").equalsIgnoreCase("true")){	
				 NodeList Docs=(NodeList) doc.getElementsByTagName("Docs");
				 Element DocsElement=(Element) Docs.item(0); 
				 // item(0) returns null when there are no Docs, so DocsElement is only
				 // dereferenced after this length check.
				 if(Docs.getLength()>0){	
						     NodeList Doc=DocsElement.getElementsByTagName("Doc");
						     for(int i=0;i<Doc.getLength();i++){
						     Element DocElement=(Element) Doc.item(i);
						     AttachmentClass docDetails = new AttachmentClass();							 													 
						     // Attribute mapping: NM is the name, Id the id, Ext the extension,
						     // Dat the date, User the user, and Type the category, such as Link.
						     docDetails.setDocName(DocElement.getAttribute("NM"));							 
						     docDetails.setDocId(DocElement.getAttribute("Id"));							 
						     docDetails.setDocType(DocElement.getAttribute("Ext"));							
						     docDetails.setDocDate(DocElement.getAttribute("Dat"));							 
						     docDetails.setDocUser(DocElement.getAttribute("User"));
						     docDetails.setDocCategory(DocElement.getAttribute("Type"));
							 docDetails.setDocFrom(Type);
						     draftClass.add(docDetails);
						     }
						     adapter.notifyDataSetChanged();
			    }
				 else {
					    Toast.makeText(LoadinOutAtachmentView.this,"No Results Found",Toast.LENGTH_SHORT).show();						
				     }				 							
			}
			else{
				  Element e=(Element) doc.getElementsByTagName("Err").item(0);
				  Toast.makeText(LoadinOutAtachmentView.this,objXmlparser.getValue(e, "EI"),Toast.LENGTH_SHORT).show();
				  finish();
			    }
			} else {
			Toast.makeText(LoadinOutAtachmentView.this,"No Results Found",Toast.LENGTH_SHORT).show();
			finish();
		 }
	}catch(Exception e){
  	  Toast.makeText(LoadinOutAtachmentView.this,"Error while Connecting Server",Toast.LENGTH_SHORT).show();
    }			
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.close_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_close:
			finish();
			return true;
		default:		
			return super.onOptionsItemSelected(item);
		}		
	}
	private class getDraftList extends AsyncTask<String, Void, String> {
		WebService w=new WebService();
		@Override		
		protected String doInBackground(String... param) {
			// The request XML is built outside the try, so only exceptions from the service call
			// are turned into an empty response.
			String xml=DashboardServiceSchema.attachmentList(ID, Crypto.getIMEI(getApplicationContext()));		    
			String Response="";
			try {		
				 Response=w.getDoc(xml,"loadRelatedDocuments");				
			} catch (Exception e) {
			}
			return Response;
		}
		@Override
		protected void onPostExecute(String result) {			
					   ProgressClass.progressClose();
					   Xmlparser objparser =new Xmlparser();
					   // The result of the token check is ignored, and the response is parsed
					   // regardless.
					   objparser.tokenParser(result,LoadinOutAtachmentView.this);
							ParseDocumentResult(result);
		}

		@Override
		protected void onPreExecute() {			
			ProgressClass.progressShow(LoadinOutAtachmentView.this, "Connecting");
		}
	}
}
