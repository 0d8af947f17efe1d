/*
 * Draws the screen lambda of the tab at the pager's page index.
 */
package com.obdevan.keyboard.presentation.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.obdevan.keyboard.presentation.TabRowItem
import com.google.accompanist.pager.PagerScope

internal class KbdThemeHomePageContent(
    private val tabs: List<TabRowItem>,
) {
    @Composable
    operator fun invoke(
        pagerScope: PagerScope,
        page: Int,
    ) {
        // remember has no keys, so the screen read on first composition is kept even if tabs or
        // page later change at this position.
        val screen = remember { tabs[page].screen }
        screen()
    }
}
