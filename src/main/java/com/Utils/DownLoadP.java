package com.Utils;

import android.app.Activity;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes a Base64 document from the server to a file in the app's external files folder and
 * returns the file's path. On an empty or undecodable reply no file is left at that path, so the
 * callers' ViewDocument opens nothing.
 */
public class DownLoadP {

    /** Documents printed by the server (loadPdfDoc), written under Documents/. */
    public String genFile(String result, String name, Activity activity) {
        return writeFile(result, name, activity, Environment.DIRECTORY_DOCUMENTS);
    }

    /** Attachments and damage images, written under Attachments/. */
    public String genFileRe(String result, String name, Activity activity) {
        return writeFile(result, name, activity, "Attachments");
    }

    private String writeFile(String result, String name, Activity activity, String folder) {
        File dir = activity.getExternalFilesDir(folder);
        if (dir == null)
            dir = new File(activity.getFilesDir(), folder);
        dir.mkdirs();
        // Only the last part of the name is used, so the file always lands inside the folder.
        File file = new File(dir, new File(name).getName());
        try {
            byte[] decodedString = Base64.decode(result, Base64.DEFAULT);
            if (decodedString.length == 0)
                throw new IllegalArgumentException("empty document");
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(decodedString);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
        return file.getPath();
    }
}
