/*
 * Lets the user edit the comments of an existing CAR document named by the DocID extra, optionally
 * attach a photo, and submit the change. A photo from the camera or the gallery is stored in
 * bitmap, then encoded to a Base64 JPEG string in photoCopy by a background task. Saving runs
 * three background requests in a chain: the update with the comments and photo, then a load of the
 * index fields for the CAR category, then a queue search built from those fields. The search
 * result is handed back through CarDraftActivity.draftValues with result code 3 before the screen
 * closes.
 */
package com.dorritor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.Utils.ConnectionDetector;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.DbSchenkerService;
import com.Utils.DxConstants;
import com.Utils.IndexParameterClass;
import com.Utils.ProgressClass;
import com.Utils.WebService;
import com.Utils.Xmlparser;
import com.dbschenker.R;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.kobjects.base64.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Screen state is shared between the UI thread callbacks and the AsyncTask inner classes, which
 * read and write these fields directly.
 */
public class CarEditActivity  extends AppCompatActivity {
    ProgressClass p;
    String DocID, Comments, columnName;
    EditText editComments;
    Button Attach;
    Bitmap bitmap;
    /**
     * Request codes that onActivityResult uses to tell a camera capture from a gallery pick; they
     * must stay distinct.
     */
    int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * Base64 JPEG of the attached photo, sent with the update; null means no attachment, and it is
     * reset to null each time Attach is tapped.
     */
    String photoCopy = null;
    CoordinatorLayout coordinatorLayout;
    FloatingActionButton fab;
    // Dashboard index Parameter
    Xmlparser objXmlparser;
    /**
     * Scratch values written by loadFieldList for each FieldDetails element; after the loop they
     * hold only the last field's values, while each field's own copy lives in indexArlist.
     */
    String indexFieldName;
    String CategoryId;
    String indexFieldId;
    String indexFieldLength;
    String indexFieldType;
    String encrypt;
    String IndexGroupId;
    /**
     * Index fields of the CAR category in server order; built by loadFieldList and read by
     * loadSearchValues to emit one IF element per field.
     */
    ArrayList<IndexParameterClass> indexArlist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_edit);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Edit CAR");
        setSupportActionBar(toolbar);

        // DocID names the document the update targets and Com prefills the comments box; both come
        // from the starting intent.
        DocID = getIntent().getStringExtra("DocID");
        Comments = getIntent().getStringExtra("Com");

        // Defining CordinateLayout object
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        fab = (FloatingActionButton) findViewById(R.id.fab);

        // Reference for EditText Comments
        editComments = (EditText) findViewById(R.id.edit_comments);
        editComments.setText(Comments);

        Attach = (Button) findViewById(R.id.attachment);
        // On click of Attach button
        Attach.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Clearing the previous attachment first means a cancelled or failed pick
                    // submits no photo rather than an older one.
                    setBytearray(null);
                    selectImage();
                } catch (Exception e) {
                }
            }
        });

        // Click event for save button
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectionDetector connection = new ConnectionDetector(getApplicationContext());
                // The save request is sent only when a connection is reported; otherwise a
                // Snackbar is shown and nothing runs.
                boolean Result = connection.isConnectingToInternet();
                if (Result) {

                    // Starts the chain LongOperation, then getLoadinIndex, then getDraftList, each
                    // one started from the previous one's onPostExecute.
                    new LongOperation().execute("saveDBSDocument");
                } else {
                    Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }

            }
        });
    }

    public void setBitmap(Bitmap photo) {
        this.bitmap = photo;
    }

    /**
     * @category Gets the bitmap image.
     */
    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setBytearray(String someText) {
        this.photoCopy = someText;
    }

    public String getBytearray() {
        return this.photoCopy;
    }

    /**
     * @category Opens the alert dialog which shows options available to pick
     * image from gallery or take photo from camera .
     */
    private void selectImage() {
        final CharSequence[] items = { "Take Photo", "Choose from Library",
                "Cancel" };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Options are matched by their label text, so renaming an entry in items requires
                // changing the matching comparison as well.
                if (items[item].equals("Take Photo")) {
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else if (items[item].equals("Choose from Library")) {
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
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

    /**
     * @category Handles the captured or picked image result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled pick, are ignored, leaving photoCopy
        // as the Attach click left it.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    /**
     * @category Convert the image encoded string.
     */
    private void onCaptureImageResult(Intent data) {
        // Without an output URI the capture intent returns only a small thumbnail Bitmap under the
        // data extra; that is what gets attached.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        setBitmap(thumbnail);
        // Encoding runs in covertPhoto, which reads the image through getBitmap, so setBitmap must
        // come first.
        new covertPhoto().execute();

    }

    /**
     * @category Convert the image encoded string.
     */
    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        Uri selectedImageUri = data.getData();
        String[] projection = { MediaStore.MediaColumns.DATA };
        // Resolves the picked content URI to a file path through the DATA column of the media
        // store, taking the first row.
        Cursor cursor = managedQuery(selectedImageUri, projection, null, null,
                null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.moveToFirst();
        String selectedImagePath = cursor.getString(column_index);
        // Convert file path into bitmap image using below line.
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight with the image size, without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(selectedImagePath, options);

        final int REQUIRED_SIZE = 200;
        int scale = 1;
        // Doubles the sample size while halving once more would keep both sides at least
        // REQUIRED_SIZE. For a 1600x1200 image: scale 1 gives 800 and 600, so 2; scale 2 gives 400
        // and 300, so 4; scale 4 gives 200 and 150, which stops the loop, and the image decodes at
        // 400x300.
        while (options.outWidth / scale / 2 >= REQUIRED_SIZE
                && options.outHeight / scale / 2 >= REQUIRED_SIZE)
            scale *= 2;
        options.inSampleSize = scale;
        // Turning bounds-only mode off makes the second decode return real pixels at the chosen
        // sample size.
        options.inJustDecodeBounds = false;

        bitmap = BitmapFactory.decodeFile(selectedImagePath, options);

        setBitmap(bitmap);
        new covertPhoto().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The close menu supplies the action_close item, which finishes the screen without saving.
        getMenuInflater().inflate(R.menu.close_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_close:

                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * @category Response xml parston from server
     */
    void parseValue(String result) {
        // Reads the index-parameter response: when SXPRes/Res is true, the FieldDetails under the
        // first IndexDetails go to loadFieldList, which goes on to build and send the search. Any
        // other Res value ends the chain here, and an exception while parsing shows a connection
        // error toast.
        Xmlparser objXmlparser = new Xmlparser();
        try {
            Document doc = objXmlparser.getDomElement(result);
            NodeList rootlist = doc.getElementsByTagName("SXPRes");
            if (rootlist.getLength() > 0) {
                Element ResElement = (Element) rootlist.item(0);
                String ResVal = objXmlparser.getValue(ResElement, "Res");
                if (ResVal.equalsIgnoreCase("true")) {

                    NodeList nodelist = doc.getElementsByTagName("IndexDetails");
                    if (nodelist.getLength() > 0) {
                        Element element = (Element) nodelist.item(0);
                        NodeList FieldList = element.getElementsByTagName("FieldDetails");
                        loadFieldList(FieldList);
                    }

                } else {
                    Element elements = (Element) doc.getElementsByTagName(DxConstants.const_Error).item(0);
                }

            }
        } catch (Exception e) {
            Toast.makeText(CarEditActivity.this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @category Load the searching values
     */
    private void loadSearchValues() {
        // Builds a fresh DOM document for the queue search: a default index node for the CAR
        // category with the device IMEI, holding an ID element with one IF child per entry in
        // indexArlist, in list order.
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = null;
        try {
            docBuilder = docFactory.newDocumentBuilder();
        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
        }
        // root elements
        Document doc = docBuilder.newDocument();
        Element indexFtrElem = DashboardServiceSchema.createIndexDefaultNodeElement(
                doc, DxConstants.CarCategoryId, "", "", "", "", ",", ",", Crypto.getIMEI(getApplicationContext()));
        Element IndxDetElement = doc.createElement("ID");
        indexFtrElem.appendChild(IndxDetElement);
        // Requires indexArlist to have been built by loadFieldList before this runs.
        for (IndexParameterClass objIndex : indexArlist) {
            validateIndexFieldType(objIndex, doc, IndxDetElement);
        }

        String searchXml = DashboardServiceSchema.loadindexUserDetailXml(
                doc, indexFtrElem, DxConstants.const_Queue_Module_value);

        // The serialised search XML is sent by getDraftList in the background.
        new getDraftList().execute(new String[]{searchXml});

    }
    /**
     * Turns each FieldDetails element into an IndexParameterClass in document order, replacing any
     * earlier indexArlist, then always calls loadSearchValues; when FieldList is empty no new list
     * is made.
     */
    private void loadFieldList(NodeList FieldList) {
        Xmlparser objXmlparser = new Xmlparser();
        if (FieldList.getLength() > 0) {
            indexArlist = new ArrayList<IndexParameterClass>();
            for (int i = 0; i < FieldList.getLength(); i++) {
                // get first Field Element
                Element fieldElement = (Element) FieldList.item(i);
                indexFieldName = objXmlparser.getValue(fieldElement, "IndexFieldName");
                CategoryId = objXmlparser.getValue(fieldElement, "CategoryID");
                IndexGroupId = objXmlparser.getValue(fieldElement, "IndexGroupId");
                indexFieldId = objXmlparser.getValue(fieldElement, "IndexFieldId");
                indexFieldLength = objXmlparser.getValue(fieldElement, "IndexFieldLength");
                indexFieldType = objXmlparser.getValue(fieldElement, "IndexFieldType");
                columnName = objXmlparser.getValue(fieldElement, "ColumnName");
                NodeList FieldListdatas = fieldElement.getElementsByTagName("FieldListData");
                ArrayList<String> arfieldlist = getArrayFieldList(FieldListdatas);
                // When the Encrypted text is empty the DxConstants empty value is used; otherwise
                // the text is kept as read.
                encrypt = objXmlparser.getValue(fieldElement, "Encrypted").matches("") ? DxConstants.const_empty_value : objXmlparser.getValue(fieldElement, "Encrypted");
                IndexParameterClass objIndexparam = new IndexParameterClass(CategoryId, IndexGroupId,
                        indexFieldId, indexFieldName, indexFieldType, indexFieldLength, columnName, encrypt, arfieldlist);
                indexArlist.add(objIndexparam);
            }
        }
        loadSearchValues();

    }
    /**
     * @category Load the Field list values
     */
    private ArrayList<String> getArrayFieldList(NodeList flistdata) {
        Element index_element;
        Xmlparser xmlparser = new Xmlparser();
        ArrayList<String> arlistindex = new ArrayList<String>();
        // The list always starts with an empty entry before the option names, so two FieldList
        // nodes named a and b give empty, a, b; only the first FieldListData element is read.
        arlistindex.add("");
        if (flistdata.getLength() > 0) {
            index_element = (Element) flistdata.item(0);
            NodeList nodelist = index_element.getElementsByTagName("FieldList");
            if (nodelist.getLength() > 0) {
                for (int i = 0; i < nodelist.getLength(); i++) {
                    index_element = (Element) nodelist.item(i);
                    arlistindex.add(xmlparser.getValue(index_element, "FieldListDataName"));
                }
            }
        }
        return arlistindex;
    }
    // validating the index values
    private void validateIndexFieldType(IndexParameterClass objIndex, Document doc, Element indexDetElem) {
        // Chooses the Val attribute of the field's IF element by type, compared ignoring case:
        // numeric and datetime types get a comma, DBBranches gets the branch-name constant, and
        // every other type, known or not, gets an empty string.
        if (objIndex.indexFieldType.equalsIgnoreCase(DxConstants.const_numeric_upper)) {
            indexGetEditTextValue(doc, indexDetElem, objIndex, ",");
        } else if (objIndex.indexFieldType.equalsIgnoreCase(DxConstants.const_decimal_upper)) {
            indexGetEditTextValue(doc, indexDetElem, objIndex, "");
        } else if (objIndex.indexFieldType.equalsIgnoreCase(DxConstants.const_boolean_upper)) {
            indexGetEditTextValue(doc, indexDetElem, objIndex, "");
        } else if (objIndex.indexFieldType.equalsIgnoreCase(DxConstants.const_datetime_upper)) {
            indexGetEditTextValue(doc, indexDetElem, objIndex, ",");
        } else if (objIndex.indexFieldType.equalsIgnoreCase(DxConstants.const_text_upper)) {
            indexGetEditTextValue(doc, indexDetElem, objIndex, "");
        } else if (objIndex.indexFieldType.equalsIgnoreCase(DxConstants.const_autogenerate_upper)) {
            indexGetEditTextValue(doc, indexDetElem, objIndex, "");
        } else if (objIndex.indexFieldType.equalsIgnoreCase(DxConstants.const_autoindex_upper)) {
            indexGetEditTextValue(doc, indexDetElem, objIndex, "");
        } else if (objIndex.indexFieldType.equalsIgnoreCase(DxConstants.const_ssn_upper)) {
            indexGetEditTextValue(doc, indexDetElem, objIndex, "");
        } else if (objIndex.indexFieldType.equalsIgnoreCase("DBBranches")) {
            indexGetEditTextValue(doc, indexDetElem, objIndex, DxConstants.const_branch_name_value);
        } else {
            indexGetEditTextValue(doc, indexDetElem, objIndex, "");
        }

    }
    private void indexGetEditTextValue(Document doc, Element indexDetElem, IndexParameterClass objIndex, String val) {
        // Each IF element carries group id, field id, column name, type, the chosen value and the
        // encryption flag, with Enc falling back to false when encrypt is null.
        Element indexElement = doc.createElement("IF");
        indexElement.setAttribute("IGId", objIndex.IndexGroupId);
        indexElement.setAttribute("IFId", objIndex.indexFieldId);
        indexElement.setAttribute("CN", objIndex.columnName);
        indexElement.setAttribute("Type", objIndex.indexFieldType);
        indexElement.setAttribute("Val", val);
        indexElement.setAttribute("Enc", objIndex.encrypt != null ? objIndex.encrypt : "false");
        indexDetElem.appendChild(indexElement);
    }

    /**
     * Requests the index parameters of the CAR category after a successful update. paramXml is
     * built in a field initialiser, so it is computed on the UI thread when the task is created.
     */
    private class getLoadinIndex extends AsyncTask<String, Void, String> {
        WebService w = new WebService();


        String paramXml = DashboardServiceSchema.loadIndexParameterXml(DxConstants.CarCategoryId, Crypto.getIMEI(getApplicationContext()));

        @Override
        protected String doInBackground(String... params) {
            String Response = "";
            try {
                // A failed call is swallowed and leaves an empty response, which onPostExecute
                // still passes to the parsing steps.
                Response = w.callLoadinIndex(paramXml, "loadDirIndexParameters");
            } catch (Exception e) {

            }

            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            Xmlparser objparser = new Xmlparser();
            // The response goes through tokenParser before parseValue reads it; every task here
            // keeps that same order.
            objparser.tokenParser(result, CarEditActivity.this);
            parseValue(result);
            p.progressClose();


        }

        @Override
        protected void onPreExecute() {

            p.progressShow(CarEditActivity.this, "Connecting");
        }
    }

    /**
     * Runs the search XML against the queue and hands the raw response back to the calling screen.
     */
    private class getDraftList extends AsyncTask<String, Void, String> {
        WebService w = new WebService();

        @Override
        protected String doInBackground(String... params) {

            String searchXml = params[0].toString();
            String Response = "";
            try {
                Response = w.getQueueResults(searchXml, "loadDirQueueResults");
            } catch (Exception e) {
            }

            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            Xmlparser objparser = new Xmlparser();

            objparser.tokenParser(result, CarEditActivity.this);

            // The raw response is passed over through this static field, set before finish so the
            // caller can read it once it receives result code 3.
            CarDraftActivity.draftValues = result;

            p.progressClose();
            Intent i=new Intent();
            // Result code 3 is set whatever the response held, since onPostExecute does not
            // inspect the search result.
            setResult(3,i);
            finish();
        }

        @Override
        protected void onPreExecute() {

            p.progressShow(CarEditActivity.this, "Connecting");
        }
    }


    /**
     * @category After getting the image data it calls this method to save the updated details.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        DbSchenkerService w = new DbSchenkerService();
        /**
         * Comments and the date are captured in field initialisers when the task is created on the
         * UI thread, so doInBackground never touches the EditText. Locale.US keeps the yyyy/MM/dd
         * digits independent of the device locale.
         */
        String NewComments = editComments.getText().toString();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        String currentDateandTime = sdf.format(new Date());

        @Override
        protected String doInBackground(String... params) {

            String Response = "";
            try {
                // The update names the attachment with the current time in milliseconds plus .jpg
                // and sends photoCopy, which is null when no photo is attached.
                String draftXml = DashboardServiceSchema.carEditSchema(DocID, "", "Edit", NewComments, System.currentTimeMillis() + ".jpg", currentDateandTime, Crypto.getIMEI(getApplicationContext()));
                Response = w.sumitDocumentQueue(draftXml, "", "updateDBSDocument", getBytearray());

            } catch (Exception e) {

            }

            return Response;
        }

        @Override
        protected void onPostExecute(String result) {

            Xmlparser objparser = new Xmlparser();
            objparser.tokenParser(result, CarEditActivity.this);
            objXmlparser = new Xmlparser();
            try {
                Document doc = objXmlparser.getDomElement(result);
                NodeList rootlist = doc.getElementsByTagName("SXPRes");
                if (rootlist.getLength() > 0) {
                    Element ResElement = (Element) rootlist.item(0);
                    String ResVal = objXmlparser.getValue(ResElement, "Res");
                    // Only a Res of true continues the chain; otherwise the EI text of the Err
                    // element is shown as a toast.
                    if (ResVal.equalsIgnoreCase("true")) {

                        // The index load starts only here, so the search runs only after the
                        // update has been confirmed.
                        new getLoadinIndex().execute("");
                    } else {
                        Element elements = (Element) doc.getElementsByTagName("Err").item(0);
                        String EI = objXmlparser.getValue(elements, "EI");
                        Toast.makeText(CarEditActivity.this, EI, Toast.LENGTH_SHORT).show();

                    }

                }
            } catch (Exception e) {
                Toast.makeText(CarEditActivity.this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
            }
            p.progressClose();


        }

        @Override
        protected void onPreExecute() {
            p.progressShow(CarEditActivity.this, "Connecting");
        }
    }

    /**
     * @category Convert the image encoded string by background thread
     */
    private class covertPhoto extends AsyncTask<String, Void, String> {
        byte[] byteArray;
        String base64String;

        @Override
        protected String doInBackground(String... params) {
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Compresses at JPEG quality 100, then Base64-encodes the bytes. If getBitmap
                // returns null or compression throws, the exception is swallowed and null is
                // returned.
                getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byteArray = stream.toByteArray();

                base64String = Base64.encode(byteArray);
            } catch (Exception e) {

            }

            return base64String;
        }

        @Override
        protected void onPostExecute(String result) {
            // Stores whatever was produced, so a failed encode leaves photoCopy null and the
            // update then goes out without a photo.
            setBytearray(result);
            if (result != null) {
                Toast.makeText(getApplicationContext(), "File Attached", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "File could not be attached", Toast.LENGTH_LONG).show();
            }
            p.progressClose();
        }

        @Override
        protected void onPreExecute() {

            p.progressShow(CarEditActivity.this, "Converting File");
        }
    }
}
