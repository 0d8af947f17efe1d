/*
 * Copies the categories of each emitted photo info result into the view model's photo category
 * state.
 */
package com.obdevan.keyboard.presentation.main.viewmodel

import com.jalvano.feature.network.data.FineAppThemePhotoInfoResult
import kotlinx.coroutines.flow.FlowCollector

internal class PhotoCategoriesCollector(private val model: KbdMainViewModel) : FlowCollector<FineAppThemePhotoInfoResult?> {
    override suspend fun emit(value: FineAppThemePhotoInfoResult?) {
        // A null result gives an empty list.
        val list = value?.data?.categories ?: listOf()
        model.photoCategoryState.value = list
    }
}
