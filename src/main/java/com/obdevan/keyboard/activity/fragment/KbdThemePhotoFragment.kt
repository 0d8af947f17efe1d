/*
 * Supplies the keyboard app's hooks for a photo-theme screen built on ThemePhotoFragment. It feeds
 * the screen keyword, promotion and recommendation JSON from KeywordADManager, and opens the app's
 * search, recommendation and crop activities with request code 2050. Theme searches and image
 * reports go through FineAppImageSearchClient, and results return via doSearchDone. Crop settings
 * carried in mDynamicLinkUri are parsed when the crop screen opens, then the field is cleared, so
 * a later edit gets none unless it is set again. Dragging the theme list hides the keyboard
 * preview.
 */
package com.obdevan.keyboard.activity.fragment

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obdevan.fineadkeyboardsdk.KbdDrawables
import com.obdevan.fineadkeyboardsdk.KbdStrings
import com.obdevan.fineadkeyboardsdk.ViewIds
import com.obdevan.keyboard.activity.KbdThemeCommonCropActivity
import com.obdevan.keyboard.activity.KbdThemePhotoSearchActivity
import com.obdevan.keyboard.activity.KbdThemeRecommendActivity
import com.obdevan.keyboard.finead.keyword.KeywordADManager
import com.obdevan.keyboard.keyboard.config.KeyboardConfig
import com.obdevan.keyboard.keyboard.data.PhotoCropData
import com.obdevan.keyboard.keyboard.gif.FineAppImageSearchClient
import com.obdevan.keyboard.keyboard.theme.KeyDescript
import com.obdevan.keyboard.util.ADLoadingUtil
import com.obdevan.keyboard.util.EventLogger
import com.obdevan.keyboard.util.LogUtil
import com.google.gson.Gson
import com.jalvano.feature.activity.BaseActivity
import com.jalvano.feature.data.ThemePhoto
import com.jalvano.feature.fragment.ThemePhotoFragment
import com.jalvano.feature.network.data.FineAppImageSearchResult
import org.json.JSONArray

/**
 * 이미지 테마 변경 Fragment
 */
class KbdThemePhotoFragment : ThemePhotoFragment() {

    companion object {
        val TAG = KbdThemePhotoFragment::class.java.simpleName
        const val THEME_LIST_HEIGHT_RATIO = .208f
    }

    /**
     * Reports permissions as held for every request code.
     */
    override  fun hasPermissions(requestCode: Int): Boolean {
        return true
    }

    override fun enableGifRecommendAD(): Boolean {
        return false
    }

    override fun enablePhotoRecommendAD(): Boolean {
        return false
    }

    /**
     * Mutates the object in place by prefixing each of the four color strings, so "FFFFFF" becomes
     * "#FFFFFF". A second call on the same object would give "##FFFFFF", so each object must pass
     * through once.
     */
    private fun addHashToKeyDescript(keyDescript: KeyDescript) {
        keyDescript.textColor = "#" + keyDescript.textColor
        keyDescript.longPressTextColor = "#" + keyDescript.longPressTextColor
        keyDescript.bgColorNormal = "#" + keyDescript.bgColorNormal
        keyDescript.bgColorPressed = "#" + keyDescript.bgColorPressed
    }

    private fun getPhotoCropData(): PhotoCropData? {
        var photoCropData: PhotoCropData? = null
        try {
            mDynamicLinkUri?.let { uri ->

                val previewImageUri = uri.toString().replace("#", "")
                val deepLinkUri = Uri.parse(previewImageUri)
                val cropOption = deepLinkUri.getQueryParameter("cropOptions")

                // Cleared before the JSON is parsed, so a malformed cropOptions value is dropped
                // rather than retried on the next edit.
                mDynamicLinkUri = null

                LogUtil.e(TAG, "goPhotoEditActivity >>> uri : ${uri}\ncropOptions : ${cropOption}")

                val gson = Gson()
                // A missing cropOptions parameter gives null here and the method returns null.
                // Invalid JSON throws, is caught below, and also yields null.
                val cropData: PhotoCropData? = gson.fromJson(cropOption, PhotoCropData::class.java)
                cropData?.let {
                    addHashToKeyDescript(it.normalKeyTheme)
                    addHashToKeyDescript(it.funcKeyTheme)
                }
                photoCropData = cropData
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return photoCropData
    }

    override fun getThemeKeywordRankList(): JSONArray {
        return KeywordADManager.getInstance(context).themeKeywordRankList
    }

    override fun getPromotionList(): JSONArray {
        return KeywordADManager.getInstance(context).promotionList
    }

    override fun getRecommendGifList(): JSONArray {
        return KeywordADManager.getInstance(context).recommendGifList
    }

    override fun getRecommendPhotoList(): JSONArray {
        return KeywordADManager.getInstance(context).recommendPhotoList
    }

    override fun getRecommendListForSearch() {
        try {
            val json = KeywordADManager.getInstance(context).recommendPhotoListForSearch
            val result =  Gson().fromJson<FineAppImageSearchResult>(json, FineAppImageSearchResult::class.java)
            // Appends to mSearchResultURIs without clearing it, so a second call adds the same
            // entries again.
            result?.recommendedImages?.let { mSearchResultURIs.addAll(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun createCaptureImageSavePathUri(): Uri {
        return KeyboardConfig.createInstance(context).createCaptureImageSavePathUri()
    }

    override fun getMessageWhenDownloadFailed(): String {
        var message = ""
        // Returns an empty string when the fragment is not attached to a context.
        context?.let {
            message = getString(KbdStrings.libkbd_theme_does_not_exist)
        }
        return message
    }

    override fun getIconADLoadingFileNames(): Array<String> {
        return ADLoadingUtil.getIceonADLoadingFileNames()
    }

    override fun getGlideLoadingResourceId(): Int {
        return KbdDrawables.libkbd_loading_img
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<RecyclerView>(ViewIds.listview).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Acts only when a user drag begins; settling and idle states leave the preview
                // alone.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    OWNER().showKeyboardTest(false)
                }
            }
        })
    }

    override fun goSearchActivity(s: String, type: String, isAdultAd: Boolean) {
        KbdThemePhotoSearchActivity.startActivity(activity, s, 2050, type, isAdultAd)
    }

    override fun goRecommendActivity(from: Int) {
        KbdThemeRecommendActivity.startActivity(activity, from, 2050)

        // A from value of 1006 logs a photo recommendation click and 1007 a gif click. Any other
        // value opens the screen without logging.
        when (from) {
            1006 -> {
                EventLogger.getInstance(context).writeLog(EventLogger.CLICK_RECOMMEND_PHOTO)

            }
            1007 -> {
                EventLogger.getInstance(context).writeLog(EventLogger.CLICK_RECOMMEND_GIF)

            }
        }
    }

    override fun goPhotoEditActivity(activity: Activity?, photo: ThemePhoto?) {
        // Reading crop data here consumes the pending link, so calling this twice opens the second
        // crop screen without it.
        val photoCropData: PhotoCropData? = getPhotoCropData()
        KbdThemeCommonCropActivity.startActivity(activity, photo, photoCropData)
    }

    override fun doRequestSearchForTheme(searchKeyword: String, isTheme: Boolean, isCustomerCrop: Boolean) {
        // The callback hands the lists, result and error to doSearchDone unchanged.
        FineAppImageSearchClient.getInstance(context).searchForTheme(searchKeyword, isTheme, isCustomerCrop) { list, otherList, result, throwable ->
            doSearchDone(list, otherList, result, throwable)
        }
    }

    override fun requestRemoveImage(position: Int, orgUri: Uri) {
        try {
            // Sends the image URI with source "photoTheme", the help-center address and the
            // position as text. The empty callback ignores the outcome, and thrown exceptions are
            // only printed.
            FineAppImageSearchClient.getInstance(context).sendImageReport(orgUri.toString(), "photoTheme", com.obdevan.keyboard.keyboard.KeyboardConfig.HELP_CENTER_EMAIL, position.toString(), "") {
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getADPosition(): Int {
        return 0
    }
    /**
     * Limits the recommended themes to six.
     */
    override fun getRecommendThemeMaxCnt(): Int {
        return 6
    }

    /**
     * Does nothing when the host activity is not a BaseActivity.
     */
    override fun onCompleteThemeSetting() {
        (activity as? BaseActivity) ?.onCompleteThemeSetting(this)
    }
}
