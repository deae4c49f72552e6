/*
 * Lists stored attachments. onCreate fetches all documents from DraftDatabase as JSON, and
 * ParsingDraft turns each row into an AttachmentClass for AttachmentViewAdapter. Leaving through
 * the close item, or finding no rows, sets result code 2 with an empty intent before finishing, so
 * the caller gets the same code either way. The adapter's delete action restarts this activity,
 * which reruns this load from the database.
 */
package com.zendelix;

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

public class AttachmentPreviewActivity extends AppCompatActivity {
    Spinner spinnerBranchList;
    private ListView listView;
    private AttachmentViewAdapter adapter;
    List<AttachmentClass> draftClass =  new ArrayList<AttachmentClass>();
    ProgressClass p;
    String ID;
    ImageView home;
    Xmlparser objXmlparser;
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loadin_draft);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle("Attachments");

        setSupportActionBar(toolbar);

        // Keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        spinnerBranchList = (Spinner) findViewById(R.id.branchId);
        spinnerBranchList.setVisibility(View.GONE);
        // Any exception from the query, or from ParsingDraft, that reaches here is ignored,
        // leaving the list as built so far with no message shown.
        try{
            DraftDatabase draftDb = new DraftDatabase(AttachmentPreviewActivity.this);
            JSONArray draftValues = draftDb.getAllDocuments();
            ParsingDraft(draftValues);

        }catch(Exception e){

        }
    }
    private void ParsingDraft(JSONArray draftValues) {
        listView = (ListView) findViewById(R.id.listviewloadindraft);
        adapter = new AttachmentViewAdapter(AttachmentPreviewActivity.this, draftClass);

        listView.setAdapter(adapter);
        if(draftValues.length()!= 0) {
            for (int i = 0; i < draftValues.length(); i++) {
                // A missing key makes getString throw; that row is skipped with a toast and the
                // loop continues with the next one.
                try {
                    JSONObject oneObject = draftValues.getJSONObject(i);
                    // Get the items from json object
                    String Id = oneObject.getString("ID");
                    // The JSON keys differ from the field names: "Selected" becomes the document
                    // name, "Image" the document type and "Date" the document date.
                    String Name = oneObject.getString("Selected");
                    String Image = oneObject.getString("Image");
                    String Date = oneObject.getString("Date");

                    // create an object for one attachment list row
                    AttachmentClass Claims = new AttachmentClass();
                    Claims.setDocId(Id);
                    Claims.setDocName(Name);
                    Claims.setDocType(Image);
                    Claims.setDocDate(Date);
                    // add the attachment to list
                    draftClass.add(Claims);
                } catch (Exception e) {
                    p = new ProgressClass();
                    p.ShowToast("Restart the app", AttachmentPreviewActivity.this);
                }
            }
        }else{
            // p is only assigned inside the catch above, so on this path it is created fresh
            // before the toast is shown.
            p = new ProgressClass();
            p.ShowToast("No Attachments", AttachmentPreviewActivity.this);
            Intent intent = new Intent();
            setResult(2, intent);
            finish();
        }

    }
    public boolean onCreateOptionsMenu(Menu menu) {
        android.view.MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.close_menu, menu);

        return true;
    }
    public boolean onOptionsItemSelected(MenuItem item) {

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
