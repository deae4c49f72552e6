/*
 * Shows a list of label and value pairs passed in by the caller, with an optional button to record
 * damage for a product. The intent must carry "from", used as the toolbar title and to decide
 * whether the add-damage button is shown. It must also carry "values", a JSON object of string
 * pairs that Gson parses into a LinkedHashMap so the pairs keep their order. ParsingDraft turns
 * each pair into a DetailsClass row for DetailsAdapter and remembers the value under the key
 * "Product", which the button passes to AddDamage along with "from".
 */
package com.Solbevex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.CylaRel.AddDamage;
import com.Utils.ProgressClass;
import com.dbschenker.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DetailsActivity extends AppCompatActivity{
	private ListView listView;
	Button addDamage;
	private DetailsAdapter adapter;
	List<DetailsClass> draftClass = new ArrayList<DetailsClass>();
	ProgressClass p= new ProgressClass();
/**
 * Stays empty when the values have no "Product" key, and AddDamage then receives an empty string.
 */
String ProductName="";
	String From;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loadin_draft);
		Intent i=getIntent();
		Bundle b=i.getExtras();
		//get the toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(b.getString("from"));
		From = b.getString("from");
		addDamage = (Button) findViewById(R.id.add_damage);
		// The comparison ignores case; for any other source the button keeps whatever visibility
		// the layout gives it.
		if (b.getString("from").equalsIgnoreCase("LoadIn Product") || b.getString("from").equalsIgnoreCase("LoadOut Product"))
			addDamage.setVisibility(View.VISIBLE);
		setSupportActionBar(toolbar);
		LinkedHashMap<String, String> draftValues = new LinkedHashMap<String, String>();
		String str=getIntent().getStringExtra("values");
		Gson gson = new Gson();
		Type type = new TypeToken<LinkedHashMap<String, String>>() {}.getType();
		// Gson returns null for a null string, which makes ParsingDraft fail inside its try block
		// and show "Data not available".
		draftValues = gson.fromJson(str, type);
		Spinner spinnerBranchList = (Spinner) findViewById(R.id.branchId);
		spinnerBranchList.setVisibility(View.GONE);
		ImageView home = (ImageView) findViewById(R.id.home);
		home.setVisibility(View.GONE);
		ParsingDraft(draftValues);
		addDamage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(DetailsActivity.this,AddDamage.class);
				intent.putExtra("ProductName",ProductName);
				intent.putExtra("from",From);
				startActivity(intent);
			}
		});
	}
	@SuppressWarnings("unused")
	private void ParsingDraft(LinkedHashMap draftValues) {
		listView = (ListView) findViewById(R.id.listviewloadindraft);
		adapter = new DetailsAdapter(this,draftClass);
		listView.setAdapter(adapter);
		try {
			Iterator it = draftValues.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pair = (Map.Entry) it.next();
			 DetailsClass	 st = new DetailsClass();
				st.setArea(pair.getKey().toString());
				st.setHeading(pair.getValue().toString());
				// equals is on the raw key, so only an exact, case-sensitive "Product" key sets
				// the name.
				if(pair.getKey().equals("Product"))
					ProductName =  pair.getValue().toString();
				draftClass.add(st);
				// Each pair is removed from the map once copied, so the map is empty after the
				// loop.
				it.remove();
			}
		}catch (Exception e)
		{
			p = new ProgressClass();
			p.ShowToast("Data not available",DetailsActivity.this);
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
				//cancel the activity
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
