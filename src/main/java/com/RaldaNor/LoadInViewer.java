package com.RaldaNor;

import android.app.DialogFragment;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.DataBase.DraftDatabase;
import com.dbschenker.R;

/**
 * Full screen image of a load-in attachment (Preview).
 * Argument "id" is the row _id; the image comes
 * from DraftDatabase.getImageFromIdLoadIn (ShowAttachPreview takes the Base64 itself).
 */
public class LoadInViewer extends DialogFragment {

    public static LoadInViewer newInstance() {
        return new LoadInViewer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.image_popup, container, false);
        ImageView imageViewPreview = (ImageView) v.findViewById(R.id.image_preview);
        v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        try {
            String base64 = new DraftDatabase(getActivity()).getImageFromIdLoadIn(getArguments().getString("id"));
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            imageViewPreview.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }
}
