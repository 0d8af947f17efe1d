/*
 * Receives the result of an HTTP image download for a ThemePhotoFragment and acts on it. It always
 * hides the fragment's progress indicator. On success it builds a ThemePhoto from the category,
 * index, name, media URI, file path and optional licence data, then opens the photo editor. On
 * failure it posts a failure toast to the main thread and asks the fragment to remove the failed
 * image.
 */
package com.jalvano.feature.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jalvano.feature.data.ThemePhoto;
import com.jalvano.feature.network.HttpImageDownloader;
import com.jalvano.feature.network.data.FineAppImageSearchResult;

public class ImageSaveListener implements HttpImageDownloader.OnHttpImageSavedListener {
    public final ThemePhotoFragment fragment;
    public final int categoryId;
    public final int photoIndex;
    public final String name;
    public final FineAppImageSearchResult.ImageObject imageObject;
    public final Activity activity;

    public ImageSaveListener(ThemePhotoFragment fragment, int categoryId, int photoIndex, String name, FineAppImageSearchResult.ImageObject imageObject, Activity activity) {
        this.fragment = fragment;
        this.categoryId = categoryId;
        this.photoIndex = photoIndex;
        this.name = name;
        this.imageObject = imageObject;
        this.activity = activity;
    }

    @Override
    public void onImageSaved(boolean success, int i, Uri localTempUri, Uri mediaUri, String full_filePath) {
        fragment.setProgressVisible(false);

        if (success) {
            // The licence fields come from imageObject when present and are null otherwise; the
            // request code is ThemePhotoFragment.REQ_PHOTO_SELECT.
            ThemePhoto themePhoto = new ThemePhoto(
                    categoryId, photoIndex, mediaUri.toString(), name, full_filePath, ThemePhotoFragment.REQ_PHOTO_SELECT,
                    imageObject != null ? imageObject.licensor : null,
                    imageObject != null ? imageObject.licenseLink : null,
                    imageObject != null ? imageObject.callbackUrl : null);

            fragment.goPhotoEditActivity(activity, themePhoto);
        } else {
            // The toast is posted to the main looper, so it is shown on the UI thread whichever
            // thread delivers this callback.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new ShowFailToastTask(this));
            fragment.requestRemoveImage(i, localTempUri);
        }
    }
}
