package com.galvolin.clzy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

public class PhotoBitmapUtils {
    private static final int MAX_SIDE = 1280;

    /**
     * Reads the photo at path, scales it down to at most MAX_SIDE pixels a side and returns it as a
     * JPEG data URL for the page; null when it can't be read.
     */
    public static String compressImage(String path, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        return "data:image/jpeg;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * imagePath is a base64 image, bare or as a data URL; it is decoded into the file savePath.
     */
    public static void saveImage(String imagePath, String savePath) {
        String base64 = imagePath.substring(imagePath.indexOf(',') + 1);
        try (FileOutputStream out = new FileOutputStream(savePath)) {
            out.write(Base64.decode(base64, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
