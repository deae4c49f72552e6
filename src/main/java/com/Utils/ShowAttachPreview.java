/*
 * Shows an attachment image full screen in a dialog. The image comes as a Base64 string stored in
 * the fragment's arguments under the key "id". A close icon dismisses the dialog. newInstance sets
 * no arguments, so the caller must add them before the dialog is shown. Otherwise the lookup
 * fails, the catch swallows the error and the preview stays blank.
 */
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

import com.dbschenker.R;

/**
 * Show Fullscreen Image of Attachments
 *
 */

public class ShowAttachPreview extends DialogFragment {


	ImageView closeImage;

	public static ShowAttachPreview newInstance() {
		ShowAttachPreview fragment = new ShowAttachPreview();

		return fragment;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.image_popup, container, false);

		ImageView imageViewPreview=(ImageView)v.findViewById(R.id.image_preview);

		closeImage=(ImageView)v.findViewById(R.id.close);

		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});

		try
		{
			String base64=getArguments().getString("id");
			showImage(base64,imageViewPreview);
		}
		catch (Exception e){

		}

		return v;
	}

	private void showImage(String tempImageView, ImageView image)
	{
		Bitmap bitmap;

		try{

			// Base64.DEFAULT accepts standard Base64 with line breaks. If the bytes are not a
			// decodable image, decodeByteArray returns null and the view shows nothing.
			byte[] bytes = Base64.decode(tempImageView, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			image.setImageBitmap(bitmap);
		}
		catch(Exception e){
			try {
				e.printStackTrace();
			}catch (Exception e1){

			}
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme must be set here, before onCreateView builds the dialog, for the fullscreen
		// no-title style to take effect.
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

}
