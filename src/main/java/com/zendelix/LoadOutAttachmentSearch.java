/*
 * Reuses the load-out historical search but gives its directory button a new job. Tapping it sends
 * the row's document id in a background loadDocInfo request. A reply that tokenParser accepts
 * opens UpdateAttachments with that reply and the id. The progress dialog opens in onPreExecute
 * and is closed first thing in onPostExecute, on every path.
 */
package com.zendelix;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.Queue.DocumentClass;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.ProgressClass;
import com.Utils.WebService;
import com.Utils.Xmlparser;
import com.quarivo.LoadOutHistoricalAdapter;
import com.quarivo.LoadOutHistoricalSearch;

import java.util.List;

/**
 * Finds a load-out with the historical search form and opens UpdateAttachments with its "id" and
 * "xml" (the loadDocInfo reply) to add documents to it.
 */
public class LoadOutAttachmentSearch extends LoadOutHistoricalSearch {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Update Attachments");
    }

    @Override
    protected LoadOutHistoricalAdapter getAdapter(List<DocumentClass> list) {
        LoadOutHistoricalAdapter adapter = super.getAdapter(list);
        // The tapped button's tag must hold the row's DocumentClass, or the cast fails on click.
        adapter.directoryButtonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LongOperationDraft().execute(((DocumentClass) v.getTag()).getDocId());
            }
        };
        return adapter;
    }

    private class LongOperationDraft extends AsyncTask<String, Void, String> {
        WebService w = new WebService();
        String draftId;
        Exception error;

        @Override
        protected String doInBackground(String... params) {
            // Kept in a field because onPostExecute, on the main thread, needs it for the "id"
            // extra.
            draftId = params[0];
            String Response = "";
            try {
                // The device IMEI from Crypto goes into the request beside the document id.
                Response = w.getDoc(DashboardServiceSchema.loadDocumentXml(draftId, Crypto.getIMEI(getApplicationContext())), "loadDocInfo");
            } catch (Exception e) {
                Log.e("LoadOutAttachmentSearch", "loadDocInfo call failed", e);
                // Saved so onPostExecute can tell a failed call from a reply and show a toast
                // instead of parsing the empty string.
                error = e;
            }
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            ProgressClass.progressClose();
            if (error != null) {
                Toast.makeText(LoadOutAttachmentSearch.this, "Unable to load document info", Toast.LENGTH_SHORT).show();
                return;
            }
            // A reply that tokenParser rejects opens nothing here.
            if (new Xmlparser().tokenParser(result, LoadOutAttachmentSearch.this)) {
                Intent i = new Intent(LoadOutAttachmentSearch.this, UpdateAttachments.class);
                i.putExtra("xml", result);
                i.putExtra("id", draftId);
                startActivity(i);
            }
        }

        @Override
        protected void onPreExecute() {
            ProgressClass.progressShow(LoadOutAttachmentSearch.this, "Connecting");
        }
    }
}
