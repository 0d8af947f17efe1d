/*
 * Handles one picked image: with a preview it publishes a ThemePhoto built from the URIs and
 * title; otherwise it publishes null and has the view model save the download URI at position.
 */
package com.obdevan.keyboard.presentation.main.viewmodel

import android.content.Context
import android.net.Uri
import com.jalvano.feature.data.ThemePhoto
import com.jalvano.feature.network.data.FineAppImageSearchResult

internal class DownloadImageTask(
    private val hasPreview: Boolean,
    private val id: Int,
    private val previewUri: Uri,
    private val downloadUri: Uri,
    private val title: String,
    private val imageObject: FineAppImageSearchResult.ImageObject?,
    private val model: KbdMainViewModel,
    private val context: Context,
    private val position: Int
) {
    suspend fun invoke() {
        // When imageObject is null, the photo's licensor, license link and callback URL are all
        // null.
        if (hasPreview) {
            // Publish the photo details instead of saving the image
            model.imageDownloadState.emit(
                ThemePhoto(
                    id,
                    0,
                    previewUri.toString(),
                    downloadUri.toString(),
                    title,
                    2048,
                    imageObject?.licensor,
                    imageObject?.licenseLink,
                    imageObject?.callbackUrl
                )
            )
        } else {
            // Null goes out first, so collectors see the details cleared before saveImage runs.
            model.imageDownloadState.emit(null)
            model.saveImage(context, position, downloadUri)
        }
    }
}
