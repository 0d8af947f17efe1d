/*
 * Sends theme-sharing uploads and a URL validation check over the network, turning callback-based
 * calls into suspend functions. Each share method first checks the upload file's size. It then
 * builds multipart file parts plus a JSON part from the request object with Gson, and passes the
 * call to enqueueCall with a listener that resumes the coroutine with the response JsonObject or
 * with null. Callers obtain one shared instance through getInstance. When a file is too large, a
 * toast is posted to the main looper and the method returns null without sending anything.
 */
package com.obdevan.keyboard.data.network.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.compose.runtime.internal.StabilityInferred
import com.obdevan.fineadkeyboardsdk.R
import com.obdevan.keyboard.data.network.data.ShareThemeReqeust
import com.obdevan.keyboard.data.network.data.ShareThemeResponse
import com.obdevan.keyboard.data.network.service.ShareThemeService
import com.obdevan.keyboard.keyboard.view.ToastHelper
import com.obdevan.keyboard.util.LogUtil
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalvano.feature.network.listener.ResponseListener
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Callers should use getInstance rather than the constructor so that one instance is reused.
 */
@StabilityInferred(parameters = 1)
class ShareThemeAPI(context : Context) : BaseAPI(context) {
    companion object {
        /**
         * Volatile so that a value written inside the synchronized block is seen by threads that
         * read it outside the lock in getInstance.
         */
        @Volatile
        private var instance: ShareThemeAPI? = null

        @JvmStatic
        fun getInstance(context: Context): ShareThemeAPI {
            // Double-checked locking: once the instance is set, this returns without taking the
            // lock. The second null check inside the lock stops two threads that both saw null
            // from creating two instances. The application context is used so the cached instance
            // does not keep the context passed by the first caller.
            return instance ?: synchronized(this) {
                instance ?: ShareThemeAPI(context.applicationContext).also { instance = it }
            }
        }
    }
    /**
     * Uses the form field name "file" unless another name is given; the single-file share methods
     * rely on that default.
     */
    private fun createFilePart(
        file: File,
        name: String = "file"
    ): MultipartBody.Part {
        return createFormPart(file, name)
    }

    private fun createFormPart(
        file: File,
        name: String
    ): MultipartBody.Part {
        // The body reads the file contents when the request is written, so the file has to exist
        // until enqueueCall sends it.
        val requestBody: RequestBody = file.asRequestBody(MultipartBody.FORM)
        // file.name is used as the filename in the part's Content-Disposition header.
        return MultipartBody.Part.createFormData(name, file.name, requestBody)
    }

    private fun toJsonBody(reqeust: ShareThemeReqeust): RequestBody {
        // Serializes the request object to a JSON string, which is sent as an application/json
        // part alongside the file parts.
        val json = Gson().toJson(reqeust)
        return json.toRequestBody("application/json".toMediaTypeOrNull())
    }


    // Files of 15 MB or more are rejected and the user is told so on the main thread.
    private fun isValidFileSize(file: File) : Boolean {
        // Dividing the byte count by 1024 twice gives mebibytes. For example, 15,728,640 bytes is
        // exactly 15.0 and is rejected, while one byte less gives about 14.999999 and passes.
        val size = file.length().toDouble() / 1024 / 1024
        LogUtil.e(TAG, "isValidFile >>> sizeInMb : $size")
        val vaild = size < 15
        if(!vaild) {
            // Posting to the main looper lets the toast appear even when this check runs on a
            // background thread inside a coroutine.
            Handler(Looper.getMainLooper()).post {
                showFileSizeToast()
            }
        }
        return vaild
    }

    private fun showFileSizeToast() {
        ToastHelper.showToast(context, context.getString(R.string.libkbd_file_size_too_large))
    }

    // Network failures and unparsable responses count as a valid URL.
    suspend fun isValidateUrl(validationUrl: String) : Boolean = suspendCancellableCoroutine { cont ->
        val service = retrofit.create(ShareThemeService::class.java)
        // Resumes with true for resultCode 200, with false for any other code, and with true when
        // the call fails in transport.
        enqueueCall(
            service.isValidate(validationUrl),
            object : ResponseListener {
                override fun onSuccess(jsonObject: JsonObject) {
                    try {
                        val responseObj = Gson().fromJson(jsonObject, ShareThemeResponse::class.java)
                        if(responseObj.resultCode == 200) {
                            cont.resume(true)
                        } else {
                            cont.resume(false)
                            // The server's resultMsg is shown only after the caller has already
                            // been resumed with false.
                            ToastHelper.showToast(context, responseObj.resultMsg, Toast.LENGTH_LONG)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Also runs after the try completes. The isActive check skips it when the try
                    // already resumed, and resumes with true when parsing threw before any resume
                    // happened.
                    if (cont.isActive) cont.resume(true)
                }

                override fun onFailure(t: Throwable) {
                    cont.resume(true)
                }
            }
        )
    }

    /**
     * A file of 15 MB or more gives null at once with no network call. This is the same result as
     * a failed request, so callers cannot tell the two apart by the return value.
     */
    suspend fun requestColorShare(shareThemeReqeust: ShareThemeReqeust, file: File): JsonObject? = suspendCoroutine { cont ->

        if(!isValidFileSize(file)) {
            cont.resume(null)
            return@suspendCoroutine
        }

        val service = retrofit.create(ShareThemeService::class.java)
        val filePart = createFilePart(file)
        val categoryIdBody = toJsonBody(shareThemeReqeust)
        enqueueCall(
            service.requestColorShare(filePart, categoryIdBody),
            object : ResponseListener {
                override fun onSuccess(responseJsonObject: JsonObject) {
                    cont.resume(responseJsonObject)
                }

                override fun onFailure(t: Throwable) {
                    cont.resume(null)
                }
            })
    }

    /**
     * Same flow as requestColorShare, but sent to the service's design-share endpoint.
     */
    suspend fun requestDesignShare(shareThemeReqeust: ShareThemeReqeust, file: File): JsonObject? = suspendCoroutine { cont ->
        if(!isValidFileSize(file)) {
            cont.resume(null)
            return@suspendCoroutine
        }

        val service = retrofit.create(ShareThemeService::class.java)
        val filePart = createFilePart(file)
        val categoryIdBody = toJsonBody(shareThemeReqeust)
        enqueueCall(
            service.requestDesignShare(filePart, categoryIdBody),
            object : ResponseListener {
                override fun onSuccess(responseJsonObject: JsonObject) {
                    cont.resume(responseJsonObject)
                }

                override fun onFailure(t: Throwable) {
                    cont.resume(null)
                }
            })
    }

    /**
     * Each file in the list is sent as its own part under the repeated field name "files", in list
     * order, together with one JSON part.
     */
    suspend fun requestGalleryFileShare(shareThemeReqeust: ShareThemeReqeust, files : List<File>): JsonObject? = suspendCoroutine { cont ->
        if(!isValidFileSize(files[1])) {
            cont.resume(null)
            return@suspendCoroutine
        }

        val service = retrofit.create(ShareThemeService::class.java)
        val fileParts = arrayListOf<MultipartBody.Part>()
        files.forEach {
            fileParts.add(createFormPart(it, "files"))
        }
        val categoryIdBody = toJsonBody(shareThemeReqeust)
        enqueueCall(
            service.requestGalleryFileShare(fileParts, categoryIdBody),
            object : ResponseListener {
                override fun onSuccess(responseJsonObject: JsonObject) {
                    cont.resume(responseJsonObject)
                }

                override fun onFailure(t: Throwable) {
                    cont.resume(null)
                }
            })
    }

    /**
     * Same flow as requestGalleryFileShare, but sent to the service's photo-file endpoint.
     */
    suspend fun requestPhotoFileShare(shareThemeReqeust: ShareThemeReqeust, files : List<File>): JsonObject? = suspendCoroutine { cont ->
        if(!isValidFileSize(files[1])) {
            cont.resume(null)
            return@suspendCoroutine
        }

        val service = retrofit.create(ShareThemeService::class.java)
        val fileParts = arrayListOf<MultipartBody.Part>()
        files.forEach {
            fileParts.add(createFormPart(it, "files"))
        }
        val categoryIdBody = toJsonBody(shareThemeReqeust)
        enqueueCall(
            service.requestPhotoFileShare(fileParts, categoryIdBody),
            object : ResponseListener {
                override fun onSuccess(responseJsonObject: JsonObject) {
                    cont.resume(responseJsonObject)
                }

                override fun onFailure(t: Throwable) {
                    cont.resume(null)
                }
            })
    }

    /**
     * Sends one file under the default field name "file", with the request JSON, to the photo-URL
     * endpoint; a null result means either an oversized file or a failed call.
     */
    suspend fun requestPhotoUrlShare(shareThemeReqeust: ShareThemeReqeust, file: File) : JsonObject? = suspendCoroutine { cont ->
        if(!isValidFileSize(file)) {
            cont.resume(null)
            return@suspendCoroutine
        }
        val service = retrofit.create(ShareThemeService::class.java)
        val filePart = createFilePart(file)
        val categoryIdBody = toJsonBody(shareThemeReqeust)
        enqueueCall(
            service.requestPhotoUrlShare(filePart, categoryIdBody),
            object : ResponseListener {
                override fun onSuccess(responseJsonObject: JsonObject) {
                    cont.resume(responseJsonObject)
                }

                override fun onFailure(t: Throwable) {
                    cont.resume(null)
                }
            })
    }
}
