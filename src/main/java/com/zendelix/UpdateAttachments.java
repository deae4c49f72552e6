/*
 * Shows a load-out record as a read-only form, lets the user attach photos as typed documents, and
 * submits them to a web service. onCreate empties the local damage, product and seal tables, then
 * fills the form from the XML in the "xml" extra and inserts that record's seal, product and
 * damage rows again. A photo comes from the camera or the gallery through onActivityResult, is
 * decoded at reduced size into the shared bitmap field, and covertPhoto turns it into Base64 and
 * stores it as a document row under the chosen type. The floating button sends the stored
 * documents through LongOperation, and a successful reply ends the screen with result REQ_CODE.
 * The print menu item downloads a PDF of the record and opens it in a viewer.
 */
package com.zendelix;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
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
import android.provider.MediaStore.MediaColumns;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.DataBase.DraftDatabase;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.DbSchenkerService;
import com.Utils.DownLoadP;
import com.Utils.DxConstants;
import com.Utils.ProgressClass;
import com.Utils.Xmlparser;
import com.dbschenker.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.kobjects.base64.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UpdateAttachments extends AppCompatActivity {

    /**
     * Almost all of these fields are made non-focusable or non-clickable in loadValues, so they
     * only display values loaded from the draft XML.
     */
    EditText recording, noFCartons, comments, totalQuantityWieght,
            totalQuantityPiece, reqTemp, actualTemp, Mode, recieved, availableQuantity;

    LinearLayout DamageLoss, saveDraft;
    CoordinatorLayout coordinatorLayout;
    CardView documentCard;

    private Spinner commodity;

    AutoCompleteTextView containerTypeText, driverName, destinationAuto, vehicleDetails,
            clientName;
    EditText textMawb, textMawb1, textRFP, textfirstFlight, airLineCutoff;

    Spinner domestic, documentType, ProductSpinner, sealType;
    EditText commodityType, textjobNumber,
            totalPieces, weight, airLineCutoffTime, originPort, containerNumber, sealNumber;
    EditText documentComments;

    TextView textAstreic, isFile;
    TextView referenceNumber;
    Button Attachment, DamageDone, ProductDone, DamageAttach, AddSealNumber, attachButton, attachView;
    CheckBox inspection;
    EditText checkInspection;
    FloatingActionButton fab;
    /**
     * Holds the decoded photo between the result handlers that set it and covertPhoto, which
     * compresses it, recycles it and sets it back to null.
     */
    Bitmap b;
    /**
     * DocID comes from the "id" extra and goes into both the submit and the PDF requests;
     * DocumentType is the raw ModeofTransport value from the draft and is passed to
     * attachmentsPage on submit.
     */
    String DocID, DocumentType;
    RadioGroup transportModeRadioGroup, rfpRadio, tempMonitoringRadioGroup, damage;

    ImageView home;
    Xmlparser objXmlparser;
    /**
     * MediaStore Uri that the camera writes the full-size photo to; it is kept in the saved
     * instance state so the camera result can still be read if the activity is recreated while the
     * camera is open.
     */
    Uri imagePath;
    ArrayAdapter<String> typeContainerdataAdapter;
    /**
     * Declared static, so all instances share them; loadValues assigns them again each time this
     * screen is created.
     */
    static Button DamageCount, ProductCount, SealCount;
    /**
     * Used as both request code and result code: showalert returns it as the result, and
     * onActivityResult finishes when a child started with it returns it.
     */
    static final int REQ_CODE = 3;

    /**
     * Request codes that onActivityResult uses to send a result to the camera or the gallery
     * handler.
     */
    int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * Base64 text of the last converted photo; the attach button resets it to empty before a new
     * pick.
     */
    String photoCopy = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target Uri so onCaptureImageResult can still find the photo after
        // the activity is recreated.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getParcelable("imagePath");
        }

        setContentView(R.layout.activity_loadout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Load Out");
        setSupportActionBar(toolbar);

        loadValues();
        home = (ImageView) findViewById(R.id.home);
        home.setVisibility(View.GONE);

        DocID = getIntent().getStringExtra("id");
        // The id is also written to a static field on DxConstants, so it can be reached without
        // this activity instance.
        DxConstants.CurrentLoadOutId = DocID;

        // The three local tables are emptied before the draft is loaded, because SealCount and
        // ProductCount show table totals taken after each insert; rows left from an earlier record
        // would raise those counts. Each delete has its own try, so a failure in one does not skip
        // the others.
        try {
            DraftDatabase db = new DraftDatabase(this);
            db.deleteselectedAllDamageLo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            DraftDatabase db = new DraftDatabase(this);
            db.deleteselectedAllProductLo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            DraftDatabase db = new DraftDatabase(this);
            db.deleteAllSeal();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // loadLoadoutPageXmlDraft catches its own errors and shows a toast, so this outer catch
        // only stops failures that happen outside its try block.
        try {
            loadLoadoutPageXmlDraft(getIntent().getStringExtra("xml"));
        } catch (Exception e) {

        }

        // Documents are cleared after the draft loads, so the fab only sees photos attached during
        // this visit; a recreated screen keeps them.
        DraftDatabase df = null;
        try {
            df = new DraftDatabase(UpdateAttachments.this);
            if (savedInstanceState == null)
                df.deleteAllDocuments();
        } catch (Exception e) {

        }


    }

    /**
     * Binds every view, makes the record fields read-only, and wires the listeners. Only the
     * document spinner, its comment field, the attach and preview buttons, the count buttons and
     * the floating button stay interactive.
     */
    private void loadValues() {

        home = (ImageView) findViewById(R.id.home);

        // The buttons for adding or finishing damages, products and seals are hidden or made
        // unclickable; here the counts only open read-only lists.
        Attachment = (Button) findViewById(R.id.attach);
        Attachment.setVisibility(View.GONE);
        DamageDone = (Button) findViewById(R.id.donedamage);
        DamageDone.setClickable(false);
        DamageCount = (Button) findViewById(R.id.damagecount);
        DamageCount.setClickable(false);
        ProductCount = (Button) findViewById(R.id.productcount);
        referenceNumber = (TextView) findViewById(R.id.text_reference);
        ProductDone = (Button) findViewById(R.id.done);
        ProductDone.setVisibility(View.GONE);
        DamageAttach = (Button) findViewById(R.id.damage_attach);
        DamageAttach.setClickable(false);
        SealCount = (Button) findViewById(R.id.view_seal);
        AddSealNumber = (Button) findViewById(R.id.add_seal);
        AddSealNumber.setVisibility(View.GONE);
        containerTypeText = (AutoCompleteTextView) findViewById(R.id.container_type);
        containerTypeText.setFocusable(false);
        textAstreic = (TextView) findViewById(R.id.text_astreic);

        driverName = (AutoCompleteTextView) findViewById(R.id.input_driver_name);
        driverName.setFocusable(false);
        textjobNumber = (EditText) findViewById(R.id.input_job);
        textjobNumber.setFocusable(false);
        textMawb = (EditText) findViewById(R.id.input_mawb);
        textMawb.setFocusable(false);
        textMawb1 = (EditText) findViewById(R.id.input_mawb1);
        textMawb1.setFocusable(false);
        textRFP = (EditText) findViewById(R.id.input_rfp);
        textRFP.setFocusable(false);
        rfpRadio = (RadioGroup) findViewById(R.id.if_rfp);
        totalPieces = (EditText) findViewById(R.id.input_total_pieces);
        totalPieces.setFocusable(false);
        weight = (EditText) findViewById(R.id.input_weight);
        weight.setFocusable(false);
        textfirstFlight = (EditText) findViewById(R.id.input_first_flight);
        textfirstFlight.setFocusable(false);
        airLineCutoff = (EditText) findViewById(R.id.input_air_cuttoff);
        airLineCutoff.setFocusable(false);
        airLineCutoffTime = (EditText) findViewById(R.id.input_air_cuttoff_time);
        airLineCutoffTime.setFocusable(false);
        containerNumber = (EditText) findViewById(R.id.container_number);
        containerNumber.setFocusable(false);
        sealNumber = (EditText) findViewById(R.id.seal_number);
        sealNumber.setFocusable(false);
        inspection = (CheckBox) findViewById(R.id.check_inspection);
        inspection.setClickable(false);
        checkInspection = (EditText) findViewById(R.id.input_inspection);
        // The inspection comment is always shown but cannot be edited; loadLoadoutPageXmlDraft
        // fills it from InspectionComments.
        checkInspection.setVisibility(View.VISIBLE);
        checkInspection.setFocusable(false);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        commodity = (Spinner) findViewById(R.id.input_commodity);
        commodity.setClickable(false);
        commodityType = (EditText) findViewById(R.id.commodity_type);
        commodityType.setFocusable(false);
        domestic = (Spinner) findViewById(R.id.input_domestic);
        domestic.setClickable(false);
        ProductSpinner = (Spinner) findViewById(R.id.input_product);
        ProductSpinner.setClickable(false);
        sealType = (Spinner) findViewById(R.id.seal_type_spinner);
        sealType.setClickable(false);
        saveDraft = (LinearLayout) findViewById(R.id.draft_image);
        saveDraft.setVisibility(View.GONE);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        DamageLoss = (LinearLayout) findViewById(R.id.damgeloss);
        recording = (EditText) findViewById(R.id.input_recording);
        recording.setFocusable(false);
        noFCartons = (EditText) findViewById(R.id.input_no_ctns);
        noFCartons.setFocusable(false);
        comments = (EditText) findViewById(R.id.input_comments);
        comments.setFocusable(false);
        totalQuantityWieght = (EditText) findViewById(R.id.input_quantity_weight);
        totalQuantityWieght.setFocusable(false);
        totalQuantityPiece = (EditText) findViewById(R.id.input_quantity_pieces);
        totalQuantityPiece.setFocusable(false);
        reqTemp = (EditText) findViewById(R.id.input_mode_req_temp);
        reqTemp.setFocusable(false);
        actualTemp = (EditText) findViewById(R.id.input_mode_actual_temp);
        actualTemp.setFocusable(false);
        Mode = (EditText) findViewById(R.id.input_mode_mtc);
        Mode.setFocusable(false);
        recieved = (EditText) findViewById(R.id.input_received);
        recieved.setFocusable(false);
        availableQuantity = (EditText) findViewById(R.id.input_available);
        availableQuantity.setFocusable(false);
        documentComments = (EditText) findViewById(R.id.inputh_others_comments);

        clientName = (AutoCompleteTextView) findViewById(R.id.client_name_autocomplete);
        clientName.setFocusable(false);
        vehicleDetails = (AutoCompleteTextView) findViewById(R.id.input_vechicle);
        vehicleDetails.setFocusable(false);
        originPort = (EditText) findViewById(R.id.input_origin_port);
        originPort.setFocusable(false);
        destinationAuto = (AutoCompleteTextView) findViewById(R.id.input_destination_port);
        destinationAuto.setFocusable(false);
        transportModeRadioGroup = (RadioGroup) findViewById(R.id.transportmode);
        transportModeRadioGroup.setClickable(false);
        // A RadioGroup's own clickable flag does not reach its buttons, so each button is disabled
        // by index. The indexes must match the draft loader: transport 0 Air, 1 Ocean, 2 Road; RFP
        // 1 for "NA" and 0 for any other non-empty value; temperature 0 Yes, 1 No.
        tempMonitoringRadioGroup = (RadioGroup) findViewById(R.id.damage_temp_monit);
        ((RadioButton) rfpRadio.getChildAt(1)).setClickable(false);
        ((RadioButton) rfpRadio.getChildAt(0)).setClickable(false);
        ((RadioButton) tempMonitoringRadioGroup.getChildAt(1)).setClickable(false);
        ((RadioButton) tempMonitoringRadioGroup.getChildAt(0)).setClickable(false);
        ((RadioButton) transportModeRadioGroup.getChildAt(0)).setClickable(false);
        ((RadioButton) transportModeRadioGroup.getChildAt(1)).setClickable(false);
        ((RadioButton) transportModeRadioGroup.getChildAt(2)).setClickable(false);
        damage = (RadioGroup) findViewById(R.id.damage_radio);
        damage.setClickable(false);
        isFile = (TextView) findViewById(R.id.fileyes);
        documentCard = (CardView) findViewById(R.id.document_card);
        // Visible by default; the draft loader hides it when the mode of transport is "Road", so
        // no documents can be attached for road loads.
        documentCard.setVisibility(View.VISIBLE);
        documentType = (Spinner) findViewById(R.id.document_spinner);
        attachButton = (Button) findViewById(R.id.attach_button);
        attachView = (Button) findViewById(R.id.attach_view);


        // "Others" shows the free-text comment field, whose text covertPhoto appends to the
        // document type. Any other choice clears that text first, so it is never saved with a
        // different type. MAWB, Ocean Way Bill and Packing list also show the asterisk marker; for
        // example, choosing HAWB hides both the field and the marker.
        documentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String value = parent.getSelectedItem().toString();

                if (value.equalsIgnoreCase("Others")) {
                    documentComments.setVisibility(View.VISIBLE);
                } else {
                    documentComments.setText("");
                    documentComments.setVisibility(View.GONE);
                }

                if (value.equalsIgnoreCase("MAWB") || value.equalsIgnoreCase("Ocean Way Bill") || value.equalsIgnoreCase("Packing list")) {
                    textAstreic.setVisibility(View.VISIBLE);
                } else {
                    textAstreic.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Clears the previous Base64 text and the file-attached indicator before offering camera
        // or gallery, so a failed pick leaves no stale image behind.
        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    setBytearray("");
                    isFile.setVisibility(View.GONE);
                    selectImage();

                } catch (Exception e) {

                }
            }
        });


        // Opens the attachment preview with request code 2; onActivityResult has no branch for 2,
        // so whatever that screen returns does not change this one.
        attachView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {


                    Intent intent = new Intent(UpdateAttachments.this, AttachmentPreviewActivity.class);
                    startActivityForResult(intent, 2);
                } catch (Exception e) {

                }
            }
        });


        // All extras are passed as strings ("3", "True", "false", "true"), so the list screen must
        // compare them as text.
        ProductCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {


                    Intent list = new Intent(UpdateAttachments.this, ProductListLo.class);
                    list.putExtra("Type", "3");
                    list.putExtra("New", "True");
                    list.putExtra("IsValid", "false");
                    list.putExtra("LoadOutTemp", "true");
                    startActivity(list);


                } catch (Exception e) {

                }

            }
        });

        // Shows the seal rows that the draft loader inserted into the seal table.
        SealCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {


                    Intent list = new Intent(UpdateAttachments.this, SealNumberListActivity.class);
                    list.putExtra("Type", "2");
                    startActivity(list);


                } catch (Exception e) {

                }

            }
        });

        // Submission starts only when the document table reports a non-zero length; otherwise the
        // user is asked to attach something first.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    DraftDatabase db = new DraftDatabase(UpdateAttachments.this);
                    if (db.getAllDocuments().length() > 0) {
                        new LongOperation().execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please attach Documents", Toast.LENGTH_LONG).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Saving imagePath is what allows the restore in onCreate to work after the camera round trip.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imagePath", imagePath);
    }

    /**
     * Accessors for the shared bitmap field that the result handlers and covertPhoto use.
     */
    public void setBitmap(Bitmap photo) {
        b = photo;
    }

    public Bitmap getBitmap() {
        return b;
    }


    // Base64 text of the attached image
    public void setBytearray(String photoCopy1) {
        photoCopy = photoCopy1;
    }

    // Base64 text of the attached image
    public String getBytearray() {
        return photoCopy;
    }


    /**
     * On API 23 and above, if storage write permission is missing, this asks for it with request
     * code 1 and returns false straight away, so the current Take Photo tap starts no camera.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                return true;
            } else {

                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation


            return true;
        }
    }

    /**
     * Offers three choices, matched by their label text. For the camera, an empty MediaStore row
     * is inserted first and its Uri is passed as EXTRA_OUTPUT, so the photo is written there at
     * full size instead of being returned in the result Intent. The gallery uses ACTION_PICK
     * through a chooser.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};


        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Add Photo!");

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {

                    if (isStoragePermissionGranted()) {
                        // The title and description go into the new MediaStore row that the camera
                        // then fills.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, "New Picture");
                        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                        imagePath = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);

                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);

                        startActivityForResult(intent, REQUEST_CAMERA);

                    }
                } else if (items[item].equals("Choose from Library")) {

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

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photo results are handled only on RESULT_OK, so a cancelled camera or picker does
        // nothing. The REQ_CODE check below is separate, and 3 cannot be confused with RESULT_OK,
        // which is -1.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
        if (requestCode == REQ_CODE && resultCode == REQ_CODE) {


            finish();

        }
    }

    /**
     * Ignores the returned Intent and reads the photo from imagePath. If the path lookup or the
     * decode fails, the bitmap stays null; covertPhoto then throws on compress, returns null and
     * shows "Unable to attach file".
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap bitmap1 = null;
        try {
            bitmap1 = resizeBitmap(getRealPathFromURI(this, imagePath), 400, 300);
        } catch (Exception e) {

        }
        setBitmap(bitmap1);
        new covertPhoto().execute();
    }

    /**
     * Decodes in two passes: a bounds-only pass reads the size, then the real decode uses a
     * power-of-two inSampleSize. The factor doubles while both halved dimensions would still be at
     * least 200. For a 4000x3000 photo it stops at 8, since 3000/8/2 = 187, which gives about
     * 500x375.
     */
    public Bitmap resizeBitmap(String photoPath, int targetW, int targetH) {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        try {
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photoPath, bmOptions);
            int photoW = bmOptions.outWidth;
            int photoH = bmOptions.outHeight;

            int scaleFactor = 1;
            // Integer division; a file that cannot be read reports width and height of -1, so the
            // loop does not run and the final decode returns null.
            while ((photoW / scaleFactor / 2 >= 200) && (photoH / scaleFactor / 2 >= 200)) {
                scaleFactor *= 2;
            }


            bmOptions.inSampleSize = scaleFactor;
            bmOptions.inJustDecodeBounds = false;
        } catch (Exception e) {

        }
        return BitmapFactory.decodeFile(photoPath, bmOptions);
    }

    /**
     * Reads the file-system path from the DATA column of the first row. A null cursor or an empty
     * result throws, which the caller in onCaptureImageResult catches. The finally block closes
     * any cursor it opened.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Looks up the picked image's file path. If that fails it shows a toast and returns without
     * starting a conversion. Otherwise it subsamples the image with the same rule as resizeBitmap
     * and hands the result to covertPhoto.
     */
    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        Bitmap bm = null;

        Uri selectedImageUri = data.getData();

        String[] projection = {MediaColumns.DATA};

        // managedQuery leaves the cursor's lifetime to the activity, which is why it is not closed
        // here.
        Cursor cursor = managedQuery(selectedImageUri, projection, null, null, null);

        String selectedImagePath;
        try {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaColumns.DATA);

            cursor.moveToFirst();

            selectedImagePath = cursor.getString(column_index);
        } catch (Exception e) {
            Toast.makeText(this, "Unable to read the selected image", Toast.LENGTH_SHORT).show();
            return;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(selectedImagePath, options);
        int scale = 1;
        // Same halving rule as resizeBitmap: a 1200x900 image gets scale 2, because at 2 the
        // halves are 300 and 225, and 225/2 would already be under 200 at the next step.
        while ((options.outWidth / scale / 2 >= 200) && (options.outHeight / scale / 2 >= 200)) {
            scale *= 2;
        }
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;

        bm = BitmapFactory.decodeFile(selectedImagePath, options);

        setBitmap(bm);
        new covertPhoto().execute();
    }


    /**
     * Submits the attached documents. The fields are set when the task is created on the UI
     * thread, so the request XML, the date and the device IMEI are all built before execute; only
     * the service call runs in the background.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        DbSchenkerService w = new DbSchenkerService();
        DraftDatabase db = new DraftDatabase(getApplicationContext());
        /**
         * Locale.US keeps the year/month/day digits in ASCII whatever the device locale.
         */
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        String currentDateandTime = sdf.format(new Date());
        /**
         * The attachment file name is the current epoch milliseconds with ".jpg", so two submits
         * in different milliseconds get different names.
         */
        String loadoutinXml = DashboardServiceSchema.loadOutSchema(System.currentTimeMillis() + ".jpg", currentDateandTime.toString(), UpdateAttachments.this.DocID, Crypto.getIMEI(getApplicationContext()));
        /**
         * Builds the page body from this activity's state and the mode of transport read from the
         * draft.
         */
        String loadoutpage = DashboardServiceSchema.attachmentsPage(UpdateAttachments.this, DocumentType);


        @Override
        protected String doInBackground(String... params) {
            String Response = "";
            try {

                // Any exception leaves Response as an empty string, which onPostExecute still
                // passes to both parsers.
                Response = w.sumitLoadin(loadoutinXml, loadoutpage, "updateEvvoVik", "");

            } catch (Exception e) {


            }
            return Response;

        }


        /**
         * Closes the progress dialog, lets tokenParser handle the reply first, then checks it in
         * loadLoadoutPageXml, which either shows the success dialog or a toast with the error.
         */
        protected void onPostExecute(String result) {

            ProgressClass.progressClose();
            Xmlparser objparser = new Xmlparser();
            objparser.tokenParser(result, UpdateAttachments.this);
            loadLoadoutPageXml(result);

        }

        @Override
        protected void onPreExecute() {


            ProgressClass.progressShow(UpdateAttachments.this, "Connecting");
        }
    }

    /**
     * &amp; is decoded last, so "&amp;lt;" becomes "&lt;". A null argument throws in checkValue.
     */
    public static String xmlReConversion(String data) {

        if (checkValue(data)) {
            // For example, "a &lt; b &quot;x&quot;" becomes "a < b \"x\"".
            data = data.replace("&quot;", "\"");
            data = data.replace("&lt;", "<");

            data = data.replace("&gt;", ">");
            data = data.replace("&amp;", "&");
        }
        return data;
    }

    /**
     * True for any non-empty string, including a whitespace-only one such as " ".
     */
    public static Boolean checkValue(String data) {
        return !data.equals("") ? true : false;
    }

    // Fills the read-only form from the saved load out XML; unexpected failures show a connection error.
    private void loadLoadoutPageXmlDraft(String webservceResult) {

        objXmlparser = new Xmlparser();
        try {
            Document doc = objXmlparser.getDomElement(webservceResult); // getting DOM element
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            // Replies are wrapped in SXPRes, with Res set to "true" in any letter case on success.
            // Otherwise the text of EI inside the first Err element is shown.
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                String res = objXmlparser.getValue(ResElement, "Res");
                if (res.equalsIgnoreCase("true")) {


                    // Only the first Index element is read; all record fields come from it.
                    NodeList pageList = doc.getElementsByTagName("Index");
                    Element UsrBranchElement = (Element) pageList.item(0);
                    clientName.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "ClientName").toString()));
                    textjobNumber.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "JobNo").toString()));
                    referenceNumber.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "txtReferenceNumber").toString()));

                    String modeOfTransport = objXmlparser.getValue(UsrBranchElement, "ModeofTransport").toString();
                    // The raw value is kept for the submit request, and the exact, case-sensitive
                    // comparisons below pick the document types.
                    DocumentType = modeOfTransport;

                    try {
                        // Air and Ocean each get their own document list, which starts with the
                        // type that shows the asterisk marker. Road hides the document card. A
                        // value that matches none, such as "air" in lower case, leaves the
                        // document spinner without a list from here.
                        if (modeOfTransport.equals("Air")) {
                            ((RadioButton) transportModeRadioGroup.getChildAt(0)).setChecked(true);
                            List<String> list = new ArrayList<String>();
                            list.add("MAWB");
                            list.add("HAWB");
                            list.add("Packing list");
                            list.add("Transfer Certificate");
                            list.add("Health Certificate");
                            list.add("Certificate Of Origin");
                            list.add("Commercial Invoice");
                            list.add("Others");
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            documentType.setAdapter(dataAdapter);
                        } else if (modeOfTransport.equals("Ocean")) {
                            ((RadioButton) transportModeRadioGroup.getChildAt(1)).setChecked(true);
                            List<String> list = new ArrayList<String>();
                            list.add("Ocean Way Bill");
                            list.add("Bill of Lading");
                            list.add("Packing list");
                            list.add("Transfer Certificate");
                            list.add("Health Certificate");
                            list.add("Certificate Of Origin");
                            list.add("Commercial Invoice");
                            list.add("Others");
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            documentType.setAdapter(dataAdapter);
                        } else if (modeOfTransport.equals("Road")) {
                            ((RadioButton) transportModeRadioGroup.getChildAt(2)).setChecked(true);
                            documentCard.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }

                    driverName.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "VehicleDriverName").toString()));
                    vehicleDetails.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "VehicleLicensePlate").toString()));
                    textMawb.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "MAWB").toString()));
                    // Optional tags each get their own try, so a missing one leaves only that
                    // field empty and does not stop the rest of the record loading.
                    try {
                        textMawb1.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "MAWB1").toString()));
                    } catch (Exception e) {
                    }
                    try {
                        textRFP.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "RFPNumber").toString()));
                    } catch (Exception e) {
                    }
                    // "NA" checks the second RFP button and hides the number field. An empty value
                    // checks neither button but keeps the field visible. Any other value checks
                    // the first button.
                    try {
                        if (xmlReConversion(objXmlparser.getValue(UsrBranchElement, "RFPNumber").toString()).equals("NA")) {
                            ((RadioButton) rfpRadio.getChildAt(1)).setChecked(true);
                            textRFP.setVisibility(View.GONE);
                        } else {
                            if (xmlReConversion(objXmlparser.getValue(UsrBranchElement, "RFPNumber").toString()).equals("")) {
                                textRFP.setVisibility(View.VISIBLE);
                            } else {
                                ((RadioButton) rfpRadio.getChildAt(0)).setChecked(true);
                                textRFP.setVisibility(View.VISIBLE);
                            }

                        }
                    } catch (Exception e) {
                    }

                    textfirstFlight.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "FirstFlightNo").toString()));
                    // Airline holds two parts separated by a space, for example "XY 1830" gives
                    // "XY" and "1830". If there is no space, reading the second part throws after
                    // the first part is already set, so the time field stays empty; any tokens
                    // after the second are ignored.
                    try {
                        String airLine = xmlReConversion(objXmlparser.getValue(UsrBranchElement, "Airline").toString());
                        String[] splited = airLine.split(" ");
                        airLineCutoff.setText((splited[0]).trim());
                        airLineCutoffTime.setText((splited[1]).trim());
                    } catch (Exception e) {
                    }

                    destinationAuto.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "DestinationPort").toString()));
                    // OriginPort, Commodity, LoutWeight and LoutTotalPieces are shown as read,
                    // without entity decoding, unlike the neighbouring fields.
                    String spinnerValue = objXmlparser.getValue(UsrBranchElement, "OriginPort").toString();
                    originPort.setText(spinnerValue);
                    String Value = objXmlparser.getValue(UsrBranchElement, "Commodity").toString();

                    commodityType.setText(Value);
                    try {
                        weight.setText((objXmlparser.getValue(UsrBranchElement, "LoutWeight").toString()));
                        totalPieces.setText((objXmlparser.getValue(UsrBranchElement, "LoutTotalPieces").toString()));
                    } catch (Exception e) {
                    }

                    // "Yes" or "No" in any letter case checks the matching button; any other value
                    // leaves both unchecked.
                    String tempMonitoring = objXmlparser.getValue(UsrBranchElement, "TemperatureMonitoring").toString();
                    if (tempMonitoring.equalsIgnoreCase("Yes")) {
                        ((RadioButton) tempMonitoringRadioGroup.getChildAt(0)).setChecked(true);
                    } else if (tempMonitoring.equalsIgnoreCase("No")) {
                        ((RadioButton) tempMonitoringRadioGroup.getChildAt(1)).setChecked(true);
                    }
                    // Only "true" or "false" in any letter case change the checkbox; any other
                    // value leaves its layout default.
                    String inspectionRequired = objXmlparser.getValue(UsrBranchElement, "InspectionRequired").toString();
                    if (inspectionRequired.equalsIgnoreCase("true")) {
                        inspection.setChecked(true);
                    } else if (inspectionRequired.equalsIgnoreCase("false")) {
                        inspection.setChecked(false);
                    }
                    try {
                        checkInspection.setText(xmlReConversion(objXmlparser.getValue(UsrBranchElement, "InspectionComments").toString()));
                    } catch (Exception e) {
                    }

                    // Each SealNumberDetails inside the first SealNumberAdded becomes one seal
                    // row. A failure on one seal skips only that seal, and SealCount shows the
                    // table total after each insert.
                    try {
                        NodeList Seal = doc.getElementsByTagName("SealNumberAdded");
                        if (Seal.getLength() > 0) {
                            Element SealElement = (Element) Seal.item(0);
                            NodeList SealList = SealElement.getElementsByTagName("SealNumberDetails");
                            for (int i = 0; i < SealList.getLength(); i++) {
                                Element Sealitem = (Element) SealList.item(i);
                                try {
                                    DraftDatabase db = new DraftDatabase(getApplicationContext());

                                    ContentValues values = new ContentValues();
                                    values.put("container", xmlReConversion(objXmlparser.getValue(Sealitem, "ContainerNumber").toString()));
                                    values.put("sealtype", xmlReConversion(objXmlparser.getValue(Sealitem, "SealType").toString()));
                                    values.put("sealnumber", xmlReConversion(objXmlparser.getValue(Sealitem, "SealNumber").toString()));
                                    try {
                                        // ContainerType is optional; without it the row is stored
                                        // with no container type value.
                                        values.put("containertype", xmlReConversion(objXmlparser.getValue(Sealitem, "ContainerType").toString()));
                                    } catch (Exception e) {
                                    }


                                    db.addSealNumber(values);
                                    int count = db.getAllSealNumber().length();
                                    SealCount.setText(String.valueOf(count));
                                } catch (Exception e) {

                                }
                            }
                        }
                    } catch (Exception e) {
                    }

                    // Each ProductDetails inside the first ProductReceived becomes one product
                    // row, followed by its damage rows. There is no per-item try here, so an
                    // exception ends the whole load in the outer catch, leaving rows already
                    // inserted in place and showing the connection error toast.
                    NodeList Product = doc.getElementsByTagName("ProductReceived");
                    if (Product.getLength() > 0) {
                        Element ProductElement = (Element) Product.item(0);
                        NodeList ProductList = ProductElement.getElementsByTagName("ProductDetails");
                        for (int i = 0; i < ProductList.getLength(); i++) {
                            Element Productitem = (Element) ProductList.item(i);

                            DraftDatabase db = new DraftDatabase(getApplicationContext());


                            ContentValues values = new ContentValues();
                            try {
                                values.put("product", objXmlparser.getValue(Productitem, "Product").toString());
                            } catch (Exception e) {
                                values.put("product", "");
                            }
                            try {
                                values.put("commodity", objXmlparser.getValue(Productitem, "Commodity").toString());
                            } catch (Exception e) {
                                values.put("commodity", "");
                            }
                            values.put("quantity", xmlReConversion(objXmlparser.getValue(Productitem, "TotalQtyWeight").toString()));
                            values.put("total_qua", xmlReConversion(objXmlparser.getValue(Productitem, "TotalProduct").toString()));
                            values.put("reqtemp", xmlReConversion(objXmlparser.getValue(Productitem, "RequiredTemp").toString()));

                            try {
                                // The sign field and the temperature are joined, for example "-"
                                // and "5" are stored as "-5".
                                values.put("actualtemp", xmlReConversion(objXmlparser.getValue(Productitem, "PlusOrMinu").toString() + xmlReConversion(objXmlparser.getValue(Productitem, "ActualTemp").toString())));
                            } catch (Exception e) {
                            }

                            values.put("mtcno", xmlReConversion(objXmlparser.getValue(Productitem, "MTCNo").toString()));
                            values.put("domestic", xmlReConversion(objXmlparser.getValue(Productitem, "DomesticOrExport").toString()));
                            values.put("recieved", xmlReConversion(objXmlparser.getValue(Productitem, "ReceivedBySignature").toString()));
                            values.put("count", xmlReConversion(objXmlparser.getValue(Productitem, "TotalQty").toString()));
                            values.put("available", xmlReConversion(objXmlparser.getValue(Productitem, "AvailableQuantity").toString()));
                            values.put("isDamage", xmlReConversion(objXmlparser.getValue(Productitem, "DamageOrLoss").toString()));
                            // The Product value is stored under both product and damageid, while
                            // damage rows fill their damageid from ProductName.
                            values.put("damageid", xmlReConversion(objXmlparser.getValue(Productitem, "Product").toString()));
                            values.put("pid", xmlReConversion(objXmlparser.getValue(Productitem, "ProductId").toString()));
                            values.put("loadouttemp", xmlReConversion(objXmlparser.getValue(Productitem, "LoadOutTemp").toString()));

                            // inserting row
                            db.AddProductLo(values);
                            // Shows the product table total after each insert, so after the loop
                            // it equals the number of product rows.
                            String count = String.valueOf(db.getLoadInOutCount("productLo"));
                            ProductCount.setText(count);

                            // Damage entries are nested in each product: every DamageDetails
                            // inside that product's first DamageDescription becomes one damage
                            // row, with an empty attachment.
                            NodeList Damage = Productitem.getElementsByTagName("DamageDescription");
                            if (Damage.getLength() > 0) {
                                Element DamageElement = (Element) Damage.item(0);
                                NodeList DamageList = DamageElement.getElementsByTagName("DamageDetails");
                                for (int k = 0; k < DamageList.getLength(); k++) {
                                    Element Damageitem = (Element) DamageList.item(k);

                                    DraftDatabase db1 = new DraftDatabase(getApplicationContext());

                                    ContentValues values1 = new ContentValues();
                                    values1.put("code", xmlReConversion(objXmlparser.getValue(Damageitem, "CodeDescription").toString()));
                                    values1.put("recording", xmlReConversion(objXmlparser.getValue(Damageitem, "RecordingLevel").toString()));
                                    values1.put("cartons", xmlReConversion(objXmlparser.getValue(Damageitem, "NoOfCtns").toString()));
                                    values1.put("comments", xmlReConversion(objXmlparser.getValue(Damageitem, "Comments").toString()));
                                    values1.put("damageid", xmlReConversion(objXmlparser.getValue(Damageitem, "ProductName").toString()));
                                    values1.put("damagequantity", xmlReConversion(objXmlparser.getValue(Damageitem, "DamageQuantity").toString()));
                                    try {
                                        values1.put("damageweight", xmlReConversion(objXmlparser.getValue(Damageitem, "DamageWeight").toString()));
                                    } catch (Exception e) {
                                        values1.put("damageweight", "");
                                    }
                                    values1.put("did", xmlReConversion(objXmlparser.getValue(Damageitem, "DamageId").toString()));
                                    values1.put("isvalid", xmlReConversion(objXmlparser.getValue(Damageitem, "IsValid").toString()));
                                    values1.put("attachement", "");
                                    // inserting row
                                    db1.AddDamageLo(values1);
                                }
                            }
                        }
                    }

                } else {
                    // Res is present but not "true": the server's error text is shown and no
                    // fields are filled.
                    Element e = (Element) doc.getElementsByTagName("Err").item(0);
                    Toast.makeText(this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
                }
            } else {
                NodeList errorlist = doc.getElementsByTagName("Err");
                Element e1 = (Element) errorlist.item(0);
                Toast.makeText(this, objXmlparser.getValue(e1, "EI"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception in parsing or filling ends here, including a null or malformed XML
            // extra.
            Toast.makeText(this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Clears the same three tables that onCreate empties before leaving. Documents stay, and
     * onCreate clears them on the next fresh start.
     */
    @Override
    public void onBackPressed() {
        try {
            DraftDatabase db = new DraftDatabase(this);
            db.deleteselectedAllDamageLo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            DraftDatabase db = new DraftDatabase(this);
            db.deleteselectedAllProductLo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            DraftDatabase db = new DraftDatabase(this);
            db.deleteAllSeal();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    /**
     * Replaces the spinner's adapter with a one-item list, so the spinner can only show
     * spinnerValue; the adapter passed in is not used for display.
     */
    public void setSpinnerSelection(String spinnerValue, ArrayAdapter dataAdapter, Spinner type) {
        try {
            List<String> list = new ArrayList<String>();
            list.add(spinnerValue);
            ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
            type.setAdapter(dataAdapter1);

        } catch (Exception e) {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_print, menu);
        return true;
    }

    /**
     * Close clears the three local tables and finishes directly, without the back-press path.
     * Print starts the PDF download. Both return true as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_close:

                try {
                    DraftDatabase db = new DraftDatabase(this);
                    db.deleteselectedAllDamageLo();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    DraftDatabase db = new DraftDatabase(this);
                    db.deleteselectedAllProductLo();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    DraftDatabase db = new DraftDatabase(this);
                    db.deleteAllSeal();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
            case R.id.action_print:
                new DownLoadPdf().execute();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Fetches the record as a PDF. The request is built in the background from DocID,
     * DxConstants.LoadOutCategoryId and the IMEI, and any exception gives an empty response.
     */
    private class DownLoadPdf extends AsyncTask<String, Void, String> {
        DbSchenkerService w = new DbSchenkerService();

        @Override
        protected String doInBackground(String... params) {
            String Response = "";
            try {

                String draftXml = DashboardServiceSchema.loadPdf(DocID, DxConstants.LoadOutCategoryId, Crypto.getIMEI(getApplicationContext()));
                Response = w.getDoc(draftXml, "loadPdfDoc");

            } catch (Exception e) {


            }
            return Response;
        }


        protected void onPostExecute(String result) {

            ProgressClass.progressClose();
            // An empty or null response is reported here, so genFile only ever receives non-empty
            // content.
            if (result == null || result.equals("")) {
                Toast.makeText(UpdateAttachments.this, "Unable to download the document", Toast.LENGTH_SHORT).show();
                return;
            }
            DownLoadP downLoadPdf = new DownLoadP();
            // The file name is the current epoch millis with ".pdf". An empty Response means the
            // download failed and is reported above before genFile runs.
            String path = downLoadPdf.genFile(result, new Date().getTime() + ".pdf", UpdateAttachments.this);
            // Any exception raised while starting the viewer, other than the missing-viewer case
            // handled inside ViewDocument, is reported here.
            try {
                ViewDocument(path);
            } catch (Exception e) {
                Toast.makeText(UpdateAttachments.this, "Unable to open the document", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {


            ProgressClass.progressShow(UpdateAttachments.this, "Connecting");
        }
    }

    /**
     * Opens the file in a PDF viewer only if it exists; a missing file does nothing and shows no
     * message.
     */
    public void ViewDocument(String name) {
        final File file = new File(name);

        if (file.exists()) {
            Uri path = Uri.fromFile(file);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(path, "application/pdf");
            // CLEAR_TOP is set so that, if the target activity is already on the task's stack, the
            // activities above it are closed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            try {

                startActivity(intent);
            } catch (ActivityNotFoundException e) {

                Toast.makeText(this, "No Application available to viewPDF",
                        Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Checks the submit reply. Res "true" shows the success dialog, which closes the screen. Any
     * other Res shows the server's EI text. A reply without SXPRes shows nothing, and a parse
     * exception shows the connection error.
     */
    private void loadLoadoutPageXml(String webservceResult) {

        objXmlparser = new Xmlparser();
        try {
            Document doc = objXmlparser.getDomElement(webservceResult); // getting DOM element
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                String res = objXmlparser.getValue(ResElement, "Res");
                if (res.equalsIgnoreCase("true")) {
                    showalert("Document Saved Successfully");
                } else {
                    NodeList errorlist = doc.getElementsByTagName("Err");
                    Element e = (Element) errorlist.item(0);
                    Toast.makeText(this, objXmlparser.getValue(e, "EI"),
                            Toast.LENGTH_SHORT).show();
                }

            }
        } catch (Exception e) {
            Toast.makeText(this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The only way out of the dialog through its button sets result REQ_CODE and finishes. A back
     * press only dismisses the dialog, since AlertDialog can be cancelled by default, and the
     * screen stays open.
     */
    public void showalert(String Message) {
        AlertDialog.Builder ad1 = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        ad1.setTitle("Alert");
        ad1.setMessage(Message);
        ad1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent i = new Intent();
                setResult(REQ_CODE, i);
                finish();
            }
        });
        AlertDialog b = ad1.create();
        b.show();
    }

    /**
     * Converts the shared bitmap to Base64 in the background, then on the UI thread saves it as a
     * document row under the selected type. The progress dialog opens in onPreExecute and closes
     * on both the failure and the success path.
     */
    private class covertPhoto extends AsyncTask<String, Void, String> {
        byte[] byteArray;
        String base64String;

        @Override
        protected String doInBackground(String... params) {
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // JPEG at quality 100. A null bitmap throws here, which leaves base64String null.
                getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byteArray = stream.toByteArray();
                base64String = Base64.encode(byteArray);
                // Recycling frees the pixel memory once the bytes are encoded, and clearing the
                // field stops a later conversion from reusing a recycled bitmap.
                getBitmap().recycle();
                setBitmap(null);

            } catch (Exception e) {


            }
            // Null if compressing or encoding threw, for example when getBitmap() returned null.
            // onPostExecute then reports the failure and adds no document row.
            return base64String;
        }


        protected void onPostExecute(String result) {

            if (result == null) {
                ProgressClass.progressClose();
                Toast.makeText(getApplicationContext(), "Unable to attach file", Toast.LENGTH_LONG).show();
                return;
            }
            // photoCopy now holds the new image; getBytearray reads it back just below.
            setBytearray(result);
            Toast.makeText(getApplicationContext(), "File Attached", Toast.LENGTH_LONG).show();


            ProgressClass.progressClose();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            DraftDatabase df = new DraftDatabase(UpdateAttachments.this);
            try {
                String currentDateandTime = sdf.format(new Date());
                ContentValues contentValues = new ContentValues();
                // The type label is the spinner text, a space, then the comment: "MAWB" with an
                // empty comment gives "MAWB " with a trailing space, and "Others" with "Export
                // docs" gives "Others Export docs". If the spinner has no list, the exception is
                // caught and no row is added.
                contentValues.put("type", documentType.getSelectedItem().toString() + " " + documentComments.getText().toString());
                contentValues.put("image", getBytearray().toString());
                contentValues.put("date", currentDateandTime);


                // insert
                df.AddDocument(contentValues);

            } catch (Exception e) {
            }

        }

        @Override

        protected void onPreExecute() {


            // Stays up until onPostExecute closes it, whether the conversion worked or not.
            ProgressClass.progressShow(UpdateAttachments.this, "Converting File");
        }
    }


}
