/*
 * Implements the keyboard app's theme-selection screen on top of a shared base activity. It
 * chooses the starting tab from the intent's theme type or the last saved tab, and builds one
 * fragment per tab. Preview, keyboard-test and confirm actions go to a ThemeSettingController,
 * which init() creates during onCreate. The methods that dereference it with !! therefore rely on
 * init() having run. onCreate also starts a thumbnail image server when designed themes are
 * supported, then runs update-popup, notice, notification-permission and consent checks in a fixed
 * order. Companion launchers set the PARAM_THEME_TYPE and EXTRA_ACTION_URL extras that
 * loadSavedTab and the deep-link handling read.
 */
package com.obdevan.keyboard.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.airbnb.lottie.LottieAnimationView
import com.obdevan.fineadkeyboardsdk.AnimResources
import com.obdevan.keyboard.activity.fragment.KbdThemeColorFragment
import com.obdevan.keyboard.activity.fragment.KbdThemeDesignFragment
import com.obdevan.keyboard.activity.fragment.KbdThemeMyFragment
import com.obdevan.keyboard.activity.fragment.KbdThemePhotoFragment
import com.obdevan.keyboard.activity.util.DynamicLinkReceiver
import com.obdevan.keyboard.api.KbdAPI
import com.obdevan.keyboard.brainpub.ThumbImageServer
import com.obdevan.keyboard.dialog.KbdManualDialog
import com.obdevan.keyboard.dialog.KbdNotiAllowDialog
import com.obdevan.keyboard.event.EventManager
import com.obdevan.keyboard.finead.util.CommonADUtil
import com.obdevan.keyboard.keyboard.PackageConfig
import com.obdevan.keyboard.keyboard.config.PrefCache
import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.obdevan.keyboard.keyboard.InputMethodHelper
import com.obdevan.keyboard.keyboard.gif.FineAppImageSearchClient
import com.obdevan.keyboard.notice.AppNoticeManager
import com.obdevan.keyboard.util.AppScopes
import com.obdevan.keyboard.util.CommonUtil
import com.obdevan.keyboard.util.EventLogger
import com.obdevan.keyboard.util.KeyboardViewHelper
import com.obdevan.keyboard.util.LogUtil
import com.obdevan.keyboard.util.NotificationPermissionManager
import com.obdevan.keyboard.util.ThemeSettingController
import com.lantatix.notice.FineNoticePopupListener
import com.lantatix.notice.data.AppNotice
import com.jalvano.feature.data.ThemeDescript
import com.jalvano.feature.fragment.BaseFragment
import com.jalvano.feature.util.DeepLinkManager
import com.jalvano.feature.util.PrefDB

import java.io.File

import kotlinx.coroutines.launch
import com.obdevan.keyboard.keyboard.theme.NewThemeDescript

/**
 * Tab ids used below: 0 photo, 1 design, 2 color, 3 my themes, and 4 a menu tab that has badge
 * handling here but no fragment of its own.
 */
class KbdThemeSelectActivityV2 : com.jalvano.feature.activity.ThemeSelectActivityV2() {

    /**
     * Assigned only in init(). Preview, keyboard-test, selection and back handling dereference it
     * with !!, so none of them may be called before onCreate reaches init().
     */
    var mThemeActivityHelper: ThemeSettingController? = null

    /**
     * Maps tab ids 0 to 3 to their fragments. Any other id, including 4, falls back to a new photo
     * fragment. Each fragment gets this activity as owner before it is returned.
     */
    public override fun createFragment(selectedTabId: Int): BaseFragment {
        var fragment: BaseFragment
        when (selectedTabId) {
            0 -> {
                fragment = KbdThemePhotoFragment()
            }
            1 -> {
                fragment = KbdThemeDesignFragment()
            }
            2 -> {
                fragment = KbdThemeColorFragment()
            }
            3 -> {
                fragment = KbdThemeMyFragment()
            }
            else -> {
                fragment = KbdThemePhotoFragment()
            }
        }
        fragment.setOwner(this)

        return fragment
    }

    /**
     * The saved tab defaults to 1 when the key is absent or PrefDB throws.
     */
    override fun loadSavedTab(): Int {
        val lastSavedTabId: Int = try {
            PrefDB.getInstance(this).getInt("KEY_RECENT_THEME_ACTIVITY_TAB", 1)
        } catch (e: Exception) {
            e.printStackTrace()
            1
        }
        // Also stored as a side effect so the rest of the activity can read the requested type.
        // -9999 is the value used when the caller sent no type.
        mThemeType = getIntent().getIntExtra("PARAM_THEME_TYPE", -9999)

        // The theme type passed in the intent overrides the last saved tab
        val tabId =        when (mThemeType) {
            NewThemeDescript.TYPE_DEF_IMAGE,
            NewThemeDescript.TYPE_GALLERY,
            NewThemeDescript.TYPE_SEARCH_IMAGE -> {
                0
            }
            NewThemeDescript.TYPE_DESIGN_COLOR_THEME -> {
                2
            }
            NewThemeDescript.TYPE_BRAIN_PUB -> {
                1
            }
            else -> {
                lastSavedTabId
            }
        }
        return tabId
    }

    /**
     * Ads are shown only while PrefUtil's isFV() is false.
     */
    override fun isShowAD(): Boolean {
        return !PrefUtil.getInstance(this).isFV()
    }

    /**
     * The base handling runs first, then the badge and animation state of the clicked tab is
     * updated. If no view named tab_<id> is found, nothing else happens.
     */
    override fun onTabClick(tabId: Int) {

        super.onTabClick(tabId)
        NR.findViewById<View>(this, "tab_$tabId")?.let { tab ->
            when (tabId) {
                // Swaps the animated icon for the static one. The stored flag also stops
                // setCustomTabContent from showing the animation again on later launches.
                1 -> {
                    (NR.findViewById(tab, "lav_tab") as LottieAnimationView?)?.visibility = View.GONE
                    (NR.findViewById(tab, "imageView") as ImageView?)?.visibility = View.VISIBLE

                    PrefUtil.getInstance(this).setBoolean(PrefUtil.KEY_IS_CLICKED_DESIGN_THEME_TAB, true)
                }
                // Marks the app-menu event as shown, so setTabBadge and setCustomTabContent stop
                // forcing this badge visible.
                4 -> {
                    val eventManager = EventManager.getInstance(getActivity())
                    eventManager.setShown(EventManager.SHOW_EVENT_APP_MENU)

                    (NR.findViewById<View>(tab, "view_badge"))?.visibility = View.INVISIBLE
                }
                // Clears the new-color-theme flag that setTabBadge reads for this badge.
                2 -> {
                    PrefUtil.getInstance(this).setNewColorTheme(false)
                    (NR.findViewById<View>(tab, "view_badge"))?.visibility = View.INVISIBLE
                }
            }
        }


    }

    override fun onSelectedThemeChanged(theme: ThemeDescript, showPreview: Boolean) {
        mThemeActivityHelper!!.onSelectedThemeChanged(theme, showPreview)
    }

    override fun showKeyboardPreview(show: Boolean) {
        mThemeActivityHelper!!.setKeyboardPreviewVisibility(mCurrentFragment, show)
    }

    override fun isKeyboardPreviewShown(): Boolean {
        return mThemeActivityHelper!!.isKeyboardPreviewShown
    }

    /**
     * Acts only when the requested state differs from the controller's current one, so repeated
     * hide calls from onResume and onPause do nothing extra.
     */
    override fun showKeyboardTest(show: Boolean) {
        val helper = mThemeActivityHelper
        if (helper!!.isKeyboardTestShown != show) {
            // The tab bar and separator come from findAllView, and the ad container from the
            // controller. They are passed so the helper can adjust them around the test keyboard.
            KeyboardViewHelper.showKeyboardTest(show, this@KbdThemeSelectActivityV2, ll_theme_select_tab, helper.ll_ad_container, tab_button_seperator)
        }
    }

    /**
     * Returns null when the controller has not been created yet.
     */
    override fun createThumbFromPreview(outFile: File): File? {
        return mThemeActivityHelper?.createThumbFromPreview(outFile)
    }

    override fun getDarkMode(): Boolean {
        return PrefUtil.getInstance(this).isDarkTheme
    }

    /**
     * Non-null only between a successful startThemeImageServer and stopThemeImageServer.
     */
    private var mThumbImageServer: ThumbImageServer? = null
    /**
     * Set once in requestThemeImageServer. setTab and onDestroy read it, so it must be set before
     * they run.
     */
    private var mIsDesignedKeyboardSupported: Boolean = false

    /**
     * The anonymous controller routes its test toggle back to this activity's showKeyboardTest, so
     * the visibility check there also applies to controller-initiated calls.
     */
    private fun init() {
        mThemeActivityHelper = object : ThemeSettingController(this@KbdThemeSelectActivityV2) {
            override fun showKeyboardTest(show: Boolean) {
                this@KbdThemeSelectActivityV2.showKeyboardTest(show)
            }

            override fun onClickLeftBtn() {
                // The left button hides the test keyboard before the current fragment handles the
                // cancel.
                showKeyboardTest(false)
                mCurrentFragment.onCancelButtonClick()
            }

            override fun onClickRightBtn() {
                // The right button hands the current fragment to the controller to confirm the
                // chosen theme.
                mThemeActivityHelper!!.onConfirmButtonClick(mCurrentFragment)
            }
        }
    }

    /**
     * The server is started only when the package config supports designed themes.
     */
    private fun requestThemeImageServer() {
        mIsDesignedKeyboardSupported = PackageConfig.getInstance(this).isDesignedThemeSupported
        if (mIsDesignedKeyboardSupported) {
            startThemeImageServer()
        }
    }

    /**
     * Both views are looked up by name and stay null if missing; the keyboard-test toggle receives
     * them as they are.
     */
    private fun findAllView() {
        ll_theme_select_tab = NR.findViewById(this, "ll_theme_select_tab") as LinearLayout?
        tab_button_seperator = NR.findViewById(this, "tab_button_seperator")

    }

    /**
     * Synchronized together with stopThemeImageServer, so the null check and the assignment cannot
     * interleave with a stop. A failed start resets the field to null, so a later call can try
     * again.
     */
    @Synchronized
    private fun startThemeImageServer() {
        if (mThumbImageServer == null) {
            try {
                mThumbImageServer = ThumbImageServer(this)
                mThumbImageServer!!.start()
            } catch (e: Exception) {
                e.printStackTrace()
                mThumbImageServer = null
            }

        }
    }

    /**
     * The finally block clears the reference even if stopServer throws, so the next start creates
     * a fresh server.
     */
    @Synchronized
    private fun stopThemeImageServer() {
        if (mThumbImageServer != null) {
            try {
                mThumbImageServer!!.stopServer()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                mThumbImageServer = null
            }
        }
    }

    /**
     * Opens the system keyboard settings and sets RESULT_CANCELED for any caller waiting on a
     * result. Exceptions are only printed.
     */
    override fun goToSetting() {
        try {
            InputMethodHelper.showKeyboardSettings(getActivity())
            getActivity().setResult(Activity.RESULT_CANCELED)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The server is stopped only under the same flag that started it. The update dialog is
     * dismissed before the base teardown.
     */
    public override fun onDestroy() {
        if (mIsDesignedKeyboardSupported) {
            stopThemeImageServer()
        }
        try {
            mFineUpdateDialog?.dismiss()
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        super.onDestroy()
    }

    override fun onCompleteThemeSetting(baseFragment: BaseFragment) {
        mThemeActivityHelper?.let{
            it.onCompleteThemeSetting(baseFragment)
        }
    }

    /**
     * Looked up in findAllView and passed to the keyboard-test toggle.
     */
    private var ll_theme_select_tab: LinearLayout? = null

    private var tab_button_seperator: View? = null
    /**
     * Holds whatever the update popup call returned. checkAppNotice treats null as meaning no
     * update popup was shown.
     */
    private var mFineUpdateDialog: AlertDialog? = null
    private var mThemeType = 0
    override fun hideKeyboard() {
    }

    override fun postDelayed(runnable: Runnable, delay: Long) {
    }

    override fun onSearchKeyChanged(searchWord: String) {
    }

    override fun onSearchDone() {
    }

    /**
     * On every return to the screen, any open preview or test keyboard is hidden and the tab
     * badges are recomputed from the current preferences.
     */
    override fun onResume() {
        super.onResume()

        showKeyboardPreview(false)
        showKeyboardTest(false)

        setTabBadge()

    }

    /**
     * Order matters here. The dialog must exist before checkNotificationPermission uses it.
     * requestThemeImageServer must set the support flag before setTab reads it. mFineUpdateDialog
     * must be assigned before checkAppNotice tests it for null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built eagerly because the lateinit field is read later by the resumed-state check.
        kbdNotiAllowDialog = KbdNotiAllowDialog(
            this,
            NotificationPermissionManager(this),
            PrefUtil.getInstance(this).isDarkTheme
        )

        // Handles a deep link in the launch intent. onNewIntent does the same for intents that
        // reuse this instance.
        handleDynamicLinks(intent)

        getRecommendListForSearch()

        init()
        requestThemeImageServer()

        findAllView()

        showMenual()
        setTab()

        PrefUtil.getInstance(this).setLaunchKeyboardDate()

        // The returned dialog is kept so onDestroy can dismiss it.
        mFineUpdateDialog = FineCommonActivity.doShowUpdatePopup(this)

        checkAppNotice()
        checkNotificationPermission()
        checkGDPR()
    }

    lateinit var kbdNotiAllowDialog: KbdNotiAllowDialog
    /**
     * repeatOnLifecycle runs the block each time the activity reaches RESUMED and cancels it when
     * it drops below. The dialog is shown on a resume only if it is not already showing and KbdAPI
     * reports it is running.
     */
    private fun checkNotificationPermission() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                if (!kbdNotiAllowDialog.isShowing
                    && KbdAPI.getInstance(this@KbdThemeSelectActivityV2).isRunning
                ) {
                    kbdNotiAllowDialog.show()
                }
            }
        }
    }

    private fun getRecommendListForSearch() {
        try {
            // Passes null where a callback could go, so the result is not awaited here.
            FineAppImageSearchClient.getInstance(this).reloadRecommendThemeForSearch(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The fragment-facing photo data is refreshed only when the reload reports success. On failure
     * it is left as it was.
     */
    override fun doRequestPhotoThemeInfo() {
        try {
            FineAppImageSearchClient.getInstance(this).reloadPhotoThemeInfo { isSuccess ->
                if (isSuccess) {
                    updatePhotoThemeInfo()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Same pattern as the photo request: the keyword rank list is refreshed only on success.
     */
    override fun doRequestKeywordRankList() {
        try {
            FineAppImageSearchClient.getInstance(this).reloadThemeKeywordRankList { isSuccess ->
                if (isSuccess) {
                    updateKeywordRankList()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun doRequestRecommendListForSearch() {
        try {
            FineAppImageSearchClient.getInstance(this).reloadRecommendThemeForSearch(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Hides the design tab (id 1) when designed themes are unsupported. This depends on
     * requestThemeImageServer having set the flag.
     */
    private fun setTab() {
        try {
            if (!mIsDesignedKeyboardSupported) {
                setTabVisibility(1, View.GONE)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * The tab 4 badge is shown when there is a new setting. Otherwise it is hidden only once the
     * app-menu event no longer needs showing; while it still does, the badge keeps the visibility
     * set by setCustomTabContent. The tab 2 badge follows hasNewColorTheme. Any exception is
     * printed and the remaining updates are skipped.
     */
    private fun setTabBadge() {
        try {
            val hasNewSetting = PrefUtil.getInstance(this).hasNewSetting()

            if (hasNewSetting) {
                NR.findViewById<View>(mTabButtons[4], "view_badge")!!.visibility =
                    View.VISIBLE
            } else {
                val hasNeedToCheckMemu =
                    EventManager.getInstance(this).needToShow(EventManager.SHOW_EVENT_APP_MENU)
                if (!hasNeedToCheckMemu) {
                    NR.findViewById<View>(mTabButtons[4], "view_badge")!!.visibility =
                        View.INVISIBLE
                }
            }
            (NR.findViewById<View>(mTabButtons[2], "view_badge"))?.visibility =
                if (PrefUtil.getInstance(this).hasNewColorTheme()) View.VISIBLE else View.INVISIBLE

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    /**
     * The preference defaults to true, so on a first visit, for users PrefUtil does not mark as
     * update users, the manual dialog opens once. The flag is then cleared and the display is
     * logged.
     */
    private fun showMenual() {
        val hasClicked = PrefCache.getBoolean(
            PrefUtil.getInstance(this),
            PrefUtil.KEY_IS_FIRST_ENTER_PHOTO_THEME,
            true
        )

        if (hasClicked && !PrefUtil.getInstance(this).isUpdateUser && !isFinishing
        ) {
            KbdManualDialog(this).show()
            PrefUtil.getInstance(this)
                .setBoolean(PrefUtil.KEY_IS_FIRST_ENTER_PHOTO_THEME, false)

            EventLogger.getInstance(this).writeLog(EventLogger.SHOW_SELECT_THEME_MENUAL)
        }

    }

    /**
     * Tab 4 gets its badge while the app-menu event still needs showing. Tabs without a lav_tab
     * view stop after that step.
     */
    override fun setCustomTabContent(tabButton: View, imageView: ImageView, tabId: Int) {
        super.setCustomTabContent(tabButton, imageView, tabId)
        val eventManager = EventManager.getInstance(getActivity())

        if (tabId == 4 && eventManager.needToShow(EventManager.SHOW_EVENT_APP_MENU)
        ) {
            NR.findViewById<View>(tabButton, "view_badge")!!.visibility = View.VISIBLE
        }
        val lav = NR.findViewById(tabButton, "lav_tab") as LottieAnimationView?
        if (lav == null)
            return
        // The animated icon is shown only on tab 1, and only while the design tab has never been
        // clicked and the user is not an update user. Otherwise the static image is shown.
        if ((tabId == 1) && !PrefCache.getBoolean(
                PrefUtil.getInstance(this), PrefUtil.KEY_IS_CLICKED_DESIGN_THEME_TAB, false
            ) && !PrefCache.getBoolean(
                PrefUtil.getInstance(this), PrefUtil.KEY_IS_UPDATE_USER, false
            )
        ) {
            lav.visibility = View.VISIBLE
            imageView.visibility = View.GONE
        } else {
            lav.visibility = View.GONE
            imageView.visibility = View.VISIBLE
        }


    }


    /**
     * Consent information is requested only while KbdAPI reports it is running.
     */
    private fun checkGDPR() {
        if (KbdAPI.getInstance(this).isRunning) {
            CommonADUtil.showConsentInformation(this)
        }
    }


    /**
     * Notices are checked only when no update popup was shown and CommonUtil.isAfterFirstInstall
     * passes for these arguments. This keeps the notice from appearing alongside the update
     * dialog.
     */
    private fun checkAppNotice() {
        if (mFineUpdateDialog == null) {
            if (CommonUtil.isAfterFirstInstall(this, 10, 1)) {
                val noticeManager = AppNoticeManager.getInstance(this)
                noticeManager.checkAndGetNoticePopup("POPUP_BOTTOM", object : FineNoticePopupListener {
                    override fun onNoticePopup(isPopupShown: Boolean, appNotice: AppNotice?) {
                        // The notice opens as its own activity with a slide-up transition, and
                        // only when the manager reports that a popup should be shown.
                        if (isPopupShown) {
                            AppNoticeActivity.startActivity(this@KbdThemeSelectActivityV2, appNotice)
                            overridePendingTransition(AnimResources.libkbd_slide_up, AnimResources.libkbd_nothing)
                        }
                    }
                })
            }
        }
    }

    /**
     * Returns the launched Job. It stops quietly on a null intent or when the receiver yields no
     * result. changeTab runs before doActionUrl, so the link and mode go to whatever fragment is
     * current after the switch.
     */
    private fun handleDynamicLinks(intent: Intent?) = AppScopes.mainScope.launch {
        intent?: return@launch
        val ret = DynamicLinkReceiver.handleDynamicLinks(this@KbdThemeSelectActivityV2, intent)
        ret?: return@launch
        changeTab(ret.tabPos)
        mCurrentFragment.doActionUrl(ret.link, ret.mode)
    }

    /**
     * Intents delivered to an existing instance (for example via the CLEAR_TOP launchers) get the
     * same deep-link handling as the first launch.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleDynamicLinks(intent)
    }


    /**
     * Hides the test keyboard before the base pause runs.
     */
    override fun onPause() {
        showKeyboardTest(false)

        super.onPause()
    }

    /**
     * Back is consumed in priority order: progress view, then preview, then test keyboard, then
     * the fragment's own handler. Only then does the base class finish. Whichever branch ran, a
     * current design fragment also receives onBackPressed at the end.
     */
    override fun onBackPressed() {
        if (mProgressView != null) {
            showProgress(false)
        } else if (isKeyboardPreviewShown()) {
            showKeyboardPreview(false)
        } else {
            if (mThemeActivityHelper!!.isKeyboardTestShown) {
                showKeyboardTest(false)
            } else {
                val fragment = mCurrentFragment
                if (fragment != null && fragment.onBackButtonClick()) {
                    return
                }
                super.onBackPressed()
            }
        }
        (mCurrentFragment as? KbdThemeDesignFragment)?.onBackPressed()

    }


    companion object {


        /**
         * NEW_TASK lets a non-activity context start the screen. The menu value travels as
         * PARAM_CATEGORY_ID, which this class does not read.
         */
        @JvmStatic
        fun startActivity(mContext: Context, themeType: Int, menu: Int) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setClass(mContext, KbdThemeSelectActivityV2::class.java)
            intent.putExtra("PARAM_THEME_TYPE", themeType)
            intent.putExtra("PARAM_CATEGORY_ID", menu)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        }

        @JvmStatic
        fun startActivity(context: Context?, isFromStore: Boolean = true) {
            if (context != null) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setClass(context, KbdThemeSelectActivityV2::class.java)
                if (isFromStore) {
                    intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }

        /**
         * Starts the screen for a result with EXTRA_NEED_RESULT set. Because themeType comes
         * before parameters without defaults, Kotlin callers must use named arguments to rely on
         * its -9999 default.
         */
        @JvmStatic
        fun startActivity(
            activity: Activity,
            themeType: Int = -9999,
            requestCode: Int,
            needToInstall: Boolean
        ) {

            val intent = Intent(Intent.ACTION_VIEW)
            intent.setClass(activity, KbdThemeSelectActivityV2::class.java)
            intent.putExtra("PARAM_THEME_TYPE", themeType)
            intent.putExtra("EXTRA_NEED_RESULT", true)
            intent.putExtra("EXTRA_INSTALL", needToInstall)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Clears the existing task like the store launcher. It derives the starting tab's theme
         * type from the URL and forwards the URL as an extra.
         */
        @JvmStatic
        fun startActivityWithActionUrl(
            context: Context,
            actionUrl: String?
        ) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setClass(context, KbdThemeSelectActivityV2::class.java)
            intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        or Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)

            intent.putExtra("PARAM_THEME_TYPE", getThemeType(context, actionUrl))
            intent.putExtra("EXTRA_ACTION_URL", actionUrl)
            context.startActivity(intent)
        }

        val TAG: String = KbdThemeSelectActivityV2::class.java.simpleName

        // Maps the deep link's theme mode to the theme type passed to the activity
        private fun getThemeType(context: Context, actionUrl: String?): Int {
            // Stays -9999, the same value loadSavedTab sees when no type was sent, for a null or
            // empty URL or any mode other than 0, 1 or 2.
            var themeType = -9999
            if (actionUrl != null && !TextUtils.isEmpty(actionUrl)) {
                val manager = DeepLinkManager.createInstance(context)
                // Mode 0 maps to a default image theme (photo tab), 1 to the brain pub type
                // (design tab), and 2 to a color theme (color tab). The mode is looked up again in
                // each branch.
                if (manager.getThemeMode(actionUrl) == 0)
                    themeType = NewThemeDescript.TYPE_DEF_IMAGE
                else if (manager.getThemeMode(actionUrl) == 1)
                    themeType = NewThemeDescript.TYPE_BRAIN_PUB
                else if (manager.getThemeMode(actionUrl) == 2)
                    themeType = NewThemeDescript.TYPE_DESIGN_COLOR_THEME
            }
            return themeType
        }
    }

}
