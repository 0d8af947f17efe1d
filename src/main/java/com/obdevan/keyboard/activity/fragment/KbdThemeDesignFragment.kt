/*
 * Shows keyboard design themes as a strip of category tabs above a horizontal pager, with one
 * theme grid per category, and lets the user preview and download a theme. Categories come from
 * DesignThemeManager; in search mode a single local page is used instead. Each DesignThemePage
 * holds its loaded themes, its paging offset and the RecyclerView that DesignThemePageAdapter
 * binds to it. DesignThemeAdapter renders that list, with an optional top banner slot and a
 * wide-ad slot, and may be wrapped by a FineADRecyclerAdapter. mSelectedCategoryPage is shared
 * state: the category strip, the pager callback, the scroll listeners and saved preferences all
 * read or write it. A tap on a theme goes through downloadTheme, which compares versions and
 * downloads if needed, and then showPreview, while broadcasts received between onResume and
 * onPause select a category or theme through the same paths.
 */
package com.obdevan.keyboard.activity.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.obdevan.fineadkeyboardsdk.R
import com.obdevan.fineadkeyboardsdk.databinding.ListItemDesignThemeCategoryBinding
import com.obdevan.fineadkeyboardsdk.databinding.ThemeDesignTabBinding
import com.obdevan.keyboard.activity.KbdThemeDesignSearchActivity
import com.obdevan.keyboard.activity.fragment.data.DesignThemeRequest
import com.obdevan.keyboard.activity.view.simplecropview.util.Utils
import com.obdevan.keyboard.keyboard.config.KbdThemeHistoryDB
import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.obdevan.keyboard.keyboard.config.PrefCache
import com.obdevan.keyboard.keyboard.config.theme.DesignThemeManager
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle
import com.obdevan.keyboard.keyboard.data.DesignTheme
import com.obdevan.keyboard.keyboard.data.DesignThemeCategory
import com.obdevan.keyboard.keyboard.data.DesignThemeCategorySet
import com.obdevan.keyboard.keyboard.data.DesignThemeCategoryUpdateInfo
import com.obdevan.keyboard.keyboard.data.DesignThemeSet
import com.obdevan.keyboard.keyboard.theme.ThemeHistoryItem
import com.obdevan.keyboard.keyboard.view.ToastHelper
import com.obdevan.keyboard.keyboard.view.overlay.SelectableTextView
import com.obdevan.keyboard.listener.AsyncListener
import com.obdevan.keyboard.util.CenterLayoutManager
import com.obdevan.keyboard.util.CircleDrawable
import com.obdevan.keyboard.util.CommonUtil
import com.obdevan.keyboard.util.GetDesignThemeAsync
import com.obdevan.keyboard.util.GraphicsUtil
import com.obdevan.keyboard.util.LogUtil
import com.obdevan.keyboard.util.ResourceLoader
import com.obdevan.keyboard.util.StringUtil
import com.obdevan.keyboard.util.EventLogger
import com.obdevan.keyboard.adapter.MatchParentAdapter
import com.obdevan.keyboard.finead.FineAdHelper
import com.obdevan.keyboard.keyboard.PackageConfig
import com.obdevan.keyboard.keyboard.RequestManager2
import com.lantatix.finead.FineADListener
import com.lantatix.finead.data.FineADRequest
import com.lantatix.finead.data.FineADSize
import com.lantatix.finead.util.FineADManager
import com.lantatix.finead.view.FineADNativeBinder
import com.lantatix.finead.view.FineADPlacer
import com.lantatix.finead.view.FineADRecyclerAdapter
import com.lantatix.finead.view.FineADRecyclerLoader
import com.lantatix.finead.view.FineADView
import com.lantatix.finead.view.style.FineADCTAStyle
import com.lantatix.finead.view.style.FineADIconStyle
import com.lantatix.finead.view.style.FineADMediaStyle
import com.lantatix.finead.view.style.FineADNativeStyle
import com.lantatix.finead.view.style.FineADTAGStyle
import com.lantatix.finead.view.style.FineADTextStyle
import com.jalvano.feature.activity.BaseActivity
import com.jalvano.feature.databinding.ThemeItemBinding
import com.jalvano.feature.fragment.BaseFragment
import com.jalvano.feature.util.DeepLinkManager
import com.jalvano.feature.util.FineADRequestManager
import com.jalvano.feature.util.GlideWrapper
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import com.obdevan.keyboard.keyboard.theme.NewThemeDescript

class KbdThemeDesignFragment : BaseFragment() {
    private var mCategoryView: RecyclerView? = null
    private var mThemeViewPager: ViewPager2? = null
    private var mNoDataView: View? = null
    private var ll_theme_design_category: ViewGroup? = null

    private var mCategoryUpdateInfo: DesignThemeCategoryUpdateInfo? = null
    /**
     * Index into mCategoryPageList of the page on screen. It stays -1 until onCategoryReady runs,
     * and the code that indexes the list with it catches the resulting exception.
     */
    private var mSelectedCategoryPage: Int = -1
    /**
     * One entry per category in display order. The category strip, the pager adapter and the id
     * lookups all index this same list, so their positions stay aligned.
     */
    private val mCategoryPageList = arrayListOf<DesignThemePage>()

    private var selectedDesignTheme: DesignTheme? = null
    /**
     * Shared by the wide-ad slot (view type 1) of every page's adapter. It is built in
     * onCreateView and destroyed in onDestroy.
     */
    private var mLastFineADRecyclerLoader: FineADRecyclerLoader? = null
    private var mGetDesignThemeAsync: GetDesignThemeAsync? = null
    private var mSelectedKbdTheme: KbdThemeStyle? = null
    private var mSelectedKbdThemeHistory: ThemeHistoryItem? = null
    /**
     * Theme id parsed from the stored current-theme file name by loadCurrentSelIndex.
     * isCurrentTheme uses it only while no design theme has been previewed in this fragment.
     */
    private var mCurrentThemeIndex = -1
    /**
     * Set by cancelPreview when no preview task is running. A download that completes while it is
     * true skips showPreview, and downloadTheme clears it before each new request.
     */
    private var mCancelPreview = false
    /**
     * True from the start of loadCategory until its callback runs. The delayed progress runnable
     * checks it, so a load that finishes within one second never shows progress.
     */
    private var mNetworkRunning = false
    private var iv_design_theme_search: View? = null
    private var mHorizontalSpacing = 0
    /**
     * Set to 8 dp in pixels by setListView. It feeds both the card margins in DesignThemeAdapter
     * and the width calculation in getItemImageHeight.
     */
    private var mSidepadding = 0

    private var mSearchKeyword = ""
    private var mDeepLinkManager: DeepLinkManager? = null
    /**
     * Theme id from a select-theme broadcast, with the category id below. loadTheme for the
     * matching category sends this id in its request and resets both to -1 after a successful
     * load.
     */
    private var themeIdFromDynamicLink = -1
    private var categoryIdFromDynamicLink = -1

    private var iv_floating_go_top: View? = null
    private var ll_design_theme_search_empty: View? = null

    /**
     * Assigned inside the coroutine that setFullVersionState launches. Every page ViewHolder
     * collects it, so it has to be initialized before any such holder is created.
     */
    lateinit var fullVersionState: MutableStateFlow<Boolean>

    fun getSelectedDesignTheme(): DesignTheme? {
        return selectedDesignTheme
    }

    /**
     * Throws until a preview has completed, because mSelectedKbdTheme is only set in the success
     * callback of showPreview.
     */
    override fun getSelectedTheme(): KbdThemeStyle {
        return mSelectedKbdTheme!!
    }

    /**
     * Creates the thumbnail file for the selected theme at the manager's path and passes it to
     * OWNER().createThumbFromPreview. On a non-null result the history item's thumbImage points at
     * the file. Every failure inside is printed and ignored, and the item is returned as is. The
     * final !! throws unless showPreview has set the item.
     */
    override fun getSelectedThemeHistory(): ThemeHistoryItem {
        try {
            if (selectedDesignTheme != null) {
                val designThemeManager = DesignThemeManager.getInstance(context)
                val file = File(
                    designThemeManager.getDesignThemeThumbFilePath(
                        selectedDesignTheme!!.id
                    )
                )
                try {
                    // createNewFile returns false without throwing when the file already exists,
                    // so an existing file at this path is passed on unchanged.
                    file.createNewFile()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val createdFile = OWNER().createThumbFromPreview(file)
                if (createdFile != null) {
                    mSelectedKbdThemeHistory!!.thumbImage = createdFile.absolutePath
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mSelectedKbdThemeHistory!!
    }

    override fun onKeyboardPreviewVisibilityChanged() {

    }

    // load category list & promotion banners
    private fun loadCategory(context: Context?) {
        // Progress appears only if the request is still running one second later, so a fast
        // response never flashes the progress view.
        val act = OWNER()
        if (act != null) {
            mNetworkRunning = true
            act.postDelayed(Runnable {
                val showProgress = true
                if (mNetworkRunning && OWNER() != null) OWNER().showProgress(showProgress)
            }, 1000)
        }

        // The callback clears the running flag and hides progress before checking the outcome. On
        // success with categories, the page list is rebuilt and onCategoryReady wires the views.
        // On a failure or an empty list, noDataView and its reload button are shown.
        DesignThemeManager.getInstance(context)
            .doLoadCategoryList { bSuccess: Boolean, theme: DesignThemeCategorySet? ->
                mNetworkRunning = false
                if (OWNER() != null) OWNER().showProgress(false)
                if (bSuccess && theme != null) {
                    val categoryList = theme.categories
                    mCategoryUpdateInfo = theme.updateInfo
                    mPromotionList = theme.banners
                    if (!CommonUtil.isEmpty(mPromotionList)) setPromotionAdapter(1)
                    if (!CommonUtil.isEmpty(categoryList)
                    ) {
                        // Cleared before refilling, so a reload through btnReload does not
                        // duplicate pages.
                        mCategoryPageList.clear()
                        for (i in categoryList.indices) {
                            mCategoryPageList.add(DesignThemePage(categoryList[i]))
                        }
                        onCategoryReady()
                        mNoDataView!!.visibility = View.GONE
                    } else {
                        mNoDataView!!.visibility = View.VISIBLE
                    }
                } else {
                    mNoDataView!!.visibility = View.VISIBLE
                }
            }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?,
    ): View {
        val context = context
        val binding = ThemeDesignTabBinding.inflate(inflater, container, false)
        val view = binding.root
        // Order matters. The keyword has to be read before loadThemeList, because isFromSearch
        // chooses between a single local page and a network load. findAllViews has to run before
        // loadThemeList, because both branches touch the views it looks up.
        getSearchKeyword()
        setFineADLoader()
        findAllViews(view)
        loadThemeList()
        setViewListener()
        // Runs last. lifecycleScope dispatches on Dispatchers.Main.immediate, so on the main
        // thread the flow is assigned during this call, before the launch suspends.
        setFullVersionState()

        return view
    }

    private fun setFineADLoader() {
        // Built from the last saved ad request, with icon ads at a 0.5 size ratio. Every page's
        // wide-ad slot loads its views from this single loader.
        mLastFineADRecyclerLoader =
            FineADRecyclerLoader.Builder(context).setFineADRequest(FineADRequestManager.getLastFineADRequest(context)).setUseIconAD(true)
                .setIconADSizeRatio(0.5f).build()
    }

    private fun findAllViews(view: View) {

        rl_promotion = NR().findViewById(view, "rl_promotion")
        rl_promotion.visibility = View.GONE
        vp_promotion = NR().findViewById(view, "vp_promotion")
        tv_promotion_count = NR().findViewById(view, "tv_promotion_count")

        iv_floating_go_top = NR().findViewById(view, "iv_floating_go_top")
        iv_floating_go_top!!.visibility = View.GONE
        // Scrolls the selected page back to its first item and restores the promotion area to its
        // expanded offset, which also hides this button.
        iv_floating_go_top!!.setOnClickListener { v: View? ->
            scrollToTop()
            extandPromotion()
        }
        mCategoryView = NR().findViewById(view, "categoryListView")
        mThemeViewPager = NR().findViewById(view, "themePager")

        mNoDataView = NR().findViewById(view, "noDataView")
        val btnReload = NR().findViewById<View>(view, "btnReload")
        // Retries only the category request. When it succeeds, onCategoryReady rebuilds the pager
        // and the strip.
        btnReload!!.setOnClickListener { v -> loadCategory(v.context) }

        ll_theme_design_category = NR().findViewById(view, "ll_theme_design_category")
        Utils.setSdkBackgroundColor(context, ll_theme_design_category)

        iv_design_theme_search = NR().findViewById(view, "iv_design_theme_search")

        ll_design_theme_search_empty = NR().findViewById(view, "ll_design_theme_search_empty")
    }


    private fun doActionUrl() {
        doActionUrl(1)
    }

    /**
     * Returns at once when external memory is unavailable. Otherwise it shows progress through the
     * host if the host is a BaseActivity and downloads the files. On success it previews the theme
     * unless it was cancelled meanwhile, and records the version so later downloadTheme calls can
     * compare it with the server version.
     */
    private fun doActionDownloadTheme(mTheme: DesignTheme) {
        OWNER()
        val ctx = context
        if (ctx != null) {
            if (!Utils.isAvailableExternalMemory(ctx)) {
                return
            }
            val act = activity
            if (act != null && act is BaseActivity) {
                act.setProgress(true, true)
            }
            DesignThemeManager.getInstance(ctx)
                .doDownloadTheme(mTheme) { bSuccess: Boolean ->
                    try {
                        val act = activity
                        if (act != null && act is BaseActivity) {
                            act.setProgress(false, true)
                        }
                        if (bSuccess) {
                            // Lets a user who backed out during the download avoid being taken
                            // into the preview. Only the next downloadTheme call clears the flag
                            // again.
                            if (!mCancelPreview) {
                                showPreview(mTheme)
                                mCancelPreview = false
                            }
                            val historyDB = KbdThemeHistoryDB.getInstance(ctx)
                            // The version is saved even when the preview was skipped, so the
                            // downloaded files count as current next time.
                            historyDB.saveDesignThemeVersion(mTheme.id, mTheme.version)
                        } else {
                            // Posted to the main looper so the toast is built on the UI thread,
                            // whichever thread runs this callback.
                            Handler(Looper.getMainLooper()).post(Runnable {
                                if (context != null) ToastHelper.makeText(
                                    context!!,
                                    NR().getString("libkbd_theme_does_not_exist"),
                                    Toast.LENGTH_SHORT
                                ).show()
                            })
                        }
                    } catch (e: Exception) {
                        LogUtil.printStackTrace(e)
                    }
                }
        }
    }

    /**
     * In search mode the category strip is hidden and one page is created locally, with a null id
     * and an empty title, so no category request is made. loadTheme then sends category 0 together
     * with the keyword. In browse mode categories load from the network and the current theme id
     * comes from preferences.
     */
    private fun loadThemeList() {
        if (isFromSearch) {
            ll_theme_design_category!!.visibility = View.GONE
            val allCategory = DesignThemeCategory()
            allCategory.id = null
            allCategory.title = ""

            mCategoryPageList.add(DesignThemePage(allCategory))

            onCategoryReady()
        } else {
            loadCategory(context)
            mCurrentThemeIndex = loadCurrentSelIndex()
        }
    }

    /**
     * Applies only to a stored theme of type TYPE_BRAIN_PUB. It takes the file name of
     * theme.extra, trims characters at or below a space from both ends, drops the last four
     * characters and parses the rest. For example, "57.abc" becomes "57", which is 57. A parse
     * failure, a name shorter than four characters or another theme type yields -1.
     */
    private fun loadCurrentSelIndex(): Int {
        val pu = PrefUtil.getInstance(context)
        val theme = pu.currentThemeInfo
        if (theme != null && theme.type == NewThemeDescript.TYPE_BRAIN_PUB) {
            try {
                val f = File(theme.extra)
                val name = f.name
                var startIndex = 0
                var endIndex = name.length - 1
                var isFound = false
                while (startIndex <= endIndex) {
                    // First advances startIndex past leading characters at or below a space. Once
                    // a visible character is found, it walks endIndex back past trailing ones and
                    // stops at the last visible character.
                    val isWhitespace = name[if (!isFound) startIndex else endIndex].code <= ' '.code
                    if (!isFound) {
                        if (!isWhitespace) {
                            isFound = true
                        } else {
                            startIndex++
                        }
                    } else if (!isWhitespace) {
                        break
                    } else {
                        endIndex--
                    }
                }
                var s = name.subSequence(startIndex, endIndex + 1).toString()
                s = s.substring(0, s.length - 4)
                return s.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return -1
    }

    private fun onCategoryReady() {
        // Priority order: the category id saved in preferences, then PARAM_CATEGORY_ID from the
        // activity intent when present. An id that matches no page resolves to page 0.
        mSelectedCategoryPage = getSavedCategoryPageIndex()
        val act = activity
        if (act != null) {
            try {
                val categoryId = act.intent.getIntExtra("PARAM_CATEGORY_ID", -1)
                if (categoryId != -1) {
                    mSelectedCategoryPage = getCategoryPageIndex(categoryId)
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }

            if (mCategoryView != null) {
                prepareCategoryView(act, mCategoryView!!)
            }
            if (mThemeViewPager != null) {
                prepareThemePager(mThemeViewPager!!)
            }

            // A fresh pager and strip already show page 0, so for that page only an RTL layout
            // gets an explicit strip scroll.
            if (mSelectedCategoryPage != 0) {
                onCategorySelectedOnCategoryView(mSelectedCategoryPage)
            } else if (CommonUtil.isRTL(context)){
                scrollCurrentCategory()
            }
        }
    }

    /**
     * Linear search for the first page whose category id equals categoryId. Unmatched ids fall
     * back to 0, and pages with a null id never match. For example, pages with ids [5, 12, 30]
     * give 1 for id 12 and 0 for id 99.
     */
    private fun getCategoryPageIndex(categoryId: Int): Int {
        var ret = 0
        try {
            val size = CommonUtil.countOf(mCategoryPageList)
            var i = 0
            while (i < size) {
                val page = mCategoryPageList[i]
                val category = page.mCategory
                if (category!!.id != null && category.id == categoryId) {
                    ret = i
                    break
                }
                i++
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        return ret
    }

    /**
     * True whenever a non-empty keyword argument was passed. It decides the single-page layout,
     * adds the keyword to requests and enables the empty-result recommendation.
     */
    private val isFromSearch: Boolean
        get() = !TextUtils.isEmpty(mSearchKeyword)

    private fun getSearchKeyword() {
        val bundle = arguments
        if (bundle != null) {
            // getString with a default also returns "" when newInstance stored null, so a null
            // keyword means browse mode.
            mSearchKeyword = bundle.getString(EXTRA_SEARCH_KEYWROD, "")
        }
    }

    private fun setViewListener() {
        iv_design_theme_search!!.setOnClickListener { v: View? ->
            KbdThemeDesignSearchActivity.startActivity(activity)
            EventLogger.getInstance(context)
                .writeLog("SETTING_THEME_SEARCH")
        }
    }

    private fun prepareCategoryView(context: Context, categoryView: RecyclerView) {
        val manager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // scrollCurrentCategory only scrolls when the strip uses a CenterLayoutManager, so
        // replacing this manager disables the strip scrolling.
        categoryView.setLayoutManager(manager)

        val adapter = DesignThemeCategoryAdapter()
        categoryView.setAdapter(adapter)
    }

    private fun prepareThemePager(themeViewPager: ViewPager2) {
        val adapter = DesignThemePageAdapter(context, mCategoryPageList)
        themeViewPager.setAdapter(adapter)

        // Updates the selection when the user swipes. When the change started from the strip,
        // mSelectedCategoryPage already equals the new position, so the check skips a second
        // update.
        themeViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val oldSel = mSelectedCategoryPage

                if (mSelectedCategoryPage != position) {
                    updateCategoryList(oldSel, position)
                }
            }
        })
    }

    /**
     * Entry point for strip taps and broadcasts. A new position updates the selection state.
     * Tapping the category that is already selected instead scrolls its list to the top and
     * expands the promotion area. The pager change is posted to run after pending layout, and it
     * does not animate.
     */
    private fun onCategorySelectedOnCategoryView(position: Int) {
        val oldSel = mSelectedCategoryPage

        if (mSelectedCategoryPage != position) {
            updateCategoryList(oldSel, position)
        } else {
            scrollToTop()
            extandPromotion()
        }

        val themeViewPager = mThemeViewPager
        themeViewPager?.post {
            if (themeViewPager.getCurrentItem() != position) {
                themeViewPager.setCurrentItem(position, false)
            }
        }
    }

    /**
     * Stores the category id rather than the page index, so the choice still matches if the
     * category order changes. For the search page the null id makes !! throw, which is caught, so
     * nothing is stored.
     */
    private fun saveLastSelectedCategory(categoryPagePosition: Int) {
        try {
            val categoryId =
                mCategoryPageList[categoryPagePosition].mCategory!!.id
            val prefCache: PrefCache = PrefUtil.getInstance(context)
            prefCache.setInt(PrefUtil.KEY_LAST_SELECTED_DESIGN_THEME_CATEGORY_ID, categoryId!!)
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * The default 0 is matched as a category id. If no category has id 0, getCategoryPageIndex
     * gives page 0.
     */
    private fun getSavedCategoryPageIndex(): Int {
        return getCategoryPageIndex(
            PrefUtil.getInstance(context).getInt(
                PrefUtil.KEY_LAST_SELECTED_DESIGN_THEME_CATEGORY_ID, 0
            )
        )
    }

    /**
     * Selection and preference are updated first. Then the strip scrolls, and only the old and new
     * rows are rebound, which moves the highlight. Finally, if the newly shown list is at offset
     * 0, the promotion area is expanded to match.
     */
    private fun updateCategoryList(oldSel: Int, newSel: Int) {
        try {
            mSelectedCategoryPage = newSel
            saveLastSelectedCategory(newSel)
            if (mCategoryView != null) {
                scrollCurrentCategory()
                val adapter = mCategoryView?.getAdapter()
                adapter?.notifyItemChanged(oldSel)
                adapter?.notifyItemChanged(newSel)
            }
            val pagerHolder = mCategoryPageList[mSelectedCategoryPage]
            if (pagerHolder.recyclerView != null) {
                var scrollLength = pagerHolder.recyclerView!!.computeVerticalScrollOffset()
                if (scrollLength == 0) {
                    extandPromotion()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Posted so the smooth scroll runs after pending strip layout. mSelectedCategoryPage is read
     * when the runnable runs, so the latest selection wins.
     */
    private fun scrollCurrentCategory() {
        if (mCategoryView != null && mCategoryView!!.getLayoutManager() is CenterLayoutManager) {
            if (mCategoryView != null) {
                mCategoryView!!.post {
                    mCategoryView?.smoothScrollToPosition(mSelectedCategoryPage)
                }
            }
        }
    }

    /**
     * Loads the downloaded theme's style asynchronously. Only for a non-null result while attached
     * does it set the three selection fields together, report the change to OWNER() and rebind
     * every page so the selection indicator moves. The task reference is kept so stopAsyncTask and
     * cancelPreview can cancel it.
     */
    private fun showPreview(theme: DesignTheme) {
        try {
            mGetDesignThemeAsync =
                GetDesignThemeAsync(context,
                    theme.id,
                    object : AsyncListener() {
                        override fun onPostExecute(themeData: KbdThemeStyle?) {
                            if (themeData != null && context != null) {
                                selectedDesignTheme = theme
                                mSelectedKbdTheme = themeData
                                mSelectedKbdThemeHistory =
                                    ThemeHistoryItem.createDesignThemeHistory(context, theme)
                                if (OWNER() != null) {
                                    OWNER().onSelectedThemeChanged(mSelectedKbdTheme, true)
                                }
                                updateAllList()
                            }
                        }
                    })
            mGetDesignThemeAsync!!.execute()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebinds every page that currently has a list and adapter. It runs after a preview selection
     * and on every emission of fullVersionState.
     */
    private fun updateAllList() {
        for (page in mCategoryPageList) {
            try {
                if (page.recyclerView != null && page.recyclerView!!.adapter != null) {
                    page.recyclerView!!.adapter!!.notifyDataSetChanged()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun isCurrentTheme(themeId: Int): Boolean {
        // Ids below 1 never count as current. Until a theme is previewed here, the id is compared
        // with mCurrentThemeIndex; after that, only with the previewed theme. For example, with
        // mCurrentThemeIndex 57 and no preview, id 57 is current; after previewing theme 12, only
        // 12 is.
        return if (themeId >= 1 && (if (selectedDesignTheme == null) (themeId == mCurrentThemeIndex) else (selectedDesignTheme!!.id == themeId))) {
            true
        } else false
    }

    /**
     * Stops any running preview task first. If the theme's files are present, it asks the server
     * for theme info and compares versions. Cached files are previewed when the server version is
     * not later; otherwise the theme is downloaded again. A missing theme is downloaded directly,
     * and failed or empty info shows a toast.
     */
    private fun downloadTheme(theme: DesignTheme) {
        OWNER()
        stopAsyncTask()
        // In dev mode on the dev category tab, the local files are deleted before
        // isDownloadedTheme is consulted.
        if (isDevSdkMode && isDevThemeTab) {
            DesignThemeManager.getInstance(context).deleteDownloadedThemeFiles(theme)
        }
        val act = activity
        if (act != null) {
            mCancelPreview = false
            if (DesignThemeManager.getInstance(context).isDownloadedTheme(theme)) {
                DesignThemeManager.getInstance(act)
                    .getThemeInfo(
                        theme.id
                    ) { bSuccess: Boolean, themeInfo: DesignTheme? ->
                        try {
                            if (bSuccess) {
                                if (themeInfo != null) {
                                    val sdf =
                                        SimpleDateFormat("yyyyMMddHHmm", Locale.KOREA)
                                    val designThemeVersion = KbdThemeHistoryDB.getInstance(act)
                                        .getDesignThemeVersion(theme.id)
                                    if (!TextUtils.isEmpty(themeInfo.version)) {
                                        val dateServer = sdf.parse(themeInfo.version)
                                        var dateLocal: Date? = null
                                        if (!TextUtils.isEmpty(designThemeVersion)) {
                                            dateLocal = sdf.parse(designThemeVersion)
                                        }
                                        // compareTo of 0 or less means the server version is equal
                                        // or older; identical strings give 0 and the cached files
                                        // are previewed. When no local version is recorded,
                                        // dateLocal stays null and the theme is downloaded.
                                        if (dateLocal != null && dateServer.compareTo(dateLocal) <= 0) {
                                            showPreview(theme)
                                        } else {
                                            doActionDownloadTheme(theme)
                                        }
                                    } else {
                                        showPreview(theme)
                                    }
                                } else {
                                    Handler(Looper.getMainLooper()).post(Runnable {
                                        ToastHelper.makeText(
                                            act,
                                            NR().getString("libkbd_error_not_found_theme_info"),
                                            Toast.LENGTH_SHORT
                                        )
                                            .show()
                                    })
                                }
                            } else {
                                Handler(Looper.getMainLooper()).post(Runnable {
                                    ToastHelper.makeText(
                                        act,
                                        NR().getString("libkbd_error_network_timeout"),
                                        Toast.LENGTH_SHORT
                                    )
                                        .show()
                                })
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
            } else {
                doActionDownloadTheme(theme)
            }
        }
    }

    /**
     * Cancels pending requests and the file download, then cancels the preview task or flags it,
     * so a finishing download does not open the preview.
     */
    fun onBackPressed() {
        cancelDownloadTheme()
    }

    /**
     * Only a RUNNING task is cancelled, without interrupting its thread; a pending or finished
     * task is left alone. Used before each new download and in onPause.
     */
    private fun stopAsyncTask() {
        try {
            if (mGetDesignThemeAsync != null) {
                if (mGetDesignThemeAsync!!.status ==AsyncTask.Status.RUNNING) mGetDesignThemeAsync!!.cancel(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A running task is cancelled with interruption. Otherwise, when there is no task or it is
     * pending or finished, mCancelPreview is set so the download callback skips showPreview.
     */
    private fun cancelPreview() {
        try {
            if (mGetDesignThemeAsync != null) {
                if (mGetDesignThemeAsync!!.status == AsyncTask.Status.RUNNING) mGetDesignThemeAsync!!.cancel(true)
                else mCancelPreview = true
            } else {
                mCancelPreview = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun cancelDownloadTheme() {
        try {
            RequestManager2.getInstance(context).cancelAll()
            DesignThemeManager.getInstance(context).stopFileDownload()
            cancelPreview()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // The receiver is registered on every resume and unregistered in onPause, so broadcasts
        // are handled only while resumed. doActionUrl runs after registration.
        setDeepLinkReceiver()
        doActionUrl()
    }

    override fun onPause() {
        super.onPause()
        mDeepLinkManager?.unregisterReceiver()
        stopAsyncTask()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Releases the shared wide-ad loader. An exception, including one when the loader was
            // never built, is printed and ignored.
            mLastFineADRecyclerLoader!!.onDestroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Actions are matched case-insensitively, and any non-null action first hides the keyboard
     * preview and test through OWNER(). Select-category jumps to that category's page.
     * Select-theme stores the ids for loadTheme and writes the category into the activity intent
     * for a later onCategoryReady. It then selects the page on the pager's queue and starts
     * downloadTheme with the fetched theme info.
     */
    private fun setDeepLinkReceiver() {
        mDeepLinkManager = DeepLinkManager.createInstance(context)
        if (mDeepLinkManager != null) {
            mDeepLinkManager!!
                .registerReceiver(object : BroadcastReceiver() {
                    override fun onReceive(context: Context, intent: Intent) {
                        try {
                            val action = intent.action
                            LogUtil.e(TAG, "onReceive >>> action : $action")
                            if (action != null) {
                                OWNER().showKeyboardPreview(false)
                                OWNER().showKeyboardTest(false)
                                if (action.equals(
                                        "com.obdevan.keyboard.ACTION_DESIGN_THEME_SELECT_CATEGORY",
                                        ignoreCase = true
                                    )
                                ) {
                                    val categoryId = intent.getIntExtra("id", -1)
                                    if (categoryId != -1) {
                                        onCategorySelectedOnCategoryView(getCategoryPageIndex(categoryId))
                                        scrollCurrentCategory()
                                    }
                                } else if (action.equals(
                                        "com.obdevan.keyboard.ACTION_DESIGN_THEME_SELECT_THEME",
                                        ignoreCase = true
                                    )
                                ) {
                                    val categoryId = intent.getIntExtra("categoryid", -1)
                                    val themeId = intent.getIntExtra("themeid", -1)
                                    themeIdFromDynamicLink = themeId
                                    categoryIdFromDynamicLink = categoryId
                                    LogUtil.e(
                                        TAG,
                                        "handleDynamicLinks >>> themeId : $themeId categoryId : $categoryId"
                                    )
                                    // Both ids are required. When either is missing, only the
                                    // stored ids change, which affects the next loadTheme of that
                                    // category.
                                    if (categoryId != -1 && themeId != -1) {
                                        val act = activity
                                        if (act != null) {
                                            val intent = act.intent
                                            intent?.putExtra("PARAM_CATEGORY_ID", categoryId)
                                        }
                                        val viewPager = mThemeViewPager
                                        // Posted to the pager so the selection and the info
                                        // request run after pending layout, for example when the
                                        // broadcast arrives just after categories were set up.
                                        viewPager?.post {
                                            onCategorySelectedOnCategoryView(getCategoryPageIndex(categoryId))
                                            scrollCurrentCategory()
                                            val ctx = context
                                            DesignThemeManager.getInstance(ctx)
                                                .getThemeInfo(
                                                    themeId
                                                ) { bSuccess: Boolean, theme: DesignTheme? ->
                                                    LogUtil
                                                        .e(
                                                            TAG,
                                                            "handleDynamicLinks >>> bSuccess : $bSuccess"
                                                        )
                                                    // bSuccess is only logged here; any non-null theme
                                                    // goes on to download, after the promotion area is
                                                    // collapsed.
                                                    if (theme != null) {
                                                        parallaxPromotion()
                                                        downloadTheme(theme)
                                                    } else {
                                                        Handler(Looper
                                                            .getMainLooper())
                                                            .post {
                                                                ToastHelper.makeText(
                                                                    ctx,
                                                                    R.string.libkbd_error_network_timeout,
                                                                    Toast.LENGTH_SHORT
                                                                ).show()
                                                            }
                                                    }
                                                }
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
        }
    }

    /**
     * One row per entry of mCategoryPageList. The selected flag compares the position with
     * mSelectedCategoryPage at bind time, so rebinding the old and new rows is enough to move the
     * highlight.
     */
    inner class DesignThemeCategoryAdapter : RecyclerView.Adapter<DesignThemeCategoryViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): DesignThemeCategoryViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding =
                ListItemDesignThemeCategoryBinding.inflate(layoutInflater, parent, false)
            return DesignThemeCategoryViewHolder(binding.root)
        }

        override fun onBindViewHolder(
            holder: DesignThemeCategoryViewHolder,
            position: Int,
        ) {
            val pagerHolder = mCategoryPageList[position]
            holder.bind(
                position,
                pagerHolder.mCategory,
                mCategoryUpdateInfo,
                position == mSelectedCategoryPage
            )
        }

        override fun getItemCount(): Int {
            return mCategoryPageList.size
        }

        override fun onViewRecycled(holder: DesignThemeCategoryViewHolder) {
            holder.onViewRecycled()
            super.onViewRecycled(holder)
        }
    }

    /**
     * Indicator styling is applied once when the holder is created. Clicks use the position stored
     * by bind, not the adapter position.
     */
    inner class DesignThemeCategoryViewHolder(itemView: View) :
            RecyclerView.ViewHolder(
                itemView,
            ) {
        private val mTextView: SelectableTextView?
        private var mPosition = -1
        private val tv_badge: TextView?

        init {
            mTextView = NR().findViewById(itemView, "textView")
            mTextView!!.setBottomPadding(0)
            mTextView.setBottomBarRatio(0.7f)
            mTextView.setIndicatorHeight(NR().getDimension("dp4"))
            mTextView.setIndicatorColor(Color.WHITE)
            mTextView.setUnSelectedAlpha(1f)
            mTextView.setIndicatorRadius(NR().getDimension("dp5"))
            mTextView.enableBoldEffectWhenSelect(false)
            itemView.setOnClickListener {
                onCategorySelectedOnCategoryView(
                    mPosition,
                )
            }
            mTextView.setSelected(false)
            tv_badge = NR().findViewById(itemView, "tv_badge")
        }

        fun bind(
            position: Int, category: DesignThemeCategory?,
            updateInfo: DesignThemeCategoryUpdateInfo?,
            isSelected: Boolean,
        ) {
            mPosition = position
            mTextView!!.setText(category!!.title)
            mTextView.setSelected(isSelected)
            mTextView.setTypeface(if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
            try {
                // The badge shows only for category id 1000, and only when update info exists and
                // PrefUtil reports its version as new. It displays updatedCount. Any exception
                // hides the badge.
                if (category.id != null && category.id == 1000 && updateInfo != null
                    && PrefUtil.getInstance(
                        context,
                    )
                        .isNewThemeVersion(updateInfo.themeUpdateVersion)
                ) {
                    tv_badge!!.text = updateInfo.updatedCount.toString()
                    tv_badge.visibility = View.VISIBLE

                    // Binding this category while it is selected records the version through
                    // setLastThemeVersion. The badge is still shown on this bind.
                    if (mPosition == mSelectedCategoryPage) {
                        PrefUtil.getInstance(context)
                            .setLastThemeVersion(
                                mCategoryUpdateInfo!!.themeUpdateVersion,
                            )
                    }
                } else {
                    tv_badge!!.visibility = View.GONE
                }
            } catch (e: Exception) {
                tv_badge!!.visibility = View.GONE
                LogUtil.printStackTrace(e)
            }
        }

        fun onViewRecycled() {
            // Clears the selected state so a reused row does not keep the highlight before bind
            // sets it again.
            mTextView!!.setSelected(false)
        }
    }


    /**
     * Each pager item fills the pager and holds one RecyclerView. Binding hands that RecyclerView
     * to a DesignThemePage, which installs its own grid adapter.
     */
    inner class DesignThemePageAdapter(context: Context?, list: List<DesignThemePage>?) :
            MatchParentAdapter<KbdThemeDesignFragment.DesignThemePageAdapter.ViewHolder>() {
        private val mContext: Context?
        private val mList: List<DesignThemePage>?
        private val resourceLoader: ResourceLoader

        init {
            mContext = context
            mList = list
            resourceLoader = ResourceLoader.createInstance(context)
        }

        override fun getItemCount(): Int {
            return if (mList != null) mList.size else 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(resourceLoader.layout.get("libkbd_page_item_design_theme"), parent, false)
            val holder = ViewHolder(v)
            // Each page holder starts its own collector in the view's lifecycleScope. It
            // relies on fullVersionState having been assigned in setFullVersionState, and it keeps
            // running until that scope ends.
            viewLifecycleOwner.lifecycleScope.launch {
                // refresh the page list whenever the ad state changes
                fullVersionState.collect {
                    holder.listview.adapter?.notifyDataSetChanged()
                }
            }
            return holder
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The pager can recycle a holder for another page. setListView replaces the listeners
            // and the adapter each time, so the list then serves only the new page.
            val pageHolder = mList!![position]
            pageHolder.setListView(holder.listview)
            holder.itemView.setTag(position)
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var listview: RecyclerView

            init {

                listview = itemView.findViewById<View>(resourceLoader.id.get("listview")) as RecyclerView
            }
        }
    }

    /**
     * State for one category: the loaded themes, the server total, the loading flag and the list
     * view currently bound to it. The themes list only grows, because each load appends the next
     * chunk.
     */
    inner class DesignThemePage(category: DesignThemeCategory?) {
        val mCategory: DesignThemeCategory?

        var recyclerView: RecyclerView? = null

        var mThemes: ArrayList<DesignTheme>? = ArrayList()

        var mTotalCount: Int = 0

        @JvmField
        var mIsLoading: Boolean = false

        var mSwiftRefresh: SwipeRefreshLayout? = null

        init {
            mCategory = category
        }

        /**
         * True when this page's category id equals the selected page's id; in search mode both are
         * null, so it is true. Any failure, such as a selection of -1, gives false.
         */
        internal val isSelectedCategory: Boolean
            get() {
                try {
                    val categoryId: Int? = mCategory!!.id
                    val selectedPage = mCategoryPageList[mSelectedCategoryPage]
                    return categoryId == selectedPage.mCategory!!.id
                } catch (e: Exception) {
                }
                return false
            }

        /**
         * Requests THEME_PAGE_SIZE themes starting at the number already loaded; for example,
         * after 60 themes the offset is 60. mIsLoading stops the scroll listener from issuing
         * another request until the callback runs. A pending broadcast theme id is sent only for
         * its own category and is cleared after a successful load.
         */
        fun loadTheme() {
            mIsLoading = true

            val count = if ((mThemes != null)) mThemes!!.size else 0
            val categoryIdInt = mCategory?.id ?: 0
            var themeIdList: List<Int>? = null
            val shouldAddDesignTheme =
                categoryIdInt == categoryIdFromDynamicLink && themeIdFromDynamicLink != -1
            if (shouldAddDesignTheme) {
                themeIdList = listOf(themeIdFromDynamicLink)
            }

            val request = DesignThemeRequest(categoryIdInt, THEME_PAGE_SIZE, themeIdList, mSearchKeyword, count)

            DesignThemeManager.getInstance(activity)
                .doLoadList(
                    request,
                ) { bSuccess: Boolean, result: DesignThemeSet? ->
                    mIsLoading = false
                    if (bSuccess && result != null) {
                        notifyTheme(result)
                        requestRecommendTheme()
                        if (shouldAddDesignTheme) {
                            themeIdFromDynamicLink = -1
                            categoryIdFromDynamicLink = -1
                        }
                    }
                }
        }

        /**
         * Appends rather than replaces, then rebinds whatever adapter the list holds, which is the
         * FineADRecyclerAdapter wrapper when ads are on.
         */
        private fun notifyTheme(theme: DesignThemeSet?) {
            if (theme != null) {
                mThemes!!.addAll(theme.themes)
                mTotalCount = theme.totalCount
                try {
                    if (recyclerView != null) {
                        if (recyclerView!!.getAdapter() != null) recyclerView!!.getAdapter()!!.notifyDataSetChanged()
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Runs after every successful load. In search mode with a total of 0, the empty-search
         * view is shown and recommended themes are appended to the same page, with paging blocked
         * until they arrive. Otherwise the empty view is hidden.
         */
        private fun requestRecommendTheme() {
            if (mTotalCount == 0 && isFromSearch) {
                mIsLoading = true
                ll_design_theme_search_empty!!.visibility = View.VISIBLE
                DesignThemeManager.getInstance(activity)
                    .requestRecommendTheme(
                    ) { bSuccess: Boolean, theme: DesignThemeSet? ->
                        if (bSuccess && theme != null) {
                            notifyTheme(theme)
                        }
                        mIsLoading = false
                    }
            } else {
                ll_design_theme_search_empty!!.visibility = View.GONE
            }
        }

        /**
         * Binds this page to a pager list. It sets a 50 dp bottom padding with clipping off, so
         * the last row can scroll above the padding, and it resets the scroll listeners. It
         * installs the plain grid adapter or the ad-wrapped one depending on canShowAD. The first
         * chunk loads only when nothing has been loaded yet.
         */
        fun setListView(listview: RecyclerView) {
            val context = listview.context
            if (context != null && this@KbdThemeDesignFragment.context != null) {
                mSidepadding = GraphicsUtil.dpToPixel(this@KbdThemeDesignFragment.context, 8.0)
                listview.setPadding(
                    0,
                    0,
                    0,
                    GraphicsUtil.dpToPixel(
                        this@KbdThemeDesignFragment.context,
                        50.0,
                    )
                )
                listview.setClipToPadding(false)
            }

            // A recycled pager list would otherwise keep the previous page's scroll listener and
            // trigger loads for that page.
            listview.clearOnScrollListeners()
            this.recyclerView = listview
            val adapter =
                DesignThemeAdapter(this)
            // Two columns. The span lookup that widens some items is installed only in the ad
            // branch.
            val layoutManager = GridLayoutManager(context, 2)

            if (!FineAdHelper.getInstance(context).canShowAD()) {
                listview.setAdapter(adapter)
            } else {
                // The native wide-ad request is styled to match the theme cards: the corner radius
                // comes from the theme list dimension, the icon is 23 dp, and the text sizes are
                // fixed. The binder maps the ad item layout's views.
                val mFineADRequest = FineADRequest.Builder()
                mFineADRequest.setADPlacement("native_wide")
                mFineADRequest.setADSize(FineADSize.WIDE)
                mFineADRequest.setADFormat(0)

                val adIconSize = GraphicsUtil.dpToPixel(this@KbdThemeDesignFragment.context, 23.0)

                mFineADRequest
                    .setFineADStyle(
                        FineADNativeStyle.Builder(this@KbdThemeDesignFragment.context)
                            .setADRadius(
                                this@KbdThemeDesignFragment.NR().getDimension(
                                    "libthm_theme_list_radius",
                                ).toFloat(),
                            )
                            .setADTag(
                                FineADTAGStyle.Builder()
                                    .setVisibility(View.VISIBLE)
                                    .setBackgroundColor(ContextCompat.getColor(context, R.color.libthm_main_on_color))
                                    .setRadius(
                                        10,
                                        this@KbdThemeDesignFragment.NR().getDimension(
                                            "libthm_theme_list_radius",
                                        ).toFloat(),
                                    )
                                    .build(),
                            )
                            .setADIcon(
                                FineADIconStyle.Builder()
                                    .setSize(adIconSize, adIconSize)
                                    .setRadius(4.0f)
                                    .build(),
                            )
                            .setADMedia(
                                FineADMediaStyle.Builder()
                                    .setRadius(GraphicsUtil.dpToPixel(this@KbdThemeDesignFragment.context, 5.0))
                                    .build(),
                            )
                            .setADTitle(
                                FineADTextStyle.Builder()
                                    .setMaxLines(1)
                                    .setTextColor(Color.parseColor("#de000000"))
                                    .setTextSize(GraphicsUtil.dpToPixel(this@KbdThemeDesignFragment.context, 13.0))
                                    .setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                                    .build(),
                            )
                            .setADDescription(
                                FineADTextStyle.Builder()
                                    .setMaxLines(1)
                                    .setTextColor(Color.parseColor("#212121"))
                                    .setTextSize(GraphicsUtil.dpToPixel(this@KbdThemeDesignFragment.context, 11.0))
                                    .build(),
                            )
                            .setADCTA(
                                FineADCTAStyle.Builder(this@KbdThemeDesignFragment.context)
                                    .setText(
                                        FineADTextStyle.Builder()
                                            .setMaxLines(1)
                                            .setTextColor(ContextCompat.getColor(context, R.color.libthm_main_on_color))
                                            .setTextSize(
                                                GraphicsUtil.dpToPixel(this@KbdThemeDesignFragment.context, 12.0),
                                            )
                                            .build(),
                                    )
                                    .build(),
                            )
                            .setBinder(
                                FineADNativeBinder.Builder()
                                    .setADContentLayoutRcsID(R.layout.libkbd_view_theme_design_ad_item)
                                    .setADDescriptionRcsID(R.id.native_ad_description)
                                    .setADIconRcsID(R.id.native_ad_icon)
                                    .setADMediaRcsID(R.id.native_ad_media)
                                    .setADPrivacyRcsID(R.id.native_ad_privacy)
                                    .setADSponsoredRcsID(R.id.native_ad_sponsored)
                                    .setADTagRcsID(R.id.native_ad_tag)
                                    .setADTitleRcsID(R.id.native_ad_title)
                                    .setADWarningsRcsID(R.id.native_ad_warnings)
                                    .setADCtaRcsID(R.id.native_ad_cta)
                                    .build(),
                            )
                            .build(),
                    )
                val fineADRequest = mFineADRequest.build()
                val fineADRecyclerLoader =
                    FineADRecyclerLoader.Builder(this@KbdThemeDesignFragment.context).setFineADRequest(fineADRequest)
                        .setUseIconAD(true).setDefaultADViewBGColor(
                            ContextCompat.getColor(
                                context,
                                R.color.libkbd_bg_design_theme_ad_item,
                            ),
                        )
                        .build()
                // Placed ads get the height of a theme card, which is the image height from
                // getItemImageHeight plus the text area, so rows stay even. AD_POSITION is passed
                // as the placer's term count.
                val adHeight = getItemImageHeight() + NR().getDimension("libkbd_design_theme_ad_item_text_height")
                val fineADPlacer =
                    FineADPlacer.Builder(
                        this@KbdThemeDesignFragment.context,
                    ).setFineADRecyclerLoader(
                        fineADRecyclerLoader,
                    ).setTermADCount(AD_POSITION).setItemHeight(adHeight)
                        .addOnADLoadListener(object : FineADPlacer.OnADLoadListener {
                            override fun onADLoaded(adView: FineADView, position: Int) {}
                            override fun onADFailed() {}
                        })
                        .build()

                // The wrapper shows the inner adapter's items plus the placed ads. The span lookup
                // receives wrapper positions and maps them back with getOriginalPosition.
                val fineADRecyclerAdapter =
                    FineADRecyclerAdapter(context, adapter, fineADPlacer)
                layoutManager.setSpanSizeLookup(
                    object : GridLayoutManager.SpanSizeLookup() {
                        // Slots that the ad placer inserts span both columns. Inner position 0
                        // also spans the full row. When isShowAD() holds, inner position
                        // AD_POSITION and the last inner slot span it too. That last check is
                        // measured against the inner adapter's count, which excludes the placed
                        // ads. Every other item takes one of the THEME_COL_SIZE columns.
                        override fun getSpanSize(position: Int): Int {
                            if (fineADPlacer.isPlacedAd(position)) return THEME_COL_SIZE

                            val innerPos = fineADPlacer.getOriginalPosition(position)
                            return if (innerPos == AD_POSITION
                                && isShowAD()
                                || innerPos == 0
                                || (innerPos + 1) == adapter.itemCount && isShowAD()
                            ) THEME_COL_SIZE else 1
                        }
                    },
                )
                listview.setAdapter(fineADRecyclerAdapter)
            }
            listview.setLayoutManager(layoutManager)
            listview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Only the selected page reacts, so pages the pager keeps off screen neither
                    // load more items nor move the promotion area.
                    if (isSelectedCategory) {
                        LogUtil.d(
                            TAG,
                            "onScrolled() >>> " + recyclerView.computeVerticalScrollOffset()
                        )
                        val visibleItemCount = recyclerView.layoutManager!!.childCount
                        val totalItemCount = recyclerView.layoutManager!!.itemCount
                        // The cast holds because GridLayoutManager extends LinearLayoutManager.
                        val pastVisibleItems =
                            (recyclerView.layoutManager as LinearLayoutManager?)!!.findFirstCompletelyVisibleItemPosition()
                        if (this@DesignThemePage.recyclerView!!.computeVerticalScrollOffset() == 0) {
                            extandPromotion()
                        } else {
                            // More themes load when the visible count plus the first fully visible
                            // position comes within 4 of the total. For example, 6 visible, first
                            // at 20 and a total of 30 give 26 >= 26, so a load starts unless one
                            // is already running.
                            if ((visibleItemCount
                                        + pastVisibleItems) >= totalItemCount - 4 && !mIsLoading
                            ) {
                                loadTheme()
                            }
                            // Scrolling down collapses the promotion area by its full height.
                            // Scrolling up, or reaching the top, expands it.
                            if (dy > 0) {
                                parallaxPromotion()
                            } else {
                                extandPromotion()
                            }
                        }
                    }
                }
            })
            // Only an empty page requests data here, so rebinding a loaded page does not reload
            // it. A page whose first load failed tries again on its next bind.
            if (mThemes!!.isEmpty()) {
                loadTheme()
            }
        }
    }

    /**
     * The width is (device width − mHorizontalSpacing − 2 × mSidepadding) / 2, and the height is
     * width × LIST_HEIGHT_RATIO, both truncated. For example, width 1080, spacing 0 and side
     * padding 24 give 516, then 321.4, so 321. Returns 0 when detached.
     */
    private fun getItemImageHeight(): Int {
        if (context != null) {
            val width =
                ((Utils.getDeviceWith(
                    context,
                    1.0f,
                ) - mHorizontalSpacing - mSidepadding * 2) / 2f).toInt()
            return (width * LIST_HEIGHT_RATIO).toInt()
        }
        return 0
    }

    /**
     * Grid adapter for one page. When ads can show, position 0 is a top banner slot (type 2) and
     * the last position a wide-ad slot (type 1), so theme i sits at adapter position i + 1.
     */
    inner class DesignThemeAdapter(fragment: DesignThemePage?) :
            RecyclerView.Adapter<DesignThemeViewHolder>() {
        private val requestManager: RequestManager
        private val mPage: DesignThemePage?
        private var mSelectedPosition = -1
        private var themeTopBanner: FineADView? = null
        private var mPosition = 0

        init {
            setHasStableIds(true)
            requestManager = Glide.with(this@KbdThemeDesignFragment)
            mPage = fragment
        }

        override fun getItemId(position: Int): Long {
            // Ids equal positions, so an item's id follows its slot rather than its theme.
            return position.toLong()
        }

        fun refresh() {
            notifyItemInserted(itemCount - 1)
            notifyDataSetChanged()
        }

        override fun getItemViewType(position: Int): Int {
            // 0 is a theme card, 1 is the wide-ad slot at the last position and 2 is the banner at
            // position 0, matching the TYPE_ constants. With a null context the ad check is
            // skipped and both ad types still apply.
            if ((context == null) || FineAdHelper.getInstance(context).canShowAD()) {
                if (position == itemCount - 1) return 1

                if (position == 0) return 2
            }
            return 0
        }

        override fun getItemCount(): Int {
            // Zero while no themes are loaded, so ad slots never appear on an empty page.
            // Otherwise the count is the themes plus 2 when ads can show; for example, 30 themes
            // give 32.
            val size = if (mPage!!.mThemes != null && mPage.mThemes!!.size > 0) {
                (if (FineAdHelper.getInstance(context).canShowAD()) 2 else 0) + mPage.mThemes!!.size
            } else {
                0
            }
            return size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DesignThemeViewHolder {
            // Ad slots are empty FrameLayouts filled at bind time, and the banner slot gets a
            // fixed height and a 3 dp bottom padding. Theme cards get a margin of half the side
            // padding on each side, so neighbouring cards sit a full side padding apart.
            return if (viewType == 1) {
                val frameLayout = FrameLayout(parent.context)
                DesignThemeViewHolder(frameLayout, viewType)
            } else if (viewType == 2) {
                val frameLayout = FrameLayout(parent.context)
                val height =
                    parent.context.resources.getDimension(R.dimen.libkbd_theme_top_banner_height).toInt()
                val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                frameLayout.setLayoutParams(lp)
                val bottomPadding = GraphicsUtil.dpToPixel(parent.context, 3.0)
                frameLayout.setPadding(0, 0, 0, bottomPadding)

                DesignThemeViewHolder(frameLayout, viewType)
            } else {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding =
                    ThemeItemBinding.inflate(
                        layoutInflater, parent, false,
                    )
                val padding = mSidepadding / 2

                val lp = binding.cvItemDesignTheme.layoutParams
                val margin = if (lp is ViewGroup.MarginLayoutParams) lp else null
                margin?.setMargins(padding, padding, padding, padding)
                val dtvh = DesignThemeViewHolder(binding.root, viewType)
                dtvh
            }
        }

        override fun onBindViewHolder(holder: DesignThemeViewHolder, i: Int) {
            try {
                if (getItemViewType(i) == 0) {
                    // With ads on, one slot comes before the themes, so adapter position 1 maps to
                    // theme 0. The size check skips binding when the mapped index is past the
                    // loaded list.
                    val randomPosition = if (isShowAD()) (i - 1) else i
                    if (mPage!!.mThemes!!.size > randomPosition) {
                        val theme = mPage.mThemes!![randomPosition]

                        val isSelected = isCurrentTheme(theme.id)
                        holder.bind(randomPosition, theme, isSelected, requestManager)

                        if (isSelected) {
                            // Records the adapter position of the item that isCurrentTheme reports
                            // as current.
                            mSelectedPosition = holder.getAdapterPosition()
                        }

                        holder.itemView
                            .setOnClickListener(
                                View
                                    .OnClickListener {
                                        downloadTheme(theme)
                                    },
                            )
                    }
                } else if (getItemViewType(i) == 1) {
                    (holder.itemView as ViewGroup)
                        .also {
                            // Each bind of the last slot asks the shared loader for a fresh ad
                            // view and replaces the slot's content once it arrives.
                            mLastFineADRecyclerLoader!!.loadFineADView(
                                object : FineADListener.SimpleFineADListener() {
                                    override fun onADLoaded(fineADView: FineADView) {
                                        it.removeAllViews()
                                        it.addView(fineADView)
                                    }
                                },
                            )
                        }
                } else if (getItemViewType(i) == 2) {
                    // 디자인키보드 최상단 배너광고
                    val holderView = holder.itemView as ViewGroup
                    holderView.removeAllViews()
                    // A view can have only one parent, so the cached banner is detached from its
                    // previous holder before being added here; addView would otherwise throw.
                    val parent = themeTopBanner?.parent
                    (parent as? ViewGroup)?.removeView(themeTopBanner)
                    val layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                        )
                    if (themeTopBanner != null) {
                        holderView.addView(themeTopBanner, layoutParams)
                    } else {
                        // On the first bind the banner is requested. When it loads it is cached in
                        // themeTopBanner, so later binds reuse it instead of requesting again.
                        FineADManager.Builder(this@KbdThemeDesignFragment)
                            .loadBannerAd(true)
                            .setBannerADPlacement("banner_m1")
                            .setFineADStyle(
                                FineADNativeStyle.Builder(holderView.context)
                                    .setBackgroundColor(Color.WHITE)
                                    .setADRadius(GraphicsUtil.dpToPixel(holderView.context, 8.0))
                                    .build(),
                            )
                            .setBannerListener(object : FineADListener.SimpleFineADListener() {
                                override fun onADLoaded(fineADView: FineADView) {
                                    themeTopBanner = fineADView
                                    holderView.removeAllViews()
                                    holderView.addView(themeTopBanner, layoutParams)
                                }
                            })
                            .build()
                    }
                }
            } catch (e: IndexOutOfBoundsException) {
                // Only index errors are caught here. Other exceptions from binding propagate.
                e.printStackTrace()
            }
        }

        fun getTheme(position: Int): DesignTheme? {
            try {
                if (mPage != null && mPage.mThemes != null) {
                    return mPage.mThemes!![position]
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        fun getPositionFromThemeId(themeId: Int): Int {
            try {
                if (mPage != null && mPage.mThemes != null) {
                    var position = 0
                    for (theme in mPage.mThemes!!) {
                        if (theme.id == themeId) {
                            return position
                        }
                        position++
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return -1
        }
    }

    /**
     * Views are looked up only for type 0. Ad holders keep every field null, and bind checks each
     * field before use.
     */
    inner class DesignThemeViewHolder(itemView: View, viewType: Int) :
            RecyclerView.ViewHolder(
                itemView,
            ) {
        private var mTheme: DesignTheme? = null
        private var mTextView: TextView? = null
        private var mImageView: ImageView? = null

        private var mHotOrNewBadge: ImageView? = null
        private var ll_design_down_cnt: LinearLayout? = null
        private var tv_design_down_cnt: TextView? = null
        private var mSelIndicator: View? = null

        init {
            if (viewType == 0) {
                mTextView = NR().findViewById(itemView, "textView")
                mImageView = NR().findViewById(itemView, "imageView")
                mHotOrNewBadge = NR().findViewById(itemView, "hotOrNewBadge")
                ll_design_down_cnt = NR().findViewById(itemView, "ll_design_down_cnt")
                tv_design_down_cnt = NR().findViewById(itemView, "tv_design_down_cnt")
                mSelIndicator = NR().findViewById<View>(itemView, "selectIndicator")
                // Builds an ARGB color: 0xb3 (179 of 255) becomes the alpha byte, and the RGB bits
                // of the main on-color are ORed in. For example, 0xFF112233 becomes 0xB3112233.
                var alpha = 0xb3 shl 24
                alpha = (alpha
                        or (ContextCompat.getColor(
                    itemView.context,
                    R.color.libkbd_main_on_color,
                )
                        and 0xffffff))
                mSelIndicator!!.setBackground(CircleDrawable(alpha))
            }
        }

        fun bind(
            position: Int,
            theme: DesignTheme,
            isSelected: Boolean,
            requestManager: RequestManager?,
        ) {
            val radiusTopLeft =
                NR().getDimension("libkbd_theme_list_radius")
            this.mTheme = theme
            // "New" wins when a theme is both new and hot, and the badge is hidden when it is
            // neither.
            if (mHotOrNewBadge != null) {
                if (theme.isNew) {
                    mHotOrNewBadge!!.setImageResource(R.drawable.libkbd_theme_badge_new)
                } else if (theme.isHot) {
                    mHotOrNewBadge!!.setImageResource(R.drawable.libkbd_theme_badge_hot)
                }
                mHotOrNewBadge!!.setVisibility(if (theme.isNew || theme.isHot) View.VISIBLE else View.GONE)
            }
            if (context != null) {
                if (mImageView != null) {
                    try {
                        // Forces the image height to the value used for ad slots, so cards and ads
                        // line up in the grid.
                        val itemHeight = getItemImageHeight()
                        val lp = mImageView!!.getLayoutParams()
                        lp.height = itemHeight
                        mImageView!!.setLayoutParams(lp)
                        // Despite its name, this holds a center-crop transformation that is passed
                        // to both GlideWrapper calls.
                        val diskCacheStrategy =
                            com.bumptech.glide.load
                                .MultiTransformation(
                                    com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                )
                        // False only in dev mode on the dev category tab.
                        val clearCacheOnLoadError = !isDevSdkMode || !isDevThemeTab
                        if (Utils.isGif(theme.thumbnail)) {
                            GlideWrapper.setGifImageIntoImageView(
                                this@KbdThemeDesignFragment,
                                mImageView,
                                theme.thumbnail,
                                R.drawable.libkbd_loading_img,
                                diskCacheStrategy,
                            )
                        } else {
                            GlideWrapper.setImageIntoImageView(
                                mImageView,
                                theme.thumbnail,
                                R.drawable.libkbd_loading_img,
                                false,
                                clearCacheOnLoadError,
                                diskCacheStrategy,
                            )
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            // The text direction follows the script of the theme name, while the gravity follows
            // the layout direction.
            val isPersian = StringUtil.isTextPersian(theme.name)
            if (mTextView != null) {
                mTextView!!.setTextDirection(if (isPersian) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR)
                mTextView!!.setGravity(
                    if (CommonUtil.isRTL(context)) Gravity.END else Gravity.START,
                )
                mTextView!!.text = theme.name
            }
            if (ll_design_down_cnt != null) {
                // A count of -1 hides the download counter row.
                ll_design_down_cnt!!.visibility =
                    if (theme.totalApplyCount !=
                        -1
                    ) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }
            if (tv_design_down_cnt != null) {
                tv_design_down_cnt!!.text = theme.totalApplyCount.toString()
            }
            if (mSelIndicator != null) {
                mSelIndicator!!.visibility = if (isSelected) View.VISIBLE else View.GONE
            }
        }

        private fun adjustPadding(position: Int) {
            var paddingTop = itemView.paddingBottom
            if (position < THEME_COL_SIZE) paddingTop *= 2
            val paddingBottom = itemView.paddingBottom
            var paddingLeft = paddingBottom
            if (position % THEME_COL_SIZE == 0) paddingLeft *= 2
            var paddingRight = itemView.paddingBottom
            if (position % THEME_COL_SIZE == 1) paddingRight *= 2
            itemView.setPadding(paddingLeft, paddingTop, paddingRight, itemView.paddingBottom)
        }
    }

    private fun extandPromotion() {
        if (iv_floating_go_top!!.visibility == View.VISIBLE) {
            iv_floating_go_top!!.visibility = View.GONE
        }
        // Offset 0 puts the promotion area back in its expanded position.
        Utils.getViewOffsetHelper(rl_promotion).setTopAndBottomOffset(0, true)
    }

    private fun parallaxPromotion() {
        // Shifts the promotion area up by its full height, moving it out of view.
        Utils.getViewOffsetHelper(rl_promotion).setTopAndBottomOffset(-rl_promotion.height, true)
    }

    private fun scrollToTop() {
        try {
            val pagerHolder = mCategoryPageList[mSelectedCategoryPage]
            // Posted so the scroll runs after pending layout. The page is looked up again inside,
            // because the selection can change before the runnable runs.
            if (pagerHolder.recyclerView != null) pagerHolder.recyclerView!!.post(Runnable {
                try {
                    val pagerHolder = mCategoryPageList[mSelectedCategoryPage]
                    if (pagerHolder.recyclerView != null) pagerHolder.recyclerView!!.scrollToPosition(0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val isDevSdkMode: Boolean
        get() {
            var isDevThemeKeyboard = false
            try {
                // Any failure reading the flag counts as not being in dev mode.
                isDevThemeKeyboard = PackageConfig.getInstance(context).isDevThemeKeyboard
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
            return isDevThemeKeyboard
        }

    private val isDevThemeTab: Boolean
        get() {
            var isDevThemeTab = false
            try {
                // Any failure, such as a selection of -1 or a null category, counts as not being
                // on the dev tab.
                val pagerHolder = mCategoryPageList[mSelectedCategoryPage]
                val categoryId: Int? = pagerHolder.mCategory!!.id
                if (categoryId != null && categoryId == 2000) // dev 테마 카테고리
                    isDevThemeTab = true
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
            return isDevThemeTab
        }

    /**
     * Creates the flow from the current isShowAD() value and rebinds all pages on every emission.
     * repeatOnLifecycle collects only while resumed and restarts collection on each resume, and a
     * StateFlow replays its value to a new collector, so each resume triggers one rebind.
     */
    private fun setFullVersionState() {
        viewLifecycleOwner.lifecycleScope.launch {
            fullVersionState = MutableStateFlow(isShowAD())
            lifecycle.repeatOnLifecycle(
                Lifecycle.State.RESUMED,
            ) {
                fullVersionState.collect {
                    updateAllList()
                }
            }
        }
    }

    companion object {
        /**
         * THEME_PAGE_SIZE is the chunk size of each theme request. THEME_COL_SIZE is the grid's
         * column count used by the span lookup. AD_POSITION is both the placer's term count and an
         * inner position that spans the full row.
         */
        private const val THEME_PAGE_SIZE = 30
        private const val THEME_COL_SIZE = 2
        private const val AD_POSITION = 9

        /**
         * Ratio of card image height to card width, used by getItemImageHeight.
         */
        const val LIST_HEIGHT_RATIO = 0.622926f

        const val TYPE_THEME = 0
        const val TYPE_WIDE_AD = 1
        const val TYPE_BANNER_AD = 2

        const val EXTRA_SEARCH_KEYWROD = "EXTRA_SEARCH_KEYWROD"

        @JvmStatic
        fun newInstance(searchKeyword: String?): KbdThemeDesignFragment {
            val bundle = Bundle()
            bundle.putString(EXTRA_SEARCH_KEYWROD, searchKeyword)
            val fragment = KbdThemeDesignFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
