package com.elderio.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.elderio.activity.AddMemoryActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Util {

    /**
     * MainActivity.onStart asks for the lock only while this is true. A screen left on purpose
     * clears it, so coming back skips the prompt.
     */
    public static boolean handle_lock = true;

    /**
     * The folder of the diary's own photos: gallery picks are copied here and drawings saved here.
     */
    public static File photoFolder(Context context) {
        File folder = new File(context.getFilesDir(), "Images");
        folder.mkdirs();
        return folder;
    }

    /**
     * The file path behind a picked uri: a file uri's own path, or the media store's data column.
     * Null when neither gives one.
     */
    public String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Writes the bitmap as a PNG into the photo folder and returns its path, or null when it could
     * not be written.
     */
    public String saveBitmap(Bitmap bitmap, AddMemoryActivity activity) {
        File file = new File(photoFolder(activity), "drawing_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean copyFile(File src, File dst) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
