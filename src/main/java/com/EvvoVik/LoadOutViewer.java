package com.EvvoVik;

import com.DataBase.DraftDatabase;
import com.Utils.ImageDialogFragment;

/** Full screen image of a load-out attachment (PreviewLoadOut); the image of row "id" comes from DraftDatabase.getImageFromIdLoadOut. */
public class LoadOutViewer extends ImageDialogFragment {

    public static LoadOutViewer newInstance() {
        return new LoadOutViewer();
    }

    @Override
    protected String image(DraftDatabase db, String id) {
        return db.getImageFromIdLoadOut(id);
    }
}
