/*
 * Lists the seal numbers saved in the local draft database. onCreate reads the Type extra and
 * every seal record, then ParsingDraft turns each JSON record into a ProductClass row tagged with
 * that Type. Rows go into draftClass, the list already handed to SealNumberAdapter, so the list
 * view picks them up when it draws. With no records, a toast is shown and the screen closes. The
 * close menu item also finishes it.
 */
package com.zendelix;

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
import com.renvitor.ProductClass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SealNumberListActivity extends AppCompatActivity {
    List<ProductClass> draftClass = new ArrayList<ProductClass>();
    ProgressClass p = new ProgressClass();
    String Type;
    private SealNumberAdapter adapter;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadin_draft);

        // set a custom toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Seal Number");
        setSupportActionBar(toolbar);

        Spinner spinnerBranchList = (Spinner) findViewById(R.id.branchId);
        spinnerBranchList.setVisibility(View.GONE);

        DraftDatabase db = new DraftDatabase(getApplicationContext());
        JSONArray val = null;

        Bundle extras = getIntent().getExtras();
        // Type must be read before ParsingDraft runs, since every row copies it. getExtras returns
        // null when the starting Intent has no extras.
        Type = extras.getString("Type");

        try {
            val = db.getAllSealNumber();
        } catch (Exception draftDatabaseException) {
        }

        ImageView home = (ImageView) findViewById(R.id.home);
        home.setVisibility(View.GONE);


        ParsingDraft(val);
    }

    private void ParsingDraft(final JSONArray draftValues) {

        listView = (ListView) findViewById(R.id.listviewloadindraft);

        // The adapter is bound to draftClass while it is still empty. The loop below fills that
        // same list.
        adapter = new SealNumberAdapter(this, draftClass);
        listView.setAdapter(adapter);

        // An empty array means no seals are saved, so the user is told and the screen finishes
        // rather than showing an empty list.
        if(draftValues.length() !=0) {
        for (int i = 0; i < draftValues.length(); i++) {
            try {
                JSONObject oneObject = draftValues.getJSONObject(i);

                String Id = oneObject.getString("ID");
                String Container = oneObject.getString("Container");
                String SealType = oneObject.getString("SealType");
                String SealNumber = oneObject.getString("SealNumber");
                String ContainerType = oneObject.getString("ContainerType");

                ProductClass st = new ProductClass();
                st.setSealId(Id);
                st.setType(Type);
                st.setContainerNumber(Container);
                st.setSealType(SealType);
                st.setSealNumber(SealNumber);
                st.setContainerType(ContainerType);
                draftClass.add(st);
            } catch (Exception draftException) {
                // getString throws when any of the five keys is missing. That record is skipped
                // with a toast, and the loop goes on to the next one.
                p = new ProgressClass();
                p.ShowToast("Restart the app", SealNumberListActivity.this);
            }
        }
        }else
        {
            p.ShowToast("No Seal Number Added", SealNumberListActivity.this);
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

        switch (item.getItemId()) {
            // The close action ends this screen and reports the item as handled. Any other item
            // falls through to the default handling.
            case R.id.action_close:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
