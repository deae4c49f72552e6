/*
 * Builds the rows of the attachment list, one per AttachmentClass, and handles taps on them. Both
 * the row layout and its delete icon carry the row's AttachmentClass as their tag, so the two
 * shared listeners can tell which entry was tapped. A tap on the row opens LoadInViewer for that
 * document id. A tap on the delete icon asks for confirmation, removes the record from
 * DraftDatabase and relaunches the host activity so it reloads from the database.
 */
package com.RaldaNor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Evtaza.AttachmentClass;
import com.DataBase.DraftDatabase;
import com.dbschenker.R;

import java.util.List;

@SuppressWarnings("ALL")
public class PreviewAdapter extends BaseAdapter {
    private Activity activity;
    LayoutInflater inflater;
    /**
     * The list owned by the activity; this adapter reads it but never adds or removes entries.
     */
    private List<AttachmentClass> draft;
    TextView DocName, DocDate, DocUser;
    ImageView deleteImage;

    public PreviewAdapter(Activity activity, List<AttachmentClass> draft) {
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
    public long getItemId(int position) {
        // indexOf finds the first equal entry, so entries that compare equal all get the index of
        // the earliest one rather than their own position.
        return draft.indexOf(getItem(position));
    }

    @SuppressWarnings("ResourceType")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused, so the view fields
        // below always refer to the row built last.
        convertView = inflater.inflate(R.layout.activity_attach, null);
        DocName = (TextView) convertView.findViewById(R.id.docname);
        DocDate = (TextView) convertView.findViewById(R.id.docdate);
        DocUser = (TextView) convertView.findViewById(R.id.docuser);
        deleteImage = (ImageView) convertView.findViewById(R.id.draft_delete);
        deleteImage.setVisibility(View.VISIBLE);
        DocDate.setVisibility(View.GONE);
        DocUser.setVisibility(View.GONE);
        RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.relativelayout);
        // getting data for the row
        AttachmentClass m = draft.get(position);
        layout.setOnClickListener(clickListener);
        deleteImage.setOnClickListener(deleteImagelistner);
        // The date is appended straight after the name with no separator, even though the separate
        // date view is hidden.
        DocName.setText(m.getDocName() + m.getDocDate());
        layout.setTag(m);
        deleteImage.setTag(m);
        return convertView;
    }

    public View.OnClickListener deleteImagelistner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final AttachmentClass obj = (AttachmentClass) v.getTag();
            AlertDialog.Builder ad1 = new AlertDialog.Builder(activity, AlertDialog.THEME_TRADITIONAL);
            ad1.setMessage("Are you sure you want to delete? ");
            ad1.setCancelable(false);
            ad1.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    });
            ad1.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {

                            String id = obj.getDocId();
                            DraftDatabase db = new DraftDatabase(activity);
                            db.deleteselectedImageLoadIn(id);
                            // The adapter's list is not changed here; the updated rows come from
                            // the relaunched activity, which reads the database again in onCreate.
                            notifyDataSetChanged();
                            Intent intent = activity.getIntent();
                            // Restarting with the activity's own intent rebuilds the list.
                            // FORWARD_RESULT passes the new instance's result on to whichever
                            // activity started the current one, and NO_ANIMATION hides the swap.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    });
            AlertDialog alert = ad1.create();
            alert.show();


        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AttachmentClass obj = (AttachmentClass) v.getTag();
            Bundle bundle = new Bundle();
            bundle.putString("id", obj.getDocId());
            try {
                // The viewer receives the document id under the key "id" and is shown under the
                // tag "slideshow"; any failure while opening it is ignored, so the tap simply does
                // nothing.
                FragmentManager fm = activity .getFragmentManager();
                LoadInViewer newFragment = LoadInViewer.newInstance();
                newFragment.setArguments(bundle);
                newFragment.show(fm,"slideshow");
            } catch (Exception e) {
            }
        }
    };

}
