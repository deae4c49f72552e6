/*
 * Shows the attachments stored in the local draft database as a list and lets the user close the
 * screen. onCreate hides the home icon and branch spinner, keeps the screen on, reads every stored
 * attachment as a JSON array and hands it to ParsingDraft, which turns each object into an
 * AttachmentClass row for PreviewAdapter. Every exit path, whether closing from the menu, an empty
 * database or a failure, sets result code 2 before finishing.
 */
package com.RaldaNor;

import android.content.Intent;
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

import com.Evtaza.AttachmentClass;
import com.DataBase.DraftDatabase;
import com.Utils.ProgressClass;
import com.Utils.Xmlparser;
import com.dbschenker.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class Preview extends AppCompatActivity{
	private ListView listView;
	private PreviewAdapter adapter;
	/**
	 * Backing list handed to PreviewAdapter; the adapter reads this same object rather than a
	 * copy.
	 */
	List<AttachmentClass> draftClass = new ArrayList<AttachmentClass>();
	ImageView home;
	Spinner spinnerBranchList;
	ProgressClass p;
	Xmlparser objXmlparser ;
	String ID;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loadin_draft);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Attachments");
		//setting the toolbar as actionbar
		setSupportActionBar(toolbar);
		home = (ImageView) findViewById(R.id.home);
		home.setVisibility(View.GONE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		spinnerBranchList = (Spinner) findViewById(R.id.branchId);
		spinnerBranchList.setVisibility(View.GONE);
		try {
			
			DraftDatabase df = new DraftDatabase(this);
			// Any database or parsing failure tells the user, returns result 2 and closes.
			JSONArray draftValues = df.getAllValuesLoadIn();
			ParsingDraft(draftValues);
		}catch (Exception e)
		{
			p = new ProgressClass();
			p.ShowToast("Restart the app",Preview.this);
			setResult(2, new Intent());
			finish();
		}
	}
	private void ParsingDraft(JSONArray draftValues) {
		// The adapter is attached before any rows are added, but because it holds the same list,
		// the rows filled in below are there when the list is first drawn after onCreate.
		listView = (ListView) findViewById(R.id.listviewloadindraft);
		adapter = new PreviewAdapter(this,draftClass);
		listView.setAdapter(adapter);
		if(draftValues.length()!=0){
			for (int i = 0; i < draftValues.length(); i++) {
				try {
					JSONObject oneObject = draftValues.getJSONObject(i);
					String Id = oneObject.getString("ID");
					String Name = oneObject.getString("Selected");
					String Image = oneObject.getString("Image");
					String Date=oneObject.getString("Date");
					AttachmentClass	 st = new AttachmentClass();
					st.setDocId(Id);
					st.setDocName(Name);
					st.setDocType(Image);
					st.setDocDate(Date);
					draftClass.add(st);
				} catch (Exception e) {
					p = new ProgressClass();
					p.ShowToast("Restart the app",Preview.this);
				}
			}
		}
		else
		{
			p = new ProgressClass();
			p.ShowToast("No Attachments",Preview.this);
			Intent intent = new Intent();
			setResult(2, intent);
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//set up the menu
		getMenuInflater().inflate(R.menu.close_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		//when the menu item  is selected
		switch (item.getItemId()) {
			case R.id.action_close:
				Intent intent = new Intent();
				setResult(2, intent);
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
