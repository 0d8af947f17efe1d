/*
 * Resolves content and document URIs to file paths or display names by querying their providers,
 * maps MIME types to file extensions, and manages the cache folder of images prepared for sharing.
 * createShareImageFile adds files to that folder and removeAllSharedImage empties it. The lookups
 * catch their own errors and return null instead of throwing.
 */
package com.obdevan.keyboard.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Files behind content URIs, and the images the keyboard shares (kept in the cache, under share_images). */
public class FileUriUtil {
    /**
     * Name of the folder under the app cache that holds the share images.
     */
    private static final String SHARE_DIR = "share_images";

    /** The file path behind the URI, or null when it has none (or it can't be found). */
    public static String getRealPath(Context context, Uri uri) {
        if (context == null || uri == null) return null;
        try {
            // A file URI already carries the path.
            if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
            // Document URIs are told apart by their provider's authority, because each provider
            // encodes the document id differently.
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                if (isExternalStorageDocument(uri)) {
                    String[] split = docId.split(":");
                    // External-storage ids have the form "volume:relative path", so
                    // "primary:DCIM/a.jpg" gives the external storage directory plus
                    // "/DCIM/a.jpg"; ids on other volumes fall through to null.
                    if ("primary".equalsIgnoreCase(split[0])) {
                        return Environment.getExternalStorageDirectory() + (split.length > 1 ? "/" + split[1] : "");
                    }
                } else if (isDownloadsDocument(uri)) {
                    // A "raw:" id already holds the file path after its four-character prefix.
                    if (docId.startsWith("raw:")) return docId.substring(4);
                    try {
                        // Other download ids are numeric row ids looked up in the public downloads
                        // table; a non-numeric id returns null.
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                        return getDataColumn(context, contentUri, null, null);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                } else if (isMediaDocument(uri)) {
                    // Media ids have the form "type:row id", so "image:42" queries the images
                    // table for _id 42; an unknown type or a missing id gives null.
                    String[] split = docId.split(":");
                    Uri contentUri = null;
                    if ("image".equals(split[0])) contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    else if ("video".equals(split[0])) contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    else if ("audio".equals(split[0])) contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    if (contentUri == null || split.length < 2) return null;
                    return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                }
                return null;
            }
            // Any other content URI is queried for its data column directly.
            if ("content".equalsIgnoreCase(uri.getScheme())) return getDataColumn(context, uri, null, null);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        String column = MediaStore.MediaColumns.DATA;
        // try-with-resources closes the cursor on every path; when there is no row or no data
        // column, the result is null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) return cursor.getString(index);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return null;
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return uri != null && "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /** The file name the provider shows for the URI, or null. */
    public static String getDisplayName(Context context, Uri uri) {
        if (context == null || uri == null) return null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) return cursor.getString(index);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return null;
    }

    /** The file extension for a MIME type (image/png gives "png"); "jpg" for images it doesn't know. */
    public static String getExtFromMimeType(String mimeType) {
        String ext = TextUtils.isEmpty(mimeType) ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        // When the platform table has no extension, the MIME subtype is used instead:
        // "image/x-foo" gives "x-foo", and "jpeg" is shortened to "jpg".
        if (TextUtils.isEmpty(ext) && mimeType != null && mimeType.contains("/")) {
            ext = mimeType.substring(mimeType.indexOf('/') + 1);
            if ("jpeg".equals(ext)) ext = "jpg";
        }
        return TextUtils.isEmpty(ext) ? "jpg" : ext;
    }

    /** A new, empty file for an image to share, in the cache's share folder. */
    public static File createShareImageFile(Context context, String extension) throws IOException {
        File dir = new File(context.getCacheDir(), SHARE_DIR);
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        // File names differ by their creation time in milliseconds; an empty extension falls back
        // to "jpg".
        File file = new File(dir, "share_" + System.currentTimeMillis() + "." + (TextUtils.isEmpty(extension) ? "jpg" : extension));
        if (!file.exists()) file.createNewFile();
        return file;
    }

    /** Deletes every image made for sharing. */
    public static void removeAllSharedImage(Context context) {
        if (context == null) return;
        // listFiles returns null when the folder doesn't exist, which ends the call because there
        // is nothing to delete.
        File[] files = new File(context.getCacheDir(), SHARE_DIR).listFiles();
        if (files == null) return;
        for (File f : files) {
            // A file that can't be deleted is only logged, and the remaining files are still
            // tried.
            if (!f.delete()) LogUtil.w("FileUriUtil", "cannot delete " + f);
        }
    }

    public static void copy(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            // Copies in 8 KB chunks until read reports no more bytes; both streams are closed even
            // when a read or a write throws.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        }
    }
}
