/*
 * Compresses a Bitmap to JPEG in the app's private "SchoolApp" directory and returns the path it
 * used. saveImage forwards to saveBitmapToFile, which first asks getImageFilePath for the target
 * path and then writes to it.
 */
package com.zalrofen.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {


    //Saving to local storage
    private String saveBitmapToFile(Context context, String folderName, Bitmap bitmap, boolean encoded) {
        String filePath = getImageFilePath(context, folderName, encoded);
        try {
            FileOutputStream fos = new FileOutputStream(filePath);
            // Quality 90 on the 0 to 100 JPEG scale; JPEG stores no alpha channel, so transparent
            // pixels lose their transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            // A failed open or write only prints a trace, and the path is returned either way, so
            // the result does not prove the file was written.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    //Get file path in local storage
    private String getImageFilePath(Context context, String folderName, boolean encoded) {
        ContextWrapper contextWrapper = new ContextWrapper(context);
        File directory = contextWrapper.getDir("SchoolApp", Context.MODE_PRIVATE);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // When encoded, the file takes getFileName's name (".../SchoolApp/X" if getFileName returns
        // "X"). Otherwise it uses folderName.
        return encoded ? directory.getAbsolutePath() + "/" + AppUtils.getFileName(context, folderName) : directory.getAbsolutePath() + "/" + folderName;
    }

    public String saveImage(Context context, String folderName, Bitmap bitmapImage, boolean encoded) {
        return saveBitmapToFile(context, folderName, bitmapImage, encoded);
    }


}
