/*
 * Runs the main dashboard: it loads the user's branches into a spinner, fetches per-category work
 * counts for the chosen branch, and opens the work screens. On start, when online (and on API 23+
 * once the storage read permission is granted), LongOperation fetches the branch list,
 * loadBranchPageXml fills the spinner, and each applied spinner choice writes the branch to the
 * shared DxConstants fields and to preferences before getCount feeds parseQueueCount, which sets
 * the four badge buttons. Load-in and load-out chain three requests (SetDropDown, then setOrigin,
 * then setDestination), store the replies in preferences and open the matching screen. The
 * notification icon and feedback button run getLoadinIndex, then parseValue, loadFieldList and
 * loadSearchValues, which build a request XML handed to FeedBackList. Each task shows the progress
 * dialog in onPreExecute, closes it in onPostExecute and passes the reply to Xmlparser.tokenParser
 * before any parsing.
 */
package com.lorlevik;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.EvreRix.Ammenment;
import com.Utils.ConnectionDetector;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.DbSchenkerService;
import com.Utils.IndexParameterClass;
import com.Utils.ParseDropDownXml;
import com.Utils.ProgressClass;
import com.Utils.WebService;
import com.Utils.Xmlparser;
import com.dorritor.ChecklistDashboard;
import com.dramenia.FeedBackList;
import com.renvitor.LoadInDashboard;
import com.zendelix.LoadOutDashBoard;
import com.melvotor.ScheduleDashboard;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import static com.Utils.DxConstants.*;

/**
 * The AsyncTask classes below are inner, non-static classes, so their onPostExecute methods read
 * and write this activity's fields and views directly on the main thread.
 */
public class DashBoardActivity extends AppCompatActivity {

	/**
	 * These are static. onCreate rebinds them each time, and onDestroy clears the ones that
	 * this instance set.
	 */
	public static Button LoadInIdButton, LoadOutIdButton, CheckIdButton,FeedbackButton;
	
	TextView username;
	/**
	 * This field has the same name as its type. In expressions such as SharedPreferences.getString
	 * it means this field, while in declarations such as SharedPreferences.Editor the name still
	 * resolves to the type.
	 */
	SharedPreferences SharedPreferences ;
	/**
	 * Name of the private (mode 0) preferences file used by every read and write here: the
	 * "selected" marker, "selected_locale", and the Origin, Destination and Container replies.
	 */
	String MYPRE = "XMl";
    ImageView notification;
	Xmlparser objXmlparser;
	BranchClass objbranchclass;
	CoordinatorLayout coordinatorLayout;
	Spinner spinnerBranchList;
	/**
	 * Rebuilt on each loadBranchPageXml call; whatever ends up at index 0 is the item the spinner
	 * shows first.
	 */
	ArrayList<BranchClass> branchListArray;
	/**
	 * Filled by loadFieldList and read by loadSearchValues; it is only replaced when the reply
	 * holds at least one FieldDetails element.
	 */
	ArrayList<IndexParameterClass>indexArlist;
	ProgressClass p;
	/**
	 * Scratch values, overwritten for each FieldDetails element that loadFieldList reads; after
	 * the loop they hold the last field's values.
	 */
	String indexFieldName,CategoryId,IndexGroupId,indexFieldId,indexFieldLength,indexFieldType,columnName,encrypt;
	/**
	 * Goes false on the first applied branch choice, so the "selected" marker is only written from
	 * the second applied choice onward.
	 */
	boolean isFirstSelection=true;
	/**
	 * Treats the first onItemSelected, the one that follows filling the spinner, as the initial
	 * choice and applies it without asking; every later event goes through changeBranch's
	 * confirmation.
	 */
	boolean isInitialSpinnerEvent = true;
	/**
	 * Request code passed to requestPermissions in checkAndRequestPermissions and matched in
	 * onRequestPermissionsResult.
	 */
	private static final int MY_PERMISSIONS_REQUEST_CAMERA = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashboard);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
//        Here the style can be used to format the text of the title of the toolbar
        toolbar.setTitleTextAppearance(this, R.style.MyActionBarTitleText);
		setSupportActionBar(toolbar);
//       Here the image can be changed using setIcon for the toolbar logo
		getSupportActionBar().setIcon(R.mipmap.home);

        TextView textview = (TextView) findViewById(R.id.textview);
        // Joins the fixed heading text with an HTML-italic suffix, so only the second part renders
        // in italics.
        String portfirst = "DB SCHENKER";
        String portnext = "<i>perishables</i>";
        textview.setText(Html.fromHtml(portfirst + portnext));

		LoadInIdButton = (Button) findViewById(R.id.notify_countloadin);
		LoadOutIdButton = (Button) findViewById(R.id.notify_countloadout);
		CheckIdButton= (Button) findViewById(R.id.notify_countdaily);
		FeedbackButton=(Button)findViewById(R.id.notify_countfeedback);
		username = (TextView) findViewById(R.id.username);
        // Shows the name already held in the shared const_first_name field; nothing in this
        // activity sets it.
        username.setText(const_first_name);
		// Keeps the display on for as long as this window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Shows progress through this instance, while each task closes it through the static
		// progressClose.
		p = new ProgressClass();
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
		spinnerBranchList = (Spinner) findViewById(R.id.branchId);

		// Uses reflection to force ViewConfiguration's private sHasPermanentMenuKey to false, so
		// the toolbar shows its overflow menu even on devices with a hardware menu key. Any
		// exception, such as NoSuchFieldException, is swallowed and the default behaviour stays.
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if(menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception ex) {

		}
		ConnectionDetector connection = new ConnectionDetector(
 getApplicationContext());

		boolean Result = connection.isConnectingToInternet();
		if (Result == true) {
			// Below API 23 permissions are granted at install, so the branch load starts at once.
			// On 23+ it starts here only if the permission is already held; otherwise
			// onRequestPermissionsResult starts it after the user answers.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

				new LongOperation()
						.execute("");
			} else {
				if(checkAndRequestPermissions()) {
					new LongOperation()
							.execute("");
				}
			}
		} else {
            // When offline nothing is loaded, the spinner stays empty and the counts stay unset
            // until the activity is started again.
            Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG).setAction("Action", null).show();
		}
		notification = (ImageView) findViewById(R.id.notification);
        // The notification icon and FeedbackButton run the same connectivity check and the same
        // getLoadinIndex request.
        notification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ConnectionDetector connection = new ConnectionDetector(
						getApplicationContext());

				boolean Result = connection.isConnectingToInternet();
				if (Result == true) {
					try {
						// Exceptions thrown while building or starting the task are ignored, so a
						// failure here gives no feedback.
						new getLoadinIndex().execute();
					} catch (Exception e) {}
				} else {
					Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG).setAction("Action", null).show();
				}
			}
		});
		
		FeedbackButton.setOnClickListener(new View.OnClickListener() {
			 @Override
			    public void onClick(View view) {
					ConnectionDetector connection = new ConnectionDetector(
							getApplicationContext());				
					boolean Result = connection.isConnectingToInternet();
					if(Result == true){
					try{
						new getLoadinIndex().execute();
					}catch(Exception e){}
					}else{
                        Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG).setAction("Action", null).show();
					}
			    }
			   });

		spinnerBranchList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { 
			
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				
				// Only the first selection event is applied directly; every later one asks for
				// confirmation before anything changes.
				if(!isInitialSpinnerEvent) {
					changeBranch(spinnerBranchList);
				} else {

					// Publishes the chosen branch to the shared DxConstants fields;
					// validateIndexFieldType later reads const_branch_name_value for DBBranches
					// fields.
					BranchClass branchclass = (BranchClass) spinnerBranchList.getSelectedItem();
					const_branch_id_value = branchclass.getBranchId();
					const_branch_name_value = branchclass.getbranchName();

					// Saves the branch name under "selected_locale"; once the "selected" marker is
					// also set, loadBranchPageXml puts this branch first on the next load.
					SharedPreferences = getSharedPreferences(MYPRE, 0);
					SharedPreferences.Editor editor = SharedPreferences.edit();
					editor.putString("selected_locale", branchclass.getbranchName());
					editor.commit();

					if(!isFirstSelection) {

						editor.putString("selected", "isFirst").commit();
					}
					isFirstSelection = false;
					// Fetches the badge counts now that a branch is in place; parseQueueCount
					// handles the reply.
					new getCount().execute("");
				}

				isInitialSpinnerEvent = false;

			}
			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// Clears each static button only if it still holds this activity's view, so a newer
		// instance that has already rebound the fields in its own onCreate keeps its buttons.
		if (LoadInIdButton == findViewById(R.id.notify_countloadin)) LoadInIdButton = null;
		if (LoadOutIdButton == findViewById(R.id.notify_countloadout)) LoadOutIdButton = null;
		if (CheckIdButton == findViewById(R.id.notify_countdaily)) CheckIdButton = null;
		if (FeedbackButton == findViewById(R.id.notify_countfeedback)) FeedbackButton = null;
		super.onDestroy();
	}

	//creating branch list page - branchListArray
	private void loadBranchPageXml(String webResult) {

		// Expects an SXPRes root whose Res value is "true" (compared ignoring case), a Brnch
		// element with a Def attribute naming the default branch, and a Brnchs element holding one
		// Brnch per branch.
		objXmlparser = new Xmlparser();
		branchListArray = new ArrayList<BranchClass>();
		try {
			Document doc = objXmlparser.getDomElement(webResult);

			NodeList rootlist = doc.getElementsByTagName("SXPRes");
			if (rootlist.getLength() > 0) {

				Element ResElement = (Element) rootlist.item(0);
				if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
				    //default branch
                    NodeList DefaultBranch = doc.getElementsByTagName("Brnch");
                    // getElementsByTagName searches the whole document in order, so Def comes from
                    // the first Brnch anywhere in it. A missing attribute yields an empty string
                    // under DOM rules, which the check below treats as having no default.
                    Element Def = (Element) DefaultBranch.item(0);
                    String  DefBranch=Def.getAttribute("Def");
                    //user branch
					NodeList branchList = doc.getElementsByTagName("Brnchs");
					Element UsrBranchElement = (Element) branchList.item(0);
					NodeList UserBranchList = UsrBranchElement.getElementsByTagName("Brnch");
					// Stores the number of Brnch children of the first Brnchs element in the
					// shared const_total_branch_Value.
					const_total_branch_Value=UserBranchList.getLength();
					for (int j = 0; j < UserBranchList.getLength(); j++) {
						Element branchElement = (Element) UserBranchList.item(j);
						objbranchclass = new BranchClass(branchElement.getAttribute(const_branch_id_tag), branchElement.getAttribute(const_branch_name_tag));

						SharedPreferences = getSharedPreferences(MYPRE, 0);
						SharedPreferences.getString("selected", "");

						// Chooses which branch goes first. Without the marker the server default
						// is moved to the front; with it, the saved "selected_locale" is moved
						// there instead. Example: branches A, B and C with default B and no marker
						// give [A], then [B, A], then [B, A, C]; with the marker set and C saved
						// they give [C, A, B].
						if (!SharedPreferences.getString("selected", "").equals("isFirst")) {

							if(!DefBranch.equals("")){
								if (branchElement.getAttribute(const_branch_name_tag).equals(DefBranch)) {
									branchListArray.add(0, objbranchclass);
								} else {
									branchListArray.add(objbranchclass);
								}
							}else{
								branchListArray.add(objbranchclass);
							}

						} else {

							try {
                                String sf = SharedPreferences.getString("selected_locale", "");
                                if (branchElement.getAttribute(const_branch_name_tag).equals(sf)) {
                                    branchListArray.add(0, objbranchclass);
                                } else {
                                    branchListArray.add(objbranchclass);
                                }
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
					// Setting a new adapter leads to the spinner's first selection event for index
					// 0, which the listener in onCreate applies as the initial choice.
					BranchApapter spinadapter = new BranchApapter(getApplicationContext(), branchListArray, this);
					spinnerBranchList.setAdapter(spinadapter);
				}else {

					// Server-reported failure: shows the text of the first error element as a
					// toast and leaves the spinner as it was.
					NodeList errorlist = doc.getElementsByTagName(const_Error);
					Element e = (Element) errorlist.item(0);
					Toast.makeText(getApplicationContext(),objXmlparser.getValue(e, const_Error_Info), Toast.LENGTH_SHORT).show();

				}

			}
		} catch (Exception e) {
			// An empty reply from a failed request also ends here, because building or walking the
			// document throws.
			Toast.makeText(getApplicationContext(),"Error while Connecting Server", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Fetches the branch list. Its fields are initialised when the task is constructed on the main
	 * thread, so the request XML is built there from the value returned by Crypto.getIMEI.
	 */
	private class LongOperation extends AsyncTask<String,Void,String> {
		 
		DbSchenkerService dbSchenkerService = new DbSchenkerService();
		String branchXml=DashboardServiceSchema.loadBranchType(Crypto.getIMEI(getApplicationContext()));
	    @Override
	    protected String  doInBackground(String... params) {

	        String Response="";
		    try {
		    	// A failed call leaves the reply empty, which loadBranchPageXml then reports as a
		    	// connection error.
		    	Response = dbSchenkerService.callDBSChenker(branchXml,"loadBranches");
		    }catch(Exception e){
		    }
	        return Response;
	    }
	    @Override
	    protected void onPostExecute(String result) {   	

	    	// Closes the progress dialog first, then passes the reply to tokenParser and parses
	    	// the branches whatever tokenParser returns.
	    	ProgressClass.progressClose(); 
		    Xmlparser objparser = new Xmlparser();
		    objparser.tokenParser(result,DashBoardActivity.this);
		    loadBranchPageXml(result);	
		    
	    }
	    
	    @Override
	    protected void onPreExecute() {

		    p.progressShow(DashBoardActivity.this,"Connecting");
	    }
	}	
       //loadIndexParameterXml

	private class getLoadinIndex extends AsyncTask<String,Void,String> {

		WebService webService = new WebService();
		String paramXml=DashboardServiceSchema.loadIndexParameterXml(FeedBackCategoryId,Crypto.getIMEI(getApplicationContext()));
		@Override
		protected String doInBackground(String... params) {

			String Response="";
			try {
				Response = webService.callLoadinIndex(paramXml,"loadDirIndexParameters");
			}catch(Exception e){
			}
			return Response;
		}
		@Override
		protected void onPostExecute(String result) {

			ProgressClass.progressClose();
			Xmlparser objparser = new Xmlparser();
			objparser.tokenParser(result,DashBoardActivity.this);
			parseValue(result);

		}

		@Override
		protected void onPreExecute() {

			p.progressShow(DashBoardActivity.this,"Connecting");
		}
	}

	/**
	 * Fetches the per-category work counts; the request is built from the value returned by
	 * Crypto.getIMEI, and parseQueueCount handles the reply.
	 */
	private class getCount extends AsyncTask<String,Void,String> {
		 
		DbSchenkerService dbSchenkerService = new DbSchenkerService();
		String queueCountXml=DashboardServiceSchema.loadQueueXml(Crypto.getIMEI(getApplicationContext()));
	    @Override
	    protected String  doInBackground(String... params) {

	        String Response="";
		    try {
		    	Response = dbSchenkerService.callDBSChenker(queueCountXml,"loadActiveWorksInfo");
		    }catch(Exception e){
		    }
	        return Response;
	    }
	    @Override
	    protected void onPostExecute(String result) {
	    	
	    	ProgressClass.progressClose(); 
		    Xmlparser objparser = new Xmlparser();
		    objparser.tokenParser(result,DashBoardActivity.this);
		    parseQueueCount(result);
	    }
	    
	    @Override
	    protected void onPreExecute() {

		    p.progressShow(DashBoardActivity.this,"Connecting");
	    }
	}
	
	/**
	 * Starts the three-request chain with the tag "loadin", which setDestination later uses to
	 * choose the screen.
	 */
	public void loadin(View v){
		ConnectionDetector connection = new ConnectionDetector(
				getApplicationContext());

		boolean Result = connection.isConnectingToInternet();
		if (Result == true) {
			new SetDropDown().execute("loadin");
		} else {
			Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG).setAction("Action", null).show();
		}
	}
	/**
	 * Same chain as loadin, tagged "loadout", which ends on LoadOutDashBoard.
	 */
	public void loadout(View v){
		ConnectionDetector connection = new ConnectionDetector(
				getApplicationContext());

		boolean Result = connection.isConnectingToInternet();
		if (Result == true) {
			new SetDropDown().execute("loadout");
		} else {
			Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG).setAction("Action", null).show();
		}
	}
	/**
	 * Starts the checklist drop-down request without a connectivity check; on failure the task's
	 * tokenParser result stops the navigation.
	 */
	public void daily(View v){

		new loadCheckListDropDown().execute("");

	}
	/**
	 * This handler and carrier both open Ammenment.
	 */
	public void approved(View v){

		 Intent intent = new Intent(DashBoardActivity.this, Ammenment.class);
		 startActivity(intent);
	}
	public void carrier(View v){

		 Intent intent = new Intent(DashBoardActivity.this,Ammenment.class);
		 startActivity(intent);
	}
	public void schedule(View v){

		 Intent intent = new Intent(DashBoardActivity.this,ScheduleDashboard.class);
		 startActivity(intent);
	}
	public void sop(View v){
	}
	public void micor(View v){
		 Intent intent = new Intent(DashBoardActivity.this,Micor.class);
		 startActivity(intent);
	}
	public void contactsActivity(View v){
	}
	@Override
	public void onBackPressed() {

		// Exit confirmation. Because it is not cancelable, only Yes or No can close it.
		AlertDialog.Builder ad1=new AlertDialog.Builder(new ContextThemeWrapper(DashBoardActivity.this,android.R.style.Theme_Holo_Light_Dialog));
        ad1.setMessage("Are you sure you want to exit? ");
        ad1.setCancelable(false);
        ad1.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
	    
        ad1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

	         	 // Resets the shared load-in, load-out, check and car counts to "0" before
	         	 // leaving.
	         	 LoadInId="0";
		       	 LoadOutId="0";
		       	 CheckId="0";
		       	 CarId="0";
		       	 
		       	 // Removing both keys means the next branch load orders by the server default
		       	 // again instead of the last saved branch.
		       	 SharedPreferences settings = getSharedPreferences(MYPRE, 0);
			     if (settings.contains("selected")) {
			       SharedPreferences.Editor editor = settings.edit();
			       editor.remove("selected");
			       editor.commit();
			     } 
			     if (settings.contains("selected_locale")) {
				       SharedPreferences.Editor editor = settings.edit();
				       editor.remove("selected_locale");
				       editor.commit();
			     } 
				DashBoardActivity.this.finish();
            }
        });

        AlertDialog alert = ad1.create();
        alert.show();
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		
		switch (item.getItemId()) {
		    // Resets the shared counts, returns to MainActivity and closes this screen. The saved
		    // branch preferences are left in place.
		    case R.id.action_settings:
		        	LoadInId="0";
		         	LoadOutId="0";
		         	CheckId="0";
		         	CarId="0";
		        	
		        	Intent i = new Intent(DashBoardActivity.this, MainActivity.class);  	     
		        	startActivity(i);	
		        	DashBoardActivity.this.finish();
		            return true;
		    // Opens ChangePassword on top, so this dashboard stays in the back stack.
		    case R.id.action_change_password:
		        	Intent intent = new Intent(DashBoardActivity.this, ChangePassword.class);
		        	startActivity(intent);
		            return true;
		        default:
		            return super.onOptionsItemSelected(item);
		  }
	 }
	
	public void changeBranch(Spinner spinner) {
		
		// Final copy so the anonymous click listeners can reach the spinner.
		final Spinner sp = spinner;
		AlertDialog.Builder ad1=new AlertDialog.Builder(new ContextThemeWrapper(DashBoardActivity.this,android.R.style.Theme_Holo_Light_Dialog));

	    ad1.setTitle("Alert");  
	    ad1.setMessage("Are you sure you want to change Branch?");  
            
        ad1.setNegativeButton("No", new DialogInterface.OnClickListener() {		       	
        	@Override
            public void onClick(DialogInterface dialog, int whichButton) {

        		// Declining restarts the activity with the same intent, which reloads the branches
        		// and reorders them from preferences. If the marker is not yet set, the server
        		// default comes first again rather than the branch that was just picked.
        		DashBoardActivity.this.finish();
        		startActivity(getIntent());
            }
        });       
	        
        ad1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
  
            @Override
            public void onClick(DialogInterface dialog,int whichButton) {

            	// Applies the new branch the same way as the initial choice. isFirstSelection is
            	// already false here, so the "selected" marker is always written on this path.
            	BranchClass branchclass = (BranchClass)sp.getSelectedItem();
                const_branch_id_value = branchclass.getBranchId();
                const_branch_name_value=branchclass.getbranchName();
                
                SharedPreferences = getSharedPreferences(MYPRE, 0);
                SharedPreferences.Editor editor = SharedPreferences.edit();
                editor.putString("selected_locale", branchclass.getbranchName());
                editor.commit();
                if(!isFirstSelection) {
                    editor.putString("selected", "isFirst").commit();
                }
                isFirstSelection=false;
                new getCount().execute("");
            }
          
        });         
        AlertDialog changeDialog = ad1.create(); 
        changeDialog.show();   
    }

	/**
	 * Expects an SXPRes root with Res "true" and an IndexDetails element. Only its FieldDetails
	 * children move on to loadFieldList; a false Res or a missing IndexDetails ends without any
	 * visible result.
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
						Element indexDetailsElement = (Element) nodelist.item(0);
						NodeList fieldList = indexDetailsElement.getElementsByTagName("FieldDetails");
						loadFieldList(fieldList);
					}
				} else {

					NodeList errorlist = doc.getElementsByTagName(const_Error);
					Element e = (Element) errorlist.item(0);
				}
			}
		} catch (Exception e) {
			Toast.makeText(DashBoardActivity.this,"Error while Connecting Server", Toast.LENGTH_SHORT).show();
		} 
	}

	/**
	 * Builds the search request in a new DOM document: a default node for FeedBackCategoryId, an
	 * "ID" child, and one "IF" element per entry of indexArlist. The text serialised with
	 * const_Queue_Module_value is passed to FeedBackList as the "xml" extra.
	 */
	private void loadSearchValues() {

		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder=null;
		
		try {
			docBuilder = docFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {

			e.printStackTrace();
		}
		
		// root elements
		Document doc = docBuilder.newDocument();
						
		Element indexFtrElem = DashboardServiceSchema.createIndexDefaultNodeElement(doc,FeedBackCategoryId,"","","","",",",",",Crypto.getIMEI(getApplicationContext()));
		
		Element IndxDetElement = doc.createElement("ID");
		indexFtrElem.appendChild(IndxDetElement);
		
		for(IndexParameterClass objIndex:indexArlist){
			validateIndexFieldType(objIndex, doc, IndxDetElement);
		}
		
		String searchXml=DashboardServiceSchema.loadindexUserDetailXml(doc,indexFtrElem,const_Queue_Module_value);
		Intent intent = new Intent(DashBoardActivity.this, FeedBackList.class);
		intent.putExtra("xml",searchXml);
		startActivity(intent);
	}

	/**
	 * Turns each FieldDetails element into an IndexParameterClass. An empty Encrypted value is
	 * replaced by const_empty_value. loadSearchValues is called whether or not any field was read.
	 */
	private void loadFieldList(NodeList fieldList) {

		Xmlparser objXmlparser = new Xmlparser();

		if (fieldList.getLength() > 0) {
			indexArlist = new ArrayList<IndexParameterClass>();

		for (int i = 0; i < fieldList.getLength(); i++) {

			Element fieldElement = (Element) fieldList.item(i);
			indexFieldName = objXmlparser.getValue(fieldElement, "IndexFieldName");
			CategoryId=objXmlparser.getValue(fieldElement, "CategoryID");;
			IndexGroupId=objXmlparser.getValue(fieldElement, "IndexGroupId");
			indexFieldId=objXmlparser.getValue(fieldElement, "IndexFieldId");
			indexFieldLength=objXmlparser.getValue(fieldElement, "IndexFieldLength");
			indexFieldType=objXmlparser.getValue(fieldElement, "IndexFieldType");
			columnName=objXmlparser.getValue(fieldElement, "ColumnName");
			NodeList fieldListdatas = fieldElement.getElementsByTagName("FieldListData");
			ArrayList<String> arfieldlist = getArrayFieldList(fieldListdatas);
			encrypt = objXmlparser.getValue(fieldElement, "Encrypted").matches("")?const_empty_value:objXmlparser.getValue(fieldElement, "Encrypted");
			IndexParameterClass objIndexparam=new IndexParameterClass(CategoryId, IndexGroupId, 
					indexFieldId,indexFieldName,indexFieldType, indexFieldLength,columnName,encrypt, arfieldlist);
			indexArlist.add(objIndexparam);
		} 
		}
		loadSearchValues();
	}
	
	/**
	 * Always starts the list with an empty entry and reads only the first FieldListData element.
	 * Example: FieldListDataName values X and Y give ["", "X", "Y"], and no FieldListData gives
	 * [""].
	 */
	private ArrayList<String> getArrayFieldList(NodeList flistdata) {

		Xmlparser xmlparser = new Xmlparser();
		ArrayList<String> arlistindex = new ArrayList<String>();
		arlistindex.add("");
		if (flistdata.getLength() > 0) {
			Element fieldListDataElement = (Element) flistdata.item(0);
			NodeList nodelist = fieldListDataElement.getElementsByTagName("FieldList");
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
	 * Chooses the Val written for each field by type, ignoring case. Numeric and datetime fields
	 * get ",", a "DBBranches" field gets the current const_branch_name_value, and every other
	 * type, known or not, gets an empty string.
	 */
	private void validateIndexFieldType(IndexParameterClass objIndex, Document doc, Element indexDetElem) {

		if (objIndex.indexFieldType.equalsIgnoreCase(const_numeric_upper)) {

			indexGetEditTextValue( doc, indexDetElem, objIndex,",");
		}else if(objIndex.indexFieldType.equalsIgnoreCase(const_decimal_upper)){

			indexGetEditTextValue( doc, indexDetElem, objIndex,"");
		} else if (objIndex.indexFieldType.equalsIgnoreCase(const_boolean_upper)) {

			indexGetEditTextValue( doc, indexDetElem, objIndex,"");
		} else if (objIndex.indexFieldType.equalsIgnoreCase(const_datetime_upper)) {

			indexGetEditTextValue( doc, indexDetElem, objIndex,",");
		} else if (objIndex.indexFieldType.equalsIgnoreCase(const_text_upper)) {

			indexGetEditTextValue( doc, indexDetElem, objIndex,"");
		} else if (objIndex.indexFieldType.equalsIgnoreCase(const_autogenerate_upper)) {

			indexGetEditTextValue( doc, indexDetElem, objIndex,"");
		} else if (objIndex.indexFieldType.equalsIgnoreCase(const_autoindex_upper)) {
			
			indexGetEditTextValue( doc, indexDetElem, objIndex,"");
		} else if (objIndex.indexFieldType.equalsIgnoreCase(const_ssn_upper)) {
			
			indexGetEditTextValue( doc, indexDetElem, objIndex,"");
		} else if (objIndex.indexFieldType.equalsIgnoreCase("DBBranches")) {
			
			indexGetEditTextValue( doc, indexDetElem, objIndex,const_branch_name_value);
		} else {

			indexGetEditTextValue( doc, indexDetElem, objIndex,"");
   		}
	}
	
	/**
	 * Appends one "IF" element carrying the group id, field id, column name, type and the given
	 * value. Enc falls back to "false" only when encrypt is null.
	 */
	private void indexGetEditTextValue(Document doc, Element indexDetElem,IndexParameterClass objIndex,String value) {

		Element indexElement = doc.createElement("IF");
		indexElement.setAttribute("IGId", objIndex.IndexGroupId);
		indexElement.setAttribute("IFId", objIndex.indexFieldId);
		indexElement.setAttribute("CN",	objIndex.columnName);
		indexElement.setAttribute("Type", objIndex.indexFieldType);
		indexElement.setAttribute("Val", value);
		indexElement.setAttribute("Enc", (objIndex.encrypt != null) ? objIndex.encrypt : "false");
		indexDetElem.appendChild(indexElement);
	}

	/**
	 * First step of the load-in/load-out chain. It keeps the tag from params[0] and, off the main
	 * thread, fetches the origin ports with a token request. Only when tokenParser accepts the
	 * reply is the tag passed on with that reply.
	 */
	private class SetDropDown extends AsyncTask<String,Void,String> {

		String type;
		DbSchenkerService dbSchenkerService = new DbSchenkerService();

		@Override
		protected String  doInBackground(String... params) {

			DashboardServiceSchema dashboardServiceSchema = new DashboardServiceSchema();
			String tokenXml=dashboardServiceSchema.loadTokenXml(Crypto.getIMEI(DashBoardActivity.this));
			type=params[0].toString();
			String Response="";
			try {
				Response = dbSchenkerService.getDropDownValues("loadOrgPorts",tokenXml);
			}catch(Exception e){
			}
			return Response;
		}
		@Override
		protected void onPostExecute(String result) {

			ProgressClass.progressClose();
			Xmlparser objparser = new Xmlparser();
			Boolean valid=objparser.tokenParser(result,DashBoardActivity.this);
			if(valid){
				new setOrigin().execute(type,result);
			}

		}

		@Override
		protected void onPreExecute() {

			p.progressShow(DashBoardActivity.this,"Connecting");
		}
	}

	/**
	 * Second step. params[0] is the tag and params[1] the origin-port reply; it fetches the
	 * destination ports and passes on (tag, destination reply, origin reply).
	 */
	private class setOrigin extends AsyncTask<String,Void,String> {

		String type,Origin;
		DbSchenkerService dbSchenkerService = new DbSchenkerService();
		@Override
		protected String  doInBackground(String... params) {

			DashboardServiceSchema dashboardServiceSchema = new DashboardServiceSchema();
			String tokenXml=dashboardServiceSchema.loadTokenXml(Crypto.getIMEI(DashBoardActivity.this));
			type=params[0].toString();
			Origin=params[1].toString();
			String Response="";
			try {
				Response = dbSchenkerService. getDropDownValues("loadOrgDestPorts",tokenXml);
			}catch(Exception e){
			}
			return Response;
		}
		@Override
		protected void onPostExecute(String result) {

			ProgressClass.progressClose();
			Xmlparser objparser = new Xmlparser();
			Boolean valid=objparser.tokenParser(result,DashBoardActivity.this);
			if(valid){
				new setDestination().execute(type,result,Origin);
			}

		}

		@Override
		protected void onPreExecute() {

			p.progressShow(DashBoardActivity.this,"Connecting");
		}
	}

	/**
	 * Last step. Because of the order setOrigin uses, value holds the destination-port reply and
	 * Origin holds the origin-port reply, while this task's own reply holds the container types.
	 */
	private class setDestination extends AsyncTask<String,Void,String> {

		String type,Origin;
		String value;
		DbSchenkerService dbSchenkerService = new DbSchenkerService();
		@Override
		protected String  doInBackground(String... params) {

			type=params[0].toString();
			value=params[1].toString();
			Origin=params[2].toString();
			DashboardServiceSchema dashboardServiceSchema = new DashboardServiceSchema();
			String tokenXml=dashboardServiceSchema.loadTokenXml(Crypto.getIMEI(DashBoardActivity.this));
			String Response="";
			try {
				Response = dbSchenkerService. getDropDownValues("loadContainerTypes",tokenXml);
			}catch(Exception e){
			}
			return Response;
		}
		@Override
		protected void onPostExecute(String result) {

			ProgressClass.progressClose();
			Xmlparser objparser = new Xmlparser();
			Boolean valid=objparser.tokenParser(result,DashBoardActivity.this);
			if(valid){

				// Saves the three raw replies under Destination, Origin and Container before
				// opening the next screen.
				SharedPreferences SharedPreferences1 = getSharedPreferences(MYPRE, 0);
				SharedPreferences.Editor editor = SharedPreferences1.edit();
				editor.putString("Destination",value);
				editor.putString("Origin",Origin);
				editor.putString("Container",result);
				editor.commit();
				// Any tag other than "loadin" opens LoadOutDashBoard.
				if(type.equals("loadin")){
					Intent intent = new Intent(DashBoardActivity.this, LoadInDashboard.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(DashBoardActivity.this, LoadOutDashBoard.class);
					startActivity(intent);
				}
			}

		}

		@Override
		protected void onPreExecute() {

			p.progressShow(DashBoardActivity.this,"Connecting");
		}
	}


	/**
	 * Fetches the checklist drop-down data and, only when tokenParser accepts it, opens
	 * ChecklistDashboard.
	 */
	private class loadCheckListDropDown extends AsyncTask<String,Void,String> {

		String type;
		DbSchenkerService dbSchenkerService = new DbSchenkerService();
		@Override
		protected String  doInBackground(String... params) {

			DashboardServiceSchema dashboardServiceSchema = new DashboardServiceSchema();
			String tokenXml=dashboardServiceSchema.loadTokenXml(Crypto.getIMEI(DashBoardActivity.this));
			type=params[0].toString();
			String Response="";
			try {
				Response = dbSchenkerService. loadCheckListDropDown(tokenXml,"loadCheckListDropDown");
			}catch(Exception e){
			}
			return Response;
		}
		@Override
		protected void onPostExecute(String result) {

			ProgressClass.progressClose();
			Xmlparser objparser = new Xmlparser();
			Boolean valid=objparser.tokenParser(result,DashBoardActivity.this);
			if(valid){

				// The started activity is created only after this callback returns on the main
				// thread, so dropDownXml and the parsed temperature range are already set when it
				// starts.
				Intent intent = new Intent(DashBoardActivity.this, ChecklistDashboard.class);
				startActivity(intent);
				dropDownXml=result;
				ParseDropDownXml parseDropDownXml=new ParseDropDownXml();
				parseDropDownXml.parseTempRange(result);
			}

		}

		@Override
		protected void onPreExecute() {

			p.progressShow(DashBoardActivity.this,"Connecting");
		}
	}

	/**
	 * Posts a transaction-status request to GetConfigData and only passes the reply to
	 * tokenParser.
	 */
	private class getLineItems extends AsyncTask<String,Void,String> {

		WebService webService = new WebService();
		String paramXml=DashboardServiceSchema.TranscationStatus("263772","", Crypto.getIMEI(getApplicationContext()));
		@Override
		protected String doInBackground(String... params) {

			String Response="";
			try {
				Response = webService.getValidation(paramXml,"GetConfigData");
			}catch(Exception e){
			}
			return Response;
		}
		@Override
		protected void onPostExecute(String result) {

			ProgressClass.progressClose();
			Xmlparser objparser = new Xmlparser();
			objparser.tokenParser(result,DashBoardActivity.this);

		}

		@Override
		protected void onPreExecute() {

			p.progressShow(DashBoardActivity.this,"Connecting");
		}
	}

	/**
	 * Zeroes the shared counts, then maps each Dir element under the first Dirs to a count by
	 * matching its Id against the category id constants. The damage count comes from the first Dir
	 * under DamageCount.
	 */
	private void parseQueueCount(String count){

		objXmlparser = new Xmlparser();
		CheckId="0";
		CarId="0";
		LoadInId="0";
		LoadOutId="0";
		FeedbackId="0";

		try {
			Document doc = objXmlparser.getDomElement(count);
			NodeList rootlist = doc.getElementsByTagName("SXPRes");
			if (rootlist.getLength() > 0) {

				Element ResElement = (Element) rootlist.item(0);
				if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
					try{
						NodeList DefaultBranch = doc.getElementsByTagName("Dirs");
						Element Def = (Element) DefaultBranch.item(0);
						NodeList UserBranchList = Def.getElementsByTagName("Dir");


						for (int j = 0; j < UserBranchList.getLength(); j++) {

							Element branchElement = (Element) UserBranchList.item(j);

							if(branchElement.getAttribute("Id").equals(CheckListCategoryId)){

								CheckId=branchElement.getAttribute("Cnt").toString();

							}else if(branchElement.getAttribute("Id").equals(CarCategoryId)){

								CarId=branchElement.getAttribute("Cnt").toString();

							}else if(branchElement.getAttribute("Id").equals(LoadInCategoryId)){

								LoadInId=branchElement.getAttribute("Cnt").toString();
							}
							else if(branchElement.getAttribute("Id").equals(LoadOutCategoryId)){

								LoadOutId=branchElement.getAttribute("Cnt").toString();
							}
							else if(branchElement.getAttribute("Id").equals(FeedBackCategoryId)){

								FeedbackId=branchElement.getAttribute("Cnt").toString();
							}
						}
					}catch(Exception e){
						CheckId="0";
						CarId="0";
						LoadInId="0";
						LoadOutId="0";
						FeedbackId="0";
						LoadInIdButton.setVisibility(View.GONE);
						LoadOutIdButton.setVisibility(View.GONE);
						CheckIdButton.setVisibility(View.GONE);
						FeedbackButton.setVisibility(View.GONE);
					}


					try{
						NodeList DamageCount = doc.getElementsByTagName("DamageCount");
						Element Damage = (Element) DamageCount.item(0);
						NodeList DamageList = Damage.getElementsByTagName("Dir");
						Element DamageElement = (Element) DamageList.item(0);
						AttachMentID=DamageElement.getAttribute("Cnt").toString();
					}catch(Exception e){
						AttachMentID="0";
					}

				}else {

					// On a server-reported failure every count, including the damage count,
					// becomes "0" and all badges are hidden.
					NodeList errorlist = doc.getElementsByTagName(const_Error);
					Element e = (Element) errorlist.item(0);
					CheckId="0";
					CarId="0";
					LoadInId="0";
					LoadOutId="0";
					AttachMentID="0";
					FeedbackId="0";
					LoadInIdButton.setVisibility(View.GONE);
					LoadOutIdButton.setVisibility(View.GONE);
					CheckIdButton.setVisibility(View.GONE);
					FeedbackButton.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			// Parse failure: shows a toast and returns without touching the badge text or
			// visibility.
			Toast.makeText(getApplicationContext(),"Error while Connecting Server", Toast.LENGTH_SHORT).show();
			return;
		}

		try{

			// Load-in and feedback badges show their raw counts. Load-out adds the damage count,
			// and the checklist badge adds the car count. Example: LoadOutId "3" and AttachMentID
			// "2" show "5"; CheckId "0" and CarId "4" show "4".
			LoadInIdButton.setText(LoadInId);
			FeedbackButton.setText(FeedbackId);

			// A count that is not an integer makes parseInt throw. The empty catch below then
			// leaves the badges updated only up to that point.
			int loadOutCount=Integer.parseInt(LoadOutId);
			int damageCount=Integer.parseInt(AttachMentID);

			String add=String.valueOf(loadOutCount+damageCount);

			LoadOutIdButton.setText(add);

			int checkCount=Integer.parseInt(CheckId);
			int carCount=Integer.parseInt(CarId);

			String add1=String.valueOf(checkCount + carCount);

			CheckIdButton.setText(add1);

			// Badges are only ever made visible here; a zero count leaves a badge at whatever
			// visibility it already had.
			if(!LoadInId.equals("0")){

				LoadInIdButton.setVisibility(View.VISIBLE);
			}
			if(!FeedbackId.equals("0")){

				FeedbackButton.setVisibility(View.VISIBLE);
			}
			if(!LoadOutId.equals("0") || !AttachMentID.equals("0")){

				LoadOutIdButton.setVisibility(View.VISIBLE);
			}
			if(!CheckId.equals("0") || !CarId.equals("0")){

				CheckIdButton.setVisibility(View.VISIBLE);
			}

		}
		catch(Exception e){
		}

	}
	
	/**
	 * Only one permission is ever requested, so only grantResults[0] is checked. A grant starts
	 * the branch load; a refusal or an empty result resets the counts and goes back to
	 * MainActivity.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
		case MY_PERMISSIONS_REQUEST_CAMERA:

			    // permission was granted

				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					new LongOperation().execute("");
	            } else {

					LoadInId="0";
					LoadOutId="0";
					CheckId="0";
					CarId="0";

					Intent i = new Intent(DashBoardActivity.this, MainActivity.class);
					startActivity(i);
					DashBoardActivity.this.finish();

	            }
	            break;
	    }
	}
	
	/**
	 * Returns true when READ_EXTERNAL_STORAGE is already granted. Otherwise it requests it and
	 * returns false, and the answer arrives later in onRequestPermissionsResult under
	 * MY_PERMISSIONS_REQUEST_CAMERA.
	 */
	private  boolean checkAndRequestPermissions() {
		boolean isAllow= false;
		int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

		List<String> listPermissionsNeeded = new ArrayList<String>();
		if (camera != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);

		}
		if (!listPermissionsNeeded.isEmpty()) {
			isAllow=false;
			ActivityCompat.requestPermissions(this,
					listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MY_PERMISSIONS_REQUEST_CAMERA);
			return isAllow;
		}else{
			isAllow=true;
		}
		return isAllow;
	}
}
