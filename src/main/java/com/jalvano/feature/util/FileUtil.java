package com.jalvano.feature.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * File helpers of the theme screens.
 */
public class FileUtil {
    /** The file path behind a media content address (older Androids); the address itself when none. */
    public static String getRealPath(Context context, Uri uri) {
        if (context == null || uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null) return path;
            }
        } catch (Exception e) {
            LogUtil.e("FileUtil", "getRealPath " + e);
        }
        return uri.toString();
    }
}
