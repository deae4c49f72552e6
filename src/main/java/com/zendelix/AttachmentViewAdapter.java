/*
 * Binds AttachmentClass rows to list items that show the name joined with the date, and handles
 * two kinds of tap per row. getView stores each row's AttachmentClass as the tag of its layout and
 * delete icon, and the shared listeners read it back from the tapped view. A layout tap opens an
 * ImagePreview dialog for that document's id. A delete tap asks for confirmation, removes the
 * image from DraftDatabase and restarts the hosting activity so its list is rebuilt from storage.
 */
package com.zendelix;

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

public class AttachmentViewAdapter extends BaseAdapter {

    private Activity activity;
    LayoutInflater inflater;
    ImageView deleteImage;
    private List<AttachmentClass> draft;
    /**
     * These view fields are reassigned on every getView call, so they refer only to the last row
     * bound; the listeners rely on view tags instead.
     */
    TextView DocName;
    TextView DocDate;
    TextView DocUser;
    public AttachmentViewAdapter(Activity activity,
                          List<AttachmentClass> draft) {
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
        // Returns the index of the first entry equal to the item at position, which is position
        // itself unless an earlier entry is equal to it.
        return draft.indexOf(getItem(position));
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // ViewType is always 0 and view starts null, so every call inflates a new row layout and
        // convertView is never used.
        int ViewType = 0;
        View view = null;
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(ViewType == 0){
            if(view==null){
                view = inflater.inflate(R.layout.activity_attach, null);

            }}
        DocName = (TextView) view.findViewById(R.id.docname);
        DocDate = (TextView) view.findViewById(R.id.docdate);
        DocUser = (TextView) view.findViewById(R.id.docuser);
        deleteImage = (ImageView) view.findViewById(R.id.draft_delete);
        deleteImage.setVisibility(View.VISIBLE);
        DocDate.setVisibility(View.GONE);
        DocUser.setVisibility(View.GONE);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.relativelayout);
        // Get the data item for this position
        AttachmentClass data = (AttachmentClass) draft.get(position);
        layout.setOnClickListener(clickListener);
        deleteImage.setOnClickListener(deleteImagelistner);
// Setting all values in listView
        DocName.setText(data.getDocName()+data.getDocDate() );
        layout.setTag( data );
        deleteImage.setTag( data );


        return view;
    }

    public View.OnClickListener deleteImagelistner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final AttachmentClass data = (AttachmentClass) v.getTag();

            AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_TRADITIONAL);

            builder.setMessage("Are you sure you want to delete? ");
            // The dialog cannot be dismissed by tapping outside or back, so it closes only through
            // Yes or No, and No does nothing.
            builder.setCancelable(false);

            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {


                    // User cancelled the dialog


                }
            });

            // Set up the buttons
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    String id = data.getDocId();

                    DraftDatabase db = new DraftDatabase(activity);
                    // The row is removed only from the database, not from draft; the activity is
                    // then finished and started again with its own intent and no animation, so its
                    // list reloads without the deleted entry.
                    db.deleteselectedImage(id);
                    notifyDataSetChanged();
                    Intent identity = activity.getIntent();
                    activity.finish();
                    identity.addFlags(android.content.Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    activity.startActivity(identity);
                }
            });

            AlertDialog alert = builder.create();
            alert.show();

        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            AttachmentClass data = (AttachmentClass) v.getTag();
            Bundle bundle = new Bundle();
            bundle.putString("id", data.getDocId());

            // Any exception while showing the preview is ignored, so a failed open leaves the list
            // unchanged.
            try {
                FragmentManager fm = activity.getFragmentManager();
                ImagePreview newFragment =  ImagePreview.newInstance();
                newFragment.setArguments(bundle);
                newFragment.show(fm, "slideshow");

            } catch (Exception e) {

            }

        }
    };
}
