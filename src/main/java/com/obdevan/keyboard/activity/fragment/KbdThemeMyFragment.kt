/*
 * Adapts the shared my-theme list to this keyboard. History is loaded and deleted through
 * KbdThemeHistoryDB, the grid has two columns with dp-based spacing, and the first entry is never
 * editable. Selecting a history turns it into a KbdThemeStyle: color themes are decoded at once,
 * and published designs are loaded by a GetDesignThemeAsync task. The style is then handed to
 * OWNER() through setTheme. Only one load task is tracked, and a new selection or onPause cancels
 * a running one.
 */
package com.obdevan.keyboard.activity.fragment

import android.app.Activity
import android.graphics.Bitmap
import android.content.Intent
import android.os.AsyncTask
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation

import com.obdevan.keyboard.activity.KbdThemeCommonCropActivity
import com.obdevan.keyboard.activity.util.DynamicLinkReceiver
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle
import com.obdevan.keyboard.listener.AsyncListener
import com.obdevan.keyboard.keyboard.PackageConfig
import com.obdevan.keyboard.keyboard.config.KbdThemeHistoryDB
import com.obdevan.keyboard.keyboard.config.theme.DesignThemeManager
import com.obdevan.keyboard.keyboard.theme.ThemeHistoryItem
import com.obdevan.keyboard.util.EventLogger
import com.obdevan.keyboard.util.GetDesignThemeAsync
import com.obdevan.keyboard.util.GraphicsUtil
import com.obdevan.keyboard.util.GridSpacingDecoration2
import com.jalvano.feature.activity.BaseActivity
import com.jalvano.feature.data.ThemeHistory
import com.jalvano.feature.fragment.ThemeMyFragment
import com.jalvano.feature.util.ResourceLoader

import java.io.File
import com.obdevan.keyboard.keyboard.theme.NewThemeDescript

class KbdThemeMyFragment : ThemeMyFragment() {
    /**
     * Holds the latest published-design load; stopAsyncTask cancels it only while its status is
     * RUNNING.
     */
    private var mGetDesignThemeAsync: GetDesignThemeAsync? = null

    /**
     * Applies nothing when no theme was resolved, for example when the async load delivers null.
     */
    private fun setTheme() {
        if (mCurrentTheme != null) {
            // 테마 적용하기
            OWNER().onSelectedThemeChanged(mCurrentTheme, true)
        }
    }

    private fun stopAsyncTask() {
        try {
            // cancel(false) does not interrupt the background work, but AsyncTask then skips
            // onPostExecute, so a stale load cannot overwrite a newer selection.
            if (mGetDesignThemeAsync?.status == AsyncTask.Status.RUNNING) mGetDesignThemeAsync?.cancel(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun deleteThemeByKey(hashKey: String) {
        KbdThemeHistoryDB.getInstance(context).deleteThemeByKey(hashKey)
    }

    override fun getColumnSize(): Int {
        return THEME_COL_SIZE
    }

    override fun getGlideLoadingResourceId(): Int {
        return (NR() as ResourceLoader).drawable.get("libkbd_loading_img")
    }

    override fun getListHeightRatio(): Float {
        return LIST_HEIGHT_RATIO
    }

    override fun getMultiTransformation(radius: Int): MultiTransformation<Bitmap>? {
        return null
    }

    override fun getRecentHistory(): ThemeHistory? {
        return KbdThemeHistoryDB.getInstance(context).getRecentHistory()
    }

    /**
     * For color themes and published designs, DesignThemeManager supplies a thumbnail path by
     * index. The file is created and passed to OWNER().createThumbFromPreview, and a non-null
     * result's absolute path becomes thumbImage. Other types, and any exception, leave the
     * thumbnail unchanged.
     */
    override fun getSelectedThemeHistory(): ThemeHistory {
        if (mCurrentHistory != null) {
            var file: File? = null
            if (mCurrentHistory.type == NewThemeDescript.TYPE_DESIGN_COLOR_THEME) {
                file = File(
                    DesignThemeManager.getInstance(context)
                        .getColorThemeThumbFilePath(mCurrentHistory.index)
                )
            } else if (mCurrentHistory.type == NewThemeDescript.TYPE_BRAIN_PUB) {
                file = File(
                    DesignThemeManager.getInstance(context)
                        .getDesignThemeThumbFilePath(mCurrentHistory.index)
                )
            }
            if (file != null) {
                try {
                    file.createNewFile()
                    val cropImage = OWNER().createThumbFromPreview(file)
                    if (cropImage != null) {
                        mCurrentHistory.thumbImage = cropImage.absolutePath
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return mCurrentHistory
    }

    override fun goPhotoEditActivity(activity: Activity, themeHistory: ThemeHistory, position: Int) {
        // The cast requires the history to be a ThemeHistoryItem; any other type throws
        // ClassCastException.
        KbdThemeCommonCropActivity.startActivity(activity, themeHistory as ThemeHistoryItem, position)
    }

    override fun isEditMode(index: Int): Boolean {
        if (index == 0) {
            // 첫 번째 항목은 편집 불가
            return false
        }
        return super.isEditMode(index)
    }

    override fun loadHistory(): List<ThemeHistory> {
        return KbdThemeHistoryDB.getInstance(context).loadHistory()
    }

    /**
     * If the host activity is not a BaseActivity, the completion notice is skipped.
     */
    override fun onCompleteThemeSetting() {
        (activity as? BaseActivity)?.onCompleteThemeSetting(this)
    }

    override fun onItemClickFromEdit(position: Int) {
        if (position == 0) {
            // 첫 번째 항목은 편집 불가
            return
        }

        super.onItemClickFromEdit(position)
    }

    /**
     * Cancelling here keeps a load that finishes in the background from applying a theme while the
     * fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        stopAsyncTask()
    }

    /**
     * Both branches cancel a running load first, so only the newest selection applies. Color
     * themes decode synchronously; published designs load by index and apply in onPostExecute. Any
     * other type leaves mCurrentTheme as it was.
     */
    override fun onSelectedThemeChanged() {
        if (mCurrentHistory is ThemeHistoryItem && (mCurrentHistory as ThemeHistoryItem).type == NewThemeDescript.TYPE_DESIGN_COLOR_THEME) {
            stopAsyncTask()
            val theme = (mCurrentHistory as ThemeHistoryItem).decodeColorTheme(context)
            mCurrentTheme = theme
            setTheme()
        } else if (mCurrentHistory.type == NewThemeDescript.TYPE_BRAIN_PUB) {
            stopAsyncTask()
            mGetDesignThemeAsync = GetDesignThemeAsync(context, mCurrentHistory.index, object : AsyncListener() {
                override fun onPostExecute(theme: KbdThemeStyle?) {
                    mCurrentTheme = theme
                    setTheme()
                }
            })
            mGetDesignThemeAsync?.execute()
        }
    }

    override fun setAppbarSettingVisibility(visibility: Int) {
        // The visibility argument is ignored; the setting icon is always hidden.
        appbarSettingIcon!!.visibility = View.GONE
    }

    override fun setCover(itemCover: RelativeLayout, imageCover: RelativeLayout, thumbImage: ImageView, isSelected: Boolean, itemCount: Int) {

    }

    /**
     * Sets 8dp gaps between cells and 10dp top and bottom through the decoration, plus 10dp
     * padding on all sides. clipToPadding false lets items scroll into that padding. Without a
     * context, nothing is set up.
     */
    override fun setListView(listView: RecyclerView) {
        val context = context
        if (context != null) {
            val space = GraphicsUtil.dpToPixel(context, 8.0)
            val topBottom = GraphicsUtil.dpToPixel(context, 10.0)
            listView.addItemDecoration(GridSpacingDecoration2(space, topBottom, getColumnSize(), false))
            val horizontal = GraphicsUtil.dpToPixel(context, 10.0)
            listView.setPadding(horizontal, topBottom, horizontal, topBottom)
            listView.clipToPadding = false
        }
    }

    override fun setMyThemeAdapter(myThemeAdapter: ThemeMyFragment.ThemeListAdapter) {
    }

    override fun setThumbnailView(thumbView: ImageView) {
        super.setThumbnailView(thumbView)
        // FIT_XY stretches the thumbnail to fill the view, ignoring its aspect ratio.
        thumbView.scaleType = ImageView.ScaleType.FIT_XY
    }

    /**
     * When the isObdeVan flag is set, the history is broadcast as JSON only to receivers in this
     * app's package and a share click is logged; exceptions are printed and dropped. Otherwise the
     * base class shares it.
     */
    override fun shareTheme(themeHistory: ThemeHistory) {
        if (PackageConfig.getInstance(context).isObdeVan) {
            try {
                // Histories that are not ThemeHistoryItem are not shared.
                if (themeHistory is ThemeHistoryItem) {
                    val intent = Intent(DynamicLinkReceiver.ACTION_SHARE_THEME)
                    intent.putExtra(DynamicLinkReceiver.EXTRA_THEME_HISTORY, themeHistory.toJsonString())
                    intent.setPackage(context?.packageName)
                    requireActivity().sendBroadcast(intent)
                    EventLogger.getInstance(context).writeLog("테마_공유_클릭_위치_내테마")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            super.shareTheme(themeHistory)
        }
    }

    override fun showKeyboardPreview(isShow: Boolean) {
        OWNER().showKeyboardPreview(isShow)
    }

    companion object {
        /**
         * Also passed to the spacing decoration, so gaps line up with the grid's columns.
         */
        private const val THEME_COL_SIZE = 2
        const val LIST_HEIGHT_RATIO = 0.62f

        val TAG: String = KbdThemeMyFragment::class.java.simpleName
    }
}
