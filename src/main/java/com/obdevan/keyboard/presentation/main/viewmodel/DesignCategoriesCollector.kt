/*
 * Copies the design categories from each emitted result into the view model's category state, then
 * hides progress.
 */
package com.obdevan.keyboard.presentation.main.viewmodel

import com.obdevan.keyboard.keyboard.data.DesignThemeResult
import kotlinx.coroutines.flow.FlowCollector

internal class DesignCategoriesCollector(private val model: KbdMainViewModel) : FlowCollector<DesignThemeResult> {
    override suspend fun emit(value: DesignThemeResult) {
        // Missing data gives an empty list.
        val list = value.data?.categories ?: listOf()
        model.categoryState.value = list
        model.showProgress(false)
    }
}
