/*
 * Shows a notice popup described by an AppNotice passed as JSON in the launching intent, and
 * reports every way it is dismissed to the subclass. onCreate parses the notice and calls
 * applyTemplate, which picks a layout, wires the image, close and option buttons, and loads the
 * image. Each click, a back press or the home key then calls handlePopupClose with one of the
 * REASON constants. An image click first hands the notice's action to handleClickAction.
 */
package com.lantatix.notice

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.lantatix.common.FineCommonHomeWatcher
import com.lantatix.common.FineCommonHomeWatcherListener
import com.lantatix.common.R
import com.lantatix.common.util.GraphicsUtil
import com.lantatix.common.util.ResourceLoader
import com.lantatix.notice.data.AppNotice
import com.google.gson.Gson

/**
 * 공지사항 팝업 클래스
 */
abstract class FineNoticePopupActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before applyTemplate runs; the click handlers and closeOptionText read
     * it, so they depend on that order.
     */
    lateinit var mAppNotice: AppNotice

    /**
     * Created only when the notice extra is present. It is registered in onResume and unregistered
     * in onStop and onDestroy, so home-key reports arrive only while the popup is resumed.
     */
    private var homeWatcher: FineCommonHomeWatcher? = null

    companion object {
        /**
         * 전달 인자 공지사항 키 : 공지사항 인스턴스(JSON)
         */
        const val PARAM_APP_NOTICE: String = "PARAM_APP_NOTICE"

        // 사용자 클릭에 따라 닫힌 경우 이유
        /**
         * X 버튼 클릭(화면)
         */
        const val REASON_X_BTN = 0

        /**
         * 옵션 버튼 클릭(화면)
         */
        const val REASON_OPTION_BTN = 1

        /**
         * 이미지 클릭 등 액션
         */
        const val REASON_OPTION_ACTION = 2
    }

    /**
     * 이미지 클릭 시
     */
    fun onActionClick(v: View) {
        // The action is handed over before the close is reported, so the subclass sees the action
        // first.
        handleClickAction(mAppNotice.values.action)
        handlePopupClose(REASON_OPTION_ACTION)
    }

    /**
     * X 버튼 클릭
     */
    fun onXButtonClick(v: View) {
        handlePopupClose(REASON_X_BTN)
    }

    /**
     * 닫기 버튼 클릭(POPUP_BOTTOM)
     */
    fun onCloseButtonClick(v: View) {
        handlePopupClose(REASON_X_BTN)
    }

    /**
     * 옵션 버튼 클릭
     */
    fun onOptionButtonClick(v: View) {
        handlePopupClose(REASON_OPTION_BTN)
    }

    /**
     * Gets REASON_X_BTN for the X and bottom close buttons, back press and home key,
     * REASON_OPTION_BTN for the option button, and REASON_OPTION_ACTION after an image click.
     */
    abstract fun handlePopupClose(reason: Int)

    abstract fun handleClickAction(action: String)

    /**
     * 옵션 버튼 텍스트 가져오기
     * : EXPOSURE_CLOSE_OPTION (-1: 없음, 0: 다시 보지 않기, 1: 오늘은 그만 보기, 그 외: 지정 일수)
     */
    val closeOptionText: String
        get() {
            val resourceLoader = ResourceLoader.createInstance(this)
            var result: String
            // -1 yields an empty string, which applyTemplate uses to hide the option button.
            if (mAppNotice.exposureCloseOption == -1) {
                result = ""
            } else if (mAppNotice.exposureCloseOption == 0) {
                result = resourceLoader.getString("finecommon_popup_close_option_forever")
            } else if (mAppNotice.exposureCloseOption == 1) {
                result = resourceLoader.getString("finecommon_popup_close_option_today")
            } else {
                // Example: an option of 3 takes the date string and formats it with 3.
                result = resourceLoader.getString("finecommon_popup_close_option_date")
                result = String.format(result, mAppNotice.exposureCloseOption)
            }

            return result
        }

    /**
     * 템플릿 적용
     */
    fun applyTemplate(templateId: String) {

        // Any id other than POPUP_BOTTOM, compared ignoring case, gets the default layout, unknown
        // ids included.
        if ("POPUP_BOTTOM".equals(templateId, ignoreCase = true)) {
            setContentView(R.layout.finecommon_layout_notice_popup_activity)
        } else {
            setContentView(R.layout.finecommon_layout_notice_popup_default)
        }

        // 이미지
        val ivNotice = findViewById<ImageView>(R.id.iv_notice)
        ivNotice.setOnClickListener(View.OnClickListener { v -> onActionClick(v) })
        // Radii are in pixels: all four corners are rounded by 8dp, except that POPUP_BOTTOM sets
        // the bottom pair to 0 so only the top corners are rounded.
        val radius = GraphicsUtil.dpToPixel(this, 8.0).toFloat()
        var bottomRadius = GraphicsUtil.dpToPixel(this, 8.0).toFloat()

        // 버튼
        if ("POPUP_DEFAULT".equals(templateId, ignoreCase = true)) {
            // bt_close is an ImageView in the POPUP_DEFAULT layout but a LinearLayout in the
            // POPUP_BOTTOM layout, so the lookup type follows the template; an unknown id gets the
            // default layout but no close listener.
            findViewById<ImageView>(R.id.bt_close).setOnClickListener(View.OnClickListener { v: View? -> onXButtonClick(v!!) })
        } else if ("POPUP_BOTTOM".equals(templateId, ignoreCase = true)) {
            findViewById<LinearLayout>(R.id.bt_close).setOnClickListener(View.OnClickListener { v -> onCloseButtonClick(v) })
            bottomRadius = 0f
        }

        // 옵션 버튼
        val btOption = findViewById<TextView>(R.id.bt_option)
        val optionText = closeOptionText
        // An empty text hides the button, and no listener is set.
        if (TextUtils.isEmpty(optionText)) {
            btOption.visibility = View.GONE
        } else {
            btOption.text = optionText
            btOption.setOnClickListener(View.OnClickListener { v -> onOptionButtonClick(v) })
        }

        // CenterCrop runs before the rounded corners, so the corners are cut from the cropped
        // image.
        Glide.with(this).load(mAppNotice.values.imgUrl)
            .transform(CenterCrop(), GranularRoundedCorners(radius, radius, bottomRadius, bottomRadius))
            .into(ivNotice)
    }


    override fun onBackPressed() {
        super.onBackPressed()
        handlePopupClose(REASON_X_BTN)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The window feature is requested before super.onCreate and before any content view is
        // set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        val strAppNotice = intent.getStringExtra(PARAM_APP_NOTICE)
        // A missing or empty extra finishes without creating the home watcher or setting a layout.
        if (TextUtils.isEmpty(strAppNotice)) {
            finish()
            return
        } else {
            homeWatcher = FineCommonHomeWatcher(this, object : FineCommonHomeWatcherListener {
                override fun onReceive(reason: String?) {
                    // Only the home-key reason closes the popup; other reasons are ignored.
                    if (FineCommonHomeWatcher.ACTION_SYSTEM_DIALOG_REASON_HOME_KEY == reason) {
                        handlePopupClose(REASON_X_BTN)
                    }
                }
            })
        }

        mAppNotice = Gson().fromJson(strAppNotice, AppNotice::class.java)
        applyTemplate(mAppNotice.notificationTemplateId)
    }

    override fun onDestroy() {
        super.onDestroy()
        homeWatcher?.unregister()
    }

    override fun onResume() {
        super.onResume()
        homeWatcher?.register()
    }

    override fun onStop() {
        super.onStop()
        homeWatcher?.unregister()
    }
}
