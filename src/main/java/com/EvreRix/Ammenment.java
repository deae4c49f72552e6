/*
 * Shows a screen of image buttons, each bound to a fixed directory label, and turns a tap into a
 * document download. onCreate attaches the listeners and, when the device is online, starts a
 * background request for the directory list. That request stores its raw XML reply in ResultExml.
 * Each tap re-parses that stored reply, finds the Dir entries whose name attribute equals the
 * tapped label, and passes each one's id and name to DownLoadFile. Taps therefore depend on the
 * load having finished and succeeded; the audit report image instead opens AuditReport directly.
 */
package com.EvreRix;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.PrivoRix.AuditReport;
import com.Utils.ConnectionDetector;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.DbSchenkerService;
import com.Utils.DxConstants;
import com.Utils.ProgressClass;
import com.Utils.Xmlparser;
import com.dbschenker.R;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Ammenment   extends AppCompatActivity {
	/**
	 * Bound in loadValues; each label passed to approvedPageXml must match a Dir name attribute
	 * exactly, because the comparison uses case-sensitive equals.
	 */
	ImageView ManagementSystems,Sops,SecurityProgram,HallalProgram,Saudi,EUSeperation,CountrySpecial,
	GoodsReturn,NonExport,DeptAgr,Haccp,Forms,auditReport,report;
	Xmlparser objXmlparser;
	/**
	 * Raw directory-list reply, unset until LongOperation.onPostExecute stores it; every tap
	 * handler parses it again rather than caching parsed data.
	 */
	String ResultExml;
	ProgressClass p=new ProgressClass();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actiivty_approved);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Approved Arrangement");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		TextView textview=(TextView)findViewById(R.id.textview);
		TextView branch = (TextView) findViewById(R.id.actionbranch);
		branch.setText(DxConstants.const_branch_name_value);
		TextView client=(TextView)findViewById(R.id.username);
		client.setText(DxConstants.const_first_name);
		String portfirst="NORTHWIND LOGISTICS";
		String portnext="<i>perishables</i>";
		// Html.fromHtml renders the second part in italics through its i tag, directly after the
		// first part with no space.
		textview.setText(Html.fromHtml(portfirst + portnext));
		// Listeners are attached regardless of connectivity, but they can only find directories
		// once ResultExml has been filled.
		loadValues();
		ConnectionDetector connection = new ConnectionDetector(getApplicationContext());
			boolean Result = connection.isConnectingToInternet();
				// When offline, a toast is shown and no load starts, so ResultExml stays unset for
				// the life of this screen.
				if (Result) {
					try {
						LongOperation directoryPage = new LongOperation();
						directoryPage.execute("");
						}
					catch (Exception e)
					{
				 
					}
				} else {
					Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
				}
		
	}
	private void loadValues() {
		ManagementSystems=(ImageView)findViewById(R.id.image1);
		Sops=(ImageView)findViewById(R.id.image2);
		SecurityProgram=(ImageView)findViewById(R.id.image3);
		HallalProgram=(ImageView)findViewById(R.id.image4);
		Saudi=(ImageView)findViewById(R.id.image5);
		EUSeperation=(ImageView)findViewById(R.id.image6);
		CountrySpecial=(ImageView)findViewById(R.id.image7);
		GoodsReturn=(ImageView)findViewById(R.id.image8);
		NonExport=(ImageView)findViewById(R.id.image9);
		DeptAgr=(ImageView)findViewById(R.id.image10);
		Haccp=(ImageView)findViewById(R.id.image11);
		Forms=(ImageView)findViewById(R.id.image12);
		auditReport=(ImageView)findViewById(R.id.image14);
		HallalProgram.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				approvedPageXml("Halal Program");
			}
		});
		ManagementSystems.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				approvedPageXml("Management Systems Introduction");
			}
		});
		Sops.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				approvedPageXml("SOPs");
			}
		});
		SecurityProgram.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				approvedPageXml("Security Program");
			}
		});
		Saudi.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				approvedPageXml("Saudi Separation Program");
			}
		});
		EUSeperation.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				approvedPageXml("EU Separation Program");
			}
		});
		CountrySpecial.setOnClickListener(new OnClickListener() {	
			public void onClick(View v) {
				approvedPageXml("Country Special Requirement");
			}
		});
		GoodsReturn.setOnClickListener(new OnClickListener() { 
			public void onClick(View v) {
				approvedPageXml("Goods Return to Australia");
			}
		});
		NonExport.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				approvedPageXml("Non Export Meat");
			}
		});
		DeptAgr.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				approvedPageXml("Dept of Agriculture Work Instruction");
			}
		});
		Haccp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				approvedPageXml("HACCP");
			}
		});
		Forms.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				approvedPageXml("Forms");
			}
		});


		// Unlike the other images, this one skips the directory lookup and starts another
		// activity.
		auditReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Ammenment.this, AuditReport.class);
				startActivity(intent);
			}
		});
	}
	/**
	 * Loads the directory list off the UI thread; onPreExecute and onPostExecute run on the UI
	 * thread before and after doInBackground.
	 */
	private class LongOperation extends AsyncTask<String, Void, String> {
		DbSchenkerService w=new DbSchenkerService();
			@Override
			protected String doInBackground(String... params) {
				DashboardServiceSchema db = new DashboardServiceSchema();
				// The request body is built from the device identifier returned by Crypto.getIMEI.
				String tokenXml=db.loadTokenXml(Crypto.getIMEI(Ammenment.this));	
				String Response="";
			        try {
			            Response = new DbSchenkerService().callRequest("loadAADDirectories", tokenXml);
			        } catch (Exception e) {
			        }
			        // Any exception from the call is swallowed, so a failure comes back as an
			        // empty string.
			        return Response;		

			}
			@Override
			protected void onPostExecute(String result) {
				Xmlparser objparser = new Xmlparser();
				boolean Result = objparser.tokenParser(result, Ammenment.this);
				// The reply is stored whatever tokenParser returns, including the empty string
				// left by a failed call.
				ResultExml=result;
				p.progressClose();	
		}	
		@Override
		protected void onPreExecute() {
			p.progressShow(Ammenment.this, "Connecting");
		}
	}
	/**
	 * Parses the stored reply on each tap; only a reply whose first SXPRes has Res equal to true,
	 * ignoring case, is searched for directories.
	 */
	private void approvedPageXml(String webservceResult) {
		objXmlparser = new Xmlparser();
		 try {
			   	 Document doc = objXmlparser.getDomElement(ResultExml);
			   	NodeList rootlist = doc.getElementsByTagName("SXPRes");   
			    if (rootlist.getLength() > 0)
			    {
			    	   Element ResElement = (Element)rootlist.item(0);
				      if(objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true"))
				    {
				      // Only the first Dirs element is searched, but every Dir in it is checked.
				      NodeList branchList1 = doc.getElementsByTagName("Dirs");
				     Element UsrBranchElement = (Element) branchList1.item(0);
				      NodeList UserBranchList =UsrBranchElement.getElementsByTagName("Dir");
				      for(int j=0; j<UserBranchList.getLength(); j++)
				      {
				    	  Element branchElement = (Element) UserBranchList.item(j);
				    	  if(webservceResult.equals(branchElement.getAttribute(DxConstants.const_branch_name_tag)))
				    	  // Condition check the webservice result  tag with local xml tag value 
				    	  {
				    		  // The loop does not stop at a match, so two Dir entries with the
				    		  // same name each start a separate download.
				    		  try {
				    				DownLoadFile downLoadFile = new DownLoadFile();
				    				downLoadFile.Download(branchElement.getAttribute(DxConstants.const_branch_id_tag),branchElement.getAttribute(DxConstants.const_branch_name_tag),this);
				    			} catch (Exception e) {
				    				e.printStackTrace();
				    			}	 
				    	  }
				       }
					
				    }
				else
				{
				   // On a non-true Res, the EI text of the first Err element is shown.
				   NodeList errorlist = doc.getElementsByTagName("Err");   
				   Element e = (Element)errorlist.item(0);
				   Toast.makeText(this, objXmlparser.getValue(e,"EI"), Toast.LENGTH_SHORT).show();
				}    
			}    
				      
				     
			    }
		catch(Exception e)
		{
			// Any failure, such as an unparsable reply or a missing Dirs or Err element, ends in
			// this one generic message.
			Toast.makeText(this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();      
		}
		
	}
}
