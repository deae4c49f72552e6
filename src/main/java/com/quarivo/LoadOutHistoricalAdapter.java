/*
 * Shows historical load-out documents as list rows and, when a row is tapped, fetches that
 * document from the server and opens a screen for it. getView binds one DocumentClass per row and
 * tags the row's clickable views with it, so the two shared click listeners can recover the entry.
 * Tapping the icon opens the attachment view. Tapping the row runs LongOperationDraft, which shows
 * a progress dialog, requests the document in the background, then closes the dialog and chooses
 * the next activity by the entry's queue type.
 */
package com.quarivo;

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
import com.zendelix.LoadOutActivity;

import java.util.List;

public class LoadOutHistoricalAdapter extends BaseAdapter {

    private Activity activity;
    private List<DocumentClass> draft;
    LayoutInflater inflater;
    ImageView imageView;
    ProgressClass p=new ProgressClass();
    /**
     * These row views are shared across rows, and getView reassigns them for each row it binds, so
     * after a pass they refer to the last row built.
     */
    TextView loadinDate,loadinUser,jobNumber, destination;
    public LoadOutHistoricalAdapter(Activity activity,
                                    List<DocumentClass> draft2) {
        this.activity = activity;
        this.draft = draft2;

    }

    @Override
    public int getCount() {
        return draft.size();
    }

    @Override
    public Object getItem(int position) {
        return draft.get(position);

    }

    @Override
    public long getItemId(int position) {
        // List.indexOf returns the first position holding an equal element, so duplicate entries
        // share one id.
        return draft.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        View rowView = null;
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       int vertical=0;
	    // vertical is always 0, so a fresh row is inflated on every call and convertView is never
	    // reused; each row gets its own views and listeners.
	    if (vertical == 0)
            rowView = inflater.inflate(R.layout.loadinout_history, null);
        loadinDate =(TextView) rowView.findViewById(R.id.date);
        loadinUser =(TextView) rowView.findViewById(R.id.user);
        imageView=(ImageView) rowView.findViewById(R.id.draft_view) ;
        jobNumber=(TextView) rowView.findViewById(R.id.jobnumber);
        destination=(TextView) rowView.findViewById(R.id.destination);
        TextView total =(TextView) rowView.findViewById(R.id.total);
        TextView weight =(TextView) rowView.findViewById(R.id.weight);
        imageView.setOnClickListener(viewAttachment);
        RelativeLayout layout = (RelativeLayout) rowView.findViewById(R.id.relativelayout);
        layout.setOnClickListener(directoryButtonListener);

        DocumentClass m;
        m = draft.get(position);


        loadinDate.setText(m.getCreatedDate());
        loadinUser.setText(xmlReConversion(m.getClientName()));
              // Piece count and weight are shown only for NewLoadOut entries; for example a weight
              // of "12" displays as "12 Kg(s)". For other types these views keep the visibility
              // the layout gives them.
              if(m.getQueueType().equalsIgnoreCase("NewLoadOut")){
                  total.setVisibility(View.VISIBLE);
                  total.setText(m.getTotalPieces());
                  weight.setText(m.getWeight()+" Kg(s)");
                  weight.setVisibility(View.VISIBLE);
              }
        // Both clickable views carry the entry so the shared listeners below can tell which row
        // was clicked.
        layout.setTag(m);
        imageView.setTag(m);
        jobNumber.setText(m.getJobNumber());
        destination.setText(m.getDestination());
        return rowView;
    }

    public View.OnClickListener viewAttachment = new View.OnClickListener() {
        DocumentClass obj;
        @Override
        public void onClick(View v) {

                    // The tag set in getView supplies the document id for the attachment screen,
                    // which is told the type is "LoadOut".
                    obj=(DocumentClass)v.getTag();
                    Intent attaach = new Intent(activity,LoadinOutAtachmentView.class);
                    attaach.putExtra("DocID",obj.getDocId());
                    attaach.putExtra("Type","LoadOut");
                    activity.startActivity(attaach);

        }
    };

    public View.OnClickListener directoryButtonListener = new View.OnClickListener() {
        DocumentClass obj;
        @Override
        public void onClick(View v) {
           obj = (DocumentClass) v.getTag();

            // The argument order matters because doInBackground reads the id, queue type and
            // date-time by index 0, 1 and 2.
            new LongOperationDraft().execute(obj.getDocId(),obj.getQueueType(),obj.getCurrentDateTime());
        }
    };
    private class LongOperationDraft extends
            AsyncTask<String, Void, String> {
        WebService w = new WebService();
        String draftId,queueType,currentDateandTime;

        @Override
        protected String doInBackground(String... params) {
            draftId = params[0].toString();
            queueType = params[1].toString();
            currentDateandTime = params[2].toString();

            String Response = "";

            // The request carries the document id and the device identifier from Crypto.getIMEI.
            // Any exception is swallowed, which leaves an empty response for onPostExecute to
            // check.
            try {
                String draftXml = DashboardServiceSchema.loadDocumentXml(
                        draftId,Crypto.getIMEI(activity));
                Response = w.getDoc(draftXml, "loadDocInfo");
            } catch (Exception et) {

            }
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Closes the dialog opened in onPreExecute before the result is inspected, whether or
            // not the request succeeded.
            ProgressClass.progressClose();
            Xmlparser objparser=new Xmlparser();
            // A screen opens only if tokenParser accepts the response; otherwise nothing is
            // launched from here.
            if(objparser.tokenParser(result,activity)){
                // Entries of other queue types open LoadOutHistoricalViewer with the raw XML.
                // NewLoadOut entries reopen LoadOutActivity for a result under request code 3 and
                // also pass the stored date-time.
                if(!queueType.equalsIgnoreCase("NewLoadOut")) {
                    Intent i = new Intent(activity, LoadOutHistoricalViewer.class);
                    i.putExtra("xml", result);
                    i.putExtra("id", draftId);
                    activity.startActivity(i);
                }
                else{
                    Intent i = new Intent(activity, LoadOutActivity.class);
                    i.putExtra("xml", result);
                    i.putExtra("id", draftId);
                    i.putExtra("date", currentDateandTime);
                    activity.startActivityForResult(i,3);
                }
            }
        }
        @Override
        protected void onPreExecute() {
            p.progressShow(activity,"Connecting");
        }
    }
    /**
     * Undoes XML entity escaping for display. "&amp;" is replaced last, so "&amp;quot;" becomes
     * "&quot;".
     */
    public static  String xmlReConversion(String data){
        // An empty string is returned unchanged; for example "A &amp; B" becomes "A & B".
        if(checkValue(data)) {
            data=data.replace("&quot;","\"");
            data=data.replace("&lt;","<");
            data=data.replace("&gt;",">");
            data=data.replace("&amp;","&");
        }
        return data;
    }
    /**
     * Returns true for any non-empty string; a null argument throws NullPointerException from
     * equals.
     */
    public static Boolean checkValue(String data){
        if(!data.equals(""))
            return true;
        else
            return false;
    }
}
