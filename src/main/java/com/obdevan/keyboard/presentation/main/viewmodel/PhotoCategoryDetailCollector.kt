/*
 * Stores each emitted result's category in photoCategoryDetailState, then hides progress.
 */
package com.obdevan.keyboard.presentation.main.viewmodel

import com.jalvano.feature.network.data.FineAppThemePhotoInfoResult
import kotlinx.coroutines.flow.FlowCollector

internal class PhotoCategoryDetailCollector(private val model: KbdMainViewModel) : FlowCollector<FineAppThemePhotoInfoResult?> {
    override suspend fun emit(value: FineAppThemePhotoInfoResult?) {
        // Stays null when the result or its data is absent, and null is stored as is.
        val category = value?.data?.category

        model.photoCategoryDetailState.value = category
        model.showProgress(false)
    }
}
