/*
 * Reads checklist rows from the local DraftDatabase as a JSON array, turns each into a
 * CheckListClass and shows them in a list through CheckListAdapter. Each item also gets the "Type"
 * string from the starting intent. With no rows the screen shows a toast and closes, and the
 * toolbar's close menu item also closes it.
 */
package com.dorritor;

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

public class ListCar extends AppCompatActivity {
	List<CheckListClass> draftClass = new ArrayList<CheckListClass>();
	ProgressClass p = new ProgressClass();
	private ListView listView;

	private CheckListAdapter adapter;
	String Type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loadin_draft);
		Toolbar  toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("CAR");
	    setSupportActionBar(toolbar);
		// Copied onto every item; null if the starting intent carries no "Type" extra.
		Type = getIntent().getStringExtra("Type");
		DraftDatabase db = new DraftDatabase(getApplicationContext());
		JSONArray val = db.getAllValuesCheckList();
		ParsingDraft(val);
		ImageView home = (ImageView) findViewById(R.id.home);
		home.setVisibility(View.GONE);
		Spinner spinnerBranchList = (Spinner) findViewById(R.id.branchId);
		spinnerBranchList.setVisibility(View.GONE);
	}

	private void ParsingDraft(JSONArray draftValues) {
		listView = (ListView) findViewById(R.id.listviewloadindraft);
		// The adapter is attached before the loop below adds rows to draftClass.
		adapter = new CheckListAdapter(ListCar.this, draftClass);
		listView.setAdapter(adapter);
		// An empty array shows "No CAR" and finishes the activity right after it is created.
		if (draftValues.length() != 0) {
			for (int i = 0; i < draftValues.length(); i++) {
				try {
					JSONObject oneObject = draftValues.getJSONObject(i);
					String Id = oneObject.getString("ID");
					String Area = oneObject.getString("Area");
					String Equipment = oneObject.getString("Equipment");
					String Dis = oneObject.getString("Dis");
					String Heading = oneObject.getString("Heading");
					String Image = oneObject.getString("attach");
					CheckListClass st = new CheckListClass();
					st.setId(Id);
					st.setType(Type);
					st.setArea(Area);
					st.setEquipment(Equipment);
					st.setDescription(Dis);
					st.setHeading(Heading);
					// The attachment flag is true exactly when "attach" is a non-empty string.
					if (Image.equals("")) {
						st.setAttachment(false);
					} else if (!Image.equals("")) {
						st.setAttachment(true);
					}
					draftClass.add(st);
				} catch (Exception e) {
					p = new ProgressClass();
					p.ShowToast("Restart the app", ListCar.this);

				}
			}
		} else {
			p.ShowToast("No CAR", ListCar.this);
			finish();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.close_menu, menu);

        return true;
    }
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
       switch (item.getItemId()) {
		// The close item ends the activity; other items go to the default handling.
		case R.id.action_close:
			finish();
			return true;
        default:
            return super.onOptionsItemSelected(item);
    }
}
}
