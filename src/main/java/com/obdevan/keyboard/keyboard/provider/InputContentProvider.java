/*
 * Serves read-only file content to other apps through content URIs whose query parameters carry a
 * wrapped source URI ("url") and a MIME type ("mime"). createContentUri builds those URIs, and
 * every entry point first unwraps them with regurateUri. Each openFile overload goes through
 * openFileEx, and each query overload goes through queryEx. Both then resolve the innermost "url"
 * to a local File with getFileFromUri, which succeeds only for file-scheme sources. getType
 * reports the "mime" parameter, and delete, insert and update change nothing.
 */
package com.obdevan.keyboard.keyboard.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdevan.keyboard.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class InputContentProvider extends ContentProvider {
    private static final String TAG = "InputContentProvider";

    private static final String ROOT_DIR = "external_files";
    private static final String ORIGIN_URL = "url";
    private static final String MIME_TYPE = "mime";

    private static final String[] COLUMNS = new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};

    /**
     * Copies the first newLength elements into a new array, so newLength must not exceed
     * original.length or arraycopy throws IndexOutOfBoundsException.
     */
    private static Object[] copyOf(Object[] original, int newLength) {
        final Object[] result = new Object[newLength];
        System.arraycopy(original, 0, result, 0, newLength);
        return result;
    }

    private static String[] copyOf(String[] original, int newLength) {
        String[] result = new String[newLength];
        System.arraycopy(original, 0, result, 0, newLength);
        return result;
    }

    /**
     * 컨텐츠 정보에 대한 URI를 생성한다.
     *
     * @param originUri 실제 파일에 대한 URI
     * @param mimeType  실제 파일에 대한 Mime Type
     */
    public static Uri createContentUri(Context context, Uri originUri, String mimeType) {
        // The authority is the app's package name plus ".provider.keyboard", so it varies with the
        // installed package.
        String authority = context.getPackageName() + ".provider.keyboard";

        Uri.Builder builder = new Uri.Builder();
        builder.scheme(ContentResolver.SCHEME_CONTENT)
                .authority(authority)
                .appendPath(ROOT_DIR)
                .appendPath(String.valueOf(System.currentTimeMillis()))
                .appendQueryParameter(ORIGIN_URL, originUri.toString())
                .appendQueryParameter(MIME_TYPE, mimeType);

        return builder.build();
    }

    public InputContentProvider() {
    }


    @Nullable
    private File getFileFromUri(Uri stiUri) {
        File file = null;
        try {
            // Unwrap first so that a content URI nested inside another resolves to the innermost
            // "url" before the scheme is checked.
            Uri uri = regurateUri(stiUri);
            String originUrl = uri.getQueryParameter(ORIGIN_URL);
            if (TextUtils.isEmpty(originUrl))
                return null;

            uri = Uri.parse(originUrl);
            // Only file-scheme sources become a File; content, http or any other scheme leaves
            // file null, so open and query then treat the URI as not found.
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                file = new File(uri.getPath());
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return file;

    }

    private static Uri regurateUri(Uri sourceUri) throws Exception {
        Uri uri = sourceUri;
        String originUrl = uri.getQueryParameter(ORIGIN_URL);
        if (originUrl == null) {
            return uri;
        }
        if (originUrl.startsWith("content")) {
            uri = Uri.parse(originUrl);
            return regurateUri(uri);
        }
        return uri;
    }

    @Nullable
    private ParcelFileDescriptor openFileEx(@NonNull Uri uri, @NonNull String mode)
            throws FileNotFoundException {
        Log.e(TAG, "openFile :"+uri.toString());
        // Any mode other than "r" (compared case-insensitively), such as "w" or "rw", is refused
        // before any file lookup happens.
        if (!"r".equalsIgnoreCase(mode)) {
            throw new SecurityException("Read only Content provider");
        }

        File file = getFileFromUri(uri);
        if (file != null && file.exists()) {
            Log.e(TAG, "File Path :"+file.getAbsolutePath());
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        // Reached when the source isn't a file URI, the "url" parameter is empty, or the file is
        // absent.
        throw new FileNotFoundException("File not Found");

    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Writes are not supported: delete and update report zero rows, and insert returns null.
     */
    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // The type is read from the innermost wrapper, so a nested URI reports the MIME type its
        // deepest content wrapper carries.
        String type = null;
        try {
            uri = regurateUri(uri);
            type = uri.getQueryParameter(MIME_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing "mime" parameter, or any value StringUtil.isNull accepts, falls back to the
        // generic binary type.
        if (StringUtil.isNull(type)) {
            return "application/octet-stream";
        }
        return type;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode, @Nullable CancellationSignal signal) throws FileNotFoundException {
        return openFileEx(uri, mode);
    }

    @Nullable
    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        return openFileEx(uri, mode);
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable Bundle queryArgs, @Nullable CancellationSignal cancellationSignal) {
        // queryArgs are not passed to queryEx; the framework's default handling runs only when no
        // local file could be resolved.
        Cursor cursor = queryEx(uri, projection, null, null, null);
        if (cursor == null) {
            cursor = super.query(uri, projection, queryArgs, cancellationSignal);
        }
        return cursor;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Unlike the other two overloads, this one has no fallback and returns null directly when
        // the file can't be resolved.
        return queryEx(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder, @Nullable CancellationSignal cancellationSignal) {
        Cursor cursor = queryEx(uri, projection, selection, selectionArgs, sortOrder);
        if (cursor == null) {
            cursor = super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
        }
        return cursor;
    }

    /**
     * Builds a one-row cursor describing the resolved file, and ignores selection, selectionArgs
     * and sortOrder. It returns null when the file is missing or any step throws.
     */
    public Cursor queryEx(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                          @Nullable String[] selectionArgs, @Nullable String sortOrder) {

        Cursor cursor = null;
        try {

            File file = getFileFromUri(uri);
            if (file == null || !file.exists()) {
                return null;
            }

            if (projection == null) {
                // With no projection, the row has only display name and size, the two columns
                // OpenableColumns requires.
                projection = COLUMNS;
            }

            String[] cols = new String[projection.length];
            Object[] values = new Object[projection.length];

            int i = 0;
            // Every requested column gets a value in request order, and unknown names get null.
            // For example, {_display_name, _data, foo} yields {file name, absolute path, null}.
            for (String col: projection) {
                cols[i] = col;
                if (OpenableColumns.DISPLAY_NAME.equals(cols[i])) {
                    values[i++] = file.getName();
                } else if (OpenableColumns.SIZE.equals(cols[i])) {
                    values[i++] = file.length();
                } else if (MediaStore.MediaColumns.DATA.equals(cols[i])) {
                    values[i++] = file.getAbsolutePath();
                } else if (MediaStore.MediaColumns.MIME_TYPE.equals(cols[i])) {
                    // The MIME column reuses getType, so it shows the same octet-stream fallback.
                    values[i++] = getType(uri);
                } else {
                    values[i++] = null;
                }
            }

            cols = copyOf(cols, i);
            values = copyOf(values, i);

            final MatrixCursor cursor2 = new MatrixCursor(cols, 1);
            cursor2.addRow(values);
            cursor = cursor2;
        } catch (Exception e){
            e.printStackTrace();
        }

        return cursor;
    }

}
