/*
 * Loads every stored load-out damage row from DraftDatabase and shows the rows through
 * DamageAdapterLo. Each record is tagged with the "Type" extra of the launching intent. onCreate
 * reads the rows and hands them to ParsingDraft, which attaches the adapter and then fills the
 * list it shares with the adapter. With no rows the screen shows a toast and closes, and the
 * toolbar menu offers only a close action.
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
import com.renvitor.DamageClass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DamageListLo extends AppCompatActivity {
    private ListView listView;
    private DamageAdapterLo adapter;
    List<DamageClass> draftClass;
    ProgressClass p;
    String Type;

    public DamageListLo() {
        super();
        draftClass = new ArrayList<>();
        p = new ProgressClass();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadin_draft);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Damage");
        setSupportActionBar(toolbar);
        Spinner spinnerBranchList = (Spinner) findViewById(R.id.branchId);
        spinnerBranchList.setVisibility(View.GONE);
        DraftDatabase db = new DraftDatabase(getApplicationContext());
        JSONArray val = null;
        val = db.getAllValuesDamageListLo();
        // getStringExtra gives null when the launching intent has no "Type" extra; the value is
        // copied into every record.
        Type = getIntent().getStringExtra("Type");


        ImageView home = (ImageView) findViewById(R.id.home);
        home.setVisibility(View.GONE);


        ParsingDraft(val);
    }


    /**
     * The adapter is set before the shared list is filled, and since it holds the same list
     * object, the rows added below are what it displays. Only ID, Code, Recordings and Cartons are
     * read from each row.
     */
    private void ParsingDraft(JSONArray draftValues) {

        listView = (ListView) findViewById(R.id.listviewloadindraft);


        adapter = new DamageAdapterLo(DamageListLo.this, draftClass);

        listView.setAdapter(adapter);
        if (draftValues.length() != 0) {
            for (int i = 0; i < draftValues.length(); i++) {
                try {
                    JSONObject oneObject = draftValues.getJSONObject(i);
                    String Id = oneObject.getString("ID");
                    String Code = oneObject.getString("Code");
                    String Recordings = oneObject.getString("Recordings");
                    String Cartons = oneObject.getString("Cartons");

                    DamageClass st = new DamageClass();
                    st.setId(Id);
                    st.setType(Type);
                    st.setCode(Code);
                    st.setRecording(Recordings);
                    st.setCartons(Cartons);
                    draftClass.add(st);
                } catch (Exception e) {
                    p = new ProgressClass();
                    p.ShowToast("Restart the app", DamageListLo.this);
                }

            }
        } else {
            // An empty result closes the screen straight after the toast.
            p.ShowToast("No Damages", DamageListLo.this);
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
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_close:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
