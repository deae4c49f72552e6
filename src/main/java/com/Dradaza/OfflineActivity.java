/*
 * Shows the offline checklists saved for the current branch. onCreate reads rows from the draft
 * database, ParsingDraft turns each JSON row into an OfflineClass in draftClass, and
 * OfflineAdapter draws that same list and handles opening or deleting an entry. When the database
 * returns no rows at all, the screen shows a message and closes itself.
 */
package com.Dradaza;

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
import com.Utils.DxConstants;
import com.Utils.ProgressClass;
import com.dbschenker.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflineActivity extends AppCompatActivity {
    private OfflineAdapter adapter;
    private ListView listView;

    /**
     * Shared by reference with the adapter, so the entries added after setAdapter are the ones the
     * list shows.
     */
    List<OfflineClass> draftClass = new ArrayList<>();
    ProgressClass p = new ProgressClass();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadin_draft);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        myToolbar.setTitle("CheckList");
        setSupportActionBar(myToolbar);
        Spinner spinnerBranchList = (Spinner) findViewById(R.id.branchId);
        // The layout is also used by the attachment screen, so its branch picker and home icon are
        // hidden here.
        spinnerBranchList.setVisibility(View.GONE);
        ImageView home = (ImageView) findViewById(R.id.home);
        home.setVisibility(View.GONE);
        DraftDatabase db = new DraftDatabase(getApplicationContext());
        // Only the ID, Date and Branch keys of each returned object are read below.
        JSONArray js = db.selectOfflineData(DxConstants.const_branch_name_value);
        ParsingDraft(js);
    }

    private void ParsingDraft(JSONArray js) {
        this.listView = (ListView) findViewById(R.id.listviewloadindraft);
        this.adapter = new OfflineAdapter(this, this.draftClass);
        this.listView.setAdapter(this.adapter);
        // An empty array ends the screen. A non-empty array whose rows all fail the branch check
        // leaves an empty list open.
        if (js.length() != 0) {
            for (int i = 0; i < js.length(); i++) {
                try {
                    JSONObject oneObject = js.getJSONObject(i);
                    String Id = oneObject.getString("ID");
                    String Date = oneObject.getString("Date");
                    String Branch = oneObject.getString("Branch");
                    OfflineClass st = new OfflineClass();
                    // Each row is checked again against the current branch name, so a row from
                    // another branch is skipped even if the query returned it.
                    if (Branch.equals(DxConstants.const_branch_name_value)) {
                        st.setId(Id);
                        st.setBranch(Branch);
                        st.setDate(Date);
                        this.draftClass.add(st);
                    }
                } catch (Exception e) {
                    this.p = new ProgressClass();
                    this.p.ShowToast("Restart the app", this);
                }
            }
            return;
        }
        this.p.ShowToast("No Checklist", this);
        finish();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.close_menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The close item from close_menu only finishes the screen and returns nothing to the
            // caller.
            case R.id.action_close:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
