/*
 * Builds one row view per attachment and, when a row is tapped, downloads that document in the
 * background and hands it to an external viewer. getView stores each row's AttachmentClass as the
 * tag of the row's layout and sets deleteDraft as that layout's click listener. The listener reads
 * the tag and starts LongOperation1 with the document's id, name and extension. LongOperation1
 * fetches the document off the main thread and writes it to a file through DownLoadP. It then
 * passes the file path and the dot-less extension to ViewDocument, which picks a MIME type and
 * fires an ACTION_VIEW intent.
 */
package com.Evtaza;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.DownLoadP;
import com.Utils.ProgressClass;
import com.Utils.WebService;
import com.dbschenker.R;

import java.io.File;
import java.util.List;

public class AttachmentAdapter extends BaseAdapter {
    private Activity activity;
    LayoutInflater inflater;
    /**
     * Reassigned on every getView call, so these hold only the views of the row built last.
     */
    TextView DocName, DocDate, DocUser;
    private List<AttachmentClass> draft;

    public AttachmentAdapter(Activity activity, List<AttachmentClass> draft) {

        this.activity = activity;
        this.draft = draft;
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
        // indexOf matches by equals, which AttachmentClass does not override, so this is the
        // position itself unless the same instance occurs earlier in the list.
        return draft.indexOf(getItem(position));
    }

    /**
     * Reads the AttachmentClass that getView stored as the clicked view's tag and starts a
     * download-and-open of that document; a view without that tag makes the cast yield null and
     * the next call throw.
     */
    public View.OnClickListener deleteDraft = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            AttachmentClass obj = (AttachmentClass) v.getTag();

            new LongOperation1().execute(obj.getDocId(), obj.getDocName(), obj.getDocType());

        }
    };

    public View getView(int position, View convertView, ViewGroup parent) {
        boolean status = true;

        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // status is always true, so a new row layout is inflated on every call in place of any
        // recycled convertView.
        if (status)
            convertView = inflater.inflate(R.layout.activity_attach, null);


        DocName = (TextView) convertView.findViewById(R.id.docname);
        DocDate = (TextView) convertView.findViewById(R.id.docdate);
        DocUser = (TextView) convertView.findViewById(R.id.docuser);

        RelativeLayout relativelayout = (RelativeLayout) convertView.findViewById(R.id.relativelayout);


//Set all DocClass in to views
        AttachmentClass m = draft.get(position);
        relativelayout.setOnClickListener(deleteDraft);

        DocName.setText(m.getDocName());
        DocDate.setText(m.getDocDate());
        DocUser.setText(m.getDocUser());

        relativelayout.setTag(m);

        return convertView;
    }

    //To view documents
    public void ViewDocument(String pathPdf, String type) {
        File file;

        file = new File(pathPdf);
        if (type.equals("pdf")) {

            if (file.exists()) {
                Uri path = Uri.fromFile(file);

                Intent pdfIntent = new Intent(Intent.ACTION_VIEW);

                pdfIntent.setDataAndType(path, "application/" + type);

                pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {

                    // If no installed app handles the intent, startActivity throws
                    // ActivityNotFoundException and a toast is shown instead.
                    activity.startActivity(pdfIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "No Application available to view Document", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (file.exists()) {
                Uri path = Uri.fromFile(file);

                Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                pdfIntent.setDataAndType(path, "image/*");

                pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {

                    activity.startActivity(pdfIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "No Application available to view Document", Toast.LENGTH_SHORT).show();
                }
            }
        }


    }

    //To download and open a document
    private class LongOperation1 extends AsyncTask<String, Void, String> {
        /**
         * Set in doInBackground and read in onPostExecute to name and open the downloaded file.
         */
        String ID, Name, Type;

        @Override
        protected String doInBackground(String... params) {

            ID = params[0].toString();
            Name = params[1].toString();
            Type = params[2].toString();

            String Response = "";

            try {
                DashboardServiceSchema db = new DashboardServiceSchema();

                String Xml = db.generateValidXml(ID, Crypto.getIMEI(activity));

                Response = new WebService().callDocumentsList(Xml, "loadDocument");

            } catch (Exception ex) {

            }
            // Any exception during the request leaves Response empty, which onPostExecute reports
            // as "Document Not Found".
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {

            if (result.equals("")) {
                Toast.makeText(activity, "Document Not Found", Toast.LENGTH_LONG).show();
            } else {
                DownLoadP DownLoadPdf = new DownLoadP();
                // The file name is the name followed by the extension as received, e.g. Name
                // "report" and Type ".pdf" give "report.pdf".
                String pathtoPdf = DownLoadPdf.genFileRe(result, Name + Type, activity);
                // Dots and surrounding spaces are removed so ViewDocument can compare against
                // "pdf": ".pdf" becomes "pdf".
                String Type1 = Type.replace(".", "");
                Type1 = Type1.trim();
                ViewDocument(pathtoPdf, Type1);
            }
            // Closes the dialog from onPreExecute on both the not-found and the success path.
            ProgressClass.progressClose();
        }

        @Override
        protected void onPreExecute() {
            ProgressClass.progressShow(activity, "Downloading");
        }

    }

}
