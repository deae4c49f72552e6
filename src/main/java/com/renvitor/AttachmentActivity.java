/*
 * Supplies the hooks LoadInAttachments declares for extra documents. Photos get the single type
 * "Others" and are kept in the document table. The screen counts as complete once that table holds
 * a row. The upload XML is picked by directory id between the load-out and load-in queue schemas,
 * both built with DocID and the device IMEI.
 */
package com.renvitor;

import android.content.ContentValues;
import android.os.Bundle;

import com.DataBase.DraftDatabase;
import com.RaldaNor.LoadInAttachments;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.DxConstants;
import com.zendelix.AttachmentPreviewActivity;

import org.json.JSONArray;

/**
 * "Attach more documents" after a save (extras Id, DirId): photos go to the document table, are
 * listed by AttachmentPreviewActivity and sent with updateEvvoVik to the load-in or load-out
 * document; returns result 3, which closes the caller.
 */
public class AttachmentActivity extends LoadInAttachments {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Attachments");
    }

    @Override
    protected String[] photoTypes() {
        return new String[]{"Others"};
    }

    @Override
    protected void clearPhotos(DraftDatabase db) {
        db.deleteAllDocuments();
    }

    @Override
    protected void addPhoto(DraftDatabase db, ContentValues values) {
        db.AddDocument(values);
    }

    @Override
    protected JSONArray getPhotos(DraftDatabase db) {
        return db.getAllDocuments();
    }

    @Override
    protected boolean isComplete(DraftDatabase db) {
        // An empty document table gives false, so at least one document is needed before the
        // screen is complete.
        return db.getAllDocuments().length() > 0;
    }

    @Override
    protected Class<?> previewClass() {
        return AttachmentPreviewActivity.class;
    }

    @Override
    protected String schemaXml(String fileName, String date) {
        // The constant is the receiver of equals, so a missing DirId (null) falls through to the
        // load-in queue schema instead of throwing.
        if (DxConstants.LoadOutCategoryId.equals(DirId)) {
            return DashboardServiceSchema.loadOutSchema(fileName, date, DocID, Crypto.getIMEI(getApplicationContext()));
        }
        return DashboardServiceSchema.loadinQueueSchema(fileName, date, DocID, Crypto.getIMEI(getApplicationContext()));
    }

    @Override
    protected int doneCode() {
        return 3;
    }
}
