/*
 * Shows a load-out queue: it fetches queue XML from a server, fills a spinner with workflow steps
 * and fills a list with the documents at the selected step. The first fetch sends the request XML
 * passed in the launching intent. The refresh menu item instead fetches the category's index
 * parameters, builds a search request from them and fetches the queue again. Each reply is kept in
 * the static draftValues, and ParsingDraft must run on it before ParseDocumentResult, which reuses
 * the parser ParsingDraft creates and re-reads that same reply on each step selection and when a
 * child activity returns with request code 3. The static CurrentId carries the selected step
 * across these calls.
 */
package com.zendelix;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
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

public class LoadOutDraftActivity extends AppCompatActivity {

	Spinner spinnerBranchList;
	/**
	 * Request XML from the launching intent's "xml" extra; it is static, so it is shared by every
	 * instance, and getDraftList reads it on the background thread.
	 */
	static String xml;
	/**
	 * Step id of the last spinner selection; it is used to filter the document list again after a
	 * child activity returns and after a refresh.
	 */
	static String CurrentId;
	ArrayList<QueueClass> branchListArray;
	Xmlparser objXmlparser;
	QueueClass objbranchclass;
	/**
	 * Backing list for the document list; every LoadoutDraftAdapter created here wraps this same
	 * instance, so clearing or filling it changes what the current adapter shows.
	 */
	List<DocumentClass> draftClass = new ArrayList<>();
	private LoadoutDraftAdapter adapter;
	/**
	 * Latest raw reply of loadDirQueueResults; both the step list and the per-step document list
	 * are parsed from it.
	 */
	public static String draftValues;
	private ListView listView;
	ImageView home;
	/**
	 * One progress dialog helper shared by all three background tasks.
	 */
	ProgressClass p = new ProgressClass();
	/** grid dynamic index creation for index parameter **/
	ArrayList<IndexParameterClass> indexArlist;
	/**
	 * Scratch values for the field being read in loadFieldList; each field overwrites them, so
	 * after the loop they hold only the last field's data.
	 */
	String CategoryId;
	String IndexGroupId;
	String indexFieldId;
	String indexFieldName;
	String indexFieldLength;
	String indexFieldType;
	String encrypt;
	String columnName;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loadin_draft);
		Toolbar toolbar =(Toolbar)findViewById(R.id.toolbar);
		toolbar.setTitle("Load Out Queue");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Intent i = getIntent();
		// getExtras() returns null when the intent carries no extras, so launching without the
		// "xml" extra throws here.
		xml = i.getExtras().getString("xml");
		spinnerBranchList = (Spinner) findViewById(R.id.branchId);
		home=(ImageView)findViewById(R.id.home);
		TextView BranchName=(TextView)findViewById(R.id.actionbranch);
		BranchName.setText(DxConstants.const_branch_name_value);
		TextView Client=(TextView)findViewById(R.id.username);
		Client.setText(DxConstants.const_first_name);
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		boolean Result = cd.isConnectingToInternet();
		// With no connection nothing is fetched, so the spinner gets no adapter and no step can be
		// chosen until a refresh succeeds.
		if (Result == true) {
			new getDraftList().execute("");
		} else {
			Toast.makeText(this.getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
		}

		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i =new Intent(LoadOutDraftActivity.this,DashBoardActivity.class);
				// CLEAR_TOP returns to an existing dashboard instance by removing the activities
				// above it, and finish() also removes this screen.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});
		// Selecting a step, whether the user does it or setSelection does it after a refresh,
		// stores the step's id and filters the cached reply for documents at that step.
		spinnerBranchList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				QueueClass branchclass = (QueueClass) spinnerBranchList.getSelectedItem();
				// CurrentId is set before the try, so it is updated even when the step name is
				// null and the name check throws.
				CurrentId = branchclass.getStepId();
				try{
					// An empty step name leaves the previously stored component name in place.
					if(!branchclass.getStepName().equalsIgnoreCase("")){
						DxConstants.LoadOutComponentName = branchclass.getStepName();
					}
				}catch(Exception e){
					//do nothing
				}


				ParseDocumentResult(branchclass.getStepId());
			}
			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 3 causes a new filter pass, and the list is rebuilt from the cached
		// reply, not fetched again from the server.
		if (requestCode == 3) {
			ParseDocumentResult(CurrentId);
		}
	}

	/**
	 * Rebuilds the step spinner from a queue reply. It also replaces objXmlparser, which
	 * ParseDocumentResult reuses, and it shows the shared draftClass list, which still holds the
	 * previous step's documents until ParseDocumentResult clears it.
	 */
	private void ParsingDraft(String draftValues) {
		objXmlparser = new Xmlparser();
		// A new list is made on each call, so steps from an earlier reply never carry over.
		branchListArray = new ArrayList<QueueClass>();
		listView = (ListView) findViewById(R.id.listviewloadindraft);
		adapter = new LoadoutDraftAdapter(this,draftClass);
		listView.setAdapter(adapter);
		try {
			Document doc = objXmlparser.getDomElement(draftValues); // getting DOM element

			NodeList rootlist = doc.getElementsByTagName("SXPRes"); // rootlist value
			// An empty step list still installs an adapter when Res is not "true", and the EI text
			// of Err is shown. The outer Err branch runs when no SXPRes element is present at all.
			if (rootlist.getLength() > 0) {
				Element ResElement = (Element) rootlist.item(0);
				if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {

					// Only the first GQ element and its first Steps element are read; if either is
					// missing, the NullPointerException ends in the generic server-error toast.
					Element Gq = (Element) doc.getElementsByTagName("GQ").item(0);

					Element StepsElement = (Element) Gq.getElementsByTagName("Steps").item(0);

					NodeList steplist = StepsElement.getElementsByTagName("Step");
					for (int i = 0; i < steplist.getLength(); i++) {
						Element branchElement = (Element) steplist.item(i);
						// getAttribute returns an empty string for a missing attribute, so a Step
						// without id or name attributes still yields an entry.
						objbranchclass = new QueueClass(
								branchElement.getAttribute(DxConstants.const_branch_id_tag),
								branchElement.getAttribute(DxConstants.const_branch_name_tag));
						branchListArray.add(objbranchclass);

					}
				} else {
					Element err = (Element) doc.getElementsByTagName("Err").item(0);
					Toast.makeText(this, objXmlparser.getValue(err, "EI"), Toast.LENGTH_SHORT).show();
				}
				QueueAdapter spinadapter = new QueueAdapter(getApplicationContext(), branchListArray, this);
				spinnerBranchList.setAdapter(spinadapter);
			} else {
				// when error occurs
				Element e = (Element) doc.getElementsByTagName("Err").item(0);
				Toast.makeText(this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			Toast.makeText(this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Filters the cached reply down to the documents whose workflow step id equals id. Doc, WF and
	 * ID elements are matched by position: the i-th Doc in the first Dir is paired with the i-th
	 * WF and the i-th ID anywhere under the first Dirs, so the reply must list them in the same
	 * order. Example: with Docs A and B whose WF SIds are "5" and "7", an id of "7" keeps only B.
	 */
	void ParseDocumentResult(String id) {
		listView = (ListView) findViewById(R.id.listviewloadindraft);
		adapter = new LoadoutDraftAdapter(this,draftClass);
		// The list is emptied before parsing, so a failed parse leaves an empty list rather than
		// the previous step's documents.
		draftClass.clear();
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
		try {
			// objXmlparser comes from ParsingDraft; if that has not run yet, it is null and the
			// resulting exception shows the generic server-error toast.
			Document doc = objXmlparser.getDomElement(draftValues); // getting DOM element

			NodeList rootlist = doc.getElementsByTagName("SXPRes"); // rootlist value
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
						// The Cnt attribute is stored before any filtering by step, so the value
						// shown on the dashboard buttons does not depend on id.
						DxConstants.LoadOutId = DocsElement.getAttribute("Cnt");
						NodeList Doc = DocsElement.getElementsByTagName("Doc");
						// Both dashboard buttons are written through static fields, which are null
						// once their dashboard is destroyed.
						if (LoadOutDashBoard.LoadOutIdButton != null)
							LoadOutDashBoard.LoadOutIdButton.setText(DxConstants.LoadOutId);
						if (DashBoardActivity.LoadOutIdButton != null)
							DashBoardActivity.LoadOutIdButton.setText(DxConstants.LoadOutId);
						for (int i = 0; i < Doc.getLength(); i++) {

							Element DocElement = (Element) Doc.item(i);
							DocumentClass docDetails = new DocumentClass();
							docDetails.setDocumentname(DocElement.getAttribute("NM"));
							docDetails.setDocId(DocElement.getAttribute("Id"));

							// The WF list is looked up again for every document, and only its i-th
							// entry is used.
							NodeList Wf = DirsElement.getElementsByTagName("WF");
							Element WfElement = (Element) Wf.item(i);
							docDetails.setStepId(WfElement.getAttribute("SId"));
							docDetails.setTranscationId(WfElement.getAttribute("TId"));
							// Check Whether StepId containes or not
							if (WfElement.getAttribute("SId").equals(id)) {
								NodeList ID = DirsElement.getElementsByTagName("ID");
								// If there are fewer ID elements than Doc elements, item(i) is
								// null and the exception ends the loop with the server-error
								// toast; documents added before that point stay in the list.
								Element IDElement = (Element) ID.item(i);
								NodeList IF = IDElement.getElementsByTagName("IF");						
								for (int k = 0; k < IF.getLength(); k++) {
									Element DetailsElement = (Element) IF.item(k);
									// Only the Branch, Client Name and Created Date fields are
									// copied; the client name and the date are unescaped, but the
									// branch name is not.
									if (DetailsElement.getAttribute("FN").equals("Branch")) {

										docDetails.setBranchName(DetailsElement.getAttribute("FD"));
									} else if(DetailsElement.getAttribute("FN").equals("Client Name")){
										docDetails.setClientName(xmlReConversion(DetailsElement.getAttribute("FD")));				
									}else if(DetailsElement.getAttribute("FN").equals("Created Date")){
										docDetails.setCreatedDate(xmlReConversion(DetailsElement.getAttribute("FD")));				
									}
								}
								// Documents at other steps are built but dropped, so they never
								// reach the list.
								draftClass.add(docDetails);

							}
						}
					}
				}
			} else {

				// when error occurs
				NodeList errorlist = doc.getElementsByTagName("Err");
				Element e = (Element) errorlist.item(0); // getting list item
				Toast.makeText(this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			Toast.makeText(this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.refresh_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// The action_settings item of the refresh menu starts a refresh: it loads the index
		// parameters first, then sends a new queue search built from them.
		case R.id.action_settings:
			new getLoadinIndex().execute("");
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	/**
	 * Undoes XML entity escaping for display. "&amp;" is replaced after "&quot;", so "&amp;quot;"
	 * becomes "&quot;" and not a quote character. An empty string is returned unchanged, and null
	 * throws in checkValue.
	 */
	public static String xmlReConversion(String data) {
		if (checkValue(data)) 
		{
			data = data.replace("&quot;", "\"");
			data = data.replace("&lt;", "<");
			data = data.replace("&gt;", ">");
			data = data.replace("&amp;", "&");
		}
		return data;
	}
	//check the Check Value
	public static Boolean checkValue(String data) {
		// Returns true for any non-empty string, including one of only whitespace; null throws a
		// NullPointerException.
		return (!(data.equals(""))) ? true : false;
	}
	/**  Load the index parameters of the load out category : using Async Task **/
	private class getLoadinIndex extends AsyncTask<String, Void, String>
	{
		WebService w = new WebService();
		/**
		 * paramXml is built when the task object is created, on the UI thread, from the current
		 * LoadOutCategoryId and the value of Crypto.getIMEI.
		 */
		String paramXml = DashboardServiceSchema.loadIndexParameterXml(DxConstants.LoadOutCategoryId, Crypto.getIMEI(getApplicationContext()));
		@Override
		protected void onPreExecute() {
			p.progressShow(LoadOutDraftActivity.this, "Connecting");

		}

		@Override
		protected String doInBackground(String... params) {
			String Response = "";
			
			try {
				// Any failure is swallowed and an empty string is returned, so onPostExecute still
				// runs, with an empty reply.
				Response = w.callLoadinIndex(paramXml,"loadDirIndexParameters");
			} catch (Exception e) {
			}

			return Response;
		}

		@Override
		protected void onPostExecute(String result) {
			// to dismiss progress bar
			p.progressClose();
			Xmlparser objparser = new Xmlparser();
			// The reply goes to tokenParser first and is then parsed for index fields; the chain
			// continues through loadFieldList and loadSearchValues to getDraftListQueue.
			objparser.tokenParser(result, LoadOutDraftActivity.this);
			parseTransValue(result);

		}

	}
	
	/**
	 * Reads the FieldDetails of the first IndexDetails element and passes them on. A reply without
	 * SXPRes does nothing and shows no message, and a successful reply without IndexDetails ends
	 * the refresh without a new search.
	 */
	void parseTransValue(String result) {
		Xmlparser objXmlparser = new Xmlparser();
		try {
			Document doc = objXmlparser.getDomElement(result); // getting DOM element

			NodeList rootlist = doc.getElementsByTagName("SXPRes"); // rootlist value
			if (rootlist.getLength() > 0) {
				Element ResElement = (Element) rootlist.item(0);
				if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
					// success so read the index field details

					NodeList nodelist = doc.getElementsByTagName("IndexDetails"); // node
					if (nodelist.getLength() > 0) {
						Element indexDetailsElement = (Element) nodelist.item(0); // IndexDetails
						NodeList fieldList = indexDetailsElement.getElementsByTagName("FieldDetails");
						loadFieldList(fieldList);
					}
				} else {
					// when error occurs
					Element element = (Element) doc.getElementsByTagName(DxConstants.const_Error).item(0);
					Toast.makeText(this, objXmlparser.getValue(element, "EI"), Toast.LENGTH_SHORT).show();

				}
			}

		} catch (Exception e) {
			Toast.makeText(this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Builds the search request: a default index element from DashboardServiceSchema with an ID
	 * child holding one IF element per stored index field, which is then serialized and sent by
	 * getDraftListQueue.
	 */
	private void loadSearchValues() {	
		/** form xml search start */
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = null;
		try {
			docBuilder = docFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		Document doc = docBuilder.newDocument();


		Element indexFtrElem = DashboardServiceSchema.createIndexDefaultNodeElement(doc, DxConstants.LoadOutCategoryId, "", "", "", "", ",", ",", Crypto.getIMEI(getApplicationContext()));

		Element IndxDetElement = doc.createElement("ID");
		indexFtrElem.appendChild(IndxDetElement);  

		// indexArlist is only assigned when fieldList is non-empty. With no fields on the first
		// call it is null and no IF elements are added.
		if (indexArlist != null) {
			for (IndexParameterClass objIndex : indexArlist) {
				validateIndexFieldType(objIndex,doc,IndxDetElement);
			} 
		}
		String searchXml = DashboardServiceSchema.loadindexUserDetailXml(doc, indexFtrElem, DxConstants.const_Queue_Module_value);
		new getDraftListQueue().execute(searchXml);
	}
	/** Loading Dynamic Grid Header Field value  **/ 
	private void loadFieldList(NodeList fieldList)
	{
		Xmlparser objXmlparser = new Xmlparser(); 
		// An empty field list keeps any indexArlist left from an earlier refresh, and the search
		// is then sent with those older fields.
		if (fieldList.getLength() > 0) {
			indexArlist = new ArrayList<IndexParameterClass>();
			for (int i = 0; i < fieldList.getLength(); i++) // loop for node
			{
				Element fieldElement = (Element) fieldList.item(i); // node element
				indexFieldName = objXmlparser.getValue(fieldElement, "IndexFieldName");
				CategoryId = objXmlparser.getValue(fieldElement, "CategoryID");

				IndexGroupId = objXmlparser.getValue(fieldElement, "IndexGroupId");
				indexFieldId = objXmlparser.getValue(fieldElement, "IndexFieldId");
				indexFieldLength = objXmlparser.getValue(fieldElement, "IndexFieldLength");
				indexFieldType = objXmlparser.getValue(fieldElement, "IndexFieldType");
				columnName = objXmlparser.getValue(fieldElement, "ColumnName");

				NodeList fieldListdatas = fieldElement.getElementsByTagName("FieldListData");
				ArrayList<String> arfieldlist = getArrayFieldList(fieldListdatas);
				// matches("") is a regular-expression test that succeeds only for an empty string,
				// so a missing Encrypted value becomes DxConstants.const_empty_value.
				encrypt = objXmlparser.getValue(fieldElement, "Encrypted").matches("") ? DxConstants.const_empty_value : objXmlparser.getValue(fieldElement, "Encrypted");

				IndexParameterClass objIndexparam = new IndexParameterClass(CategoryId, IndexGroupId, indexFieldId, indexFieldName, indexFieldType, indexFieldLength, columnName,encrypt, arfieldlist);
				indexArlist.add(objIndexparam);

			}
		}
		loadSearchValues();
	}
	/**
	 * Returns the choices of the first FieldListData element, led by an empty entry; for example,
	 * two FieldList children named A and B give ["", "A", "B"]. With no choices the result is
	 * [""].
	 */
	private ArrayList<String> getArrayFieldList(NodeList flistdata)
	{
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
	 * Picks the search value written for each field: numeric and date-time fields get ",",
	 * DBBranches fields get the current branch name, and every other type, known or not, gets an
	 * empty string. Type names are compared ignoring case.
	 */
	private void validateIndexFieldType(IndexParameterClass objIndex,Document doc,Element indexDetElem) {		
		if (objIndex.indexFieldType.equalsIgnoreCase(DxConstants.const_numeric_upper)) 
		{
			indexGetEditTextValue(doc,indexDetElem,objIndex,",");

		} 
		else if (objIndex.indexFieldType.equalsIgnoreCase(DxConstants.const_decimal_upper)) 
		{
			indexGetEditTextValue(doc,indexDetElem,objIndex,"");

		} else if (objIndex.indexFieldType.equalsIgnoreCase(DxConstants.const_boolean_upper)) {
			indexGetEditTextValue(doc,indexDetElem,objIndex,"");

		}
		else if (objIndex.indexFieldType.equalsIgnoreCase(DxConstants.const_datetime_upper)) 
		{
			indexGetEditTextValue(doc,indexDetElem,objIndex,",");
		} 
		else if (objIndex.indexFieldType.equalsIgnoreCase(DxConstants.const_text_upper)) 
		{
			indexGetEditTextValue(doc,indexDetElem,objIndex,"");
		} 
		else if (objIndex.indexFieldType.equalsIgnoreCase(DxConstants.const_autogenerate_upper)) 
		{
			indexGetEditTextValue(doc,indexDetElem,objIndex,"");
		}
		else if (objIndex.indexFieldType.equalsIgnoreCase(DxConstants.const_autoindex_upper)) 
		{
			indexGetEditTextValue(doc,indexDetElem,objIndex,"");
		} else if (objIndex.indexFieldType.equalsIgnoreCase(DxConstants.const_ssn_upper)) 
		{
			indexGetEditTextValue(doc,indexDetElem,objIndex,"");
		}
		else if(objIndex.indexFieldType.equalsIgnoreCase("DBBranches"))
		{
			indexGetEditTextValue(doc,indexDetElem,objIndex,DxConstants.const_branch_name_value);
		} 
		else {
			indexGetEditTextValue(doc,indexDetElem,objIndex,"");
		}

	} 	
	private void indexGetEditTextValue(Document doc,Element indexDetElem,IndexParameterClass objIndex,String value)
	{		
		Element indexElement = doc.createElement("IF");	
		indexElement.setAttribute("IGId", objIndex.IndexGroupId);
		indexElement.setAttribute("IFId", objIndex.indexFieldId);
		indexElement.setAttribute("CN", objIndex.columnName);
		indexElement.setAttribute("Type", objIndex.indexFieldType);
		indexElement.setAttribute("Val", value);
		// A null encrypt flag is sent as "false".
		indexElement.setAttribute("Enc", objIndex.encrypt != null ? objIndex.encrypt : "false");
		indexDetElem.appendChild(indexElement); 

	}

	/**
	 * Runs the search request built by loadSearchValues and replaces the cached reply with its
	 * result.
	 */
	private class getDraftListQueue extends AsyncTask<String, Void, String> {

		WebService w = new WebService();
		String queueXml;

		protected void onPreExecute() {
			p.progressShow(LoadOutDraftActivity.this, "Connecting");

		}

		protected String doInBackground(String... params) {
			// params[0] is the serialized search XML, so calling execute without an argument
			// throws here.
			queueXml = params[0].toString();
			String Response = "";

			try {
				Response = w.getQueueResults(queueXml,"loadDirQueueResults");
			} catch (Exception e) {
			}

			return Response;
		}

		@Override
		protected void onPostExecute(String result) {

			Xmlparser objparser = new Xmlparser();
			objparser.tokenParser(result, LoadOutDraftActivity.this);
			// CurrentId is copied before ParsingDraft installs the new spinner adapter.
			String selectedId = CurrentId;
			draftValues = result;
			// The step spinner is rebuilt first, with the step chosen before kept selected, and the
			// document list is filtered by CurrentId afterwards.
			ParsingDraft(draftValues);
			// When no step in the new reply has the saved id, no selection is set and the spinner
			// keeps its default position.
			for (int i = 0; i < branchListArray.size(); i++) {
				if (branchListArray.get(i).getStepId().equals(selectedId)) {
					spinnerBranchList.setSelection(i);
					break;
				}
			}
			// Unlike in getDraftList, the progress dialog stays up until the spinner has been
			// rebuilt.
			p.progressClose();
			// Filters the new reply by CurrentId right away instead of waiting for a selection
			// callback.
			ParseDocumentResult(CurrentId);
		}

	}

	/**
	 * Performs the first fetch, using the request XML from the launching intent; failures are
	 * swallowed and an empty reply is parsed.
	 */
	private class getDraftList extends AsyncTask<String, Void, String> {

		WebService w = new WebService();

		protected void onPreExecute() {
			p.progressShow(LoadOutDraftActivity.this, "Connecting");

		}

		protected String doInBackground(String... params) {
			String Response = "";

			try {
				Response = w.getQueueResults(xml,"loadDirQueueResults");
			} catch (Exception e) {
			}

			return Response;
		}

		@Override
		protected void onPostExecute(String result) {

			p.progressClose();

			Xmlparser objparser = new Xmlparser();
			objparser.tokenParser(result, LoadOutDraftActivity.this);
			draftValues = result;
			// ParsingDraft fills only the spinner; the document list is filled through the
			// spinner's selection listener, which calls ParseDocumentResult.
			ParsingDraft(draftValues);

		}

	}

}
