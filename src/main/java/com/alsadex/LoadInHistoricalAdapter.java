/*
 * Binds a list of DocumentClass records to rows that show the created date, the decoded client
 * name, the job number and the destination, and turns taps on a row into actions. Each row's
 * layout and image carry the row's DocumentClass as their tag, and that tag is how the two shared
 * click listeners find the record. A tap on the layout runs LongOperationDraft, which shows a
 * progress dialog and fetches the document XML off the UI thread. When Xmlparser.tokenParser
 * accepts the reply, it opens LoadInHistoricalViewer. A tap on the image opens
 * LoadinOutAtachmentView for the record.
 */
package com.alsadex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TalteLor.LoadinOutAtachmentView;
import com.Queue.DocumentClass;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.ProgressClass;
import com.Utils.WebService;
import com.Utils.Xmlparser;
import com.dbschenker.R;

import java.util.List;

@SuppressWarnings("ALL")
public class LoadInHistoricalAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The adapter keeps the caller's list, not a copy, so anything the caller adds to this same
     * list is what getCount and getView see.
     */
    private List<DocumentClass> draft;
    LayoutInflater inflater;
    /**
     * These view fields are overwritten on every getView call and only refer to the row built most
     * recently; each row's own data lives in its tags.
     */
    TextView loadinDate, loadinUser, jobNumber, destination;
    ImageView imageView;
    ProgressClass p=new ProgressClass();
    public LoadInHistoricalAdapter(Activity activity,
                                   List<DocumentClass> draft) {
        this.activity = activity;
        this.draft = draft;

    }

    @Override
    public int getCount() {
        return draft.size();
    }

    @Override
    public Object getItem(int location) {
        return draft.get(location);
    }

    @Override
    public long getItemId(int location) {
        // Returns the first index whose element equals the item at location, as judged by
        // DocumentClass.equals; with no equal entries this is location itself.
        return draft.indexOf(getItem(location));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;

        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Rows are always inflated fresh; convertView is not reused
        v = inflater.inflate(R.layout.loadinout_history, null);

        loadinDate = (TextView) v.findViewById(R.id.date);
        loadinUser = (TextView) v.findViewById(R.id.user);
        imageView = (ImageView) v.findViewById(R.id.draft_view);
        jobNumber = (TextView) v.findViewById(R.id.jobnumber);
        destination = (TextView) v.findViewById(R.id.destination);
        RelativeLayout layout=(RelativeLayout)v.findViewById(R.id.relativelayout);
        layout.setOnClickListener(directoryButtonListener);
        imageView.setOnClickListener(viewAttachment);
        DocumentClass m = draft.get(position);
        loadinDate.setText(m.getCreatedDate());
        loadinUser.setText(xmlReConversion(m.getClientName()));
        jobNumber.setText(m.getJobNumber());
        destination.setText(m.getDestination());
        layout.setTag(m);
        imageView.setTag(m);
        return v;
    }

    public View.OnClickListener directoryButtonListener = new View.OnClickListener() {
        DocumentClass obj;
        @Override
        public void onClick(View v) {
            obj=(DocumentClass)v.getTag();
            // The document id and status reach doInBackground as arg0[0] and arg0[1]; both are
            // read with toString, so neither may be null.
            new LongOperationDraft().execute(obj.getDocId(),obj.getStatus());
        }
    };

    public View.OnClickListener viewAttachment = new View.OnClickListener() {
        DocumentClass obj;
        @Override
        public void onClick(View v) {
            obj=(DocumentClass)v.getTag();
            Intent attaach= new Intent(activity, LoadinOutAtachmentView.class);
            attaach.putExtra("DocID",obj.getDocId());
            attaach.putExtra("Type","LoadIn");
            activity.startActivity(attaach);
        }
    };


    private class LongOperationDraft extends AsyncTask<String, Void, String> {
        String draftId;
        String status;
        WebService w = new WebService();

        @Override
        protected String doInBackground(String... arg0) {
            draftId=arg0[0].toString();
            status=arg0[1].toString();
            String Response = "";
            try {
                // Any exception from building the request or from the call leaves Response as the
                // empty string, which onPostExecute hands to tokenParser like any other reply.
                String draftXml= DashboardServiceSchema.loadDocumentXml(draftId,Crypto.getIMEI(activity));
                Response = w.getDoc(draftXml, "loadDocInfo");

            } catch (Exception e) {
            }
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            p.progressClose();
            Xmlparser objparser = new Xmlparser();
            // The viewer opens only when tokenParser returns true; otherwise nothing more happens
            // after the dialog closes.
            if (objparser.tokenParser(result, activity)) {
                Intent i = new Intent(activity,
                        LoadInHistoricalViewer.class);
                i.putExtra("xml", result);
                i.putExtra("id", draftId);
                i.putExtra("sts",status);
                activity.startActivity(i);
            }

        }

        @Override
        protected void onPreExecute() {
            p.progressShow(activity, "Connecting");

        }

    }

    /**
     * Decodes four XML entities and replaces &amp; last, so an escaped entity is decoded only one
     * level: "A &amp;lt; B" becomes "A &lt; B", and "Tom &amp; Jerry" becomes "Tom & Jerry". An
     * empty string comes back unchanged.
     */
    public static String xmlReConversion(String data){
        if(checkValue(data)){
            data=data.replace("&quot;","\"");
            data=data.replace("&lt;","<");
            data=data.replace("&gt;",">");
            data=data.replace("&amp;","&");
        }
        return data;
    }

    /**
     * True for any non-empty string; data must not be null, because equals is called on it
     * directly.
     */
    public static Boolean checkValue(String data){
        return !data.equals("")?true:false;

    }
}
