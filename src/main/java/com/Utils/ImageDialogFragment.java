package com.Utils;

import android.app.DialogFragment;
import android.graphics.Bitmap;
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
 * Fullscreen preview of a checklist line's attachment. Like ShowAttachPreview, but the "id"
 * argument is the checklist row id, whose image is read from DraftDatabase.
 */
public class ImageDialogFragment extends DialogFragment {

	public static ImageDialogFragment newInstance() {
		return new ImageDialogFragment();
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
			String base64 = image(new DraftDatabase(getActivity()), getArguments().getString("id"));
			byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			imageViewPreview.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	/** The Base64 image of the row; the load-in, load-out and document viewers read their own tables. */
	protected String image(DraftDatabase db, String id) {
		return db.getImageFromId(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}
}
