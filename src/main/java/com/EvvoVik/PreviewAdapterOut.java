/*
 * Backs the attachment list of the load-out preview, where each row shows the attachment's name
 * and date joined into one label, plus a delete icon. Tapping a row shows LoadOutViewer with the
 * attachment id. Tapping the delete icon asks for confirmation, removes the attachment from the
 * draft database and restarts the hosting activity, which reloads its list. Both listeners read
 * the attachment from the tag that getView puts on the clicked view.
 */
package com.EvvoVik;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Evtaza.AttachmentClass;
import com.DataBase.DraftDatabase;
import com.dbschenker.R;

import java.util.List;

public class PreviewAdapterOut extends BaseAdapter {
    /**
     * These fields are overwritten on every getView call and hold the views of the last row built.
     * The click handlers never read them.
     */
    TextView DocName;
    TextView DocDate;
    TextView DocUser;
    ImageView deleteImage;
    LayoutInflater inflater;
    private Activity activity;
    private List<AttachmentClass> draft;

    public PreviewAdapterOut(Activity activity, List<AttachmentClass> draftClass) {
        this.activity = activity;
        this.draft = draftClass;
    }

    @Override
    public int getCount() {
        return this.draft.size();
    }

    @Override
    public Object getItem(int location) {
        return this.draft.get(location);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal element, so this is position unless an earlier item
        // compares equal.
        return this.draft.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View convertView2 = null;
        if (this.inflater == null) {
            this.inflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
        }
        // Each call inflates a fresh row and ignores convertView.
        convertView2 = this.inflater.inflate(R.layout.activity_attach, null);
        this.DocName = (TextView) convertView2.findViewById(R.id.docname);
        this.DocDate = (TextView) convertView2.findViewById(R.id.docdate);
        this.DocUser = (TextView) convertView2.findViewById(R.id.docuser);
        this.deleteImage = (ImageView) convertView2.findViewById(R.id.draft_delete);
        // The attachment layout has date and user lines and a delete icon. Here only the name line
        // and the delete icon are shown.
        this.deleteImage.setVisibility(View.VISIBLE);
        this.DocDate.setVisibility(View.GONE);
        this.DocUser.setVisibility(View.GONE);
        RelativeLayout relativelayout = (RelativeLayout) convertView2.findViewById(R.id.relativelayout);
        AttachmentClass m = this.draft.get(position);
        relativelayout.setOnClickListener(this.clickListener);
        this.deleteImage.setOnClickListener(this.deleteImagelistner);
        // Name and date are joined with no separator between them.
        this.DocName.setText(m.getDocName() + m.getDocDate());
        relativelayout.setTag(m);
        this.deleteImage.setTag(m);
        return convertView2;
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View arg0) {
            AttachmentClass obj = (AttachmentClass) arg0.getTag();
            Bundle extras = new Bundle();
            // The viewer finds the attachment by its doc id, passed under the key "id".
            extras.putString("id", obj.getDocId());
            // Any failure while showing the viewer is logged and reported to the user with a short
            // message.
            try {
                FragmentManager fm = PreviewAdapterOut.this.activity.getFragmentManager();
                LoadOutViewer newFragment = LoadOutViewer.newInstance();
                newFragment.setArguments(extras);
                // The fragment is shown under the tag "slideshow" through the activity's fragment
                // manager.
                newFragment.show(fm, "slideshow");
            } catch (Exception e) {
                Log.e("PreviewAdapterOut", "Unable to show attachment viewer", e);
                Toast.makeText(PreviewAdapterOut.this.activity, "Unable to open the attachment", Toast.LENGTH_SHORT).show();
            }
        }
    };
    public View.OnClickListener deleteImagelistner = new View.OnClickListener() {
        public void onClick(View arg0) {
            final AttachmentClass obj = (AttachmentClass) arg0.getTag();
            AlertDialog.Builder ad1 = new AlertDialog.Builder(PreviewAdapterOut.this.activity, 1);
            ad1.setMessage("Are you sure you want to delete? ");
            // Because the dialog is not cancelable, only Yes or No closes it, and No does nothing
            // else.
            ad1.setCancelable(false);
            ad1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                }
            });
            ad1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    DraftDatabase db = new DraftDatabase(PreviewAdapterOut.this.activity);
                    // The attachment is removed from the database by doc id while the draft list
                    // is left unchanged, so the row vanishes only after the restart below reloads
                    // the data.
                    db.deleteselectedImageLoadOut(obj.getDocId());
                    PreviewAdapterOut.this.notifyDataSetChanged();
                    // The activity's own intent restarts the same screen with its original extras.
                    Intent intent = PreviewAdapterOut.this.activity.getIntent();
                    PreviewAdapterOut.this.activity.finish();
                    // No animation hides the transition while the activity restarts.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    PreviewAdapterOut.this.activity.startActivity(intent);
                }
            });
            ad1.create().show();
        }
    };
}
