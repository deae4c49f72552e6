/*
 * Loads one offline checklist page from DraftDatabase, shows it as text and, when a connection
 * exists, submits it at once as a new document through LongOperation. The server reply goes
 * through the shared DorriTor.isSaved check. Only on success is the local row deleted and the
 * offline list reopened; otherwise the row is kept and this screen stays open.
 */
package com.dorritor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import android.widget.Toast;

import com.DataBase.DraftDatabase;
import com.Dradaza.OfflineActivity;
import com.Utils.ConnectionDetector;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.DbSchenkerService;
import com.Utils.ProgressClass;
import com.Utils.Xmlparser;
import com.dbschenker.R;
import com.historical_check.ChecklistHistoricalViewer;

/**
 * Shows the offline checklist of the "id" extra and submits its stored page as a new checklist;
 * once the server accepts it, the row is deleted and the offline list is shown again.
 */
public class ChecklistOfflineSubmit extends AppCompatActivity {

    String id, page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checklist_viewer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Offline CheckList");
        setSupportActionBar(toolbar);
        id = getIntent().getStringExtra("id");
        // id is the row key from the intent; the page read here is sent unchanged as the document
        // body.
        page = new DraftDatabase(getApplicationContext()).getOfflineChecklist(id);
        TextView details = (TextView) findViewById(R.id.checklist_details);
        details.setText(ChecklistHistoricalViewer.describe(page));
        if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
            // Submission starts as soon as the screen opens and there is no button for it, so
            // without a connection the only way to retry is to open the screen again.
            new LongOperation().execute("");
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    private class LongOperation extends AsyncTask<String, Void, String> {
        DbSchenkerService w = new DbSchenkerService();
        /**
         * Built when the task is created, on the UI thread: the status is always Submit and the
         * comment argument is empty, so an offline checklist is never sent as an open Save.
         */
        String checkListXml = DashboardServiceSchema.checkListSchema("", "", "Submit", "",
                Crypto.getIMEI(getApplicationContext()));

        @Override
        protected String doInBackground(String... params) {
            String Response = "";
            try {
                // Any exception is swallowed, leaving the reply empty for onPostExecute to judge.
                Response = w.sumitLoadin(checkListXml, page, "saveDBSDocument", "");
            } catch (Exception e) {
            }
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            ProgressClass.progressClose();
            Xmlparser objparser = new Xmlparser();
            objparser.tokenParser(result, ChecklistOfflineSubmit.this);
            if (DorriTor.isSaved(result, ChecklistOfflineSubmit.this)) {
                new DraftDatabase(getApplicationContext()).deleteOfflineChecklist(id);
                Toast.makeText(getApplicationContext(), "Checklist Submitted Successfully", Toast.LENGTH_LONG).show();
                Intent i = new Intent(ChecklistOfflineSubmit.this, OfflineActivity.class);
                // CLEAR_TOP removes the screens above an existing OfflineActivity instead of
                // stacking a second one, and finish closes this screen.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        }

        @Override
        protected void onPreExecute() {
            ProgressClass.progressShow(ChecklistOfflineSubmit.this, "Connecting");
        }
    }
}
