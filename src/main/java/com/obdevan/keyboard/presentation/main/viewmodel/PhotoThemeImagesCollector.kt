/*
 * Hides the view model's progress indicator on every Unit emission it collects.
 */
package com.obdevan.keyboard.presentation.main.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class PhotoThemeImagesCollector(private val model: KbdMainViewModel) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        model.showProgress(false)
    }
}
