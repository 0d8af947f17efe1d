/*
 * Runs the keyboard preview panel and test keyboard shared by the theme selection screens.
 * Construction runs setCommonSetting, which inflates and binds the preview views, registers this
 * object as a lifecycle observer and a home-key receiver, and wires the preview buttons. When a
 * theme is selected it is applied to the KeyboardViewContainer and the preview is shown or hidden,
 * sometimes after a delay. Confirming a theme saves its history, writes the theme info on an IO
 * coroutine, then finishes on the UI thread by returning a result, installing the keyboard, or
 * revealing the test keyboard, possibly after an interstitial ad. Subclasses supply the left and
 * right button actions and showKeyboardTest.
 */
package com.obdevan.keyboard.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.obdevan.fineadkeyboardsdk.FineAdLayouts
import com.obdevan.fineadkeyboardsdk.KbdStrings
import com.obdevan.fineadkeyboardsdk.ViewIds
import com.obdevan.fineadkeyboardsdk.databinding.ShareThemeBinding
import com.obdevan.fineadkeyboardsdk.databinding.TestKeyboardBinding
import com.obdevan.keyboard.activity.HomeWatcherReceiver
import com.obdevan.keyboard.activity.KbdThemeDesignSearchActivity
import com.obdevan.keyboard.activity.fragment.KbdThemeDesignFragment
import com.obdevan.keyboard.activity.fragment.KbdThemeMyFragment
import com.obdevan.keyboard.activity.util.DynamicLinkReceiver
import com.obdevan.keyboard.activity.view.CustomEditText
import com.obdevan.keyboard.activity.view.simplecropview.util.Utils
import com.obdevan.keyboard.api.KbdAPI
import com.obdevan.keyboard.finead.FineAdHelper
import com.obdevan.keyboard.keyboard.ImeCommon
import com.obdevan.keyboard.keyboard.PackageConfig
import com.obdevan.keyboard.keyboard.config.KbdThemeHistoryDB
import com.obdevan.keyboard.keyboard.config.NavigationColorConfig
import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.obdevan.keyboard.keyboard.config.font.KBDFontManager
import com.obdevan.keyboard.keyboard.config.theme.DesignThemeManager
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle
import com.obdevan.keyboard.keyboard.data.KbdStatus
import com.obdevan.keyboard.keyboard.data.KeyboardSet
import com.obdevan.keyboard.keyboard.data.PhotoCropData
import com.obdevan.keyboard.keyboard.theme.ThemeHistoryItem
import com.obdevan.keyboard.keyboard.view.InputMethodHelper
import com.obdevan.keyboard.keyboard.view.KeyboardView
import com.obdevan.keyboard.keyboard.view.KeyboardViewContainer
import com.obdevan.keyboard.keyboard.view.ToastHelper
import com.lantatix.finead.FineADListener
import com.lantatix.finead.data.FineADError
import com.lantatix.finead.util.FineADManager
import com.jalvano.feature.data.ThemeDescript
import com.jalvano.feature.fragment.BaseFragment
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.obdevan.keyboard.keyboard.theme.NewThemeDescript

/**
 * Shared keyboard preview and test keyboard handling for theme selection screens.
 */
abstract class ThemeSettingController(private val mActivity: AppCompatActivity) : LifecycleObserver {


    /**
     * Created and registered in setCommonSetting and unregistered in onDestroy.
     */
    private var mHomeKeyReceiver: HomeWatcherReceiver? = null

    /**
     * Passing false means the binding is inflated without being attached. This is forced during
     * construction by the testKeyboardContainer initializer, which runs before the init block.
     * setupPreviewViews attaches it later.
     */
    private val testKeyboardBinding: TestKeyboardBinding by lazy {
        TestKeyboardBinding.inflate(
            mActivity.layoutInflater,
            test_keyboard,
            false
        )
    }

    /**
     * Registered on every ON_RESUME and unregistered on ON_DESTROY.
     */
    private val dynamicLinkReceiver = DynamicLinkReceiver(mActivity)
    /**
     * isKeyboardTestShown reads the visibility of this view.
     */
    @JvmField
    var testKeyboardContainer: LinearLayout = testKeyboardBinding.testKeyboardContainer

    /**
     * Looked up by resource name in bindViews and stays null if not found. Its width and height
     * become the stored keyboard size when a theme is confirmed.
     */
    private var mKeyboardContainer: KeyboardViewContainer? = null
    /**
     * These three buttons are found inside the two-button bar that setupPreviewViews inflates into
     * theme_preview.
     */
    private var leftBtn: TextView? = null
    private var rightBtn: TextView? = null

    private var btn_center: TextView? = null
    /**
     * Hidden while the preview is shown and shown again when the preview is hidden, through
     * setADViewVisibility.
     */
    @JvmField
    var ll_ad_container: FrameLayout? = null
    var et_edit: CustomEditText? = null
    /**
     * This tab bar and tab_button_seperator are hidden while the preview is shown and visible
     * otherwise.
     */
    private var ll_theme_select_tab: ViewGroup? = null
    /**
     * Its visibility is the preview state that isKeyboardPreviewShown reports and
     * setKeyboardPreviewVisibility switches.
     */
    var theme_preview: ViewGroup? = null
    var test_keyboard: ViewGroup? = null

    private var tab_button_seperator: View? = null
    /**
     * An interstitial ad is loaded only if FineAdHelper allows ads at construction time. It is
     * shown from onCompleteThemeSetting for every tab except My.
     */
    private val interstitialADManager: FineADManager = FineADManager.Builder(mActivity)
        .loadInterstitialAD(FineAdHelper.getInstance(mActivity).canShowAD())
        .setInterstitialADPlacemenet("nonreward_video")
        .build()

    /**
     * Only finishThemeSelection posts to this handler, and it clears all pending callbacks first,
     * so repeated completions leave a single pending reveal. Delays posted through other Handler
     * instances are not affected by that clearing.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Resolves view ids and strings by resource name. Each bindViews lookup depends on it.
     */
    private val resourceLoader: ResourceLoader = ResourceLoader.createInstance(mActivity)

    /**
     * Runs after every property initializer above, so the binding, ad manager, handler and
     * resource loader already exist when the views are set up.
     */
    init {
        setCommonSetting()
    }

    fun createThumbFromPreview(file: File?): File? {
        // The !! throws if bindViews found no container.
        return createThumbFromPreview(file, mKeyboardContainer!!)
    }

    /**
     * Adds the button bar before the keyboard view, so the bar is the first child of
     * theme_preview.
     */
    fun setupPreviewViews() {
        theme_preview = mActivity.findViewById(ViewIds.theme_preview)
        test_keyboard = mActivity.findViewById(ViewIds.test_keyboard)
        val inflater = mActivity.layoutInflater

        theme_preview?.run {
            val twoButtonView =
                inflater.inflate(FineAdLayouts.libkbd_view_2_buttons_v3, this, false)
            val keyboardView = inflater.inflate(FineAdLayouts.libkbd_keyboard_view, this, false)
            addView(twoButtonView)
            addView(keyboardView)
        }

        test_keyboard?.run {
            this.addView(testKeyboardBinding.root)
        }

        // The share bar is added only when the main content layout exists. It sits at the bottom,
        // full width, with an 8 dp bottom margin.
        val mainLayout =
            mActivity.findViewById<ViewGroup>(ViewIds.themeMainContent)
        if (mainLayout != null) {
            val lp: FrameLayout.LayoutParams =
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            lp.gravity = Gravity.BOTTOM
            lp.bottomMargin = GraphicsUtil.dpToPixel(mActivity, 8.0).toInt()
            val shareThemeBinding = ShareThemeBinding.inflate(inflater, null, false)
            val shareThemeView = shareThemeBinding.root
            mainLayout.addView(shareThemeView, lp)
        }
    }


    /**
     * Must run after setupPreviewViews, because the button lookups search inside the views that
     * method inflated into theme_preview.
     */
    fun bindViews() {

        ll_ad_container =
            mActivity.findViewById(resourceLoader.id["fl_adview_banner"])
        et_edit = KeyboardViewHelper.doSetTestKeyboard(mActivity)
        mKeyboardContainer =
            resourceLoader.findViewById(mActivity, "keyboardviewcontainer") as KeyboardViewContainer?
        theme_preview?.run {
            leftBtn = resourceLoader.findViewById(this, "btn_left") as TextView?
            rightBtn = resourceLoader.findViewById(this, "btn_right") as TextView?
            btn_center = resourceLoader.findViewById(this, "btn_center") as TextView?

            Utils.setSdkBackgroundColor(
                mActivity,
                resourceLoader.findViewById(this, "ll_2buttons_parent") as ViewGroup?
            )
        }

        ll_theme_select_tab =
            resourceLoader.findViewById(mActivity, "ll_theme_select_tab") as ViewGroup?
        tab_button_seperator =
            resourceLoader.findViewById(mActivity, "tab_button_seperator") as View?

    }

    /**
     * If theme_preview is null, the !! exception is caught and the preview counts as hidden.
     */
    val isKeyboardPreviewShown: Boolean
        get() {
            return try {
                theme_preview!!.visibility == View.VISIBLE
            } catch (e: Exception) {
                false
            }
        }

    val isKeyboardTestShown: Boolean
        get() {
            return try {
                testKeyboardContainer.visibility == View.VISIBLE
            } catch (e: Exception) {
                false
            }
        }

    /**
     * Cancel hides the preview before delegating. Done stores the preview keyboard's font as the
     * current font before delegating. Center only hides the preview.
     */
    fun setButtonListeners() {
        leftBtn?.run {
            setText(resourceLoader.string["libkbd_btn_cancel"])
            setOnClickListener {
                setKeyboardPreviewVisibility(false)
                onClickLeftBtn()
            }
        }

        rightBtn?.run {
            setText(resourceLoader.string["libkbd_btn_done"])
            setOnClickListener {
                saveFont(mActivity, mKeyboardContainer)
                onClickRightBtn()
            }
        }

        btn_center?.run {
            setOnClickListener { setKeyboardPreviewVisibility(false) }
        }

        // Colours the button bar background again. Any lookup or cast failure is ignored.
        try {
            Utils.setSdkBackgroundColor(
                mActivity,
                resourceLoader.findViewById(theme_preview, "ll_2buttons_parent") as ViewGroup?
            )
        }catch(e:Exception){
            // empty
        }
    }

    abstract fun onClickLeftBtn()
    abstract fun onClickRightBtn()

    /**
     * Chooses one of four outcomes. If the launching intent asked for a result, it sets RESULT_OK
     * and closes. If the IME is not running, it starts keyboard installation. From the My tab, it
     * finishes immediately. From any other tab, it finishes only after the interstitial ad fails
     * or closes.
     */
    fun onCompleteThemeSetting(fragment: BaseFragment) {
        try {
            LogUtil.e(
                ThemeSettingController::class.java.simpleName,
                "onCompleteThemeSetting >>> EXTRA_NEED_RESULT : " + mActivity.intent.getBooleanExtra(
                    "EXTRA_NEED_RESULT", false
                )
            )
            if (mActivity.intent.getBooleanExtra("EXTRA_NEED_RESULT", false)) {
                mActivity.setResult(Activity.RESULT_OK)
                mActivity.finish()
            } else {
                if (!InputMethodHelper.getInstance(mActivity).isRunning) {
                    KbdAPI.getInstance(mActivity).installKeyboard()
                } else {
                    val isMyFragment = fragment is KbdThemeMyFragment
                    if (isMyFragment) {
                        // MY 탭에서 등록할 경우
                        finishThemeSelection(fragment)
                        EventLogger.getInstance(mActivity)
                            .writeLog(EventLogger.SETTING_THEME, "my")
                    } else if (!isMyFragment) {
                        // Design 탭 및 Color 탭에서 등록할 경우
                        interstitialADManager.showInterstitialAD(object :
                            FineADListener.SimpleFineADListener() {
                            override fun onADFailed(fadError: FineADError?) {
                                finishThemeSelection(fragment)
                            }

                            override fun onAdClosed() {
                                finishThemeSelection(fragment)
                            }

                            override fun onAdOpened() {
                                ToastHelper.showToast(
                                    mActivity,
                                    mActivity.getString(KbdStrings.libkbd_theme_apply_after_ad),
                                    Toast.LENGTH_LONG
                                )
                            }
                        })
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the selected theme and history only after the fragment's onOkButtonClick has run. A
     * null fragment ends the method without doing anything.
     */
    fun onConfirmButtonClick(fragment: BaseFragment?) {
        if (fragment == null) return
        val context: Context = mActivity

        fragment.onOkButtonClick()

        val theme: KbdThemeStyle? = fragment.selectedTheme as KbdThemeStyle?
        val selectedThemeHistory = fragment.selectedThemeHistory as ThemeHistoryItem?


        // 테마 적용 로그 전송
        try {
            // The apply notification is sent only for TYPE_BRAIN_PUB history chosen from the
            // design fragment. A failure here is logged and does not stop the history save below.
            if (selectedThemeHistory != null && selectedThemeHistory.type == NewThemeDescript.TYPE_BRAIN_PUB && fragment is KbdThemeDesignFragment) {
                val designTheme = fragment.getSelectedDesignTheme()
                DesignThemeManager.getInstance(context)
                    .doNotifyApplyTheme(selectedThemeHistory.index, designTheme?.trackingUrl)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }

        // DB 에 등록
        if (selectedThemeHistory != null) {
            KbdThemeHistoryDB.getInstance(mActivity).saveHistory(selectedThemeHistory)
        }

        // 키보드에 적용
        CoroutineScope(Dispatchers.IO).launch {
            if (mKeyboardContainer != null && theme != null) {
                val data = PhotoCropData()
                val size = IntArray(2)
                size[0] = mKeyboardContainer!!.width
                size[1] = mKeyboardContainer!!.height

                data.setKeyboardSize(size)
                theme.setPhotoCropData(data)

                PrefUtil.getInstance(context).setCurrentThemeInfo(theme)
            }
            mActivity.runOnUiThread {
                onCompleteThemeSetting(fragment)
            }
        }
        if (theme != null) {
            try {
                if (theme.isColorTheme) {
                    EventLogger.getInstance(mActivity)
                        .writeLog(EventLogger.SETTING_THEME, EventLogger.THEME_COLOR)
                } else if (theme.isDesignTheme) {
                    EventLogger.getInstance(mActivity)
                        .writeLog(EventLogger.SETTING_THEME, EventLogger.THEME_DESIGN)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Both receivers are released here. A failure unregistering the home receiver is printed and
     * does not stop the dynamic link receiver from being unregistered.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        try {
            if(mHomeKeyReceiver != null){
                mHomeKeyReceiver?.unregister()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        dynamicLinkReceiver.unregister()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
    }

    /**
     * Keyboard language and preference options are reapplied each time the screen resumes, and the
     * dynamic link receiver is registered again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        setKeyboardPreview(mActivity, mKeyboardContainer)
        dynamicLinkReceiver.register()
    }

    /**
     * The theme is applied to the container first. If the test keyboard is open, it is hidden and
     * the preview toggle waits HIDE_SYSTEM_KEYBOARD_DELAY ms. When the preview is being shown, the
     * preference options and any pending dynamic link font are applied before it appears.
     */
    fun onSelectedThemeChanged(descript: ThemeDescript?, showPreview: Boolean) {
        LogUtil.e(
            ThemeSettingController::class.java.simpleName,
            "onSelectedThemeChanged >>> showPreview : $showPreview"
        )
        try {
            if (descript is KbdThemeStyle) {
                mKeyboardContainer?.setTheme(descript, 100)
            }
            var delay = 0
            if (isKeyboardTestShown) {
                showKeyboardTest(false)
                delay = HIDE_SYSTEM_KEYBOARD_DELAY
            }
            if (showPreview) {
                setKeyboardPreviewOption(mKeyboardContainer?.getKeyboardView())
                setPreviewFont(mActivity, mKeyboardContainer)
            }
            Handler(Looper.getMainLooper()).postDelayed({ setKeyboardPreviewVisibility(showPreview) }, delay.toLong())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hides the preview at once, then after 1000 ms shows the test keyboard and the completion
     * toast. fragment.onShow runs immediately, before that delayed reveal.
     */
    fun finishThemeSelection(fragment: BaseFragment) {
        setKeyboardPreviewVisibility(false)
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            showKeyboardTest(true)
            ToastHelper.showToast(mActivity, resourceLoader.themeCompleteString)
        }, 1000)



        fragment.onShow()
    }

    fun setADViewVisibility(isShow: Boolean) {
        try {
            ll_ad_container?.run {
                visibility = if (isShow) View.VISIBLE else View.GONE
            }
        } catch (e: Exception) {
            // empty
        }
    }

    /**
     * The order matters. Views are inflated before they are bound, and buttons are wired last,
     * once bindViews has found them.
     */
    @SuppressLint("CutPasteId")
    fun setCommonSetting() {
        NavigationColorConfig.getInstance(mActivity)
            .setNavigationColor(mActivity.window.navigationBarColor)
        setupPreviewViews()
        bindViews()
        mActivity.lifecycle.addObserver(this)
        mHomeKeyReceiver = HomeWatcherReceiver(mActivity)
        ImeCommon.initGlobalInstance(mActivity)
        mHomeKeyReceiver?.run{
            register()
        }

        setButtonListeners()
    }

    
    /**
     * The tab bar, separator and ad banner are always toggled opposite to the preview.
     */
    fun setKeyboardPreviewVisibility(fragment: BaseFragment?, isShow: Boolean) {
        try {
            tab_button_seperator!!.visibility = if (isShow) View.GONE else View.VISIBLE
            ll_theme_select_tab!!.visibility = if (isShow) View.GONE else View.VISIBLE
        } catch (e: Exception) {
            // Empty
        }
        try {
            setADViewVisibility(!isShow)
            // This is compared at call time, so a call that matches the current state neither
            // posts the switch nor notifies the fragment. In the search screen with the search
            // text focused, the system keyboard is hidden first and the switch waits
            // HIDE_SYSTEM_KEYBOARD_DELAY ms.
            if (isShow != isKeyboardPreviewShown) {
                var delay = 0
                if (mActivity is KbdThemeDesignSearchActivity && isShow && mActivity.isSearchTextFocused) {
                    mActivity.hideKeyboard()
                    delay = HIDE_SYSTEM_KEYBOARD_DELAY
                }
                Handler(Looper.getMainLooper()).postDelayed({
                    // 현재 상태와 바뀌는 상태가 다를 때만 전환
                    theme_preview!!.visibility = if (isShow) View.VISIBLE else View.GONE
                    fragment?.onKeyboardPreviewVisibilityChanged()
                }, delay.toLong())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same as the two-argument version, but no fragment is notified of the change.
     */
    fun setKeyboardPreviewVisibility(isShow: Boolean) {
        setKeyboardPreviewVisibility(null, isShow)
    }

    /**
     * Subclasses show or hide the test keyboard. Callers hide it before showing the preview and
     * show it after finishing a selection.
     */
    abstract fun showKeyboardTest(show: Boolean)

    /**
     * Only KbdThemeStyle descriptions are applied. A missing container makes the !! throw, and
     * that exception is caught and printed.
     */
    fun setTheme(descript: ThemeDescript?) {
        try {
            if (descript is KbdThemeStyle) {
                mKeyboardContainer!!.setTheme(descript, 100)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val THUMBNAIL_HEIGHT = 500
        /**
         * Milliseconds to wait before switching the preview after the test keyboard or search
         * keyboard has been hidden.
         */
        private const val HIDE_SYSTEM_KEYBOARD_DELAY = 600

        /**
         * Saves a PNG screenshot of the container, without its header, into the given file and
         * returns that same file. Any failure, including a null file, returns null. The finally
         * block closes the stream and recycles the bitmap on both paths.
         */
        @JvmStatic
        fun createThumbFromPreview(file: File?, keyboardViewContainer: KeyboardViewContainer): File? {
            var output: FileOutputStream? = null
            var thumb: Bitmap? = null
            try {
                thumb = keyboardViewContainer.takeScreenShotWithoutHeader()
                output = FileOutputStream(file)
                thumb!!.compress(Bitmap.CompressFormat.PNG, 100, output)
                return file
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                CommonUtil.closeStream(output)
                thumb?.recycle()
            }
            return null
        }

        /**
         * Does nothing unless the context, container, keyboard view and preview font are all
         * present.
         */
        @JvmStatic
        fun saveFont(context: Context?, container: KeyboardViewContainer?) {
            val keyboardView = container?.getKeyboardView()
            val kbdFont = keyboardView?.mPreviewFont
            if (kbdFont != null && context != null) {
                KBDFontManager.getInstance(context).setCurrentFont(kbdFont)
            }
        }

        /**
         * Resets the container to its default configuration, then loads the keyboard for the last
         * shown language, or the forced one in English-only mode, and applies the preference
         * options. Errors are printed and leave the container as far as it got.
         */
        @JvmStatic
        fun setKeyboardPreview(context: Context, container: KeyboardViewContainer?) {
            if (container == null) return
            try {
                container.applyDefaultConfiguration()
                container.getKeyboardView()?.run {
                    // Keyboard 설정
                    val kbdStatus = KbdStatus.createInstance(context)
                    val langType = kbdStatus.lastShownLanguage
                    val keyboardIdByLanguage =
                        if (PackageConfig.getInstance(context).isEnglishOnlyMode && langType != 1) {
                            // englishOnly 모드에서는 English 만 보여준다. (한글 key 를 노출 하지 않음)
                            kbdStatus.getKeyboardIdByLanguage(1)
                        } else {
                            kbdStatus.getKeyboardIdByLanguage(langType)
                        }
                    setKeyboard(
                        KeyboardSet.getInstance(context).getKeyboard(keyboardIdByLanguage),
                        keyboardIdByLanguage
                    )
                    setKeyboardPreviewOption(this)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 키보드 상단에 숫자키 표시 여부, 이모지키 표시 여부를 설정한다
         */
        @JvmStatic
        fun setKeyboardPreviewOption(view: KeyboardView?) {
            // Copies the top number key and emoji preferences into the view. A null view is
            // ignored.
            if (view != null) {
                val p = PrefUtil.getInstance(view.context)
                view.setEnableNumberKeypad(p.isEnableTopNumberKey)
                view.setEnableEmoji(p.isEmojiEnabled)
            }
        }

        /**
         * 지정된 폰트를 반영
         */
        @JvmStatic
        fun setPreviewFont(context: Context?, container: KeyboardViewContainer?) {
            // The dynamic link font is used once. It is cleared after being applied, so later
            // calls pass null unless the receiver sets it again.
            if (container != null && context != null) {
                LogUtil.e(
                    ThemeSettingController::class.java.simpleName,
                    "setPreviewFont >> kbdFont : " + DynamicLinkReceiver.kbdFont
                )
                KBDFontManager.getInstance(context)
                    .setPreviewFont(DynamicLinkReceiver.kbdFont, container.getKeyboardView())
                DynamicLinkReceiver.kbdFont = null
            }
        }
    }
}
