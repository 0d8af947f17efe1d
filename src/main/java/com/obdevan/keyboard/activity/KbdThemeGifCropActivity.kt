/*
 * Lets the user crop an animated GIF for a keyboard theme, then saves a thumbnail GIF, a still PNG
 * of its first frame and, unless the source starts with "https", a cropped GIF. After the keyboard
 * view is posted, Glide loads the source as a KbdGifDrawable and hands it to the base class
 * through mGifDrawable, mGifFirstFrame and the load handlers. When the user finishes, the drawable
 * is first converted to a GIF file, then its frames are edited into full and cropped bitmap lists.
 * One shared encoder then writes the thumbnail and afterwards the cropped GIF on the IO scope, and
 * only then is the history entry saved. Encoder progress is mapped onto the loading range from 0.5
 * upward, and back navigation or destruction cancels whichever stage is still running.
 */
package com.obdevan.keyboard.activity

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.widget.Toast
import androidx.compose.runtime.internal.StabilityInferred
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.obdevan.keyboard.activity.view.simplecropview.util.Utils
import com.obdevan.keyboard.keyboard.config.KeyboardConfig
import com.obdevan.keyboard.keyboard.config.theme.DesignThemeManager
import com.obdevan.keyboard.keyboard.view.ToastHelper
import com.obdevan.keyboard.util.AppScopes
import com.obdevan.keyboard.util.LogUtil
import com.obdevan.keyboard.util.gif.EditBitmapFromGifDrawable
import com.obdevan.keyboard.util.gif.KbdConvertGifDrawableToGif
import com.jalvano.feature.gif.encoder.EncodingListener
import com.jalvano.feature.gif.encoder.MeiGifEncoder
import com.jalvano.feature.gif.encoder.error.MeiSDKException
import com.jalvano.feature.gif.glide.BigBitmapTransformation
import com.jalvano.feature.gif.glide.KbdGifDrawable
import com.jalvano.feature.gif.glide.KbdGifDrawableTransformation
import com.jalvano.feature.gif.listener.ConvertListener
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class KbdThemeGifCropActivity : KbdThemeCommonCropActivity() {
    /**
     * Holds the running conversion task so stopSaveGifFile can cancel it.
     */
    private var mConvertAnimationToGif: KbdConvertGifDrawableToGif? = null
    /**
     * Holds the running frame-editing task so stopSaveGifFile can cancel it.
     */
    private var mEditBitmapFromGifDrawable: EditBitmapFromGifDrawable? = null
    /**
     * One encoder is created per save and reused for both the thumbnail and the crop encoding,
     * which works only because the two encodings run one after the other.
     */
    internal var mGifEncoder: MeiGifEncoder? = null

    /**
     * Sources whose URI string starts with "https" skip the cropped GIF: encodingCropFile then
     * resolves false at once, and thumbnail progress is scaled to reach the end of the bar by
     * itself.
     */
    internal fun isNeedSaveCropGif(): Boolean = !mSrcImageFromUri.startsWith("https")

    private var cropProgress: Double = 0.0
    private var thumbProgress: Double = 0.0

    /**
     * Runs the save as a chain of callbacks: conversion, then frame editing, then encoding. Each
     * stage starts only from the previous stage's completion callback, and any exception along the
     * way ends in onCanceled.
     */
    private fun saveGifFile() {
        try {
            val gifDrawable = mGifDrawable
            // Without a loaded drawable there is nothing to convert, so the user gets a toast and
            // no loading indicator is shown.
            if (gifDrawable == null) {
                ToastHelper.makeText(
                    this,
                    NR.getString("libkbd_not_found_theme_file"),
                    Toast.LENGTH_SHORT
                )
                return
            }

            // The crop view's draw callback is cleared and the animation is stopped before
            // conversion begins.
            iv_photo_crop.setDrawCallback(null)
            gifDrawable.stop()
            showLoading(true)
            val gifConvert = KbdConvertGifDrawableToGif(this, gifDrawable, object :
                ConvertListener {
                override fun onConvertUpdate(progress: Int) {
                }

                override fun onConvertFinished(isSuccess: Boolean, imageUri: Uri, path: String?) {
                    try {
                        // The converted file's imageUri is carried forward; it later names both
                        // the crop output path and the history entry.
                        mEditBitmapFromGifDrawable = EditBitmapFromGifDrawable(
                            mGifDrawable, mKeyboardContentView,
                            iv_photo_crop, photoCropData,
                            object : EditBitmapFromGifDrawable.Callback {
                                override fun onUpdate(progress: Double) {
                                    updateLoading(progress)
                                }

                                override fun onFinished(isSuccess: Boolean, bitmaps: List<Bitmap>, cropBtimaps: List<Bitmap>) {
                                    try {

                                        if (isSuccess) {
                                            // Colour level, quality and delay are set before any
                                            // encoding starts; the delay comes from the source
                                            // drawable's frameDelay, so frame timing follows the
                                            // source.
                                            mGifEncoder = MeiGifEncoder()
                                            mGifEncoder!!.colorLevel = 7
                                            mGifEncoder!!.quality = 10
                                            mGifEncoder!!.delay = mGifDrawable.frameDelay

                                            AppScopes.ioScope.launch {
                                                val start = System.currentTimeMillis()
                                                // Converting the millisecond clock to Int keeps only
                                                // its low 32 bits, so this value can be negative; it
                                                // only feeds the thumbnail path.
                                                val thumbPathNonce = System.currentTimeMillis().toInt()
                                                val thumbGifFilePath = DesignThemeManager.getInstance(this@KbdThemeGifCropActivity)
                                                    .getPhotoThemeThumbGifFilePath(thumbPathNonce)
                                                var isSuccessEncodingThumbFile = false

                                                // Both suspend calls run in sequence inside one
                                                // async block. The await ensures the crop encoding
                                                // has ended before the history step, and the
                                                // thumbnail result is captured in the outer var.
                                                async {
                                                    isSuccessEncodingThumbFile = encodingThumbFile(bitmaps, thumbGifFilePath)
                                                    encodingCropFile(cropBtimaps, imageUri)
                                                }.await()

                                                // Only the thumbnail result gates the history save.
                                                // A failed crop encoding does not stop it, because
                                                // encodingCropFile's result is ignored here.
                                                if (isSuccessEncodingThumbFile) {
                                                    try {
                                                        saveHistory(photoCropData, imageUri, thumbGifFilePath, true)
                                                    } catch (e: Exception) {
                                                        e.printStackTrace()
                                                        onCanceled()
                                                    }
                                                }

                                                val stop = System.currentTimeMillis()
                                                LogUtil.e(
                                                    TAG,
                                                    "uri : $mSrcImageFromUri encoding time : " + (stop - start)
                                                )
                                            }
                                        } else {
                                            onCanceled()
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        onCanceled()
                                    }
                                }
                            })
                        mEditBitmapFromGifDrawable!!.execute()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        onCanceled()
                    }
                }
            })
            mConvertAnimationToGif = gifConvert
            gifConvert!!.execute()
        } catch (e: Exception) {
            e.printStackTrace()
            onCanceled()
        }
    }

    /**
     * Wraps the callback-based encoder in suspendCoroutine, so the caller resumes only after
     * onSuccess or onError. The first bitmap is written as a still PNG before encoding, so the
     * list must be non-empty or bitmaps[0] throws.
     */
    private suspend fun encodingThumbFile(bitmaps: List<Bitmap>, thumbGifFilePath: String) : Boolean{
        return suspendCoroutine { continuation ->
            val thumbGifFile = File(thumbGifFilePath)
            saveStillFile(bitmaps[0], thumbGifFilePath)
            mGifEncoder!!.encodeByBitmaps(
                bitmaps,
                thumbGifFile.path,
                object : EncodingListener() {
                    override fun onProgress(progress: Double) {
                        super.onProgress(progress)

                        // Thumbnail encoding covers the range after 0.5; a following crop encoding takes the last quarter
                        val result = progress / (if (isNeedSaveCropGif()) 4.0 else 2.0) + 0.5
                        updateLoading(result)
                    }

                    override fun onSuccess() {
                        continuation.resume(true)
                    }
                    override fun onError(mex: MeiSDKException) {
                        mex.printStackTrace()

                        // A thumbnail failure cancels the whole save and resumes with false, so
                        // saveGifFile skips saveHistory.
                        onCanceled()
                        continuation.resume(false)
                    }
                })
        }
    }

    /**
     * Encodes the cropped frames to a path derived from imageUri.path, suspending until the
     * encoder reports. When no crop GIF is needed, it resumes with false without touching the
     * encoder.
     */
    private suspend fun encodingCropFile(bitmaps: List<Bitmap>, imageUri: Uri) : Boolean{
        return suspendCoroutine { continuation ->
            if (isNeedSaveCropGif()) {
                mGifEncoder!!.encodeByBitmaps(
                    bitmaps,
                    KeyboardConfig.createInstance(this).getKbdCropGifSavePath(imageUri.path),
                    object : EncodingListener() {
                        override fun onProgress(progress: Double) {
                            super.onProgress(progress)
                            // Crop encoding covers the last quarter of the progress
                            val result = progress / 4.0 + 0.75
                            updateLoading(result)
                        }
                        override fun onSuccess() {
                            continuation.resume(true)
                        }
                        override fun onError(e: MeiSDKException) {
                            // Unlike the thumbnail stage, a crop error does not call onCanceled;
                            // it only resumes with false.
                            continuation.resume(false)
                        }
                    })
            } else {
                continuation.resume(false)
            }
        }
    }

    /**
     * Writes the bitmap as a full-quality PNG to the still-image path that DesignThemeManager
     * derives from the GIF path. An IOException is only printed, so thumbnail encoding continues
     * without the still file.
     */
    private fun saveStillFile(bitmap: Bitmap, gifFilePath: String?){
        try {
            val themeBg = DesignThemeManager.getInstance(this)
                .getPhotoThemeStillGifFilePath(gifFilePath)

            val out: OutputStream = FileOutputStream(themeBg)
            out.use {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Requests cancellation of each stage that has been created. A failure while cancelling is
     * only printed, so the callers' super calls still run.
     */
    private fun stopSaveGifFile() {
        try {
            if (mConvertAnimationToGif != null) {
                mConvertAnimationToGif?.cancel(true)
            }
            if (mEditBitmapFromGifDrawable != null) {
                mEditBitmapFromGifDrawable?.cancel(true)
            }
            if (mGifEncoder != null) {
                mGifEncoder?.cancel()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onBackPressed() {
        // The save is stopped before super.onBackPressed so no stage keeps running after the user
        // leaves.
        stopSaveGifFile()
        super.onBackPressed()
    }

    override fun onClickFinish() {
        super.onClickFinish()
        // Saving starts only when Utils reports enough external memory; otherwise nothing further
        // happens after super.onClickFinish.
        if (Utils.isAvailableExternalMemory(this@KbdThemeGifCropActivity)) {
            // The keyboard container's visibility listener is detached before the save begins.
            removeKeyboardViewLayoutListener()
            saveGifFile()
        }
    }

    private fun removeKeyboardViewLayoutListener() {
        mKeyboardContentView.removeContainerVisibleListener()
    }

    override fun onDestroy() {
        // Pending work is cancelled, and the theme is released, before super.onDestroy.
        stopSaveGifFile()
        if (mKbdTheme != null) {
            mKbdTheme?.release()
        }
        super.onDestroy()
    }

    override fun onPostKeyboardView() {
        super.onPostKeyboardView()
        try {
            // The GIF goes through a BigBitmapTransformation(400, 400) wrapped for GIF frames and
            // bypasses the memory cache. submit() loads into a future target rather than a view,
            // so results arrive only through this listener.
            Glide.with(this).`as`(KbdGifDrawable::class.java).load(mSrcImageUri).transform(
                KbdGifDrawable::class.java,
                KbdGifDrawableTransformation(BigBitmapTransformation(400, 400))
            ).listener(object : RequestListener<KbdGifDrawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<KbdGifDrawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // A null exception sends no failure message, so the UI handler is not notified
                    // in that case.
                    if (e != null) {
                        try {
                            val msg = Message()
                            val b =
                                Bundle()
                            // The Glide error text reaches the UI thread in the message bundle
                            // under EXTRA_GLIDE_EXCEPTION.
                            b.putString(KbdThemeCommonCropActivity.EXTRA_GLIDE_EXCEPTION, e.message)
                            msg.setData(b)
                            mLoadFaileddUiHandler.sendMessage(msg)
                            e.printStackTrace()
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                        }

                    }
                    // Returning false lets Glide continue its normal failure handling for the
                    // target.
                    return false
                }

                override fun onResourceReady(
                    resource: KbdGifDrawable,
                    model: Any,
                    target: Target<KbdGifDrawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    mGifDrawable = resource
                    val firstFrame = resource.firstFrame
                    // Bitmap.copy with true creates a separate mutable bitmap, so later edits to
                    // mGifFirstFrame do not write into the drawable's own first frame.
                    mGifFirstFrame = firstFrame.copy(
                        firstFrame.config, true
                    )
                    // The finished-load handler is signalled only after mGifDrawable and
                    // mGifFirstFrame are both set.
                    mLoadFinishedUiHandler.sendEmptyMessage(0)
                    return false
                }
            }).transition(DrawableTransitionOptions.withCrossFade()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(
                true
            ).submit()
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }

    }

    companion object {
        /**
         * Used as the log tag for the encoding-time message.
         */
        val TAG: String = KbdThemeGifCropActivity::class.java.simpleName
    }
}
