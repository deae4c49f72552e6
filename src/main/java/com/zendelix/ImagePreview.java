package com.zendelix;

import com.DataBase.DraftDatabase;
import com.Utils.ImageDialogFragment;

/** Full screen image of a document added in UpdateAttachments; the image of row "id" comes from DraftDatabase.getDocumentFromId. */
public class ImagePreview extends ImageDialogFragment {

    public static ImagePreview newInstance() {
        return new ImagePreview();
    }

    @Override
    protected String image(DraftDatabase db, String id) {
        return db.getDocumentFromId(id);
    }
}
