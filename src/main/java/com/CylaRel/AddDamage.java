/*
 * Records damage entries for one product into a local draft database, choosing between a load-out
 * table and a general table from the "from" extra. onCreate reads the product key, fills the
 * damage-code spinner and wires the Done, count and attach buttons. Done checks the inputs, checks
 * the damage quantity against the stored received quantity, saves a row with any attached photo,
 * then clears the form. Attaching works in steps: a camera or gallery result is decoded into a
 * downsampled bitmap in field b, covertPhoto turns it into a Base64 JPEG string in photoCopy, and
 * the next save reads that string.
 */
package com.CylaRel;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.DataBase.DraftDatabase;
import com.Utils.DxConstants;
import com.Utils.ProgressClass;
import com.Utils.Xmlparser;
import com.dbschenker.R;
import com.renvitor.DamageDropClass;
import com.renvitor.DamageListProduct;
import com.renvitor.DamgeDropAdapter;
import com.zendelix.DamageListProductLo;

import java.io.ByteArrayOutputStream;

import org.kobjects.base64.Base64;

public class AddDamage extends AppCompatActivity{
	
	EditText  damageQuantity,damageWeight;
	EditText recording,comments; 
	EditText noFCartons;
	
	Button DamageCount,DamageAttach;
	Spinner codeItem;
	/**
	 * Product key from the "ProductName" extra; it is stored as damageid and used to look up the
	 * allowed quantity and the damage count.
	 */
	String Productname;
	/**
	 * codeItemSpinner is written only by the spinner listener; From decides whether the load-out
	 * tables or the general tables are used.
	 */
	String codeItemSpinner,From;
	/**
	 * Holds the decoded photo between a camera or gallery result and covertPhoto, which recycles
	 * it and sets it back to null.
	 */
	Bitmap b;
	/**
	 * MediaStore row inserted before the camera starts; the camera writes into it, and
	 * onCaptureImageResult reads the photo back through this Uri instead of the result intent.
	 */
	Uri imagePath;
	/**
	 * Base64 JPEG of the current attachment, or "" when there is none; it is saved as the
	 * attachement column and reset after each save.
	 */
	String photoCopy="";
	static final int REQ_CODE=3;
	TextInputLayout noOfCatonsTextInputLayout;
	// request codes for the camera and gallery intents
    int REQUEST_CAMERA = 0, SELECT_FILE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_damage);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Add Damage");
		setSupportActionBar(toolbar);
		
		// If the extras are missing, the exception is swallowed and Productname and From stay
		// null.
		try{
			Bundle b=getIntent().getExtras();
			Productname=b.getString("ProductName");
			From=b.getString("from");
		}catch(Exception e){}

		
		
		Button DamageDone=(Button) findViewById(R.id.donedamage); 
		damageQuantity=(EditText) findViewById(R.id.input_damage_quantity);
		damageWeight=(EditText) findViewById(R.id.input_damage_weight);
		
		codeItem=(Spinner) findViewById(R.id.input_code_dis);
		recording=(EditText) findViewById(R.id.input_recording);
		noFCartons=(EditText) findViewById(R.id.input_no_ctns);

		comments=(EditText) findViewById(R.id.input_comments);

		DamageCount=(Button) findViewById(R.id.damagecount); 
		noOfCatonsTextInputLayout=(TextInputLayout) findViewById(R.id.layout_catons);

		DamageAttach=(Button) findViewById(R.id.damage_attach);

		
		//Spinner Adapter
		
		DamgeDropAdapter spinadapter=new DamgeDropAdapter(getApplicationContext(), DxConstants.DamageArray, AddDamage.this);
		codeItem.setAdapter(spinadapter);
		

		//Spinner click Method


		codeItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				

				// Takes the selected item object rather than the position, stores its code and
				// fills recording with that item's recording text, which the user may still edit.
				DamageDropClass branchclass=(DamageDropClass) codeItem.getSelectedItem();
				codeItemSpinner=branchclass.getCoreName().toString();
				recording.setText(branchclass.getRecordinName().toString());
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}

		});



///DONE BUTTON

		DamageDone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The damage code is checked before the quantity; each check shows its own toast
				// and stops the save on failure.
				if(validateDamages())
				{
				if(validateDamageQuantity()) {
					try {
				DraftDatabase addDamage=new DraftDatabase(getApplicationContext());
				ContentValues values       = new ContentValues();
				try{
				values.put("code", codeItemSpinner);
				}catch(Exception e)
				{
					values.put("code","");
				}
				values.put("recording",recording.getText().toString());
				values.put("cartons",noFCartons.getText().toString());
				values.put("comments",comments.getText().toString());
				values.put("damageid",Productname);
				// Stores whichever attachment string is current at save time; an empty string
				// means no photo.
				values.put("attachement",getBytearray().toString());
				values.put("damagequantity",damageQuantity.getText().toString());
				values.put("damageweight",damageWeight.getText().toString());
				values.put("did", "");
				// New rows start as unvalidated new damages.
				values.put("isvalid", "false");
				values.put("newdamage", "true");
				// The load-out path adds newdamageLo, checks against the load-out quantity, writes
				// through AddDamageLo and counts under "damageLo"; every other From value uses the
				// general table and the "damage" count.
				if(From.equalsIgnoreCase("LoadOut Product"))
				{
					values.put("newdamageLo", "true");
					// checkQuantityLo returns false on any parse or database error, so bad input
					// here shows the quantity toast rather than the save-failure toast.
					if(checkQuantityLo(Productname,damageQuantity.getText().toString()))
					{
					addDamage.AddDamageLo(values);
					String count=String.valueOf(addDamage.getLoadInOutCountByProduct("damageLo",Productname));
					DamageCount.setText(count);
					}
					else
					{
						Toast.makeText(AddDamage.this, "Damage quantity should not be greater than Product Received Quantity", Toast.LENGTH_LONG).show();
						return;
					}
				}
				else
				{
					// checkQuantity does not catch errors, so a non-numeric quantity throws into
					// the outer catch and shows "Damage could not be saved".
					if(checkQuantity(Productname,damageQuantity.getText().toString())) {
						addDamage.AddDamage(values);
						String count = String.valueOf(addDamage.getLoadInOutCountByProduct("damage", Productname));
						DamageCount.setText(count);
					}
					else
					{
						Toast.makeText(AddDamage.this, "Damage quantity should not be greater than Product Received Quantity", Toast.LENGTH_LONG).show();
						return;
					}
				}
				// After a save the form is reset to the first spinner entry and the attachment is
				// cleared, so the next entry does not reuse this photo.
				Xmlparser objXmlparser=new Xmlparser();
				objXmlparser.showalert("Damage Added", AddDamage.this);
				recording.setText("");
				codeItem.setSelection(0);
				noFCartons.setText("");
				damageQuantity.setText("");
				damageWeight.setText("");
				comments.setText("");
				setBytearray("");
			}catch(Exception e){
				Toast.makeText(AddDamage.this, "Damage could not be saved", Toast.LENGTH_LONG).show();
			}
				}
			}
			}
		});



// DAMAGE COUNT

		

		DamageCount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
				// Opens the damage list for this product; the load-out list gets the same extras
				// except IsWareHouse.
				if(From.equalsIgnoreCase("LoadOut Product"))
				{
					Intent in=new Intent(AddDamage.this,DamageListProductLo.class);
					in.putExtra("Type","1");
						in.putExtra("New","True");
						in.putExtra("DamageId",Productname);
						in.putExtra("IsValid", "false");
						startActivity(in);
				}
				else
				{
				Intent in=new Intent(AddDamage.this,DamageListProduct.class);
				in.putExtra("Type","1");
					in.putExtra("New","True");
					in.putExtra("DamageId",Productname);
					in.putExtra("IsValid", "false");
					in.putExtra("IsWareHouse","false");
					startActivity(in);
				
				}

			}catch(Exception e){}

				
			}
		});



		// ATTACHMENT
		

		DamageAttach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				try{
				// The old attachment is cleared before the chooser opens, so cancelling leaves the
				// entry with no photo.
				setBytearray("");
				selectImage();
				}catch(Exception e){}
			}
		});
		
	}

	
	private boolean validateDamages() {
		boolean flag=true;
		if(codeItemSpinner.equals(""))
		{
			Toast.makeText(getApplicationContext(), "Please Select Any Damage", Toast.LENGTH_LONG).show();
			flag=false;
		}
		
		return flag;
	}
	
	
	
	private boolean validateDamageQuantity() {
		boolean flag=true;
		// Only an exactly empty field is rejected; spaces pass here and then fail when the
		// quantity is parsed.
		if(damageQuantity.getText().toString().equals(""))
		{
			Toast.makeText(getApplicationContext(), "Please Enter Damage Quantity", Toast.LENGTH_LONG).show();
			flag=false;
		}
		
		return flag;
	}

	/**
	 * Returns true only when the trimmed carton text is not empty, and shows or clears the error
	 * on the carton input layout.
	 */
	private boolean validateNofCatons() {
		boolean flag=false;
		if (noFCartons.getText().toString().trim().isEmpty()) {
			noOfCatonsTextInputLayout.setError("Enter No of ctns/pal");
		} else {
			noOfCatonsTextInputLayout.setErrorEnabled(false);
			flag=true;
			}
		return flag;
		}	
	
	
// ACTION BAR CLOSE MENU
@Override
public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.close_menu, menu);
    return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
	// The close item finishes the screen; all other items go to the superclass.
	boolean isClose = false;
    int id = item.getItemId();
    switch (id) {
	    case R.id.action_close:
			finish();
			isClose = true;
			break;
	    default:
	    	isClose = super.onOptionsItemSelected(item);
	    	break;
	}
	return isClose;
}



//PHOTO ATTACHMENT
	 	 // setting the image as the bitmap
	    public void setBitmap(Bitmap photo) {
			this.b = photo;
		}
		 	 // returning the bitmap object
		 public Bitmap getBitmap() {
			 return this.b;
		 }
		 
		 
		 //bytearray
		 public void setBytearray(String temp)
		 {
			 photoCopy=temp;
		 }
		 	 
		 
		 public String getBytearray()
		 {
			return photoCopy;
		 }
	    
		 
		 // METHOD TO SELECT IMAGE
	    private void selectImage() {
	        // Choices are matched by their text in the click handler, so labels and comparisons
	        // must change together.
	        final CharSequence[] items = { "Take Photo", "Choose from Library","Cancel" };
	 
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle("Add Photo!");
	        builder.setItems(items, new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int item) {
	                if (items[item].equals("Take Photo")) {
	                	// Without permission this only asks for it; onRequestPermissionsResult
	                	// then starts the camera if the user grants it.
	                	if(isStoragePermissionGranted()) {
		                    ContentValues values = new ContentValues();
		                    values.put(MediaStore.Images.Media.TITLE, "New Picture");
		                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
		                    imagePath = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);
		                    startActivityForResult(intent, REQUEST_CAMERA);
	                	}
	                } else if (items[item].equals("Choose from Library")) {
	                    // to access the intent of gallery
	                    Intent intent = new Intent(
	                            Intent.ACTION_PICK,
	                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	                    intent.setType("image/*");
	                    startActivityForResult(
	                            Intent.createChooser(intent, "Select File"),
	                            SELECT_FILE);
	                } else if (items[item].equals("Cancel")) {
	                    dialog.dismiss();
	                }
	            }
	        });
	        builder.show();
	    }
	 
	    //END OF ATTACHMENT
	 
	    
	 
	    // method to handle  result of an activity
	    @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // Cancelled or failed pickers are ignored, and any earlier attachment was already
	        // cleared by the attach button.
	        if (resultCode == Activity.RESULT_OK) {

	            if (requestCode == SELECT_FILE)
	                onSelectFromGalleryResult(data);

	            else if (requestCode == REQUEST_CAMERA)
	                onCaptureImageResult(data);
	        }
	        // A result code equal to REQ_CODE for request code 3 closes this screen.
	        if (requestCode==3 && resultCode==REQ_CODE)
	        	finish();
	    }
	 
	    // covert and save the image bitmap
	    private void onCaptureImageResult(Intent data) {
	    	Bitmap thumbnail = null;
	    	try{
	        // If the path lookup or decode fails, thumbnail stays null; covertPhoto then fails
	        // inside its own try and shows "File could not be attached".
	        thumbnail = resizeBitmap(getRealPathFromURI(AddDamage.this, imagePath));
	    	}catch (Exception e){

	    	}
	        setBitmap(thumbnail);
	        new covertPhoto().execute();
	    }
	 
	    /**
	     * Decodes in two passes: the first reads only the size, and the second decodes with the
	     * chosen sample size.
	     */
	    public Bitmap resizeBitmap(String photoPath) {
	    	BitmapFactory.Options bmOptions  = new BitmapFactory.Options();
	    	try{
	        // Get the dimensions of the bitmap
	        bmOptions.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(photoPath, bmOptions);
	        int photoW = bmOptions.outWidth;
	        int photoH = bmOptions.outHeight;
	        int IMAGE_MAX_SIZE = 200;
	        int scale = 1;
	        // Doubles the scale while both sides, halved once more, would still be at least 200;
	        // for a 1600x1200 photo the scale goes 1, 2, 4 and stops because 1200/4/2 = 150, so
	        // the image decodes at 400x300.
	        while ( photoW /scale / 2 >= IMAGE_MAX_SIZE  &&  photoH /scale / 2 >= IMAGE_MAX_SIZE)
	        {
	            scale *= 2;

	        }
	        bmOptions.inSampleSize = scale;
	        bmOptions.inJustDecodeBounds = false;
	    	}catch (Exception e){

			}
	        return BitmapFactory.decodeFile(photoPath, bmOptions);
	    }
	    
	    /**
	     * Reads the DATA column from the first row for the Uri; the cursor is closed in finally,
	     * even when the query or column lookup throws.
	     */
	    public String getRealPathFromURI(Context context, Uri contentUri) {
	      Cursor cursor = null;
	      try { 
	        String[] proj = { MediaStore.Images.Media.DATA };
	        cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
	        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	        cursor.moveToFirst();
	        return cursor.getString(column_index);
	      } finally {
	        if (cursor != null) {
	          cursor.close();
	        }
	      }
	    }
	 
	    //handle the image selected from the gallery
	    private void onSelectFromGalleryResult(Intent data) {
	        // Gallery picks resolve the file path through managedQuery, whose cursor is handled by
	        // the activity, then use the same 200-pixel power-of-two downsampling as resizeBitmap.
	        Uri selectedImageUri = data.getData();
	        String[] projection = { MediaStore.MediaColumns.DATA };
	        Cursor cursor = managedQuery(selectedImageUri, projection, null, null,
	                null);
	        int column_index = cursor
	                .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
	        cursor.moveToFirst();
	        String selectedImagePath = cursor.getString(column_index);
	 
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(selectedImagePath, options);
	        final int REQUIRED_SIZE = 200;
	        int scale = 1;
	        while (options.outWidth / scale / 2 >= REQUIRED_SIZE
	                && options.outHeight / scale / 2 >= REQUIRED_SIZE)
	            scale *= 2;
	        options.inSampleSize = scale;
	        options.inJustDecodeBounds = false;
	        Bitmap bm = BitmapFactory.decodeFile(selectedImagePath, options);
	        setBitmap(bm);
	        new covertPhoto().execute();
	    }
	    //END OF PHOTO ATTACHMENT
//Check Quantity
	    
	    private boolean checkQuantity(String product,String damagequ)
		{
			DraftDatabase db=new DraftDatabase(this);
			String value=db.getQuanity(product);
			int initial=Integer.parseInt(value);
			int damage=Integer.parseInt(damagequ);
			// Equal values pass: with a stored quantity of 10, a damage of 10 is accepted and 11
			// is rejected.
			if(initial>=damage) {
				return true;
			}
			return false;
		}
		private boolean checkQuantityLo(String product,String damagequ)
		{
			try {
				DraftDatabase db = new DraftDatabase(this);
				String value = db.getQuanityLo(product);
				int initial = Integer.parseInt(value);
				int damage = Integer.parseInt(damagequ);
				if (initial >= damage) {
					return true;
				}
				return false;
			}catch (Exception e){

			}
			return false;
		}
	//covert photo
		private class covertPhoto extends AsyncTask<String, Void, String> {
	    	String base64String;
	    	byte[] byteArray;
			 @Override
			 protected void onPreExecute() {
				 super.onPreExecute();
				 ProgressClass.progressShow(AddDamage.this, "Converting File");

			 }
			 @Override
			 protected String doInBackground(String... arg0) {
				 try{
			        ByteArrayOutputStream stream = new ByteArrayOutputStream();
			        getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, stream);
			        byteArray= stream.toByteArray();
			        base64String = Base64.encode(byteArray);
			        // Recycling happens only after the bytes are encoded, and b is then set to
			        // null so the freed bitmap is not used again.
			        getBitmap().recycle();	        	
	        	    setBitmap(null);
				 }
				 catch(Exception e)
				 {}
				return base64String;
			}
			 @Override
			 protected void onPostExecute(String bytearray) {
			    // A null result means compressing or encoding threw, for example because no bitmap
			    // was set.
			    if (bytearray == null) {
				    ProgressClass.progressClose();
				    Toast.makeText(getApplicationContext(), "File could not be attached",Toast.LENGTH_LONG).show();
				    return;
			    }
			    setBytearray(bytearray);
				 Toast.makeText(getApplicationContext(), "File Attached",Toast.LENGTH_LONG).show();
			       ProgressClass.progressClose();
		    }
		}
		public boolean isStoragePermissionGranted() {
			// Runtime checks apply only from API 23; earlier versions grant the permission at
			// install.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
						== PackageManager.PERMISSION_GRANTED) {
					return true;
				} else {
					// Uses request code 1; the result handler below does not check the code.
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
					return false;
				}
			} else { //permission is automatically granted on sdk<23 upon installation
				return true;
			}
		}
		@Override
		public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			// an interrupted permission request delivers empty results
			if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.TITLE, "New Picture");
				values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
				imagePath = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);
				startActivityForResult(intent, REQUEST_CAMERA);
			}
		}
}
