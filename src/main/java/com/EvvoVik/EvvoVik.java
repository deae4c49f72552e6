/*
 * Runs the whole capture, store, preview and upload flow of LoadInAttachments and swaps only the
 * hooks that flow calls. Those hooks set the spinner list, the table cleared on a fresh start and
 * after a successful send, the row writer, the rows uploaded, the completeness check and the
 * header built for each photo. The load-out check ignores Type, so type "3" still needs all five
 * photo types.
 */
package com.EvvoVik;

import android.content.ContentValues;
import android.os.Bundle;

import com.DataBase.DraftDatabase;
import com.RaldaNor.LoadInAttachments;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;

import org.json.JSONArray;

/**
 * Load-out attachments screen (extras Id, Type, DirId from SaveDraftLoadoutActivity): the load-in
 * screen over the attachmentsloadout table, with the five photo types of
 * DraftDatabase.validateImageLoadOut, listed by PreviewLoadOut; returns result 4 when sent.
 */
public class EvvoVik extends LoadInAttachments {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent has already installed its toolbar as the action bar, so this replaces the
        // load-in title it set.
        getSupportActionBar().setTitle("Load Out Attachments");
    }

    @Override
    protected String[] photoTypes() {
        return new String[]{"Product condition", "ULD prep", "ULD part load", "ULD complete", "Seal and Temp recorder"};
    }

    @Override
    protected void clearPhotos(DraftDatabase db) {
        db.deleteAllLoadOut();
    }

    @Override
    protected void addPhoto(DraftDatabase db, ContentValues values) {
        db.AddDamageLoadOut(values);
    }

    @Override
    protected JSONArray getPhotos(DraftDatabase db) {
        return db.getAllValuesLoadOut();
    }

    @Override
    protected boolean isComplete(DraftDatabase db) {
        return db.validateImageLoadOut();
    }

    @Override
    protected Class<?> previewClass() {
        return PreviewLoadOut.class;
    }

    @Override
    protected String schemaXml(String fileName, String date) {
        return DashboardServiceSchema.loadOutSchema(fileName, date, DocID, Crypto.getIMEI(getApplicationContext()));
    }
}
