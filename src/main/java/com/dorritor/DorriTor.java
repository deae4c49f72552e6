/*
 * Builds the daily temperature checklist form from the branch's room ranges, checks each reading
 * on Save or Submit, and turns the readings and the CAR lines into one Index XML page. CAR lines
 * live in the local checklist table until the page is sent. submit may stop to open a CAR dialog
 * for an out-of-range room, and the user must press Save or Submit again after adding it. send
 * either posts the page through LongOperation or, offline, stores it and clears the local lines.
 * Subclasses set oldPage before onCreate to refill the form from a stored checklist and may
 * override send.
 */
package com.dorritor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.DataBase.DraftDatabase;
import com.Dradaza.OfflineActivity;
import com.Utils.ConnectionDetector;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.DbSchenkerService;
import com.Utils.DxConstants;
import com.Utils.ParseDropDownXml;
import com.Utils.ProgressClass;
import com.Utils.Xmlparser;
import com.dbschenker.R;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kobjects.base64.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * New daily checklist: one temperature reading per room of the branch, checked against the ranges
 * that ParseDropDownXml.parseTempRange stored, and CAR lines kept in the local checklist table with
 * the drop-downs of DxConstants.dropDownXml. A reading out of range needs a CAR line for its room.
 * The page is saved or submitted as a new category 34 document, or kept offline.
 */
public class DorriTor extends AppCompatActivity {

    /**
     * Static, so it outlives this activity; showCount must not run before it is assigned.
     */
    static Button Notify;
    CoordinatorLayout coordinatorLayout;
    EditText comments;
    /**
     * One row per room as {name, from, to}; row i always pairs with readings.get(i), an order that
     * submit and buildPage both rely on.
     */
    String[][] ranges;
    ArrayList<EditText> readings = new ArrayList<EditText>();
    /**
     * Index element of a stored checklist the form is filled from; null for a new checklist.
     */
    Element oldPage;
    /**
     * Base64 JPEG for the CAR dialog that is open; addCar clears it first so a photo picked for an
     * earlier line is not attached again.
     */
    String photoCopy = "";
    /**
     * Request codes told apart in onActivityResult.
     */
    int REQUEST_CAMERA = 0, SELECT_FILE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dorritor);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Daily Checklist");
        setSupportActionBar(toolbar);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        TextView branch = (TextView) findViewById(R.id.actionbranch);
        branch.setText(DxConstants.const_branch_name_value);
        TextView client = (TextView) findViewById(R.id.username);
        client.setText(DxConstants.const_first_name);
        comments = (EditText) findViewById(R.id.checklist_comments);

        // CAR lines of an earlier, unfinished form are dropped.
        new DraftDatabase(getApplicationContext()).deleteselectedAllCheck();
        LinearLayout form = (LinearLayout) findViewById(R.id.checklist_form);
        // Empty for a branch that tempRanges does not know, in which case the form gets no reading
        // fields.
        ranges = tempRanges(DxConstants.const_branch_name_value);
        for (String[] range : ranges) {
            TextView label = new TextView(this);
            // A row {"Chiller", "2", "8"} is labelled "Chiller (2 to 8)"; the bounds are shown as
            // stored, unparsed.
            label.setText(range[0] + " (" + range[1] + " to " + range[2] + ")");
            form.addView(label);
            EditText reading = new EditText(this);
            // Signed and decimal flags let readings such as -18.5 be typed.
            reading.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // Only fills when oldPage was set before this method ran; for a new checklist it is
            // null and the field stays empty.
            Element old = oldElement("Temp", "CT", range[0]);
            if (old != null) {
                reading.setText(old.getTextContent());
            }
            form.addView(reading);
            readings.add(reading);
        }

        Notify = (Button) findViewById(R.id.car_count);
        // Notify must be assigned first, as showCount writes to it.
        showCount();
        Notify.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(DorriTor.this, ListCar.class);
                i.putExtra("Type", "1");
                startActivity(i);
            }
        });
        findViewById(R.id.add_car).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A General line matches no room name, so it never counts as the CAR for an
                // out-of-range reading.
                addCar("General");
            }
        });
        findViewById(R.id.save_checklist).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submit("Save");
            }
        });
        findViewById(R.id.offline_list).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(DorriTor.this, OfflineActivity.class));
            }
        });
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submit("Submit");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Compares identity with this instance's view, so finishing an old instance does not null
        // the button of a newer one.
        if (Notify == findViewById(R.id.car_count)) {
            Notify = null;
        }
        super.onDestroy();
    }

    /**
     * Rooms of the branch with the From and To values parseTempRange stored for them.
     */
    static String[][] tempRanges(String branch) {
        // Branch names are matched exactly and case-sensitively; any other name yields a zero-row
        // array, so submit goes straight to buildPage with no readings.
        if (branch.equals("Brisbane")) {
            return new String[][]{{"Anteroom", DxConstants.bris_antromm, DxConstants.bris_antromm_to},
                    {"Ambient", DxConstants.bris_ambient, DxConstants.bris_ambient_to},
                    {"Chiller", DxConstants.bris_chiller, DxConstants.bris_chiller_to},
                    {"Chiller2", DxConstants.bris_chiller2, DxConstants.bris_chiller2_to},
                    {"Chiller3", DxConstants.bris_chiller3, DxConstants.bris_chiller3_to},
                    {"Freezer", DxConstants.bris_freezer, DxConstants.bris_freezer_to}};
        } else if (branch.equals("Melbourne")) {
            return new String[][]{{"Ambient", DxConstants.mel_ambient, DxConstants.mel_ambient_to},
                    {"Chiller", DxConstants.mel_chiller, DxConstants.mel_chiller_to},
                    {"Chiller2", DxConstants.mel_chiller2, DxConstants.mel_chiller2_to},
                    {"Chiller3", DxConstants.mel_chiller3, DxConstants.mel_chiller3_to}};
        } else if (branch.equals("Sydney")) {
            return new String[][]{{"Ambient", DxConstants.sydn_ambient, DxConstants.sydn_ambient_to},
                    {"Chiller", DxConstants.sydn_chiller, DxConstants.sydn_chiller_to},
                    {"Freezer", DxConstants.sydn_freezer, DxConstants.sydn_freezer_to}};
        } else if (branch.equals("Perth")) {
            return new String[][]{{"Anteroom", DxConstants.perth_antromm, DxConstants.perth_antromm_to},
                    {"Chiller", DxConstants.perth_chiller, DxConstants.perth_chiller_to},
                    {"Chiller2", DxConstants.perth_chiller2, DxConstants.perth_chiller2_to},
                    {"Freezer", DxConstants.perth_freezer, DxConstants.perth_freezer_to}};
        }
        return new String[0][];
    }

    /**
     * True when the reading lies between From and To, both included, in either order; a value that
     * is not a number is out of range.
     */
    static boolean inRange(String reading, String from, String to) {
        // Bounds are ordered with min and max, so from "-15" and to "-25" give -25 to -15 and a
        // reading of "-20" passes. An empty or non-numeric reading or bound throws
        // NumberFormatException and yields false.
        try {
            double value = Double.parseDouble(reading);
            double low = Double.parseDouble(from), high = Double.parseDouble(to);
            return value >= Math.min(low, high) && value <= Math.max(low, high);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Item names of the Dropdown elements of the given Type, read as Item@NM.
     */
    ArrayList<String> dropDown(String type) {
        // Any exception ends the loop and returns the names gathered so far, possibly none; the
        // spinner then gets only its blank entry.
        ArrayList<String> list = new ArrayList<String>();
        try {
            Document doc = new Xmlparser().getDomElement(new ParseDropDownXml().parseXml(type));
            NodeList nodes = doc.getElementsByTagName("Item");
            for (int i = 0; i < nodes.getLength(); i++) {
                list.add(((Element) nodes.item(i)).getAttribute("NM"));
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Searches every descendant of oldPage and returns the first tag whose attribute equals value
     * exactly; with no oldPage it always returns null.
     */
    Element oldElement(String tag, String attribute, String value) {
        if (oldPage != null) {
            NodeList nodes = oldPage.getElementsByTagName(tag);
            for (int i = 0; i < nodes.getLength(); i++) {
                if (((Element) nodes.item(i)).getAttribute(attribute).equals(value)) {
                    return (Element) nodes.item(i);
                }
            }
        }
        return null;
    }

    void showCount() {
        // Shows the count DraftDatabase gives for "checklist"; each CAR change on this screen
        // calls this again.
        Notify.setText(String.valueOf(new DraftDatabase(getApplicationContext()).getLoadInOutCount("checklist")));
    }

    boolean hasCar(String key) {
        // A room counts as covered by a local row stored under that key or by a CAR with a
        // matching Sel in the stored page, so an edited checklist need not repeat an existing CAR.
        return new DraftDatabase(getApplicationContext()).getSelectedCheckList(key) > 0
                || oldElement("CAR", "Sel", key) != null;
    }

    /**
     * status is "Save" (the checklist stays open) or "Submit" (it waits for validation).
     */
    void submit(String status) {
        // Checks rooms in order and stops at the first problem: an empty field gets an error, and
        // an out-of-range room with no CAR opens the CAR dialog and returns, so nothing is sent
        // until Save or Submit is pressed again. Example: Chiller 2 to 8 with reading 12 and no
        // Chiller line stops here.
        for (int i = 0; i < ranges.length; i++) {
            String value = readings.get(i).getText().toString();
            if (value.equals("")) {
                readings.get(i).setError("Enter temperature");
                return;
            }
            if (inRange(value, ranges[i][1], ranges[i][2])) {
                // A corrected reading no longer needs the CAR lines kept for its room.
                new DraftDatabase(getApplicationContext()).deleteselectedAllDamage(ranges[i][0]);
                // The count is refreshed because the delete may remove rows; CAR elements of a
                // stored page are not touched and buildPage still copies them.
                showCount();
            } else if (!hasCar(ranges[i][0])) {
                Toast.makeText(this, ranges[i][0] + " temperature out of range, add a CAR", Toast.LENGTH_LONG).show();
                addCar(ranges[i][0]);
                return;
            }
        }
        // Reached only when every reading is filled and each out-of-range room has a CAR.
        send(buildPage(status), status);
    }

    void send(String page, String status) {
        if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
            new LongOperation().execute(page, status);
        } else {
            ContentValues values = new ContentValues();
            // The offline row records when and for which branch it was kept, with the whole page
            // as draftxml.
            values.put("date", new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(new Date()));
            values.put("branch", DxConstants.const_branch_name_value);
            values.put("draftxml", page);
            DraftDatabase db = new DraftDatabase(getApplicationContext());
            db.AddOfflineCheck(values);
            // Local CAR lines are already inside the stored page, so they are cleared for the next
            // form.
            db.deleteselectedAllCheck();
            Toast.makeText(this, "No Internet Connection, Checklist saved offline", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * One CAR line for the key (a room, or "General"), stored with AddMaintenance under
     * selected = key.
     */
    void addCar(final String key) {
        photoCopy = "";
        View view = getLayoutInflater().inflate(R.layout.dialog_checklist_car, null);
        // Each spinner starts on its blank first entry, so an untouched one stores an empty
        // string.
        final Spinner type = spinner(view, R.id.car_type, "Checklist Type");
        final Spinner area = spinner(view, R.id.car_area, "Area");
        final Spinner item = spinner(view, R.id.car_item, "Equipment");
        final Spinner personnel = spinner(view, R.id.car_personnel, "Personnel");
        final Spinner crit = spinner(view, R.id.car_criticality, "Criticality");
        final EditText description = (EditText) view.findViewById(R.id.car_description);
        final EditText required = (EditText) view.findViewById(R.id.car_required);
        final EditText comment = (EditText) view.findViewById(R.id.car_comments);
        view.findViewById(R.id.car_photo).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectImage();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("CAR: " + key);
        builder.setView(view);
        builder.setNegativeButton("Cancel", null);
        // Add stores every field as chosen, blanks included; Cancel has no listener and stores
        // nothing, though photoCopy keeps any photo until the next addCar.
        builder.setPositiveButton("Add", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                ContentValues values = new ContentValues();
                // selected is the key that hasCar looks up by room name.
                values.put("selected", key);
                values.put("type", type.getSelectedItem().toString());
                values.put("area", area.getSelectedItem().toString());
                values.put("item", item.getSelectedItem().toString());
                values.put("personnel", personnel.getSelectedItem().toString());
                values.put("disofnon", description.getText().toString());
                values.put("reqaction", required.getText().toString());
                values.put("comment", comment.getText().toString());
                values.put("crit", crit.getSelectedItem().toString());
                values.put("attach", photoCopy);
                new DraftDatabase(getApplicationContext()).AddMaintenance(values);
                showCount();
            }
        });
        builder.show();
    }

    /**
     * The spinner of the dialog, filled with a blank entry and the drop-down items of the type.
     */
    Spinner spinner(View view, int id, String type) {
        ArrayList<String> list = dropDown(type);
        // The blank entry at position 0 is the default selection.
        list.add(0, "");
        Spinner spinner = (Spinner) view.findViewById(id);
        spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list));
        return spinner;
    }

    private void selectImage() {
        // Cancel, index 2, matches no branch, so the list just closes.
        final CharSequence[] options = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                } else if (item == 1) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves photoCopy as it was.
        if (resultCode == RESULT_OK) {
            try {
                // The camera's result arrives as a bitmap in the data extra, while a gallery pick
                // is loaded from its content Uri.
                Bitmap bitmap = requestCode == REQUEST_CAMERA ? (Bitmap) data.getExtras().get("data")
                        : MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                // Wide pictures are scaled to DxConstants.Width so the row stays small.
                if (bitmap.getWidth() > DxConstants.Width) {
                    // The height keeps the aspect ratio in integer math: with Width 800, a 1600 by
                    // 1200 picture becomes 800 by 600.
                    bitmap = Bitmap.createScaledBitmap(bitmap, DxConstants.Width,
                            bitmap.getHeight() * DxConstants.Width / bitmap.getWidth(), true);
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Quality 100 keeps the JPEG at full quality; the size is limited only by the
                // scaling above.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                photoCopy = Base64.encode(stream.toByteArray());
                Toast.makeText(getApplicationContext(), "File Attached", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                // Any failure, such as a null extra or an unreadable Uri, keeps the earlier
                // photoCopy.
                Toast.makeText(getApplicationContext(), "Photo could not be attached", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The checklist page: header, Temperatures/Temp and CARs/CAR, the CAR lines of a stored
     * checklist first, then the local ones.
     */
    String buildPage(String status) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element index = doc.createElement("Index");
            doc.appendChild(index);
            Xmlparser objXmlparser = new Xmlparser();
            add(doc, index, "Branch", DxConstants.const_branch_name_value);
            // An edited checklist keeps its original date and user; a new one takes today's date
            // as MM/dd/yyyy and the current user's full name.
            add(doc, index, "ChecklistDate", oldPage != null ? objXmlparser.getValue(oldPage, "ChecklistDate")
                    : new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date()));
            add(doc, index, "User", oldPage != null ? objXmlparser.getValue(oldPage, "User")
                    : DxConstants.const_first_name + " " + DxConstants.const_second_name);
            // Status records Save or Submit inside the page as well as in the schema passed to
            // checkListSchema.
            add(doc, index, "Status", status);
            add(doc, index, "Comments", comments.getText().toString());
            Element temps = add(doc, index, "Temperatures", "");
            for (int i = 0; i < ranges.length; i++) {
                // Reading i pairs with ranges row i; the room and its bounds go into attributes so
                // the page carries the limits it was checked against.
                Element temp = add(doc, temps, "Temp", readings.get(i).getText().toString());
                temp.setAttribute("CT", ranges[i][0]);
                temp.setAttribute("From", ranges[i][1]);
                temp.setAttribute("To", ranges[i][2]);
            }
            Element cars = add(doc, index, "CARs", "");
            if (oldPage != null) {
                NodeList old = oldPage.getElementsByTagName("CAR");
                for (int i = 0; i < old.getLength(); i++) {
                    // importNode with a deep copy is needed because the CAR nodes belong to
                    // another Document; appending them directly would throw.
                    cars.appendChild(doc.importNode(old.item(i), true));
                }
            }
            // Local lines come after the copied ones; the keys read here are those
            // getAllValuesCheckList returns, not the column names AddMaintenance was given.
            JSONArray val = new DraftDatabase(getApplicationContext()).getAllValuesCheckList();
            for (int i = 0; i < val.length(); i++) {
                JSONObject row = val.getJSONObject(i);
                Element car = add(doc, cars, "CAR", "");
                // getString throws when a key is missing, and any exception makes the whole method
                // return an empty page.
                car.setAttribute("Sel", row.getString("Selected"));
                add(doc, car, "Type", row.getString("Heading"));
                add(doc, car, "Area", row.getString("Area"));
                add(doc, car, "Equipment", row.getString("Equipment"));
                add(doc, car, "PersonnelResponsible", row.getString("Pers"));
                add(doc, car, "Description", row.getString("Dis"));
                add(doc, car, "RequiredAction", row.getString("Req"));
                add(doc, car, "Comments", row.getString("Com"));
                add(doc, car, "Criticality", row.getString("Crit"));
                add(doc, car, "Attachment", row.getString("attach"));
            }
            Transformer tf = TransformerFactory.newInstance().newTransformer();
            // No XML declaration is written, so the string starts at the Index element.
            tf.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            Writer out = new StringWriter();
            tf.transform(new DOMSource(doc), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Creates tag under parent with its text and returns it, so callers can add attributes or
     * children; containers get empty text first.
     */
    static Element add(Document doc, Element parent, String tag, String text) {
        Element element = doc.createElement(tag);
        element.setTextContent(text);
        parent.appendChild(element);
        return element;
    }

    /**
     * True when SXPRes/Res is "true"; otherwise shows Err/EI, or the connection error.
     */
    static boolean isSaved(String result, Activity activity) {
        // Shared with the other checklist screens. Res is compared ignoring case; when it is not
        // true, the EI text of the first Err is shown, and any parse or lookup exception shows the
        // connection error instead.
        Xmlparser objXmlparser = new Xmlparser();
        try {
            Document doc = objXmlparser.getDomElement(result);
            Element ResElement = (Element) doc.getElementsByTagName("SXPRes").item(0);
            if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
                return true;
            }
            Element e = (Element) doc.getElementsByTagName("Err").item(0);
            Toast.makeText(activity, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(activity, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    private class LongOperation extends AsyncTask<String, Void, String> {
        DbSchenkerService w = new DbSchenkerService();
        /**
         * Read when the task is created, on the UI thread, before doInBackground runs.
         */
        String comment = comments.getText().toString();
        String status;

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the page and params[1] the status; status is kept for the success
            // message.
            status = params[1];
            String Response = "";
            try {
                String checkListXml = DashboardServiceSchema.checkListSchema("", "", status, comment,
                        Crypto.getIMEI(getApplicationContext()));
                // An exception is swallowed and the empty reply is still handed to onPostExecute.
                Response = w.sumitLoadin(checkListXml, params[0], "saveDBSDocument", "");
            } catch (Exception e) {
            }
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            ProgressClass.progressClose();
            Xmlparser objparser = new Xmlparser();
            objparser.tokenParser(result, DorriTor.this);
            if (isSaved(result, DorriTor.this)) {
                // Local CAR lines are cleared only after the server accepts the page; on failure
                // they stay and the form stays open.
                new DraftDatabase(getApplicationContext()).deleteselectedAllCheck();
                Toast.makeText(getApplicationContext(), status.equals("Save") ? "Checklist Saved Successfully"
                        : "Checklist Submitted Successfully", Toast.LENGTH_LONG).show();
                finish();
            }
        }

        @Override
        protected void onPreExecute() {
            ProgressClass.progressShow(DorriTor.this, "Connecting");
        }
    }
}
