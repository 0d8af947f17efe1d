/*
 * Renders one page of a repeating banner pager. The page number is mapped back to a banner, and
 * the item is faded, shrunk and shifted by its distance from the current page. Clicking a page
 * passes its banner to onBannerClick.
 */
package com.obdevan.keyboard.presentation.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.util.lerp
import com.jalvano.feature.network.data.FineAppThemePhotoInfoResult
import kotlin.math.abs

internal class PromotionBannerPage(
    private val banners: List<FineAppThemePhotoInfoResult.Banner>,
    private val pagerState: PagerState,
    private val onBannerClick: (FineAppThemePhotoInfoResult.Banner) -> Unit,
    private val edgeScale: Float,
) {

    @Composable
    operator fun PagerScope.invoke(page: Int) {
        // Pages repeat the banner list. For example, page 7 with 3 banners shows index 1.
        val realIndex = page % banners.size
        val banner = banners.getOrNull(realIndex) ?: return

        PromotionBannerItem(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.0625f)
                .graphicsLayer { applyPageTransform(pagerState, page, edgeScale, this) }
                .clickable { onBannerClick(banner) },
            banner = banner,
        )
    }

    companion object {
        private fun applyPageTransform(
            pagerState: PagerState,
            page: Int,
            edgeScale: Float,
            layerScope: GraphicsLayerScope,
        ) = with(layerScope) {
            // Signed distance in pages from this page to the scroll position. It is 0 when the
            // page is settled in view and ±1 for its neighbours.
            val offset =
                ((pagerState.currentPage - page) + pagerState.currentPageOffsetFraction)

            // Opacity drops from 1 at offset 0 to 0.5 at a distance of one page or more.
            alpha = lerp(
                start = 0.5f,
                stop = 1f,
                fraction = (1f - abs(offset)).coerceIn(0f, 1f),
            )

            // Scale goes from 1 at the center to edgeScale at a distance of one page or more.
            val scaleVal = lerp(
                start = 1f,
                stop = edgeScale,
                fraction = abs(offset).coerceIn(0f, 1f),
            )
            scaleX = scaleVal
            scaleY = scaleVal

            // Moves a shrunk page toward the center by half of the width it lost. For example,
            // with width 100 and scale 0.8, it shifts by 10 px.
            val direction = if (offset > 0) 1 else -1
            translationX = direction * size.width * (1 - scaleVal) / 2
        }
    }
}
