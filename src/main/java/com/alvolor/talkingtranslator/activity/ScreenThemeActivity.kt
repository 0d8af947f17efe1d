/*
 * Shows the screen-theme setting inside the toolbar layout of the base activity, with a Compose
 * body added to contentsLayout. The selected theme lives in Compose state, seeded from
 * ThemeManager; each tap goes through applyThemeMode, which saves the new mode, updates that state
 * through a callback, logs the change with its before and after preference values, and refreshes
 * usage-level theme properties.
 */
package com.alvolor.talkingtranslator.activity

import android.os.Bundle
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import com.alvolor.talkingtranslator.R
import com.alvolor.talkingtranslator.presentation.ui.setting.화면테마_화면본문
import com.alvolor.talkingtranslator.util.Analytics
import com.alvolor.talkingtranslator.util.ThemeHelper
import com.alvolor.talkingtranslator.util.UsageLevelStore
import com.alvolor.talkingtranslator.util.theme.ThemeManager
import com.alvolor.talkingtranslator.util.theme.ThemeMode
import org.json.JSONObject

/**
 * 화면 테마 설정 화면
 *
 * [ActionbarBaseActivity] 의 툴바/contentsLayout 를 재사용하고 본문은 Compose 로 그린다.
 */
class ScreenThemeActivity : ActionbarBaseActivity() {

    override fun getToolbarTitle() = getString(R.string.screen_theme_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read once in onCreate, so the seed color stays fixed for the life of this screen.
        val seedColor = Color(ThemeHelper.getColor(this, 0))

        val composeView = ComposeView(this).apply {
            setContent {
                val context = this@ScreenThemeActivity
                // Starts from the saved mode and changes only through the onApplied callback.
                var selectedTheme by remember { mutableStateOf(ThemeManager.current(context)) }
                // 테마 선택 클릭 핸들러
                val onThemeSelected: (ThemeMode) -> Unit = { mode ->
                    applyThemeMode(mode) { selectedTheme = it }
                }

                화면테마_화면본문(
                    selectedTheme = selectedTheme,
                    onThemeSelected = onThemeSelected,
                    seedColor = seedColor,
                )
            }
        }
        // The Compose body sits in the content area supplied by the base activity, below its
        // toolbar.
        contentsLayout.addView(composeView)

        // Edge-to-Edge 시스템바 인셋 처리
        applyEdgeToEdgeInsets(findViewById(android.R.id.content))
    }

    /**
     * 테마 선택을 반영하고 전환 analytics 를 기록한다.
     *
     * @param onApplied 실제 변경이 적용된 뒤 호출됨(선택 상태 갱신용). 동일 테마 재탭 시 호출되지 않는다.
     */
    fun applyThemeMode(mode: ThemeMode, onApplied: (ThemeMode) -> Unit) {
        // Tapping the current theme again returns here, so nothing is saved, no callback runs and
        // no event is logged.
        if (ThemeManager.current(this) == mode) return
        // Captured before set so the event can report both the old and the new preference value.
        val from = ThemeManager.preferenceValue(this)
        ThemeManager.set(this, mode)
        // Selection state is updated before analytics, so the UI reflects the change even while
        // logging runs.
        onApplied(mode)
        val params = JSONObject()
            .put("from_theme_preference", from)
            .put("to_theme_preference", ThemeManager.preferenceValue(this))
            .put("effective_theme", ThemeManager.effectiveTheme(this))
            .put("entry_point", "settings")
        Analytics.logEvent("theme_preference_change", params)
        // Runs last, after the new mode has been saved.
        UsageLevelStore.setThemeProperties(this)
    }
}
