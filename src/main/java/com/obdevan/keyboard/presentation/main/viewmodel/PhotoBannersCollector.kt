/*
 * Copies the banners of each emitted photo info result into the view model's banner state.
 */
package com.obdevan.keyboard.presentation.main.viewmodel

import com.jalvano.feature.network.data.FineAppThemePhotoInfoResult
import kotlinx.coroutines.flow.FlowCollector

internal class PhotoBannersCollector(private val model: KbdMainViewModel) : FlowCollector<FineAppThemePhotoInfoResult?> {
    override suspend fun emit(value: FineAppThemePhotoInfoResult?) {
        // A null result gives an empty list.
        val list = value?.data?.banners ?: listOf()
        model.photoBannerState.value = list
    }
}
