package com.obtenex.suspension_trainer.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Image file helpers for the gallery and crop flows.
 */
public class BitmapLoadUtils {

    /**
     * File path of an image Uri: the MediaStore DATA column for a content Uri, the Uri's own path
     * otherwise (a file Uri, or a path parsed into a Uri). Null when there is no Uri or the
     * provider has no path for it.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            // Same fallback as the upload helper: with no cursor the Uri's path is used.
            return uri.getPath();
        }
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(projection[0]);
            if (columnIndex >= 0) {
                path = cursor.getString(columnIndex);
            }
        }
        cursor.close();
        return path;
    }
}
