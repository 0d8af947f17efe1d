/*
 * Shows a one-row popup directly above the keyboard, filled with the last stored clipboard text or
 * image, or else with an app notice, and otherwise tells the realtime ad manager that the keyboard
 * was shown. A show call takes its anchor views from ImeCommon.mIme, hides any earlier popup,
 * reads screen metrics and the stored clipboard off the main thread, and then builds either the
 * clipboard layout or the notice layout. Both layouts go through showPopupAt, which reuses a
 * single PopupWindow and moves it with its anchor. Every action button ends in hideKeyboardTopView
 * or hidePopup, and each show starts with hideKeyboardTopView, so at most one popup is ever
 * visible.
 */
package com.obdevan.keyboard.keyboard.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.bumptech.glide.Glide
import com.obdevan.fineadkeyboardsdk.Drawables
import com.obdevan.fineadkeyboardsdk.ViewIds
import com.obdevan.keyboard.core.finead.realtime.RKADManager
import com.obdevan.keyboard.finead.FineADKeyboardManager
import com.obdevan.keyboard.finead.keyword.KeywordADManager
import com.obdevan.keyboard.keyboard.ImeCommon
import com.obdevan.keyboard.keyboard.PackageConfig
import com.obdevan.keyboard.keyboard.clipboard.ClipboardImages
import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.obdevan.keyboard.keyboard.data.KbdStatus
import com.obdevan.keyboard.notice.AppNoticeManager
import com.obdevan.keyboard.util.EventLogger
import com.obdevan.keyboard.util.LogUtil
import com.obdevan.keyboard.util.ResourceLoader
import com.lantatix.notice.FineNoticePopupListener
import com.lantatix.notice.data.AppNotice

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds one PopupWindow and the anchor views for it; keyboardParent, keyboardContainer and topView
 * stay null until a showKeyboardTopView overload has run.
 */
class KeyboardTopView(context: Context) {
    private var keyboardParent: LinearLayout? = null
    private var keyboardContainer: KeyboardViewContainer? = null
    /**
     * Created lazily on the first show and then reused, so later shows move or refill the same
     * window instead of stacking new ones.
     */
    private var popupWindow: PopupWindow? = null
    private var topView: ViewGroup? = null
    /**
     * Used as the popup width; it stays 0 until updateScreenMetrics has run.
     */
    private var screenWidth = 0
    private val resourceLoader: ResourceLoader

    private var isLandscape = false
    private val context: Context

    /**
     * Fixed popup height in pixels, read once from a dimension resource and used both for sizing
     * and for the offset above the anchor.
     */
    private val popupHeight: Int

    init {
        this.context = context
        resourceLoader = ResourceLoader.createInstance(context)
        popupHeight = ResourceLoader.createInstance(context).getDimension("libkbd_kbd_top_view_height")
    }

    /**
     * Sets screenWidth from the default display and counts the screen as landscape when it is
     * wider than it is tall, e.g. 2400x1080 gives true.
     */
    private fun updateScreenMetrics() {
        isLandscape = false
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)
        screenWidth = displayMetrics.widthPixels
        if (screenWidth > displayMetrics.heightPixels) {
            isLandscape = true
        }
    }

    // closeType 2: moved by the notice action, 0: closed
    private fun handleNoticeClose(closeType: Int, notice: AppNotice) {
        // Logging and the close report run on the IO dispatcher, while hidePopup below runs at
        // once without waiting for them. Only types 2 and 0 are logged here; any other type is
        // passed on to AppNoticeManager without a log line.
        CoroutineScope(Dispatchers.IO).launch {
            if (closeType == 2) {
                EventLogger.getInstance(context).writeLog(String.format("A키보드_탑_알림_이동_%d", notice.notificationId))
            } else if (closeType == 0) {
                EventLogger.getInstance(context).writeLog(String.format("키보드_탑_알림_닫기_%d", notice.notificationId))
            }
            AppNoticeManager.getInstance(context).handleAppNoticePopupClose(closeType, notice)
        }
        hidePopup()
    }

    /**
     * Called only when there is neither clipboard content nor a notice, so the ad manager gets the
     * top strip just in that case.
     */
    private fun notifyKeyboardShown(attribute: EditorInfo) {
        val kbdStatus: KbdStatus = KbdStatus.createInstance(context)
        // A URL or search box counts as a search box, but a password box never does, even if it
        // also reports URL or search.
        var isSearchEditBox = (!kbdStatus.isPasswordEditBox() && (kbdStatus.isUrlEditBox()
            || kbdStatus.isSearchEditBox()))
        LogUtil.e("KeyboardTopView", "onShownKeyboard isSearchEditBox : $isSearchEditBox")
        RKADManager.getInstance(context).onShownKeyboard(
            ImeCommon.getInputAppPackageName(
                attribute
            ), keyboardParent,
            PrefUtil.getInstance(context).isRecommendInfoEnabled(),
            FineADKeyboardManager.getInstance(context).isShowAD(),
            isSearchEditBox
        )
    }

    /**
     * Hiding topView as well as dismissing keeps the two in step; showPopupAt makes topView
     * visible again after a successful show.
     */
    private fun hidePopup() {
        topView?.visibility = View.GONE
        popupWindow?.dismiss()
    }

    /**
     * Runs on the main dispatcher because PopupWindow and view calls belong on the UI thread; the
     * anchor must be non-null by the time the block runs.
     */
    private fun showPopupAt(anchor: View?, popupView: View?) {
        CoroutineScope(Dispatchers.Main).launch {
            if (popupWindow == null) {
                popupWindow = PopupWindow(context)
                popupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                popupWindow?.isOutsideTouchable = false
                popupWindow?.isFocusable = false
            }
            popupWindow?.contentView = popupView
            val anchorCoords = IntArray(2)
            popupWindow?.width = screenWidth
            popupWindow?.height = popupHeight
            anchor!!.getLocationInWindow(anchorCoords)
            // Puts the popup bottom one pixel into the anchor: with the anchor top at y=1200 and
            // popupHeight 120, y is 1081 and the popup covers 1081 to 1200.
            val y = anchorCoords[1] - popupHeight + 1
            popupWindow?.isClippingEnabled = false
            try {
                // A window that is not yet showing is placed with showAtLocation, while one
                // already on screen is moved and resized with update, so repeated shows reuse the
                // window.
                if (popupWindow != null && !popupWindow!!.isShowing) {
                    popupWindow?.showAtLocation(anchor, Gravity.TOP or Gravity.START, 0, y)
                } else {
                    popupWindow?.update(0, y, screenWidth, popupHeight)
                }
                // topView becomes visible only after showAtLocation or update returned without
                // throwing.
                topView?.visibility = View.VISIBLE
                // keep the popup right above the anchor when its layout changes
                val onLayoutChangeListener = View.OnLayoutChangeListener { v: View, _, _, _, _, _, _, _, _ ->
                    v.getLocationInWindow(anchorCoords)
                    val y1 = anchorCoords[1] - popupHeight + 1
                    try {
                        popupWindow?.update(0, y1, screenWidth, popupHeight)
                    } catch (e: WindowManager.BadTokenException) {
                        LogUtil.printStackTrace(e)
                    }
                }
                // Without this listener the popup would stay at its first position when the
                // keyboard layout changes height.
                anchor.addOnLayoutChangeListener(onLayoutChangeListener)
                // Removing the listener on dismiss stops the anchor from moving a popup that is no
                // longer shown.
                popupWindow?.setOnDismissListener { anchor.removeOnLayoutChangeListener(onLayoutChangeListener) }
            } catch (e: WindowManager.BadTokenException) {
                LogUtil.printStackTrace(e)
            } catch (e: IllegalArgumentException) {
                LogUtil.printStackTrace(e)
            }
        }
    }

    /**
     * Shows a view supplied by the caller, anchored on the keyboard main view rather than on the
     * keyboard parent layout used by the clipboard and notice popups.
     */
    fun showKeyboardTopView(popupView: View?) {
        keyboardParent =
            ImeCommon.mIme.retView.findViewById<LinearLayout>(ViewIds.ll_keyboard_parent)
        keyboardContainer = ImeCommon.mIme.keyboardMainView
        topView = ImeCommon.mIme.topView
        hideKeyboardTopView()
        showPopupAt(keyboardContainer, popupView)
    }

    /**
     * Sizes the multi-line clipboard view from the measured single-line view, so that both show
     * the same text with matching lines.
     */
    class ClipboardPreDrawListener(tvSingle: TextView, tvMulti: TextView?) :
        ViewTreeObserver.OnPreDrawListener {
        val LINESPACING = 8
        var mTvSingle: TextView
        var mTvMulti: TextView? = null
        override fun onPreDraw(): Boolean {
            // Removing itself first makes the listener run only once, on the first frame after it
            // was added.
            mTvSingle.viewTreeObserver.removeOnPreDrawListener(this)
            val lineCount = mTvSingle.lineCount
            // With one line nothing changes, so the division below never has a zero divisor.
            if (lineCount > 1) {
                mTvMulti!!.visibility = View.VISIBLE

                //동적으로 텍스트의 길이에 따라 변경되는 lineSpacingExtra 을 정의해주기 위함.
                val textViewHeight =
                    mTvSingle.measuredHeight - mTvSingle.paddingTop - mTvSingle.paddingBottom
                val singleTextSize = mTvSingle.textSize
                // Spreads the leftover height over the gaps between lines: lineCount 3, textSize
                // 40, inner height 180 gives (-120 + 180 - 24) / 2 = 18 pixels of extra spacing.
                val lineSpacingExtra =
                    (-(lineCount * singleTextSize) + textViewHeight - lineCount * LINESPACING) / (lineCount - 1)
                //동일한 text size, line spacing을 가지는 텍스트뷰에 적용시켜줌.
                mTvMulti!!.setLineSpacing(lineSpacingExtra.toFloat(), 1f)
                mTvMulti!!.text = mTvMulti!!.text.toString()
                mTvMulti!!.setPadding(
                    mTvMulti!!.paddingLeft,
                    mTvSingle.paddingTop,
                    mTvMulti!!.paddingRight,
                    mTvMulti!!.paddingBottom
                )

                // Pushes the multi-line view down by a fixed dimension resource once the text
                // wraps.
                val topMargin = ResourceLoader.createInstance(mTvSingle.context).getDimension("libkbd_height_24dp")
                val layoutParams = mTvMulti!!.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = topMargin
                mTvMulti!!.layoutParams = layoutParams
            }
            return true
        }

        init {
            mTvSingle = tvSingle
            mTvMulti = tvMulti
        }
    }

    /**
     * Default entry point; passing true clears the stored clipboard as soon as it is shown.
     */
    fun showKeyboardTopView(attribute: EditorInfo) {
        showKeyboardTopView(attribute, true)
    }

    /**
     * setEvent decides whether the stored clipboard is removed on display; with false it stays
     * stored until paste, menu or delete removes it.
     */
    fun showKeyboardTopView(attribute: EditorInfo, setEvent: Boolean) {
        LogUtil.e("KeyboardTopView", "showKeyboardTopView")
        val retView = ImeCommon.mIme.retView
        if (retView == null) {
            LogUtil.e("KeyboardTopView", "retView is null :: return")
            return
        }
        keyboardParent =
            retView.findViewById<LinearLayout>(ViewIds.ll_keyboard_parent)
        keyboardContainer = ImeCommon.mIme.keyboardMainView
        topView = ImeCommon.mIme.topView
        // Clears any earlier popup and reports its ad state before a new popup is chosen.
        hideKeyboardTopView()
        CoroutineScope(Dispatchers.Main).launch {
            RKADManager.getInstance(context).onHideKeyboard()

            // updateScreenMetrics runs first, so screenWidth is set before either popup is sized.
            withContext(Dispatchers.IO) {
                updateScreenMetrics()
                val content = PrefUtil.getInstance(context).getLastClipboard()
                // Null and empty both count as no clipboard and lead to the notice check.
                if (!TextUtils.isEmpty(content)) {
                    showClipboard(content!!, setEvent)
                } else {
                    AppNoticeManager.getInstance(context).checkAndGetNoticePopup(
                        "POPUP_KBD_TOP",
                        object : FineNoticePopupListener {
                            override fun onNoticePopup(isNoticeShown: Boolean, notice: AppNotice?) {
                                // A missing notice is treated like no notice, and the
                                // keyboard-shown report goes out instead.
                                if (isNoticeShown && notice != null) {
                                    showNotice(notice)
                                } else {
                                    notifyKeyboardShown(attribute)
                                }
                            }
                        })
                }
            }
        }
    }

    /**
     * Builds the clipboard popup for image or text content, wires paste, menu and delete, and
     * shows it above the keyboard parent.
     */
    private fun showClipboard(clipboardContent: String, setEvent: Boolean) {
        val clipboard = resourceLoader.inflateLayout("libkbd_keyboard_clipboard_container")
        // Removing the stored value here means the same clipboard is not offered again on the next
        // show.
        if (setEvent) PrefUtil.getInstance(context).removeLastClipboard()

        val isStickerContent = ClipboardImages.isImageContent(context, clipboardContent)
        val tvSingle: TextView?
        var tvMulti: TextView? = null
        // Image content hides the text row and the paste button; a tap on the image row pastes
        // instead.
        if (isStickerContent) {
            val llText = clipboard?.findViewById<LinearLayout>(ViewIds.llText)
            val llImage = clipboard?.findViewById<LinearLayout>(ViewIds.llImage)
            val ivImage = clipboard?.findViewById<ImageView>(ViewIds.ivImage)
            llText?.visibility = View.GONE
            llImage?.visibility = View.VISIBLE

            ivImage?.let {
                // Glide starts its load on the main dispatcher, with the clipboard string used as
                // the load source.
                CoroutineScope(Dispatchers.Main).launch {
                    Glide.with(context).load(clipboardContent).into(it)
                }
            }

            // A successful paste also removes the stored clipboard and closes the popup; any
            // exception is only logged, and the popup then stays open.
            val pasteListener = View.OnClickListener {
                try {
                    ClipboardImages.sendImage(clipboardContent)
                    PrefUtil.getInstance(context).removeLastClipboard()
                    hideKeyboardTopView()
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                }
            }
            val btMenu = clipboard?.findViewById<View>(ViewIds.bt_paste)
            btMenu?.visibility = View.GONE
            clipboard?.findViewById<View>(ViewIds.llImageBtn)?.setOnClickListener(pasteListener)
        } else {
            // Both text views get the same content; the single-line view is measured, and the
            // multi-line view gets its spacing from that measure in ClipboardPreDrawListener.
            tvSingle = clipboard?.findViewById(ViewIds.tv_single)
            tvSingle?.text = clipboardContent
            tvMulti = clipboard?.findViewById(ViewIds.tv_multi)
            tvMulti?.text = clipboardContent
            if (tvSingle != null) {
                val viewTreeObserver = tvSingle.viewTreeObserver
                viewTreeObserver?.addOnPreDrawListener(
                    ClipboardPreDrawListener(
                        tvSingle,
                        tvMulti
                    )
                )
            }
            // Paste, the single-line view and the multi-line view all share this listener, so a
            // tap on any of them pastes the text.
            val pasteListener = View.OnClickListener {
                try {
                    ImeCommon.mIme.sendStringToExtern(clipboardContent)
                    PrefUtil.getInstance(context).removeLastClipboard()
                    hideKeyboardTopView()
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                }
            }
            clipboard?.findViewById<View>(ViewIds.bt_paste)?.setOnClickListener(pasteListener)
            tvSingle?.setOnClickListener(pasteListener)
            tvMulti?.setOnClickListener(pasteListener)
        }
        val btMenu = clipboard?.findViewById<View>(ViewIds.bt_menu)
        // Switches to sentence mode 0, drops the stored clipboard and opens the frequent-sentence
        // view before the popup closes.
        btMenu?.setOnClickListener {
            try {
                PrefUtil.getInstance(context).setSentenceMode(0)
                PrefUtil.getInstance(context).removeLastClipboard()
                keyboardContainer?.showFreqSentenceView()

                hideKeyboardTopView()
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }
        val btDelete = clipboard?.findViewById<View>(ViewIds.bt_delete)
        // Dismiss without pasting: the stored value is still removed, so the popup will not come
        // back.
        btDelete?.setOnClickListener {
            PrefUtil.getInstance(context).removeLastClipboard()
            hideKeyboardTopView()
        }
        showPopupAt(keyboardParent, clipboard)
    }

    /**
     * Builds the notice popup on the main dispatcher; closeReported makes sure each showing
     * reports its close at most once.
     */
    private fun showNotice(notice: AppNotice) {
        CoroutineScope(Dispatchers.Main).launch {
            val anm = AppNoticeManager.getInstance(context)
            // Shared by the click handlers and the detach listener, so a click report (type 2) is
            // not followed by a second report (type 0) when the popup detaches.
            var closeReported = false

            val layoutContainer = resourceLoader.inflateLayout("libkbd_keyboard_notice_container")
            layoutContainer?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {}
                // A detach from the window reports close type 0 unless a close was already
                // reported, such as type 2 after a click.
                override fun onViewDetachedFromWindow(view: View) {
                    // Dismissing after a click detaches this view; the flag set in the click
                    // handler makes this a no-op then.
                    if (closeReported) return
                    closeReported = true
                    handleNoticeClose(
                        0,
                        notice
                    )
                }
            })
            // The close button only hides the popup; the resulting detach is what reports close
            // type 0.
            layoutContainer?.findViewById<LinearLayout>(ViewIds.llClose)
                ?.setOnClickListener { v: View? -> hidePopup() }
            // A notice with an image URL is shown as a full image; without one, a themed icon and
            // title row is shown instead.
            if (!TextUtils.isEmpty(notice.values.imgUrl)) {
                val llNotice = layoutContainer?.findViewById<LinearLayout>(ViewIds.llNotice)
                llNotice?.visibility = View.GONE
                val ivNotice = layoutContainer?.findViewById<ImageView>(ViewIds.ivNotice)
                ivNotice?.visibility = View.VISIBLE
                Glide.with(context).load(notice.values.imgUrl).fitCenter().into(ivNotice!!)
                ivNotice.setOnClickListener { v: View? ->
                    anm.handleClickAction(notice.values.action)
                    // Set before handleNoticeClose, because its hidePopup call detaches the view
                    // and would otherwise report type 0 as well.
                    closeReported = true
                    handleNoticeClose(
                        2,
                        notice
                    )
                }
                // An optional background color from the notice fills the notice frame behind the
                // image.
                if (!TextUtils.isEmpty(notice.values.bgColor)) {
                    val keyboardNotice =
                        layoutContainer.findViewById<FrameLayout>(ViewIds.keyboard_view_notice)
                    keyboardNotice?.setBackgroundColor(Color.parseColor(notice.values.bgColor))
                }
            } else {
                val llNotice = layoutContainer?.findViewById<LinearLayout>(ViewIds.llNotice)
                val ivNotice = layoutContainer?.findViewById<ImageView>(ViewIds.ivIcon)
                val tvNotice = layoutContainer?.findViewById<TextView>(ViewIds.tvTitle)
                val ivMore = layoutContainer?.findViewById<ImageView>(ViewIds.ivAction)
                // Purple is the default theme; the money keyboard switches to yellow, and the
                // translator keyboard to green only when it is not also the money keyboard.
                var icon = Drawables.libkbd_icon_event_noti_purple
                var move = Drawables.libkbd_icon_event_more_purple
                var bg = Drawables.libkbd_bg_event_noti_purple
                var bgColor = Color.parseColor("#5423AF")
                if (PackageConfig.getInstance(context).isMoneyKeyboard) {
                    icon = Drawables.libkbd_icon_event_noti_yellow
                    move = Drawables.libkbd_icon_event_more_yellow
                    bg = Drawables.libkbd_bg_event_noti_yellow
                    bgColor = Color.parseColor("#49390C")
                } else if (PackageConfig.getInstance(context).isTranslatorKeyboard) {
                    icon = Drawables.libkbd_icon_event_noti_green
                    move = Drawables.libkbd_icon_event_more_green
                    bg = Drawables.libkbd_bg_event_noti_green
                    bgColor = Color.parseColor("#1E514C")
                }
                tvNotice?.text = notice.values.title
                // The title takes the theme color, not the notice's own bgColor.
                tvNotice?.setTextColor(bgColor)
                llNotice?.setBackgroundResource(bg)
                ivMore?.setImageResource(move)
                ivNotice?.setImageResource(icon)
                llNotice?.setOnClickListener { v: View? ->
                    anm.handleClickAction(notice.values.action)
                    closeReported = true
                    handleNoticeClose(
                        2,
                        notice
                    )
                }
            }
            showPopupAt(keyboardParent, layoutContainer)
            // The delivery log is written after showPopupAt is called, without checking whether
            // the window was shown.
            CoroutineScope(Dispatchers.IO).launch {
                EventLogger.getInstance(context).writeLog(String.format("키보드_탑_알림_발송_%d", notice.notificationId))
            }
        }
    }

    /**
     * Every show calls this first, so the ad exposure report runs on each show as well as on each
     * close.
     */
    fun hideKeyboardTopView() {
        hidePopup()

        try {
            val finead = RKADManager.getInstance(context)
            // Exceptions from the ad managers are caught and logged, so hiding the popup never
            // fails because of them.
            finead.onHideKeyboard()
            CoroutineScope(Dispatchers.IO).launch {
                // Exposure is reported on the IO dispatcher with the last content provider held by
                // the realtime ad manager.
                KeywordADManager.getInstance(context).onExposureAD(finead.lastContentProvider)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }
}
