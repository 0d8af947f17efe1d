package com.obdevan.keyboard.presentation.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.obdevan.keyboard.presentation.main.viewmodel.KbdMainViewModel
import com.obdevan.keyboard.presentation.model.ThumbnailLocation
import com.jalvano.feature.network.data.FineAppImageSearchResult

class KbdThemeSearchResultDetailItems25(
    private val items: List<FineAppImageSearchResult.ImageObject?>,
    private val model: KbdMainViewModel,
) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyGridItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // Adds the change bits of scope and index when the caller did not supply them
        var changed1: Int
        if ((changed and 6) == 0) {
            changed1 = changed or (if (composer.changed(scope)) 4 else 2)
        } else {
            changed1 = changed
        }
        if ((changed and 48) == 0) {
            changed1 = changed1 or (if (composer.changed(index)) 32 else 16)
        }
        // The first argument is false only when changed1 and 147 equals 146: scope unchanged (2),
        // index unchanged (16), bit 128 set, bit 0 clear.
        if (composer.shouldExecute((changed1 and 147) != 146, changed1 and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(699646206, changed1, -1, "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:542)")
            }
            // Elements may be null and are passed on as they are; an index outside items throws.
            val imageObject = items.get(index)
            // The group key must stay stable across recompositions for this cell's slots to be
            // reused.
            composer.startReplaceGroup(-566981584)
            // Here the image object fills the slot the theme uses elsewhere, and the theme is
            // null.
            KbdThemeThumbnail(null, model, null, imageObject, null, null, null, false, null, ThumbnailLocation.검색_움짤, false, false, false, composer, 805306368, 0, 7669)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Keeps the previous output of this cell when the first check found nothing changed.
            composer.skipToGroupEnd()
        }
    }
}
