package com.obdevan.keyboard.keyboard;

import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.obdevan.keyboard.keyboard.provider.InputContentProvider;
import com.obdevan.keyboard.keyboard.provider.KeyboardFileProvider;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.FileUriUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 컨텐츠 전송
 */
public class ContentSender {

    /**
     * The running input method service: it supplies the current InputConnection and EditorInfo,
     * acts as the Context for providers and URI grants, and starts share activities.
     */
    public ImeCommon ime;

    public interface OnSendImageListener {
        void onSendImageDone(boolean success);
    }

    public ContentSender(ImeCommon ime) {
        this.ime = ime;
    }

    public final InputConnection getInputConnection() {
        return ime.getCurrentInputConnection();
    }

    public final EditorInfo getCurrentEditorInfo() {
        return ime.getCurrentInputEditorInfo();
    }

    /**
     * 이미지를 전송합니다.
     * @param mimeType 예) image/png, image/gif
     */
    public void sendImage(final String fileURL, final String mimeType, final OnSendImageListener listener) {
        Uri fileURI = Uri.parse(fileURL);
        boolean supported = canCommitMimeType(getCurrentEditorInfo(), mimeType);
        if( supported ) {
            boolean 추가api로올린파일 = fileURL.startsWith("http://") || fileURL.startsWith("https://");
            Uri linkUri =
                    추가api로올린파일
                    ?
                            fileURI
                            : null;
            sendImageUri(fileURI, linkUri, mimeType, listener);
        } else {
            sendImageViaPackage( fileURI, mimeType, listener);
        }
    }

    public final void sendImageUri(Uri uri, final Uri linkUri, final String mimeType, final OnSendImageListener listener) {
        try {
            String fileUriStr = uri.toString();
            if( fileUriStr.startsWith("http") ) {
                FileDownloadTask downTask = new FileDownloadTask(ime, uri, mimeType);
                downTask.setOnFileDownloadListener(new OnFileDownloadListener() {
                    @Override
                    public void onFileDownloadDone(boolean bSuccess, Uri fileUri) {
                        boolean result = false;

                        // A null fileUri means the download or copy failed, so false is reported
                        // without attempting a commit.
                        if( fileUri != null ) {
                            result = commitImage(ContentSender.this, "Image from Design Keyboard", mimeType, fileUri, linkUri);
                        }

                        if( listener != null )
                            listener.onSendImageDone(result);
                    }
                }).execute();
            } else {
                if( fileUriStr.startsWith("file") ) {
                    uri = InputContentProvider.createContentUri(ime, uri, mimeType);
                }
                boolean result = commitContent("Image from Design Keyboard", mimeType, uri, linkUri);

                if( listener != null ) {
                    listener.onSendImageDone(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if( listener != null ) {
                listener.onSendImageDone(false);
            }
        }
    }

    public final void sendImageViaPackage(Uri uri, final String mimeType, final OnSendImageListener listener) {
        EditorInfo info = getCurrentEditorInfo();
        final String packageName = info != null ? info.packageName : null;

        // With no package name nothing is sent, and onSendImageDone is not called.
        if( !TextUtils.isEmpty(packageName) )
        {
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(mimeType);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setPackage(packageName);

            List<ResolveInfo> resInfos = ime.getPackageManager().queryIntentActivities(shareIntent, 0);
            final ArrayList<ResolveInfo> matches = new ArrayList<>();

            // Only activities belonging to the editor's own package are kept; these become the
            // share targets.
            for (ResolveInfo info2 : resInfos)
            {
                if (info2.activityInfo != null && packageName.equals(info2.activityInfo.packageName))
                {
                    matches.add(info2);
                }
            }

            if( matches.size() > 0 )
            {
                // Remote images are downloaded first, so the share carries a local content URI
                // instead of a web address.
                if( uri.getScheme().startsWith("http") ) {
                    try {
                        FileDownloadTask downTask = new FileDownloadTask(ime, uri, mimeType);
                        downTask.setOnFileDownloadListener(new OnFileDownloadListener() {
                            @Override
                            public void onFileDownloadDone(boolean bSuccess, Uri fileUri) {
                                boolean result = false;
                                if( fileUri != null ) {
                                    try {
                                        launchShare(shareIntent, fileUri, matches);
                                        result = true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                if( listener != null ) {
                                    listener.onSendImageDone(result);
                                }
                            }
                        }).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if( listener != null ) {
                            listener.onSendImageDone(false);
                        }
                    }
                } else {
                    // For non-http sources, success is reported after the share starts. A failure
                    // in launchShare is logged and reported as false.
                    boolean result = false;
                    try {
                        launchShare(shareIntent, uri, matches);
                        result = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if( listener != null ) {
                        listener.onSendImageDone(result);
                    }
                }
            } else {
                // When no activity in the editor's package accepts the MIME type, false is
                // reported and a toast tells the user the image can't be sent.
                if( listener != null ) {
                    listener.onSendImageDone(false);
                }

                String warnMessage = ResourceLoader.createInstance(ime).getString("libkbd_toast_cant_send_image");
                ime.showToast(warnMessage);
            }
        }
    }

    public static boolean commitImage(ContentSender sender, String label, String mimeType, Uri uri, Uri linkUri) {
        return sender.commitContent(label, mimeType, uri, linkUri);
    }

    public final boolean isValidEditorInfo(EditorInfo editorInfo) {
        if (editorInfo == null) {
            return false;
        }

        if (editorInfo.packageName == null) {
            return false;
        }
        return true;
    }

    public final boolean canCommitMimeType(EditorInfo editorInfo, String mimeType) {
        if (editorInfo == null) {
            return false;
        }

        if (getInputConnection() == null) {
            return false;
        }

        if (!isValidEditorInfo(editorInfo)) {
            return false;
        }

        String[] mimeTypes = EditorInfoCompat.getContentMimeTypes(editorInfo);

        // Filter target MIME types.
        for (String type : mimeTypes) {
            if (ClipDescription.compareMimeTypes(mimeType, type)) {
                return true;
            }
        }
        return false;
    }

    public final boolean commitContent(String label, String mimeType, Uri fileUri, Uri linkUri) {
        final EditorInfo editorInfo = getCurrentEditorInfo();
        if (!isValidEditorInfo(editorInfo)) {
            return false;
        }

        if( TextUtils.isEmpty(fileUri.toString()) || !fileUri.toString().startsWith("content://") ) {
            fileUri = InputContentProvider.createContentUri(ime, fileUri, mimeType);
        }

        if( linkUri == null ) {
            linkUri = fileUri;
        }

        if( !linkUri.toString().startsWith("http") ) {
            linkUri = null;
        }

        // 읽기 권한은 N_MR1 이상에서는 플래그로, 그 미만에서는 grantUriPermission 으로 부여한다.
        int flags = 0;
        // On N_MR1 and above, read access goes with the commit as a flag; below that it is granted
        // to the editor's package directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            flags |= InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION;
        } else {
            try {
                ime.grantUriPermission(editorInfo.packageName, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch(Exception e) {
                // A failed grant is only logged; the commit is still attempted.
                Log.e("ContentSender", "grantUriPermission failed packageName="+editorInfo.packageName+" contentUri="+fileUri, e);
            }

        }

        try {
            InputContentInfoCompat inputContentInfo = new InputContentInfoCompat(
                    fileUri,
                    new ClipDescription(label, new String[]{mimeType}),
                    linkUri);
            // Returns the editor's answer to the commit; any exception yields false.
            return InputConnectionCompat.commitContent(
                    getInputConnection(), getCurrentEditorInfo(), inputContentInfo, flags, null/**bundle*/);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return false;
    }

    public static void startShareActivity(ContentSender sender, Intent shareIntent, Uri fileUri, ArrayList<ResolveInfo> matches) {
        sender.launchShare(shareIntent, fileUri, matches);
    }

    /**
     * With several matches the user picks from a chooser; with one match the intent is made
     * explicit to that activity. FLAG_ACTIVITY_NEW_TASK is added because the activity is started
     * from a service context rather than from an activity.
     */
    public final void launchShare(final Intent shareIntent, final Uri fileUri, final ArrayList<ResolveInfo> matches)
    {
        if( CommonUtil.countOf(matches) == 0 ) {
            return;
        }

        Uri createdFileUri = fileUri.getScheme().equals("file") ? InputContentProvider.createContentUri(ime, fileUri, shareIntent.getType()) : fileUri;
        shareIntent.putExtra(Intent.EXTRA_STREAM, createdFileUri);

        if( matches.size() > 1 ) {
            Intent chooserIntent = Intent.createChooser(shareIntent, ResourceLoader.createInstance(ime).getString("libkbd_title_share_image"));
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ime.startActivity(chooserIntent);
        } else {
            ActivityInfo info1 = matches.get(0).activityInfo;
            shareIntent.setClassName(info1.packageName, info1.name);

            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ime.startActivity(shareIntent);
        }
    }

    public static File downloadFile(Context context, Uri sourceUri) {
        return downloadToFile(context, sourceUri);
    }

    /**
     * f.get() blocks until Glide finishes, so this must run off the main thread, as it does in
     * FileDownloadTask.doInBackground. Any failure returns null.
     */
    public static File downloadToFile(Context context, Uri sourceUri) {
        try {
            RequestBuilder<File> builder = Glide.with(context.getApplicationContext()).downloadOnly();
            builder = builder.load(sourceUri);
            FutureTarget<File> f = builder.submit();
            return f.get();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return null;
    }

    /**
     * An AsyncTask whose onPreExecute and onPostExecute run on the main thread and whose
     * doInBackground runs on a worker; each instance is executed once.
     */
    public static class FileDownloadTask extends AsyncTask<Void, Void, Uri> {

        public Uri sourceUri;
        public ImeCommon ime;
        public String mimeType;
        public OnFileDownloadListener downloadListener;
        /**
         * Records whether Glide requests were paused before the task, so onPostExecute can pause
         * them again after the download.
         */
        public Boolean wasPaused = false;
        public String extension;

        public FileDownloadTask(ImeCommon ime, Uri fileUri, String mimeType) {
            sourceUri = fileUri;
            this.ime = ime;
            this.mimeType = mimeType;

            // The extension derived from mimeType is used for the share file created in
            // doInBackground.
            extension = FileUriUtil.getExtFromMimeType(mimeType);
        }

        @Override
        public void onPreExecute() {
            if( Glide.with(ime.getApplicationContext()).isPaused() ) {
                wasPaused = true;
                Glide.with(ime.getApplicationContext()).resumeRequests();

            }
            super.onPreExecute();
        }

        @Override
        public Uri doInBackground(Void... voids) {
            Uri ret = null;

            try {
                File file = ContentSender.downloadToFile(ime.getApplicationContext(), sourceUri);

                File cacheFile = FileUriUtil.createShareImageFile(ime, extension);

                FileUriUtil.copy(file, cacheFile);

                //todo delete cacheFile

                Uri fileUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    fileUri = Uri.parse(KeyboardFileProvider.getUriForFile(ime, cacheFile).toString());
                } else {
                    fileUri = InputContentProvider.createContentUri(ime, Uri.parse("file://" + cacheFile.getAbsolutePath()), mimeType);
                }
                ret = fileUri;

            } catch (Throwable e) {
                e.printStackTrace();
            }

            return ret;
        }

        @Override
        public void onPostExecute(final Uri fileUri) {
            if( wasPaused ) {
                Glide.with(ime.getApplicationContext()).pauseRequests();
            }
            if( downloadListener != null ) {
                // bSuccess is simply fileUri != null; callers check the URI itself.
                downloadListener.onFileDownloadDone(fileUri != null, fileUri);
            }
            super.onPostExecute(fileUri);
        }

        public FileDownloadTask setOnFileDownloadListener(OnFileDownloadListener listener)
        {
            this.downloadListener = listener;
            return this;
        }
    }

    public interface OnFileDownloadListener {
        void onFileDownloadDone(boolean bSuccess, Uri fileUri);
    }

}
