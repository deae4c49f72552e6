/*
 * Shows the damages recorded for one product. onCreate reads the intent extras and fetches that
 * product's rows from DraftDatabase. ParsingDraft then turns each JSON row into a DamageClass for
 * DamageAdapterLo. The list draftClass is handed to the adapter before it is filled, so the
 * adapter and the loop share one list.
 */
package com.zendelix;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.DataBase.DraftDatabase;
import com.Utils.ProgressClass;
import com.dbschenker.R;
import com.renvitor.DamageClass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Load-out damages of one product (extras Type, DamageId = product name, New, IsValid), the twin of
 * DamageListProduct over the damageLo table with DamageAdapterLo. Closes with "No Damages" when
 * there are none.
 */
public class DamageListProductLo extends AppCompatActivity {
    private DamageAdapterLo adapter;
    private ListView listView;
    /**
     * Shared with DamageAdapterLo by reference; ParsingDraft appends to it after setAdapter, while
     * onCreate is still running.
     */
    List<DamageClass> draftClass = new ArrayList<DamageClass>();
    ProgressClass p = new ProgressClass();
    String Type, DamageId, IsNew, IsValid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadin_draft);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Damage");
        setSupportActionBar(toolbar);
        JSONArray val = new JSONArray();
        try {
            Type = getIntent().getStringExtra("Type");
            DamageId = getIntent().getStringExtra("DamageId");
            IsNew = getIntent().getStringExtra("New");
            IsValid = getIntent().getStringExtra("IsValid");
            // If the lookup throws, val stays the empty array made above, so ParsingDraft takes
            // its empty branch and closes the screen.
            val = new DraftDatabase(getApplicationContext()).getAllValuesDamageListLoUsingId(DamageId);
        } catch (Exception ex) {
        }
        ParsingDraft(val);
        // The shared draft layout's home button and branch view have no use on this screen.
        findViewById(R.id.home).setVisibility(View.GONE);
        findViewById(R.id.branchId).setVisibility(View.GONE);
    }

    /**
     * NewDamage and NewdamageLo stay "" when the row has none (the viewer loaders never write
     * them), because DamageAdapterLo compares them unguarded.
     */
    private void ParsingDraft(JSONArray draftValues) {
        listView = (ListView) findViewById(R.id.listviewloadindraft);
        adapter = new DamageAdapterLo(this, draftClass);
        listView.setAdapter(adapter);
        if (draftValues.length() != 0) {
            for (int i = 0; i < draftValues.length(); i++) {
                try {
                    JSONObject oneObject = draftValues.getJSONObject(i);
                    DamageClass st = new DamageClass();
                    st.setId(oneObject.getString("ID"));
                    // Type, New and IsValid come from the intent and are the same for every row;
                    // every other field comes from the row itself.
                    st.setType(Type);
                    st.setNew(IsNew);
                    st.setOption(IsValid);
                    st.setCode(oneObject.getString("Code"));
                    st.setRecording(oneObject.getString("Recordings"));
                    st.setCartons(oneObject.getString("Cartons"));
                    st.setAttachment(oneObject.getString("attach"));
                    st.setIsvalid(oneObject.getString("isvalid"));
                    st.setProductName(oneObject.getString("DamageId"));
                    st.setDamageQuantity(oneObject.getString("damagequantity"));
                    st.setDamageId(oneObject.getString("DId"));
                    st.setIsNewDamage(oneObject.optString("NewDamage"));
                    st.setIsNewDamageLo(oneObject.optString("NewdamageLo"));
                    draftClass.add(st);
                } catch (Exception e) {
                    p.ShowToast("Restart the app", this);
                }
            }
        } else {
            p.ShowToast("No Damages", this);
            // finish does not stop onCreate, which still hides the two views after ParsingDraft
            // returns.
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
            case R.id.action_close:
                // The close icon from close_menu only closes this screen; nothing is saved or
                // returned to the caller.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
