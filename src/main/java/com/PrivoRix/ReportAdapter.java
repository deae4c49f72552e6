/*
 * Binds the report documents to list rows and downloads a document when its row is tapped. getView
 * builds each row and stores its DocumentClass in the row's tag. The shared viewAttachment
 * listener reads that tag, records the document id and a time-stamped file name in fields, and
 * starts LongOperation1. That task fetches the document in the background, then on the UI thread
 * decodes it into a PDF file with genFile and opens it with ViewDocument. Both the write and the
 * open require the path to pass isInsideDir for the report folder.
 */
package com.PrivoRix;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Queue.DocumentClass;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.ProgressClass;
import com.Utils.WebService;
import com.dbschenker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ReportAdapter extends BaseAdapter
{
    private Activity activity;
    private List<DocumentClass> draft;
    LayoutInflater inflater;
    /**
     * One progress helper per adapter; each download opens it in onPreExecute and closes it in
     * onPostExecute.
     */
    ProgressClass p = new ProgressClass();
    /**
     * Set by the click listener and read later by the download task and by ViewDocument; a second
     * tap before a download finishes replaces both values.
     */
    String Id;
    String Name;
    TextView Date;
    TextView Clientname;

    public ReportAdapter(Activity activity, List<DocumentClass> draft)
    {
        this.activity = activity;
        this.draft = draft;
    }

    @Override
    public int getCount() {
        return draft.size();
    }

    @Override
    public Object getItem(int position)
    {
        return draft.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Returns the first index whose element equals the item at position, which is position
        // itself when no earlier element is equal to it.
        return draft.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (inflater == null) {
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        View view = null;
        // A new row is inflated on every call and convertView is not reused, so Date and
        // Clientname always refer to the row being built.
        view = inflater.inflate(R.layout.activity_draft_layout, null);

        Date = (TextView) view.findViewById(R.id.date);
        Clientname = (TextView) view.findViewById(R.id.user);

        RelativeLayout layout=(RelativeLayout) view.findViewById(R.id.relativelayout);
        layout.setOnClickListener(viewAttachment);

        DocumentClass m = draft.get(position);
        Date.setText(m.getCreatedDate());
        Clientname.setText(m.getDocumentname());
        // The tag carries the row's document to viewAttachment, which reads it back with getTag.
        layout.setTag(m);

        return view;
    }

    public View.OnClickListener viewAttachment = new View.OnClickListener() {
        DocumentClass obj;

        @Override
        public void onClick(View v)
        {
            obj = (DocumentClass) v.getTag();

            Id = obj.getDocId();
            // Appending the current time in milliseconds gives each download a different file
            // name; a document named Audit tapped at time 1000 becomes Audit1000, saved as
            // Audit1000.pdf.
            Name = obj.getDocumentname()+System.currentTimeMillis();

            LongOperation1 l1 = new LongOperation1();
            try {
                l1.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private class LongOperation1 extends AsyncTask<String, Void, String> {

        /**
         * Stays empty when the request fails, because the exception is discarded; onPostExecute
         * treats the empty string as document not found.
         */
        String Response = "";
        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                DashboardServiceSchema db = new DashboardServiceSchema();

                // Builds the request from the tapped document id and the device IMEI and sends it
                // as loadDocument; genFile decodes the reply as Base64 file content.
                String result = db.generateValidXml(Id, Crypto.getIMEI(activity));
                Response = new WebService().callDocumentsList(result, "loadDocument");
            } catch (Exception e)
            {
            }
            return Response;
        }

        @Override
        protected void onPostExecute(String result)
        {
            if (result.equals(""))
            {
                Toast.makeText(activity, "Document Not Found", Toast.LENGTH_LONG).show();
            }
            else
            {
                // The file is written first so that ViewDocument, which rebuilds the same path
                // from Name, finds it.
                genFile(result, Name+".pdf");
                ViewDocument();
            }
            // The dialog closes on both outcomes.
            p.progressClose();
        }

        @Override
        protected void onPreExecute() {
            p.progressShow(activity, "Downloading");
        }
    }
    /**
     * Applies the same four replacements as Report does, with &amp; replaced last; for example,
     * &lt;b&gt; becomes <b>.
     */
    public static String xmlReConversion(String S)
    {
        if (checkValue(S))
        {
            S = S.replace("&quot;", "\"");
            S = S.replace("&lt;", "<");
            S = S.replace("&gt;", ">");
            S = S.replace("&amp;", "&");
        }
        return S;
    }
    /**
     * Returns true for any non-empty string; a null S throws NullPointerException.
     */
    public static Boolean checkValue(String S)
    {
        boolean isValid = false;
        isValid = !S.equals("");
        return isValid;
    }

    /**
     * Decodes the Base64 document and writes it to external storage.
     */
    private void genFile(String result, String name)
    {
            try
            {
                File SDCardRoot = Environment.getExternalStorageDirectory().getAbsoluteFile();

                // mkdirs creates the report folder and any missing parent folders; its result is
                // not checked, so a failure shows up as an exception when the file is opened for
                // writing.
                File dir = new File(SDCardRoot.getAbsolutePath() + "/Acme Logistics/Report/");
                dir.mkdirs();

                if (!SDCardRoot.equals(""))
                {
                    String filename = name;

                    File file = new File(dir, filename);

                    // Stops without writing if name resolves outside dir, for example a name
                    // starting with ../ whose canonical path leaves the folder.
                    if (!isInsideDir(dir, file))
                    {
                        return;
                    }

                    try
                    {

                        if (file.createNewFile())
                        {
                            file.createNewFile();
                        }

                        if (result != null)
                        {
                            FileOutputStream fos = new FileOutputStream(file);
                            // Base64.DEFAULT accepts line breaks in the text; malformed input
                            // throws IllegalArgumentException, which the catch below prints, and
                            // the file stays empty.
                            byte[] decodedString = Base64.decode(result, Base64.DEFAULT);
                            fos.write(decodedString);
                            fos.flush();
                            fos.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String imagePath = file.getPath();
                }
            }
            catch (Exception e)
            {}
    }
    /**
     * Compares canonical paths, which resolve .. segments and symbolic links. The separator
     * appended to base stops a sibling folder such as Report2 from matching Report. Any
     * IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file)
    {
        try
        {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /**
     * Opens the file saved for the last tapped row in an external PDF viewer, but only if that
     * file exists under the report folder.
     */
    public void ViewDocument()
    {
        File dir = new File(Environment.getExternalStorageDirectory() + "/Acme Logistics/Report/");
        File file = new File(Environment.getExternalStorageDirectory() + "/Acme Logistics/Report/"+Name+".pdf");
        if (file.exists() && isInsideDir(dir, file))

        {
            Uri path = Uri.fromFile(file);
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            pdfIntent.setDataAndType(path, "application/pdf");
            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            try
            {
                activity.startActivity(pdfIntent);
            }
            catch (ActivityNotFoundException e)
            {
                // Shown when no installed app handles application/pdf.
                Toast.makeText(activity, "No Application available to viewPDF", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
