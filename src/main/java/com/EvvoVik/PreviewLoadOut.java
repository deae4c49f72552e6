/*
 * Lists the load-out attachments stored in the draft database. onCreate reads every stored row,
 * ParsingDraft turns each into an AttachmentClass in draftClass, and PreviewAdapterOut draws that
 * same list and handles viewing and deleting. An empty list, a database failure and the close item
 * each finish the screen with result code 2 for the caller.
 */
package com.EvvoVik;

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

public class PreviewLoadOut extends AppCompatActivity {
    ImageView home;
    private PreviewAdapterOut adapter;
    Spinner spinnerBranchList;
    Xmlparser objXmlparser;
    /**
     * Shared with the adapter by reference, so the rows added after setAdapter are the ones shown.
     */
    List<AttachmentClass> draftClass = new ArrayList<>();
    String ID;
    /**
     * Created only just before a toast is shown; nothing else sets it.
     */
    ProgressClass p;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadin_draft);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        myToolbar.setTitle("Attachments");
        setSupportActionBar(myToolbar);
        this.home = (ImageView) findViewById(R.id.home);
        this.home.setVisibility(View.GONE);
        // Keeps the display on while this list is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.spinnerBranchList = (Spinner) findViewById(R.id.branchId);
        this.spinnerBranchList.setVisibility(View.GONE);
        // If reading the database fails, a message is shown and the screen closes.
        try {
            DraftDatabase df = new DraftDatabase(this);
            // getAllValuesLoadOut returns every stored row. Unlike the checklist screen, nothing
            // is filtered by branch here.
            ParsingDraft(df.getAllValuesLoadOut());
        } catch (Exception e) {
            this.p = new ProgressClass();
            this.p.ShowToast("Restart the app", this);
            setResult(2, new Intent());
            finish();
        }
    }

    private void ParsingDraft(JSONArray js) {
        this.listView = (ListView) findViewById(R.id.listviewloadindraft);
        this.adapter = new PreviewAdapterOut(this, this.draftClass);
        this.listView.setAdapter(this.adapter);
        if (js.length() != 0) {
            for (int i = 0; i < js.length(); i++) {
                try {
                    JSONObject oneObject = js.getJSONObject(i);
                    String Id = oneObject.getString("ID");
                    String Name = oneObject.getString("Selected");
                    // The Image value is stored as the doc type, and Selected becomes the name.
                    String Image = oneObject.getString("Image");
                    String Date = oneObject.getString("Date");
                    AttachmentClass st = new AttachmentClass();
                    st.setDocId(Id);
                    st.setDocName(Name);
                    st.setDocType(Image);
                    st.setDocDate(Date);
                    this.draftClass.add(st);
                } catch (Exception e) {
                    this.p = new ProgressClass();
                    this.p.ShowToast("Restart the app", this);
                }
            }
            return;
        }
        // Reached only for an empty array. p is created here because nothing earlier set it.
        this.p = new ProgressClass();
        this.p.ShowToast("No Attachments", this);
        Intent intent = new Intent();
        setResult(2, intent);
        finish();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.close_menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_close:
                // Closing through the menu reports result code 2, the same code used for the empty
                // and failure cases.
                Intent intent = new Intent();
                setResult(2, intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
