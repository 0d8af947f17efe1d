/*
 * Adds a vertical gap of the xl spacing dimension to a lazy grid item and places the wide ad below
 * it. The loader, the width flag and the light-mode flag are passed unchanged to 네이티브_와이드_광고.
 */
package com.obdevan.keyboard.presentation.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.obdevan.fineadkeyboardsdk.R
import com.lantatix.finead.view.FineADRecyclerLoader

/**
 * Spacer followed by the native wide ad.
 */
@Composable
fun LazyGridItemScope.KbdThemeSearchResultDetailWideAd(
    fineADRecyclerLoader: FineADRecyclerLoader?,
    isViewWide: Boolean,
    isLightMode: Boolean
) {
    Spacer(
        modifier = Modifier.height(dimensionResource(id = R.dimen.dk_spacing_xl))
    )

    // The loader may be null and is passed on as is, so 네이티브_와이드_광고 decides what happens when
    // there is no loader.
    네이티브_와이드_광고(
        fineADRecyclerLoader = fineADRecyclerLoader,
        isViewWide = isViewWide,
        isLightMode = isLightMode
    )
}
