package com.RaldaNor;

import com.DataBase.DraftDatabase;
import com.Utils.ImageDialogFragment;

/** Full screen image of a load-in attachment (Preview); the image of row "id" comes from DraftDatabase.getImageFromIdLoadIn. */
public class LoadInViewer extends ImageDialogFragment {

    public static LoadInViewer newInstance() {
        return new LoadInViewer();
    }

    @Override
    protected String image(DraftDatabase db, String id) {
        return db.getImageFromIdLoadIn(id);
    }
}
