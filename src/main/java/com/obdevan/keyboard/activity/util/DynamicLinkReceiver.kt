/*
 * Shares the user's current keyboard theme as a link and also turns incoming dynamic links into
 * actions. The activity that owns the receiver calls register, and a later ACTION_SHARE_THEME
 * broadcast runs the share flow. That flow loads a theme history item and builds a padded, blurred
 * share thumbnail. It uploads that thumbnail, plus the cropped original for photo themes, through
 * ThemeApiClient, reads the dynamic link from the JSON reply and opens a text share chooser, with
 * progress shown around the work and analytics events sent afterwards. The companion's
 * handleDynamicLinks works the other way: it unwraps a received link into either a ThemeLinkData
 * for applying a theme or a webview launch. Network and file work runs on AppScopes.ioScope, and
 * UI calls go through AppScopes.mainScope.
 */
package com.obdevan.keyboard.activity.util

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.widget.Toast
import androidx.core.net.toFile
import com.bumptech.glide.Glide
import com.obdevan.fineadkeyboardsdk.KbdStrings
import com.obdevan.keyboard.activity.WebviewActivity
import com.obdevan.keyboard.activity.util.data.EventWebviewData
import com.obdevan.keyboard.http.api.ThemeApiClient
import com.obdevan.keyboard.http.data.ShareThemeReqeust
import com.obdevan.keyboard.http.data.ShareThemeResponse
import com.obdevan.keyboard.keyboard.config.KbdThemeHistoryDB
import com.obdevan.keyboard.keyboard.config.KeyboardConfig
import com.obdevan.keyboard.keyboard.config.font.KBDFontManager
import com.obdevan.keyboard.keyboard.config.theme.ColorThemeFactory
import com.obdevan.keyboard.keyboard.config.theme.DesignThemeManager
import com.obdevan.keyboard.keyboard.data.KBDFont
import com.obdevan.keyboard.keyboard.data.KeyboardOptions
import com.obdevan.keyboard.keyboard.data.ThemeLinkData
import com.obdevan.keyboard.keyboard.theme.ThemeHistoryItem
import com.obdevan.keyboard.keyboard.view.ToastHelper
import com.obdevan.keyboard.util.AppScopes
import com.obdevan.keyboard.util.EventLogger
import com.obdevan.keyboard.util.GraphicsUtil
import com.obdevan.keyboard.util.LogUtil
import com.obdevan.keyboard.util.ResourceLoader
import com.lantatix.common.util.CommonUtil
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalvano.feature.activity.BaseActivity
import com.jalvano.feature.gif.encoder.EncodingListener
import com.jalvano.feature.gif.encoder.MeiGifEncoder
import com.jalvano.feature.gif.encoder.error.MeiSDKException
import com.jalvano.feature.gif.glide.KbdGifDrawable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.ArrayList
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.obdevan.keyboard.keyboard.theme.NewThemeDescript

/**
 * Holds the activity that is used to register itself, to start the share chooser, to show progress
 * and to reach the cache directory, so the receiver must not outlive that activity; unregister
 * should be called when it goes away.
 */
class DynamicLinkReceiver(val activity: Activity) : BroadcastReceiver() {
    companion object {
        val TAG = DynamicLinkReceiver::class.java.simpleName
        @JvmField
        val ACTION_SHARE_THEME = "ACTION_SHARE_THEME"
        @JvmField
        val EXTRA_THEME_HISTORY = "EXTRA_THEME_HISTORY"
        /**
         * Target height in pixels of the share thumbnail; remakeThumbnail scales the composed
         * image to this height and keeps its aspect ratio.
         */
        const val THUMBNAIL_HEIGHT = 500

        /**
         * Written by handleDynamicLinks from the keyboardOptions of an /apply link, and set to
         * null when that link carries no parsable options; the share flow here reads the font from
         * KBDFontManager, not from this field.
         */
        @JvmField
        var kbdFont: KBDFont? = null

        /**
         * Query parameter of the action URI whose value is compared with the TYPE_ constants below
         * to pick the theme tab.
         */
        @JvmField
        val PARAM_TYPE = "themeType"                        //테마 종류
        @JvmField
        val TYPE_PHOTO = "PHOTO"
        @JvmField
        val TYPE_DESIGN = "DECOR"
        @JvmField
        val TYPE_COLOR = "COLOR"
        @JvmField
        val TYPE_GALLERY = "GALLERY"

        //다이나믹 링크를 확인한다.
        suspend fun handleDynamicLinks(context: Context, intent: Intent?) = suspendCoroutine<ThemeLinkData?> { cont ->
            LogUtil.e(TAG, "do handleDynamicLinks")
            // Suspends until the Firebase listener resumes the continuation. It returns a
            // ThemeLinkData only for an /apply link that has a known theme type and passes
            // validation. A /link link opens a webview and returns null, and every other case
            // returns null.
            try {
                Firebase.dynamicLinks
                        .getDynamicLink(intent)
                        .addOnSuccessListener { pendingDynamicLinkData: PendingDynamicLinkData? ->
                            var deepLink: Uri? = null

                            if (pendingDynamicLinkData != null) {
                                deepLink = pendingDynamicLinkData.link
                                LogUtil.e(TAG, "deepLink : $deepLink")
                                if (deepLink != null) {
                                    // The dynamic link carries the real target as a nested URI in
                                    // its actionUrl query parameter, and type, path and options
                                    // are all read from that inner URI.
                                    val actionUriString: String? = deepLink.getQueryParameter("actionUrl")
                                    if (actionUriString != null) {
                                        val actionUri: Uri = Uri.parse(actionUriString)
                                        val type = actionUri.getQueryParameter(PARAM_TYPE)
                                        // Re-parsing the inner path keeps only the path text, so
                                        // the match below depends on the path alone and not on the
                                        // host or the query.
                                        val path = Uri.parse(actionUri.path).toString()
                                        LogUtil.e(TAG, "actionUri : ${actionUri} type : $type path : $path")
                                        when (path.toString()) {
                                            "/apply" -> {
                                                var keyboardOptions: KeyboardOptions? = null
                                                try {
                                                    // Missing or malformed JSON is swallowed and leaves
                                                    // keyboardOptions null, so the font below becomes
                                                    // null rather than failing the link.
                                                    keyboardOptions = Gson().fromJson(actionUri.getQueryParameter("keyboardOptions"), KeyboardOptions::class.java)
                                                } catch (e: Exception) {

                                                }
                                                kbdFont = keyboardOptions?.kbdFont
                                                var tab = ""
                                                var tabPos = -1
                                                var mode = -1
                                                // Maps the theme type to a deep-link prefix, a tab
                                                // position and a mode. PHOTO and GALLERY both give
                                                // tab 0 and mode 0, DECOR gives 1 and 1, and COLOR
                                                // gives 2 and 2. An unknown or missing type leaves
                                                // the prefix empty, and the link then resolves to
                                                // null.
                                                if (type == TYPE_PHOTO || type == TYPE_GALLERY) {
                                                    tab = "designkbd://photoTheme/edit?"
                                                    tabPos = 0
                                                    mode = 0
                                                } else if (type == TYPE_DESIGN) {
                                                    tab = "designkbd://designTheme/theme?"
                                                    tabPos = 1
                                                    mode = 1
                                                } else if (type == TYPE_COLOR) {
                                                    tab = "designkbd://colorTheme/theme?"
                                                    tabPos = 2
                                                    mode = 2
                                                }
                                                // Validation may need a network call, so it runs on
                                                // the IO scope and resumes the continuation from
                                                // there.
                                                AppScopes.ioScope.launch {
                                                    val isValidation = checkValidation(context, actionUri)
                                                    if (isValidation && tab.isNotEmpty()) {
                                                        // The whole query of the action URI is appended
                                                        // unchanged. For example, a COLOR link with query
                                                        // themeType=COLOR&id=3 becomes the colorTheme prefix
                                                        // followed by themeType=COLOR&id=3, with tabPos 2
                                                        // and mode 2.
                                                        val link = tab + actionUri.query

                                                        val data = ThemeLinkData(link, tabPos, mode)
                                                        cont.resume(data)
                                                        LogUtil.e(TAG, "handleDynamicLinks >>> $link")
                                                    } else {
                                                        cont.resume(null)
                                                        LogUtil.e(TAG, "handleDynamicLinks >>> 조건에 맞는 테마 타입이 없거나 유효기간이 지났어요.")
                                                    }
                                                }
                                            }
                                            "/link" -> {
                                                // The four webview fields are passed through as
                                                // given, so any of them may be null when the
                                                // parameter is absent.
                                                val url = actionUri.getQueryParameter("url")
                                                val textColor = actionUri.getQueryParameter("textColor")
                                                val bgColor = actionUri.getQueryParameter("bgColor")
                                                val title = actionUri.getQueryParameter("title")
                                                val data = EventWebviewData(
                                                    textColor = textColor,
                                                    bgColor = bgColor,
                                                    url = url,
                                                    title = title
                                                )
                                                LogUtil.e(TAG, "handleDynamicLinks >>> 웹뷰 이동" +
                                                        " url : $url" +
                                                        " textColor : $textColor" +
                                                        " bgColor : $bgColor")
                                                // The webview is started here as a side effect, and
                                                // the caller gets null because it has nothing to
                                                // apply.
                                                WebviewActivity.startActivity(context, data)
                                                cont.resume(null)
                                            }
                                            else -> {
                                                cont.resume(null)
                                            }
                                        }
                                    } else {
                                        cont.resume(null)
                                    }
                                } else {
                                    cont.resume(null)
                                }
                            } else {
                                cont.resume(null)
                                LogUtil.e(TAG, "handleDynamicLinks >>> 다이나믹 링크 없음")
                            }
                        }
                        .addOnFailureListener { e ->
                            cont.resume(null)
                            // A Firebase failure resolves to null, so the caller sees the same
                            // result as for an intent with no dynamic link.
                            e.printStackTrace()
                        }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Decides whether an /apply link may still be used. A missing or empty validationUrl
         * counts as valid, and otherwise the answer of ThemeApiClient.isValidateUrl is returned.
         */
        private suspend fun checkValidation(context: Context, actionUri: Uri) = suspendCoroutine<Boolean> { cont ->
            val validationUrl = actionUri.getQueryParameter("validationUrl")
            LogUtil.e(TAG, "checkValidation >>> validationUrl : $validationUrl")
            if (validationUrl.isNullOrEmpty()) {
                cont.resume(true)
            } else {
                // The API call suspends, so it is launched on the IO scope and resumes this
                // continuation with its result.
                AppScopes.ioScope.launch {
                    val response = ThemeApiClient.getInstance(context).isValidateUrl(validationUrl)
                    cont.resume(response)
                }
            }
        }
    }

    /**
     * Matches only the share action; it is handed to CommonUtil.registerReceiver in register.
     */
    private val intentFilter = IntentFilter(ACTION_SHARE_THEME)

    /**
     * Runs the share pipeline strictly in order on the IO scope. Progress is shown, the history
     * item is loaded, the link is built, the chooser is opened, progress is hidden and analytics
     * are sent. A null link skips the chooser but still hides the progress.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null && intent != null) {
            AppScopes.ioScope.launch {
                // Checks the action again inside the coroutine, so other broadcasts delivered to
                // this receiver are ignored.
                if (intent.action != ACTION_SHARE_THEME) {
                    return@launch
                }
                // setProgress and shareTheme only launch work on the main scope and do not wait
                // for it, so the IO coroutine carries on at once.
                setProgress(true)
                val kbdThemeHistory = getKbdThemeHistory(context, intent)
                val link = getShareLink(context, kbdThemeHistory)
                LogUtil.e(TAG, "getShareLink : $link")
                shareTheme(context, link)
                setProgress(false)
                sendGA(context, kbdThemeHistory)
            }
        }
    }

    /**
     * An empty or missing EXTRA_THEME_HISTORY falls back to the most recent entry in
     * KbdThemeHistoryDB, and otherwise the extra is parsed as a JSON ThemeHistoryItem.
     */
    private fun getKbdThemeHistory(context: Context, intent: Intent): ThemeHistoryItem {
        val data = intent.getStringExtra(EXTRA_THEME_HISTORY)
        var kbdThemeHistory = if (data.isNullOrEmpty()) {
            KbdThemeHistoryDB.getInstance(context).recentHistory
        } else {
            ThemeHistoryItem.fromString(Gson(), data)
        }
        // A null item, for example an empty history database, throws here and ends the share
        // coroutine before any progress is hidden.
        return kbdThemeHistory!!
    }

    /**
     * Builds the share link for the three theme kinds handled below. Each branch uploads files or
     * ids through ThemeApiClient and extracts dynamicLink from the reply, and any other theme type
     * resumes with null.
     */
    private suspend fun getShareLink(context: Context, kbdThemeHistory: ThemeHistoryItem) = suspendCoroutine<String?> { cont ->
        // A failure in making the link gives no link, so the share ends and its progress is hidden.
        AppScopes.ioScope.launch(CoroutineExceptionHandler { _, e -> e.printStackTrace(); cont.resume(null) }) {
            var link: String? = null

            LogUtil.e(TAG, "getShareLink >> kbdThemeHistory : ${kbdThemeHistory?.toJsonString()}")

            // The current keyboard font is sent with every share as JSON, so a link opened later
            // can restore it through handleDynamicLinks.
            var keyboardOptions = KeyboardOptions(kbdFont = KBDFontManager.getInstance(context).currentFont)
            val keyboardOptionsStr = Gson().toJson(keyboardOptions)
            LogUtil.e(TAG, "getShareLink >> keyboardOptions : $keyboardOptionsStr")

            when (kbdThemeHistory?.type) {
                NewThemeDescript.TYPE_GALLERY -> { // 포토 테마
                    // For photo themes the original URI tells the source. No URI means an updated
                    // or bundled photo theme, a content URI means the user's own gallery image,
                    // and anything else is treated as a server theme id.
                    val themeId = kbdThemeHistory.photoCropData?.originalUri
                    LogUtil.e(TAG, "getShareLink >> themeId : $themeId")

                    val fromUpdate = themeId == null
                    val fromGallery = themeId?.startsWith("content://") ?: false
                    // GIF themes are recognised only by the .thumbgif suffix of the thumbnail
                    // path; that flag picks the GIF crop path and the type field sent to the
                    // server.
                    val isGif = kbdThemeHistory.thumbImage.endsWith(".thumbgif")

                    LogUtil.e(TAG, "getShareLink >> fromUpdate : $fromUpdate fromGallery : $fromGallery isGif : $isGif")

                    // For GIF themes a still PNG copy of the thumbnail is cached next to the theme
                    // and reused on later shares, because the thumbnail is composed from a decoded
                    // still bitmap.
                    val thumbFile = if (isGif) {
                        val path = DesignThemeManager.getInstance(context).getPhotoThemeStillGifFilePath(kbdThemeHistory.thumbImage)
                        File(path).apply {
                            if (!exists()) {
                                val bitmap = BitmapFactory.decodeFile(kbdThemeHistory.thumbImage)
                                try {
                                    FileOutputStream(path).use {
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                                        it.flush()
                                    }
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    } else {
                        File(kbdThemeHistory.thumbImage)
                    }
                    val photoCropData = kbdThemeHistory.photoCropData

                    // Only local images, from an update or from the gallery, need the cropped
                    // original uploaded. The crop is cached at a path derived from fromUri and
                    // built only when that file does not exist yet.
                    val orgFile = if (fromUpdate || fromGallery) {
                        if (isGif) {
                            val path = KeyboardConfig.createInstance(context).getKbdCropGifSavePath(kbdThemeHistory.fromUri)
                            Uri.parse(path).toFile().apply {
                                //추출된 gif 파일이 유효하지 않을 경우 gif 추출한다.
                                if (!exists()) {
                                    // Extracting and re-encoding GIF frames can take a while, so a
                                    // toast is shown on the main thread first.
                                    withContext(Dispatchers.Main) {
                                        ToastHelper.showToast(context, context.getString(KbdStrings.libkbd_cropping_share_image), Toast.LENGTH_LONG)
                                    }

                                    // Glide's submit().get() blocks this IO thread until the GIF
                                    // is decoded, and the decoder then hands out frames one by one
                                    // through nextFrame.
                                    val gifDrawable = Glide.with(context).`as`(KbdGifDrawable::class.java).load(kbdThemeHistory.orgImage).submit().get()
                                    val decoder = gifDrawable.decoder
                                    val frameCount = gifDrawable.frameCount

                                    val cropBitmapList = ArrayList<Bitmap>()
                                    for (i in 0..frameCount) {
                                        val bitmap = decoder.nextFrame
                                        if (bitmap != null) {
                                            // Each frame is cut to the crop rectangle, with its
                                            // float edges truncated to whole pixels. For example,
                                            // a rectF from (10.7, 20.2) with width 300.9 and
                                            // height 200.4 gives a 300 by 200 bitmap at (10, 20).
                                            Bitmap.createBitmap(bitmap, photoCropData.rectF.left.toInt(), photoCropData.rectF.top.toInt(), photoCropData.rectF.width().toInt(), photoCropData.rectF.height().toInt(), null, false).run {
                                                cropBitmapList.add(this)
                                            }
                                        }
                                    }
                                    // Writes the cropped frames to the cache path with the
                                    // source's frame delay; the encoder result is not checked
                                    // here.
                                    encodingCropGif(gifDrawable, cropBitmapList, this.path)
                                }
                            }
                        } else {
                            // For still images the original is decoded, cropped with the same
                            // rectangle and saved as PNG to the cache path, and both bitmaps are
                            // recycled after saving.
                            val path = KeyboardConfig.createInstance(context).getKbdCropImageSavePath(kbdThemeHistory.fromUri)

                            Uri.parse(path).toFile().apply {
                                if (!exists()) {
                                    val bitmap = BitmapFactory.decodeFile(kbdThemeHistory.orgImage)

                                    Bitmap.createBitmap(bitmap, photoCropData.rectF.left.toInt(), photoCropData.rectF.top.toInt(), photoCropData.rectF.width().toInt(), photoCropData.rectF.height().toInt(), null, false).run {
                                        GraphicsUtil.compressBitmap(Uri.parse(path), this, Bitmap.CompressFormat.PNG)
                                        bitmap?.recycle()
                                        recycle()
                                    }

                                }
                            }
                        }
                    } else {
                        // Server-hosted photo themes use the stored original image as it is, with
                        // no cropping.
                        if (isGif) {
                            File(kbdThemeHistory.orgImage)
                        } else {
                            File(kbdThemeHistory.orgImage)
                        }
                    }
                    // The history item's orgImage now points at the uploaded file. This must
                    // happen before remakeThumbnail, because getThemeBackgroundBitmap decodes
                    // orgImage for photo themes, so the blurred background comes from the cropped
                    // image.
                    kbdThemeHistory.orgImage = orgFile.path
                    val remadeThumbnail = remakeThumbnail(context, thumbFile, kbdThemeHistory)
                    LogUtil.e(TAG, "getShareLink >> orgPath : ${orgFile.path} thumbFile : ${remadeThumbnail.path}")
                    when {
                        fromGallery -> {
                            // The uploaded original is already cropped, so the rectangle is
                            // cleared from the crop data sent alongside it.
                            photoCropData.rectF = null
                            val requestData = ShareThemeReqeust(photoCropData = photoCropData.toString(), keyboardOptions = keyboardOptionsStr)
                            val files = mutableListOf<File>().apply {
                                add(remadeThumbnail)
                                add(orgFile)
                            }
                            // Gallery shares upload the new thumbnail first and the cropped
                            // original second.
                            val response = ThemeApiClient.getInstance(context).requestGalleryFileShare(requestData, files)
                            link = getDynamicLink(response)
                        }
                        fromUpdate -> {
                            photoCropData.rectF = null
                            // Update shares also send whether the photo is a gif or a still.
                            val requestData = ShareThemeReqeust(photoCropData = photoCropData.toString(), keyboardOptions = keyboardOptionsStr, type = if (isGif) "gif" else "still")
                            val files = mutableListOf<File>().apply {
                                add(remadeThumbnail)
                                add(orgFile)
                            }
                            val response = ThemeApiClient.getInstance(context).requestPhotoFileShare(requestData, files)
                            link = getDynamicLink(response)
                        }
                        else -> {
                            // Server photo themes upload only the thumbnail. The crop data keeps
                            // its rectangle here, because the server holds the uncropped original
                            // under themeId.
                            val requestData = ShareThemeReqeust(themeId = themeId, photoCropData = photoCropData.toString(), keyboardOptions = keyboardOptionsStr, type = if (isGif) "gif" else "still")
                            val response = ThemeApiClient.getInstance(context).requestPhotoUrlShare(requestData, remadeThumbnail)
                            link = getDynamicLink(response)
                        }
                    }
                }
                NewThemeDescript.TYPE_BRAIN_PUB -> { // 디자인 테마
                    val themeIndex = kbdThemeHistory.index
                    // Design themes are identified by their index alone. The stored thumbnail for
                    // that index is padded and blurred, and the index is sent as a string id.
                    val orginThumbFile = File(DesignThemeManager.getInstance(context).getDesignThemeThumbFilePath(themeIndex))
                    val thumbFile = remakeThumbnail(context, orginThumbFile, kbdThemeHistory)
                    val requestData = ShareThemeReqeust(themeId = "$themeIndex", keyboardOptions = keyboardOptionsStr)
                    val response = ThemeApiClient.getInstance(context).requestDesignShare(requestData, thumbFile)
                    link = getDynamicLink(response)
                }
                NewThemeDescript.TYPE_DESIGN_COLOR_THEME -> { // 컬러 테마
                    val themeIndex = kbdThemeHistory.index
                    val orginThumbFile = File(DesignThemeManager.getInstance(context).getColorThemeThumbFilePath(themeIndex))
                    val thumbFile = remakeThumbnail(context, orginThumbFile, kbdThemeHistory)
                    val themeName = ColorThemeFactory.getColorThemeName(context, themeIndex)
                    // The color share title joins the localized tab title and the theme's name
                    // with " - ".
                    val requestData = ShareThemeReqeust(
                            themeId = "$themeIndex",
                            title = "${context.getString(KbdStrings.libkbd_theme_select_tab_color_theme_title)} - $themeName",
                            content = context.getString(KbdStrings.libkbd_share_color_theme_title),
                            keyboardOptions = keyboardOptionsStr
                    )
                    val response = ThemeApiClient.getInstance(context).requestColorShare(requestData, thumbFile)
                    link = getDynamicLink(response)
                }
            }
            // Resumes with the link, or with null when the type matched no branch or the reply
            // held no link.
            cont.resume(link)
        }
    }

    /**
     * Reads data.dynamicLink from the reply. A null reply, missing data or a JSON shape that Gson
     * cannot map all give null.
     */
    private fun getDynamicLink(response: JsonObject?): String? {
        var link: String? = null
        try {
            if (response != null) {
                val shareResposne = Gson().fromJson(response, ShareThemeResponse::class.java)
                if (shareResposne != null) {
                    shareResposne.data?.apply {
                        link = dynamicLink
                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return link
    }

    /**
     * Returns the bitmap used as the blurred backdrop of the share thumbnail.
     */
    private fun getThemeBackgroundBitmap(context: Context, kbdThemeHistory: ThemeHistoryItem): Bitmap {
        val drawable = when (kbdThemeHistory.type) {
            NewThemeDescript.TYPE_GALLERY -> { // 포토 테마
                // Throws when the image cannot be decoded, and remakeThumbnail then falls back to
                // the plain thumbnail.
                BitmapFactory.decodeFile(kbdThemeHistory.orgImage)!!
            }
            NewThemeDescript.TYPE_DESIGN_COLOR_THEME -> { // 컬러 테마
                val design = kbdThemeHistory.decodeTheme(context)
                // A single pixel filled with the background color is enough, because
                // remakeThumbnail stretches it to the full thumbnail size.
                val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                Canvas(bitmap).drawColor(design.backgroundColor)
                bitmap
            }
            else -> {
                val design = kbdThemeHistory.decodeTheme(context)
                // Other themes render their background drawable, and a null result throws into
                // remakeThumbnail's fallback.
                GraphicsUtil.drawableToBitmap(design.backgroundDrawable.drawable)!!
            }
        }
        return drawable
    }

    /**
     * Composes the share thumbnail into the single cache file shareTemp, which each share
     * overwrites. The theme background is stretched and blurred behind the original thumbnail,
     * which is centered on it. On any exception it returns the untouched thumbnail file.
     */
    @Throws(IOException::class)
    private fun remakeThumbnail(context: Context, thumbFile: File, kbdThemeHistory: ThemeHistoryItem): File {
        val savePath = File(activity.cacheDir, "shareTemp")

        if (!savePath.exists()) {
            savePath.createNewFile()
        }

        var backGroundBitmap: Bitmap? = null
        var bitmap: Bitmap? = null
        var ci_bitmap: Bitmap? = null
        var bgBitmap: Bitmap? = null

        try {
            backGroundBitmap = BitmapFactory.decodeFile(thumbFile.path)

            bgBitmap = getThemeBackgroundBitmap(context, kbdThemeHistory)

            // The composed image is widened to at least 1.924 times its height. A 300 by 400
            // thumbnail gives 769.6, so space is 469.6 and the canvas becomes 769 by 400 with the
            // thumbnail drawn at x 234.5. A thumbnail already wider than that gets no padding.
            val ciReferenceSize = backGroundBitmap.height * 1.924

            val space = if (ciReferenceSize > backGroundBitmap.width) {
                (ciReferenceSize - backGroundBitmap.width)
            } else {
                0
            }
            bitmap = GraphicsUtil.getResizedBitmap(bgBitmap, backGroundBitmap.width + space.toInt(), backGroundBitmap.height)
            // The blur is applied before the sharp thumbnail is drawn on top, so only the padding
            // area stays blurred.
            bitmap = GraphicsUtil.blur(activity, bitmap, 50)

            val paint = Paint(Paint.FILTER_BITMAP_FLAG)
            val canvas = Canvas(bitmap)
            canvas.drawBitmap(backGroundBitmap,
                    (bitmap.width / 2f - backGroundBitmap.width / 2f),
                    (bitmap.height / 2f - backGroundBitmap.height / 2f),
                    paint)

            // Scales to 500 pixels high with the width in proportion, so the 769 by 400 example
            // ends up 961 by 500.
            ci_bitmap = GraphicsUtil.getResizedBitmap(bitmap, ((500f) / bitmap.height * bitmap.width).toInt(), THUMBNAIL_HEIGHT)
            LogUtil.e(TAG, "thumbnail space : $space width : ${ci_bitmap.width} height : ${ci_bitmap.height}")

            val out: OutputStream = FileOutputStream(savePath)
            ci_bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        } catch (e: Exception) {
            e.printStackTrace()
            // The finally block still recycles whatever was created before the failure.
            return thumbFile
        } finally {
            backGroundBitmap?.recycle()
            bitmap?.recycle()
            ci_bitmap?.recycle()
            bgBitmap?.recycle()
        }

        return savePath
    }

    /**
     * Logs analytics events on the IO scope. Photo themes log two events, one for the source and
     * one for still or GIF, and design and color themes log one each.
     */
    private fun sendGA(context: Context, kbdThemeHistory: ThemeHistoryItem) = AppScopes.ioScope.launch {
        when (kbdThemeHistory?.type) {
            NewThemeDescript.TYPE_GALLERY -> { // 포토 테마
                val isGif = kbdThemeHistory.thumbImage.endsWith(".thumbgif")
                // Counts as a gallery image only when an original URI exists and does not start
                // with https, so a missing URI is logged as a photo theme.
                val isGalleryImage = kbdThemeHistory.photoCropData?.originalUri?.startsWith("https") == false

                if (isGalleryImage) {
                    EventLogger.getInstance(context).writeLog("테마_공유_클릭_위치_갤러리")
                } else {
                    EventLogger.getInstance(context).writeLog("테마_공유_클릭_위치_포토테마")

                }
                if (isGif) {
                    EventLogger.getInstance(context).writeLog("테마_공유_클릭_타입_움짤")
                } else {
                    EventLogger.getInstance(context).writeLog("테마_공유_클릭_타입_포토")
                }
            }
            NewThemeDescript.TYPE_BRAIN_PUB -> { // 디자인 테마
                EventLogger.getInstance(context).writeLog("테마_공유_클릭_타입_디자인")
            }
            NewThemeDescript.TYPE_DESIGN_COLOR_THEME -> { // 컬러 테마
                EventLogger.getInstance(context).writeLog("테마_공유_클릭_타입_컬러")
            }
        }

    }

    /**
     * Progress is shown only when the owning activity is a BaseActivity; for any other activity
     * this call does nothing.
     */
    private fun setProgress(show: Boolean) = AppScopes.mainScope.launch {
        //현재 액티비티가 BaseActivity 인경우만 progress 열어준다.
        if (activity is BaseActivity) {
            activity.setProgress(show)
        }
    }

    /**
     * Wraps the callback-based GIF encoder so that the caller suspends until it reports success
     * (true) or an error (false).
     */
    private suspend fun encodingCropGif(gifDrawable: KbdGifDrawable, cropBitmapList: List<Bitmap>, path: String) = suspendCoroutine<Boolean> { cont ->
        MeiGifEncoder().apply {
            // Passes a fixed color level and quality to the encoder, and the frame delay of the
            // source GIF, so playback speed matches the original.
            setColorLevel(7)
            setQuality(10)
            setDelay(gifDrawable.frameDelay)
            encodeByBitmaps(cropBitmapList, path, object : EncodingListener() {
                override fun onError(e: MeiSDKException?) {
                    cont.resume(false)
                }

                override fun onSuccess() {
                    cont.resume(true)
                }
            })
        }
    }

    /**
     * Opens the system chooser on the main thread with a plain-text message built from the
     * app-name share string, a newline and the link. A null or empty link shows nothing.
     */
    private fun shareTheme(context: Context, link: String?) = AppScopes.mainScope.launch {
        try {
            if (!link.isNullOrEmpty()) {
                val title = ResourceLoader.createInstance(context).getStringWithAppName("libkbd_share_theme_content") + "\n" + link
                val sendIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, title)
                    type = "text/plain"
                }
                val shareIntent = Intent.createChooser(sendIntent, context.getString(KbdStrings.libkbd_hand_draw_share))
                activity.startActivity(shareIntent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Exceptions are swallowed, so a failed registration passes silently and the share broadcast
     * is then never received.
     */
    fun register() {
        try {
            CommonUtil.registerReceiver(activity, this, intentFilter)
        } catch (e: Exception) {

        }
    }

    /**
     * Android throws when unregistering a receiver that is not registered; that exception is
     * swallowed, so calling this twice is harmless.
     */
    fun unregister() {
        try {
            activity.unregisterReceiver(this)
        } catch (e: Exception) {

        }
    }
}
