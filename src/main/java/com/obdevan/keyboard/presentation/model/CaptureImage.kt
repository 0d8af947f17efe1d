/*
 * Wraps the URI of an image that was either picked or taken with the camera. For camera images
 * given as file paths, the constructor swaps in a FileProvider content URI. hasToDelete is true
 * only for camera images whose original URI used the file scheme.
 */
package com.obdevan.keyboard.presentation.model

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

public class CaptureImage(context: Context, imageUri: Uri, fromCamera: Boolean){
    var mImageUri: Uri? = null
    val mFromCamera: Boolean
    /**
     * This is checked on the original URI, so it stays true even after the constructor replaces
     * mImageUri with a content URI.
     */
    private val mFromFile: Boolean = imageUri.toString().startsWith("file://")

    init {
        this.mImageUri = if(fromCamera && imageUri.toString().startsWith("file://"))
            toProviderUri(context,imageUri)
        else
            imageUri
        mFromCamera = fromCamera
    }

    // Converts a file:// URI into a content URI served by the app's FileProvider
    fun toProviderUri(context: Context, orginUri: Uri): Uri{
        val providerAuthority = "${context.packageName}.provider.themecam"
        val path = orginUri.path
        val file = if (path != null) File(path) else null
        if (file != null) {
            val uri: Uri? = FileProvider.getUriForFile(context, providerAuthority, file)
            if (uri != null) {
                return uri
            }
        }

        // Falls back to the unchanged file URI when the path is null or no provider URI is
        // returned.
        return orginUri
    }

    fun hasToDelete(): Boolean {
        return (mFromCamera && mImageUri != null && mFromFile)
    }
}
