/*
 * Renders one feature banner from a lazy list as a cropped image, 230dp wide with rounded corners,
 * and turns a tap on it into a settings screen or a keyboard action. The caller builds the object
 * once with the banner list and calls it for each index from a LazyItemScope; the scope parameter
 * is not used. On a click it first writes an event log with the banner type's name, then branches
 * on that type. Most types open SettingActivityCommonSingle with a fixed setting ID, while 키보드_툴바
 * and 상용구 first check a preference or the input method state.
 */
package com.obdevan.keyboard.presentation.ui

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.obdevan.keyboard.activity.SettingActivityCommon
import com.obdevan.keyboard.activity.SettingActivityCommonSingle
import com.obdevan.keyboard.activity.fragment.SettingTopFragment
import com.obdevan.keyboard.api.KbdAPI
import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.obdevan.keyboard.keyboard.view.InputMethodHelper
import com.obdevan.keyboard.presentation.main.viewmodel.KbdMainViewModel
import com.obdevan.keyboard.presentation.model.FeatureBannerData
import com.obdevan.keyboard.presentation.model.FeatureBannerType
import com.obdevan.keyboard.util.EventLogger

internal class KbdThemeHomeBannerItem(
    private val banners: List<FeatureBannerData>,
    private val context: Context,
    private val viewModel: KbdMainViewModel,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // index must be within banners, because an out-of-range index throws from the list lookup.
        val item = banners[index]
        val resId = item.resourceId
        Image(
            painterResource(resId),
            "기능 배너",
            modifier =
                Modifier
                    .width(230.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .clickable {
                        // Logging runs before the branch, so every tap is recorded, including taps
                        // that start the keyboard install instead of opening a screen.
                        EventLogger.getInstance(context).writeLog("tip_bannar_click", item.featureBannerType.name)
                        when (item.featureBannerType) {
                            FeatureBannerType.키보드_높이 ->
                                SettingActivityCommonSingle.startActivity(
                                    context,
                                    SettingActivityCommon.SETTING_ID_SIZE,
                                )
                            FeatureBannerType.키보드_폰트 ->
                                SettingActivityCommonSingle.startActivity(context, SettingActivityCommon.SETTING_ID_FONT)
                            FeatureBannerType.키보드_상단 ->
                                SettingActivityCommonSingle.startActivity(
                                    context,
                                    SettingActivityCommon.SETTING_ID_TOP,
                                    SettingTopFragment.SETTING_ID_SENTENCE,
                                )
                            FeatureBannerType.키보드_소리 ->
                                SettingActivityCommonSingle.startActivity(context, SettingActivityCommon.SETTING_ID_SOUND)
                            // The destination is chosen from the stored toolbar preference at tap
                            // time. If it is enabled, the toolbar menu settings open; if not, the
                            // input settings open with an extra argument of 15.
                            FeatureBannerType.키보드_툴바 ->
                                if (PrefUtil.getInstance(context).isKeyboardToolbarEnabled) {
                                    SettingActivityCommonSingle.startActivity(context, SettingActivityCommon.SETTING_ID_TOOLBAR_MENU)
                                } else {
                                    SettingActivityCommonSingle.startActivity(
                                        context,
                                        SettingActivityCommon.SETTING_ID_INPUT,
                                        15,
                                    )
                                }
                            // If the input method reports that it is running, the view model shows
                            // the keyboard test view for 상용구; otherwise the keyboard install flow
                            // starts.
                            FeatureBannerType.상용구 ->
                                if (InputMethodHelper.getInstance(context).isRunning) {
                                    // The feature state is written before showKbdTestView is
                                    // called, so the value is already set when the view is shown.
                                    viewModel.keyboardFeatureState.value = "상용구"
                                    viewModel.showKbdTestView(true, false)
                                } else {
                                    KbdAPI.getInstance(context).installKeyboard()
                                }
                        }
                    },
            contentScale = ContentScale.Crop,
        )
    }
}
