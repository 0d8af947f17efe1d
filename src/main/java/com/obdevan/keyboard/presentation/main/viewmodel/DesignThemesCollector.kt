/*
 * Emits each design result's themes into designThemesFromCategoryIdState, then hides progress.
 */
package com.obdevan.keyboard.presentation.main.viewmodel

import com.obdevan.keyboard.keyboard.data.DesignTheme
import com.obdevan.keyboard.keyboard.data.DesignThemeResult
import kotlinx.coroutines.flow.FlowCollector

internal class DesignThemesCollector(private val model: KbdMainViewModel) : FlowCollector<DesignThemeResult?> {
    override suspend fun emit(value: DesignThemeResult?) {
        // A null result or missing data emits an empty list.
        val list: List<DesignTheme> = value?.data?.themes ?: listOf()
        model.designThemesFromCategoryIdState.emit(list)
        model.showProgress(false)
    }
}
