/*
 * Shows every stored damage record in a list: rows are read from DraftDatabase as a JSONArray,
 * turned into DamageClass items and displayed through DamageAdapter. Each item gets the Type
 * passed in the launching intent, which controls how the adapter lets rows be edited. An empty
 * table closes the screen at once.
 */
package com.renvitor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.DataBase.DraftDatabase;
import com.Utils.ProgressClass;
import com.dbschenker.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DamageList extends AppCompatActivity 
{
	
	String Type;
	private DamageAdapter adapter;
	private ListView listView;
	List<DamageClass> draftClass = new ArrayList<DamageClass>();
	ProgressClass p = new ProgressClass();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loadin_draft);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Damage");
		setSupportActionBar(toolbar);
		
		//do DataBase operation
		DraftDatabase db = new DraftDatabase(getApplicationContext());
		//returns a JSONArray with all damage values from Database
		JSONArray val=db.getAllValuesDamageList();
		
		// Must be read before ParsingDraft runs, because each item copies this value.
		Type=getIntent().getStringExtra("Type"); 
		
		/*call the parsing Method*/
		ParsingDraft(val);
		
		/*set home Image visibility as gone*/
		ImageView home = (ImageView) findViewById(R.id.home);
		home.setVisibility(View.GONE);
		/*set spinner visibility as gone*/
		Spinner spinnerBranchList = (Spinner) findViewById(R.id.branchId);
		spinnerBranchList.setVisibility(View.GONE);
		
	}
			
			
			
			
	
	/**
	 * The adapter is given draftClass before it is filled; it keeps the same list, so items added
	 * below appear once the list draws.
	 */
	private void ParsingDraft(JSONArray arrayObj) 
	{
		
		/*locate the ListView*/
		listView = (ListView) findViewById(R.id.listviewloadindraft);
		adapter = new DamageAdapter(DamageList.this, draftClass);
		listView.setAdapter(adapter);
		
		/*Check Whether values are stored on Array*/
		if(arrayObj.length()!=0)
		{
			// Only six fields are set on each item; the adapter's other flags stay null.
			for (int i = 0; i < arrayObj.length(); i++) 
			{
				JSONObject oneObject;
				try
				{	
					oneObject = arrayObj.getJSONObject(i);
					String Id=oneObject.getString("ID");
					String Code=oneObject.getString("Code");
					String Recordings = oneObject.getString("Recordings");
					String Cartons = oneObject.getString("Cartons");
					String attach = oneObject.getString("attach");
					DamageClass st=new DamageClass();
					st.setId(Id);
					st.setType(Type);
					st.setCode(Code);
					st.setRecording(Recordings);
					st.setCartons(Cartons);
					st.setAttachment(attach);
					draftClass.add(st);
				}
				catch(Exception e)
				{
					// A malformed element is skipped with a toast; the remaining elements are
					// still added.
					p=new ProgressClass();
					p.ShowToast("Restart the app", DamageList.this);
				}
			}
		}
		else
		{
			// No records: show a toast and close the activity instead of showing an empty list.
			p.ShowToast("No Damages", DamageList.this);
			finish();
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
		// Handle action bar item clicks here.
		switch (item.getItemId()) {
		case R.id.action_close: 
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	

}
