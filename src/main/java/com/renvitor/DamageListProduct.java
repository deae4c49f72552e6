/*
 * Shows the damage records stored under one damage id as a list, and closes at once when there are
 * none. onCreate reads the Type, DamageId, New, IsValid and IsWareHouse extras and asks
 * DraftDatabase for the matching rows as a JSONArray. It then hands that array to ParsingDraft.
 * ParsingDraft binds a DamageAdapter to the shared draftClass list first, then fills that list
 * with one DamageClass per JSON row, copying the extras onto every row. The close menu item
 * finishes the activity.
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

/**
 * @Description:  Description of droped Damge List
 */
public class DamageListProduct extends AppCompatActivity {
    private DamageAdapter adapter;
    private ListView listView;
    /**
     * List handed to the adapter before it is filled; ParsingDraft appends every parsed row to
     * this same list object.
     */
    List<DamageClass> draftClass = new ArrayList<DamageClass>();
    ProgressClass p = new ProgressClass();
    /**
     * Intent extras from the launching screen: DamageId selects the rows, while Type, New, IsValid
     * and IsWareHouse are copied unchanged onto every DamageClass built in ParsingDraft.
     */
    String Type, DamageId, IsNew, IsValid, IsWareHouse;

    /**
     * oncreate called once when activity called
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadin_draft);
        // Toolbar for view
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Damage");
        setSupportActionBar(toolbar);
        // Stays null if any step in the try block throws, because the catch below discards the
        // exception.
        JSONArray val = null;
        try {
            Type = getIntent().getStringExtra("Type");
            DamageId = getIntent().getStringExtra("DamageId");
            IsNew = getIntent().getStringExtra("New");
            IsValid = getIntent().getStringExtra("IsValid");
            IsWareHouse = getIntent().getStringExtra("IsWareHouse");
            DraftDatabase db = new DraftDatabase(getApplicationContext());
            // Getting using DamageId
            val = db.getAllValuesDamageListUsingId(DamageId);
        } catch (Exception ex) {
        }
        // Runs only after the extras are read, since ParsingDraft copies Type, IsNew, IsValid and
        // IsWareHouse onto each row it builds.
        ParsingDraft(val);
        // The layout contains a home icon and a branch spinner, and this screen hides both.
        ImageView home = (ImageView) findViewById(R.id.home);
        home.setVisibility(View.GONE);
        Spinner spinnerBranchList = (Spinner) findViewById(R.id.branchId);
        spinnerBranchList.setVisibility(View.GONE);
    }

    /**
     * Attaches the adapter before parsing, so the list view has its adapter whether or not any row
     * parses.
     */
    private void ParsingDraft(JSONArray draftValues) {
        this.listView = (ListView) findViewById(R.id.listviewloadindraft);
        adapter = new DamageAdapter(this, draftClass);
        listView.setAdapter(adapter);
        // An empty array shows a toast and finishes the activity, so the screen never stays open
        // with zero rows; a length of 0 gives "No Damages" and closes.
        if (draftValues.length() != 0) {
            for (int i = 0; i < draftValues.length(); i++) {
                try {
                    JSONObject oneObject = draftValues.getJSONObject(i);
                    // getString throws when a key is missing, which sends the whole row to the
                    // outer catch. NewDamage alone is optional and stays empty when absent.
                    String Id = oneObject.getString("ID");
                    String Code = oneObject.getString("Code");
                    String Recordings = oneObject.getString("Recordings");
                    String Cartons = oneObject.getString("Cartons");
                    String attach = oneObject.getString("attach");
                    String isvalid = oneObject.getString("isvalid");
                    String product = oneObject.getString("DamageId");
                    String DamageAuantity = oneObject.getString("damagequantity");
                    String DId = oneObject.getString("DId");
                    String NewDamage = "";
                    try {
                        NewDamage = oneObject.getString("NewDamage");
                    } catch (Exception ex) {
                    }
                    // Set all the values on bean
                    DamageClass st = new DamageClass();
                    st.setId(Id);
                    st.setType(Type);
                    st.setNew(IsNew);
                    st.setOption(IsValid);
                    st.setCode(Code);
                    st.setRecording(Recordings);
                    st.setCartons(Cartons);
                    st.setAttachment(attach);
                    st.setIsvalid(isvalid);
                    st.setProductName(product);
                    st.setDamageQuantity(DamageAuantity);
                    st.setIsNewDamage(NewDamage);
                    st.setDamageId(DId);
                    st.setIsWareHouse(IsWareHouse);
                    draftClass.add(st);
                } catch (Exception e) {
                    // A failed row is skipped with a toast, and the loop goes on to the next
                    // index. For example, two bad rows out of five leave three in the list.
                    p = new ProgressClass();
                    p.ShowToast("Restart the app", this);
                }
            }
        } else {
            p.ShowToast("No Damages", this);
            DamageListProduct.this.finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.close_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean name;
        switch (item.getItemId()) {
            // The close item finishes the activity and reports the event as handled; every other
            // item falls through to the default handling.
            case R.id.action_close:
                finish();
                name = true;
                break;
            default:
                name = super.onOptionsItemSelected(item);
                break;
        }
        return name;
    }
}
