/*
 * Collects typed photos for one document and uploads them. Attach opens selectImage, whose camera
 * or picker result lands in onActivityResult and is stored as a row. View opens the preview class.
 * Upload checks the network and isComplete, then LongOperation sends the rows one by one and
 * loadResult reads the last reply. The protected hooks name the table, photo types, check,
 * preview, header and result code, so subclasses change them without touching the flow. The stored
 * table is the shared state: it is emptied on a fresh start and after a successful send.
 */
package com.RaldaNor;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.DataBase.DraftDatabase;
import com.Utils.ConnectionDetector;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.DbSchenkerService;
import com.Utils.DxConstants;
import com.Utils.ProgressClass;
import com.Utils.Xmlparser;
import com.dbschenker.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kobjects.base64.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Photos of a submitted load-in (extras Id, Type, DirId). Each photo is stored with its type in the
 * attachmentsloadin table, listed by Preview, and sent one by one with updateEvvoVik. Type "1" and
 * "2" need the four types of DraftDatabase.validateImageLoadIn, type "3" (a historical document)
 * any photo. When all are sent the screen returns result 4. EvvoVik and AttachmentActivity reuse
 * this screen over their own table.
 */
public class LoadInAttachments extends AppCompatActivity {
    Spinner documentType;
    Uri imagePath;
    protected String DocID, Type, DirId;
    /**
     * Only these two codes are handled in onActivityResult; the preview launched with code 2 comes
     * back unhandled.
     */
    int REQUEST_CAMERA = 0, SELECT_FILE = 1;

    protected String[] photoTypes() {
        return new String[]{"Arrival condition", "Product condition", "Temperature record", "Arrival document"};
    }

    protected void clearPhotos(DraftDatabase db) {
        db.deleteAllLoadIn();
    }

    protected void addPhoto(DraftDatabase db, ContentValues values) {
        db.AddDamageLoadIn(values);
    }

    protected JSONArray getPhotos(DraftDatabase db) {
        return db.getAllValuesLoadIn();
    }

    protected boolean isComplete(DraftDatabase db) {
        // With Type "3", one stored photo of any type passes, e.g. a single "Arrival document";
        // any other Type defers to the table's per-type check.
        return "3".equals(Type) ? db.getCountLoadIn() > 0 : db.validateImageLoadIn();
    }

    protected Class<?> previewClass() {
        return Preview.class;
    }

    protected String schemaXml(String fileName, String date) {
        return DashboardServiceSchema.loadinQueueSchema(fileName, date, DocID, Crypto.getIMEI(getApplicationContext()));
    }

    /**
     * Passed to setResult when the user confirms a successful send, so the opening screen can tell
     * a completed upload from a plain back press.
     */
    protected int doneCode() {
        return 4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_attach);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Load In Attachments");
        setSupportActionBar(toolbar);
        DocID = getIntent().getStringExtra("Id");
        Type = getIntent().getStringExtra("Type");
        DirId = getIntent().getStringExtra("DirId");
        // After recreation the camera target uri is restored and the stored photos are kept. Only
        // a fresh start empties the table, so rows left from an earlier visit are not uploaded
        // with this document.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getParcelable("imagePath");
        } else {
            clearPhotos(new DraftDatabase(this));
        }
        documentType = (Spinner) findViewById(R.id.document_spinner);
        // The selected entry's text is what onActivityResult stores as the row's type.
        documentType.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, photoTypes()));
        findViewById(R.id.attach_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        findViewById(R.id.attach_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(LoadInAttachments.this, previewClass()), 2);
            }
        });
        findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked before completeness, so an offline user sees only the
                // connection message even when photos are missing.
                if (!new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                } else if (isComplete(new DraftDatabase(LoadInAttachments.this))) {
                    new LongOperation().execute("");
                } else {
                    // The message lists every type in photoTypes, not only the missing ones.
                    Toast.makeText(getApplicationContext(), "Please attach " + TextUtils.join(", ", photoTypes()), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may run while this activity is destroyed, so the uri it writes to must
        // survive into the recreated instance.
        outState.putParcelable("imagePath", imagePath);
    }

    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "New Picture");
                    // Inserting an empty MediaStore row first gives the camera a content uri to
                    // write the full-size picture into, which onActivityResult reads back.
                    imagePath = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else if (item == 1) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                } else {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * The camera writes to imagePath, the picker returns its uri. The picture is scaled to
     * DxConstants.Width x Height, stored as Base64 JPEG under the selected type.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && (requestCode == REQUEST_CAMERA || requestCode == SELECT_FILE)) {
            try {
                // The camera result is read from imagePath rather than from data; the picker's uri
                // comes in data.
                Uri uri = requestCode == SELECT_FILE ? data.getData() : imagePath;
                InputStream in = getContentResolver().openInputStream(uri);
                Bitmap bm;
                try {
                    bm = BitmapFactory.decodeStream(in);
                } finally {
                    // Closing in finally releases the stream even when decoding throws.
                    in.close();
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Scaling ignores the aspect ratio, so every photo reaches the same fixed size
                // before JPEG compression at quality 100.
                Bitmap.createScaledBitmap(bm, DxConstants.Width, DxConstants.Height, true).compress(Bitmap.CompressFormat.JPEG, 100, stream);
                ContentValues contentValues = new ContentValues();
                contentValues.put("type", documentType.getSelectedItem().toString());
                contentValues.put("image", Base64.encode(stream.toByteArray()));
                contentValues.put("date", new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date()));
                addPhoto(new DraftDatabase(this), contentValues);
                Toast.makeText(getApplicationContext(), "File Attached", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "File not Attached", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends every stored photo as the Base64 argument of updateEvvoVik, named "type.jpg" in the
     * header; stops at the first reply that is not Res true.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        DbSchenkerService w = new DbSchenkerService();
        /**
         * The rows are read once, when the task is built on the UI thread, so photos stored after
         * the upload starts are not sent.
         */
        JSONArray photos = getPhotos(new DraftDatabase(getApplicationContext()));

        @Override
        protected String doInBackground(String... params) {
            String Response = "";
            try {
                // Response keeps the latest reply. After the loop it is the first rejected reply,
                // or the last reply when all succeed, or "" when there are no rows.
                for (int i = 0; i < photos.length(); i++) {
                    JSONObject oneObject = photos.getJSONObject(i);
                    // Each photo gets its own header naming it by type, e.g. a "Temperature
                    // record" row goes as "Temperature record.jpg" with that row's stored date.
                    Response = w.sumitLoadin(schemaXml(oneObject.getString("Selected") + ".jpg", oneObject.getString("Date")),
                            "", "updateEvvoVik", oneObject.getString("Image"));
                    if (!isSaved(Response)) {
                        break;
                    }
                }
            } catch (Exception e) {
                // A failure anywhere in the loop discards any reply, and "" is then handed to
                // onPostExecute.
                Response = "";
            }
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is closed before parsing, so it goes away whatever the reply holds.
            ProgressClass.progressClose();
            Xmlparser objparser = new Xmlparser();
            // loadResult runs only when Xmlparser.tokenParser returns true for the reply.
            if (objparser.tokenParser(result, LoadInAttachments.this)) {
                loadResult(result);
            }
        }

        @Override
        protected void onPreExecute() {
            ProgressClass.progressShow(LoadInAttachments.this, "Connecting");
        }
    }

    boolean isSaved(String result) {
        try {
            Xmlparser objXmlparser = new Xmlparser();
            // Only the first SXPRes element is read, and its Res value must be "true" in any
            // letter case; a missing element or unparsable text gives false.
            Element ResElement = (Element) objXmlparser.getDomElement(result).getElementsByTagName("SXPRes").item(0);
            return objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true");
        } catch (Exception e) {
            return false;
        }
    }

    private void loadResult(String result) {
        Xmlparser objXmlparser = new Xmlparser();
        try {
            if (isSaved(result)) {
                // The table is cleared only on success. After a rejected send every row stays
                // stored, including ones the server already accepted, and all of them go out again
                // on the next upload.
                clearPhotos(new DraftDatabase(this));
                AlertDialog.Builder ad1 = new AlertDialog.Builder(this);
                ad1.setTitle("Alert");
                ad1.setMessage("Document Saved Successfully");
                // The dialog cannot be dismissed, so the only way on is Ok, which returns doneCode
                // and closes the screen.
                ad1.setCancelable(false);
                ad1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        setResult(doneCode(), new Intent());
                        finish();
                    }
                });
                ad1.create().show();
            } else {
                Document doc = objXmlparser.getDomElement(result);
                NodeList errorlist = doc.getElementsByTagName(DxConstants.const_Error);
                Element e = (Element) errorlist.item(0);
                // Shows the info text of the first error element in the reply; any exception while
                // reading it falls to the generic message below.
                Toast.makeText(getApplicationContext(), objXmlparser.getValue(e, DxConstants.const_Error_Info), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }
    }
}
