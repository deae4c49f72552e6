/*
 * Lists load-out damage records as rows and lets the user inspect, validate, edit or delete each
 * one. getView builds every row from a DamageClass and uses the record's type, option and flag
 * strings to decide which icons and checkbox appear. It stores the record in each clickable view's
 * tag so the shared listener fields can read it back. A click can open DetailsActivity with a
 * label-to-value map from createHashMap, open the quantity dialog, show an attachment preview, or
 * start a background document download through LongOperation. Edits and deletions pass through
 * checkIsValid first, and a deletion ends in updateResults, which restarts the host activity.
 */
package com.zendelix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DataBase.DraftDatabase;
import com.Solbevex.DetailsActivity;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.DbSchenkerService;
import com.Utils.DownLoadP;
import com.Utils.DxConstants;
import com.Utils.ProgressClass;
import com.Utils.ShowAttachPreview;
import com.dbschenker.R;
import com.google.gson.Gson;
import com.renvitor.DamageClass;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DamageAdapterLo extends BaseAdapter {
    private Activity activity;
    /**
     * These view fields are reassigned on every getView call, so they only point at the most
     * recently built row; listeners get a row's record from view tags instead.
     */
    TextView dest, client, refernceno, Heading;
    ImageView imageDraft;
    private List<DamageClass> draft;
    CheckBox checkValid;
    LayoutInflater inflater;

    /**
     * The list is kept by reference, and DamageListLo relies on this by filling the same list
     * after the adapter has been set.
     */
    public DamageAdapterLo(Activity activity,
                           List<DamageClass> draft) {
        this.activity = activity;
        this.draft = draft;

    }

    @Override
    public int getCount() {
        return draft.size();
    }

    @Override
    public Object getItem(int position) {
        return draft.get(position);
    }

    @Override
    public long getItemId(int position) {
        return draft.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        // The inflater is looked up on the first call and reused for every later row.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated every time; rows are not recycled
        view = inflater.inflate(R.layout.content_loadin_draft, null);
        dest = (TextView) view.findViewById(R.id.destination);
        client = (TextView) view.findViewById(R.id.clientname);
        refernceno = (TextView) view.findViewById(R.id.referenceno);
        imageDraft = (ImageView) view.findViewById(R.id.draft_delete);
        Heading = (TextView) view.findViewById(R.id.heading);
        Heading.setVisibility(View.VISIBLE);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.relativelayout);
        checkValid = (CheckBox) view.findViewById(R.id.check_valid);
        DamageClass m = draft.get(position);
        layout.setOnClickListener(directoryButtonListener);
        imageDraft.setOnClickListener(deleteDraft);
        dest.setText(m.getCartons());
        ImageView imageView = (ImageView) view.findViewById(R.id.draft_view);
        imageView.setVisibility(View.GONE);
        if (!m.getAttachment().toString().equals("")) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(viewImage);
        } else {

            imageView.setVisibility(View.GONE);
        }

        // Type "1" rows get the delete icon and attachment preview, unless the record is not a new
        // damage, in which case the view icon opens the server document instead; other types
        // always open the server document and hide delete. Every branch here leaves the view icon
        // visible and sets its listener.
        if (!m.getType().equals("1")) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(viewDamageDocument);
            imageDraft.setVisibility(View.GONE);
        } else {
            imageDraft.setVisibility(View.VISIBLE);
            imageDraft.setOnClickListener(deleteDraft);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(viewImage);
            if (m.getIsNewDamage().equalsIgnoreCase("false")) {
                imageDraft.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                imageView.setOnClickListener(viewDamageDocument);
            }
        }

        // The checked state is restored before the change listener is attached near the end of
        // this method, so restoring it does not write to the database; if reading the flag throws,
        // the checkbox keeps its layout default.
        try {
            if (m.getIsvalid().equalsIgnoreCase("true"))
                checkValid.setChecked(true);
            else
                checkValid.setChecked(false);
        } catch (Exception e) {
        }

        // Option "false" hides delete and checkbox for non-new damage, and otherwise shows delete
        // with the checkbox left invisible. Option "true" hides delete and shows the checkbox,
        // clickable only when getIsNewDamageLo is not "false". "Open inspection" removes the
        // checkbox and shows delete only for new damage. Any other option keeps the earlier
        // settings.
        if (m.getOption().equalsIgnoreCase("false")) {
            if (m.getIsNewDamage().equalsIgnoreCase("false")) {
                imageDraft.setVisibility(View.GONE);
                checkValid.setVisibility(View.INVISIBLE);
                checkValid.setClickable(false);
            } else {
                if (m.getIsNewDamageLo().equalsIgnoreCase("false")) {
                    checkValid.setVisibility(View.VISIBLE);
                    checkValid.setClickable(false);


                }
                imageDraft.setVisibility(View.VISIBLE);
                checkValid.setVisibility(View.INVISIBLE);
            }
        } else if (m.getOption().equalsIgnoreCase("true")) {
            imageDraft.setVisibility(View.GONE);
            if (m.getIsNewDamageLo().equalsIgnoreCase("false")) {

                checkValid.setVisibility(View.VISIBLE);
                checkValid.setClickable(false);

            } else {
                checkValid.setVisibility(View.VISIBLE);
                checkValid.setClickable(true);
            }
        } else if (m.getOption().equalsIgnoreCase("Open inspection")) {
            checkValid.setVisibility(View.GONE);
            checkValid.setClickable(false);
            if (m.getIsNewDamage().equalsIgnoreCase("false")) {
                imageDraft.setVisibility(View.GONE);
            } else {
                imageDraft.setVisibility(View.VISIBLE);
            }
        }

        // These checks run after the option block and override it: records flagged new never show
        // the checkbox, and type "3" never shows the delete icon.
        if (m.getNew().equalsIgnoreCase("True")) {
            checkValid.setVisibility(View.GONE);
        }

        if (m.getType().equalsIgnoreCase("3")) {
            imageDraft.setVisibility(View.GONE);
        }

        // The tags carry the record to the shared listener fields, which read it back with getTag.
        imageView.setTag(m);
        refernceno.setText(m.getRecording());
        Heading.setText(m.getCode());
        client.setVisibility(View.GONE);
        imageDraft.setTag(m);
        checkValid.setTag(m);
        layout.setTag(m);

        // Checking marks the record valid and runs one pair of quantity and weight updates for its
        // product; unchecking marks it invalid and runs the mirrored pair, with the "add" variants
        // swapped. If an update throws, the rest of that branch is skipped and the checkbox keeps
        // its new state.
        checkValid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DraftDatabase db = new DraftDatabase(activity);
                final DamageClass obj = (DamageClass) buttonView.getTag();
                try {
                    if (isChecked) {
                        db.upDateDamage_lo(obj.getId(), "true");
                        db.updateAvalibaleQuantity_add_lo(obj.getProductName(), obj.getId());
                        db.updateTotalPieceWeightLo(obj.getProductName(), obj.getId());


                    } else {
                        db.upDateDamage_lo(obj.getId(), "false");
                        db.updateAvalibaleQuantity_lo(obj.getProductName(), obj.getId());
                        db.updateTotalPieceWeight_addLo(obj.getProductName(), obj.getId());
                    }
                } catch (Exception e) {
                }

            }
        });
        // Applied last, so it wins over every earlier rule: a record whose getIsNewDamageLo is
        // "false" always shows the document icon and a read-only checkbox, and never the delete
        // icon.
        if (m.getIsNewDamageLo().equalsIgnoreCase("false")) {
            imageDraft.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(viewDamageDocument);
            checkValid.setVisibility(View.VISIBLE);
            checkValid.setClickable(false);

        }
        return view;
    }

    /**
     * Asks for confirmation before deleting the tapped record; the dialog cannot be dismissed by
     * back or an outside touch, only by its buttons.
     */
    public View.OnClickListener deleteDraft = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            final DamageClass obj = (DamageClass) v.getTag();
            final AlertDialog.Builder ad1 = new AlertDialog.Builder(activity, 1);
            ad1.setMessage("Are you sure you want to delete? ");
            ad1.setCancelable(false);
            // Do Nothing
            ad1.setNegativeButton("No", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {


                }
            });
            // Delete Draft from DB
            ad1.setPositiveButton("YES", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    String id = obj.getId();

                    DraftDatabase db = new DraftDatabase(activity);
                    // A record already marked valid is refused with a toast from checkIsValid;
                    // otherwise the row is removed from the database and updateResults reloads the
                    // screen.
                    boolean flagValid = checkIsValid(obj.getId());
                    if (flagValid) {
                        db.deleteselectedDraftDamageLo(id);
                        updateResults();
                    }

                }

            });

            AlertDialog alert = ad1.create();
            alert.show();
        }
    };


    /**
     * On a row tap, records flagged new or of type "3" open their details directly. Other records
     * open the quantity editor when getIsNewDamageLo is "True" and the details screen otherwise.
     * All comparisons ignore case.
     */
    public View.OnClickListener directoryButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            final DamageClass obj = (DamageClass) v.getTag();


            if (obj.getNew().equalsIgnoreCase("True")) {
                Gson gson = new Gson();
                DraftDatabase db = new DraftDatabase(activity);

                Intent i = new Intent(activity, DetailsActivity.class);
                i.putExtra("from", "LoadOut Damage");
                // DetailsActivity receives the record as a JSON object of display labels to
                // values, built by createHashMap from the stored rows for this id.
                i.putExtra("values", gson.toJson(createHashMap(db.getAllValuesDamageListFromIdLo(obj.getId()))));
                activity.startActivity(i);
            } else if (obj.getType().equalsIgnoreCase("3")) {
                Gson gson = new Gson();
                DraftDatabase db = new DraftDatabase(activity);

                Intent i = new Intent(activity, DetailsActivity.class);
                i.putExtra("from", "LoadOut Damage");
                i.putExtra("values", gson.toJson(createHashMap(db.getAllValuesDamageListFromIdLo(obj.getId()))));
                activity.startActivity(i);
            } else {
                if (obj.getIsNewDamageLo().equalsIgnoreCase("True"))
                    showChangeQuantityDialog(obj);
                else {
                    Gson gson = new Gson();
                    DraftDatabase db = new DraftDatabase(activity);

                    Intent i = new Intent(activity, DetailsActivity.class);
                    i.putExtra("from", "LoadOut Damage");
                    i.putExtra("values", gson.toJson(createHashMap(db.getAllValuesDamageListFromIdLo(obj.getId()))));
                    activity.startActivity(i);
                }
            }
        }
    };


    /**
     * Downloads the server document for the record's damage id off the main thread; the try only
     * covers starting the task.
     */
    View.OnClickListener viewDamageDocument = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final DamageClass obj = (DamageClass) v.getTag();

            try {
                new LongOperation().execute(obj.getDamageId());
            } catch (Exception e) {
            }

        }
    };

    /**
     * The request runs in doInBackground and the reply is handled on the main thread; damageId is
     * taken from the first argument.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        String damageId = "";

        @Override
        protected String doInBackground(String... messages) {
            damageId = messages[0].toString();
            String Response = "";
            try {
                DashboardServiceSchema db = new DashboardServiceSchema();
                // The request carries the current load-out id from DxConstants, the damage id and
                // the value from Crypto.getIMEI. Any exception leaves the response empty, which
                // onPostExecute reports as "Document Not Found".
                String result = db.generateValidDamageXml(DxConstants.CurrentLoadOutId, damageId, Crypto.getIMEI(activity));
                DbSchenkerService dbSchenkerService = new DbSchenkerService();
                Response = dbSchenkerService.getDamageDocument(result, "loadDamageDocument");
            } catch (Exception e) {

            }

            return Response;

        }

        @Override
        protected void onPreExecute() {
            // The progress indicator opened here is closed at the end of onPostExecute on both the
            // success and the not-found paths.
            ProgressClass.progressShow(activity, "Downloading");
        }

        @Override
        protected void onPostExecute(String result) {

            if ((result.equals("")) || (result.equalsIgnoreCase("Error occurred"))) {
                Toast.makeText(activity, "Document Not Found", Toast.LENGTH_LONG).show();
            } else {
                DownLoadP downLoadPdf = new DownLoadP();
                String path = "";
                String DocumentName = "";
                // The file name is the current time in milliseconds plus ".jpg", so 12345 gives
                // "12345.jpg". The reply is always opened as an image.
                DocumentName = System.currentTimeMillis() + ".jpg";
                path = downLoadPdf.genFileRe(result, DocumentName, activity);
                ViewDocument(path, "jpg");

            }
            ProgressClass.progressClose();
        }
    }


    /**
     * Opens a ShowAttachPreview dialog fragment with the attachment passed under "id"; an empty
     * attachment only shows a toast.
     */
    View.OnClickListener viewImage = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final DamageClass obj = (DamageClass) v.getTag();

            Bundle bundle = new Bundle();
            bundle.putString("id", obj.getAttachment());

            try {
                if (!obj.getAttachment().equalsIgnoreCase("")) {
                    android.app.FragmentManager fm = activity.getFragmentManager();
                    ShowAttachPreview newFragment = ShowAttachPreview.newInstance();
                    newFragment.setArguments(bundle);
                    newFragment.show(fm, "slideshow");
                } else
                    Toast.makeText(activity, "Document Not Found", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
            }

        }
    };

    /**
     * Every array entry writes the same five keys, so with several entries the map holds the last
     * entry's values. An entry missing a key stops at that key and keeps what was already written,
     * and an empty array gives an empty map. The linked map keeps the labels in insertion order
     * for display.
     */
    private LinkedHashMap createHashMap(JSONArray jsonArray) {
        LinkedHashMap<String, String> map2 = new LinkedHashMap<String, String>();
        JSONObject oneObject;
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                oneObject = jsonArray.getJSONObject(i);
                map2.put("Code Description", oneObject.getString("Code"));
                map2.put("Recording Level", oneObject.getString("Recordings"));

                map2.put("Comments", oneObject.getString("Com"));
                map2.put("Number of Cartons Damaged", oneObject.getString("damagequantity"));
                map2.put("Damage Weight", oneObject.getString("Damageweight"));
            } catch (Exception e) {
            }
        }
        return map2;
    }

    /**
     * Notifies the adapter, then restarts the current activity with its own intent and no
     * animation, so the host screen is created again. It then writes the new "damageLo" count into
     * the counters of LoadOutActivity and SaveDraftLoadoutActivity, each in its own try so a
     * failure on one still lets the other run.
     */
    public void updateResults() {
        notifyDataSetChanged();

        Intent intent = activity.getIntent();
        activity.finish();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);

        DraftDatabase db = new DraftDatabase(activity);
        String Count = String.valueOf(db.getLoadInOutCount("damageLo"));
        try {
            LoadOutActivity.DamageCount.setText(Count);
        } catch (Exception e) {
        }
        try {
            SaveDraftLoadoutActivity.DamageCount.setText(Count);
        } catch (Exception e) {
        }
    }

    /**
     * Edits the stored damage quantity and weight for a record. Both fields are prefilled from the
     * database and limited to number input, and the other three fields of the shared layout are
     * hidden.
     */
    public void showChangeQuantityDialog(final DamageClass obj) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.custom_dialog_damage, null);
        dialogBuilder.setView(dialogView);
        final DraftDatabase db = new DraftDatabase(activity);
        final EditText edt = (EditText) dialogView.findViewById(R.id.edit1);
        try {
            edt.setText(String.valueOf(db.getDamageQuantityLo(obj.getId())));
            edt.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        } catch (Exception e) {
        }

        final EditText edt1 = (EditText) dialogView.findViewById(R.id.edit2);
        try {
            edt1.setText(String.valueOf(db.getDamageWeightLo(obj.getId())));
            edt1.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        } catch (Exception e) {
        }

        final EditText edt2 = (EditText) dialogView.findViewById(R.id.edit3);
        edt2.setVisibility(View.GONE);
        final EditText edt3 = (EditText) dialogView.findViewById(R.id.edit4);
        edt3.setVisibility(View.GONE);

        final EditText edt4 = (EditText) dialogView.findViewById(R.id.edit5);
        edt4.setVisibility(View.GONE);

        dialogBuilder.setTitle("Edit Quantity");
        dialogBuilder.setMessage("Enter Damage Quantity & Weight");

        // "Save" sits on the negative button and "View" on the positive one. Save writes nothing
        // for a record marked valid, or when the quantity exceeds the product quantity, and the
        // dialog closes after either button.
        dialogBuilder.setNegativeButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                boolean flagValid = checkIsValid(obj.getId());
                if (flagValid) {
                    boolean flagQuantity = checkQuantity(obj.getProductName(), edt.getText().toString());
                    if (!flagQuantity) {
                        Toast.makeText(activity, "Damage quantity should not be greater then Product " + "quantity", Toast.LENGTH_LONG).show();
                    } else {
                        db.updateDamageQuantityLo(edt.getText().toString(), obj.getId());
                        db.updateDamageWeightLo(edt1.getText().toString(), obj.getId());
                    }
                }
            }
        });
        dialogBuilder.setPositiveButton("View", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Gson gson = new Gson();
                DraftDatabase db = new DraftDatabase(activity);

                Intent i = new Intent(activity, DetailsActivity.class);
                i.putExtra("from", "LoadOut Damage");
                i.putExtra("values", gson.toJson(createHashMap(db.getAllValuesDamageListFromIdLo(obj.getId()))));
                activity.startActivity(i);
            }
        });


        final AlertDialog b = dialogBuilder.create();
        b.show();

    }

    /**
     * Returns true only when both strings parse as integers and the product quantity is at least
     * the damage quantity. Stock "10" with damage "10" passes and "12" fails, and an empty or
     * non-numeric entry fails through the caught NumberFormatException.
     */
    private boolean checkQuantity(String product, String damagequ) {
        try {
            DraftDatabase db = new DraftDatabase(activity);
            String value = db.getQuanityLo(product);

            int initial = Integer.parseInt(value);
            int damage = Integer.parseInt(damagequ);

            if (initial >= damage)
                return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns false and shows a toast when the stored valid flag is "true" in any case; any other
     * value allows the edit or delete.
     */
    private boolean checkIsValid(String id) {
        boolean flag = true;
        DraftDatabase db = new DraftDatabase(activity);
        if (db.getIsValidLo(id).equalsIgnoreCase("true")) {
            flag = false;
            Toast.makeText(activity, "Valid damage cannot be edited or deleted", Toast.LENGTH_LONG).show();
        }
        return flag;
    }


    public void ViewDocument(String path, String type) {

        File file = new File(path);

        if (type.equals("pdf")) {
            if (file.exists()) {

                Uri path1 = Uri.fromFile(file);
                Intent pdfIntent = new Intent(Intent.ACTION_VIEW);

                pdfIntent.setDataAndType(path1, "application/" + type);

                pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                try {
                    activity.startActivity(pdfIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "No Application available to view Document",
                            Toast.LENGTH_SHORT).show();
                }
            }

        } else {
            if (file.exists()) {
                Uri path1 = Uri.fromFile(file);
                Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                pdfIntent.setDataAndType(path1, "image/*");

                pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    activity.startActivity(pdfIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "No Application available to view Document",
                            Toast.LENGTH_SHORT).show();
                }
            }

        }
    }
}
