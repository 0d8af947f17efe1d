/*
 * Sends theme-sharing uploads and a URL check to a server, and turns callback-style responses into
 * suspend results. Each share method first checks a file's size, then builds multipart file parts
 * plus a JSON part from the request object, and enqueues a call with a listener that holds the
 * suspended continuation. Listeners resume with the response JSON on success or null on failure,
 * and an oversized file also yields null after a toast on the main thread. The URL check resumes
 * with a Boolean that is true when the call fails or the reply cannot be parsed. A single shared
 * instance is obtained through getInstance.
 */
package com.obdevan.keyboard.http.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.obdevan.fineadkeyboardsdk.KbdStrings
import com.obdevan.keyboard.http.data.ShareThemeReqeust
import com.obdevan.keyboard.http.data.ShareThemeResponse
import com.obdevan.keyboard.http.service.ShareThemeService
import com.obdevan.keyboard.keyboard.view.ToastHelper
import com.obdevan.keyboard.util.LogUtil
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalvano.feature.network.listener.ResponseListener
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class ThemeApiClient private constructor(context: Context) : KeyboardApiClient(context = context) {

    companion object {
        /**
         * Volatile so that a thread reading a non-null instance outside the lock sees a fully
         * constructed client.
         */
        @Volatile
        private var instance: ThemeApiClient? = null

        @JvmStatic
        fun getInstance(context: Context): ThemeApiClient {
            // Double-checked locking: the lock-free read serves the common case, and the second
            // check inside synchronized stops two threads that both saw null from building two
            // clients. Only the application context is kept, so the singleton does not hold on to
            // a shorter-lived context.
            return instance ?: synchronized(this) {
                instance ?: ThemeApiClient(context.applicationContext).also { instance = it }
            }
        }
    }

    /**
     * Suspends without cancellation support until the size check or the listener resumes it. Null
     * means either the file was too large or the request failed, and callers cannot tell which.
     */
    suspend fun requestColorShare(reqeust: ShareThemeReqeust, file: File): JsonObject? =
        suspendCoroutine { continuation ->
            if (isFileSizeValid(file)) {
                val filePart = createFilePart(file)
                // A new service proxy is created from retrofit on every call. The file part is
                // passed first and the serialized request second, in the service method's
                // parameter order.
                enqueueCall(
                    retrofit.create(ShareThemeService::class.java).requestColorShare(filePart, toRequestBody(reqeust)),
                    ColorShareListener(continuation)
                )
            } else {
                continuation.resume(null)
            }

        }

   suspend fun requestDesignShare(reqeust: ShareThemeReqeust, file: File): JsonObject? =
        suspendCoroutine { continuation ->
            if (isFileSizeValid(file)) {
                 val filePart = createFilePart(file)
                enqueueCall(
                    retrofit.create(ShareThemeService::class.java).requestDesignShare(filePart, toRequestBody(reqeust)),
                    DesignShareListener(continuation)
                )
            } else {
                continuation.resume(null)
            }
        }

 suspend fun requestPhotoUrlShare(reqeust: ShareThemeReqeust, file: File): JsonObject? =
        suspendCoroutine { continuation ->
            if (isFileSizeValid(file)) {
                val filePart = createFilePart(file)
                enqueueCall(
                    retrofit.create(ShareThemeService::class.java).requestPhotoUrlShare(filePart, toRequestBody(reqeust)),
                    PhotoUrlShareListener(continuation)
                )
            } else {
                continuation.resume(null)
            }

        }

    /**
     * The list must hold at least two files, because index 1 is read before any check. Every file,
     * not only the checked one, is uploaded under the same part name "files".
     */
    suspend fun requestGalleryFileShare(reqeust: ShareThemeReqeust, filelist: List<File>): JsonObject? =
        suspendCoroutine { continuation ->
            // Only the size of the second file is checked
            val thumbnail = filelist[1]
            if (isFileSizeValid(thumbnail)) {
                // map keeps the list order, so the parts are built in the order the caller gave
                // the files.
                val fileParts = filelist.map { file -> createFilePart(file, "files") }
                enqueueCall(
                    retrofit.create(ShareThemeService::class.java).requestGalleryFileShare(fileParts, toRequestBody(reqeust)),
                    GalleryFileShareListener(continuation)
                )
            } else {
                continuation.resume(null)
            }
        }

    /**
     * Same flow as requestGalleryFileShare, differing only in the service endpoint and the
     * listener.
     */
    suspend fun requestPhotoFileShare(reqeust: ShareThemeReqeust, filelist: List<File>): JsonObject? =
        suspendCoroutine { continuation ->
            // Only the size of the second file is checked
            val thumbnail = filelist[1]
            if (isFileSizeValid(thumbnail)) {
                val fileParts = filelist.map { file -> createFilePart(file, "files") }
                enqueueCall(
                    retrofit.create(ShareThemeService::class.java).requestPhotoFileShare(fileParts, toRequestBody(reqeust)),
                    PhotoFileShareListener(continuation)
                )
            } else {
                continuation.resume(null)
            }
        }
    /**
     * Builds a form-data part whose filename is the file's own name. partName defaults to "file"
     * for single uploads and is "files" for list uploads.
     */
    private fun createFilePart(file: File, partName: String = "file"): MultipartBody.Part? {
        val requestBody: RequestBody? = file.asRequestBody(MultipartBody.FORM)
        return requestBody?.let {
            MultipartBody.Part.createFormData(partName, file.name, it)
        }
    }
    private fun toRequestBody(reqeust: ShareThemeReqeust): RequestBody {
        // A fresh Gson serializes the whole request object into one body with the JSON media type.
        return Gson().toJson(reqeust).toRequestBody("application/json".toMediaTypeOrNull())
    }

    /**
     * Converts bytes to mebibytes with two divisions by 1024. For example, 10485760 bytes gives
     * 10.0 and passes, while 15728640 bytes gives exactly 15.0 and fails, because the bound is
     * strict.
     */
    private fun isFileSizeValid(file: File): Boolean {
        val fileLength = file.length()
        val sizeInMb = fileLength / 1024.0 / 1024.0
        LogUtil.e(TAG, "isValidFile >>> sizeInMb : $sizeInMb")
        val isValidFile = sizeInMb < 15.0
        if (!isValidFile) {
            // Posting to the main looper lets the toast show even when this check runs on a
            // background thread.
            Handler(Looper.getMainLooper()).post {
                ToastHelper.showToast(context, context.getString(KbdStrings.libkbd_file_size_too_large))
            }
        }
        return isValidFile
    }

    /**
     * Each share listener resumes its continuation once per callback, maps any failure to null and
     * ignores the throwable.
     */
    private class ColorShareListener(private val continuation: Continuation<JsonObject?>) : ResponseListener {
        override fun onSuccess(responseJsonObject: JsonObject) {
            continuation.resume(responseJsonObject)
        }

        override fun onFailure(throwable: Throwable?) {
            continuation.resume(null)
        }
    }

    private class DesignShareListener(private val continuation: Continuation<JsonObject?>) : ResponseListener {
        override fun onSuccess(responseJsonObject: JsonObject) {
            continuation.resume(responseJsonObject)
        }

        override fun onFailure(throwable: Throwable?) {
            continuation.resume(null)
        }
    }

    private class PhotoUrlShareListener(private val continuation: Continuation<JsonObject?>) : ResponseListener {
        override fun onSuccess(responseJsonObject: JsonObject) {
            continuation.resume(responseJsonObject)
        }

        override fun onFailure(throwable: Throwable?) {
            continuation.resume(null)
        }
    }

    private class GalleryFileShareListener(private val continuation: Continuation<JsonObject?>) : ResponseListener {
        override fun onSuccess(responseJsonObject: JsonObject) {
            continuation.resume(responseJsonObject)
        }

        override fun onFailure(throwable: Throwable?) {
            continuation.resume(null)
        }
    }

    private class PhotoFileShareListener(private val continuation: Continuation<JsonObject?>) : ResponseListener {
        override fun onSuccess(responseJsonObject: JsonObject) {
            continuation.resume(responseJsonObject)
        }

        override fun onFailure(throwable: Throwable?) {
            continuation.resume(null)
        }
    }

    /**
     * Public, and holds the client only to reach its context for the error toast.
     */
    class ValidateUrlListener(private val continuation: CancellableContinuation<Boolean>, private val client: ThemeApiClient) : ResponseListener {
        /**
         * A failed call counts as a valid URL, so network errors do not block the caller.
         */
        override fun onFailure(throwable: Throwable?) {
            continuation.resume(true)
        }

        override fun onSuccess(jsonObject: JsonObject) {
            try {
                val response = Gson().fromJson(jsonObject, ShareThemeResponse::class.java)
                val resultCode = response.resultCode
                // Only a resultCode of exactly 200 is accepted. A missing code or any other value
                // resumes false and shows the server's resultMsg as a long toast.
                if(resultCode != null && resultCode == 200) {
                    continuation.resume(true)
                } else {
                    continuation.resume(false)
                    ToastHelper.showToast(client.context, response.resultMsg, Toast.LENGTH_LONG)
                }
            }catch (e : Exception) {
                e.printStackTrace()
            }
            // After a normal resume the continuation is no longer active, so this runs only when
            // parsing threw before any resume. As a result, a malformed response counts as valid.
            if (continuation.isActive) {
                continuation.resume(true)
            }
        }
    }

    /**
     * Cancellable, so cancelling the caller's coroutine ends the wait for the server's answer.
     */
    suspend fun isValidateUrl(url: String) : Boolean =
        suspendCancellableCoroutine { continuation ->
            enqueueCall(
                retrofit.create(ShareThemeService::class.java).isValidate(url),
                ValidateUrlListener(continuation, this)
            )
        }
}
