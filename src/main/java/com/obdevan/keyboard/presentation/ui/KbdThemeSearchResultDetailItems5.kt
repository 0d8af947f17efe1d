package com.obdevan.keyboard.presentation.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.obdevan.keyboard.keyboard.data.DesignTheme
import com.obdevan.keyboard.presentation.main.viewmodel.KbdMainViewModel
import com.obdevan.keyboard.presentation.model.ThumbnailLocation

class KbdThemeSearchResultDetailItems5(
    private val items: List<DesignTheme>,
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
            // Throws if index is outside items, so the grid's item count must match this list.
            val theme = items.get(index)
            // The group key must stay stable across recompositions for this cell's slots to be
            // reused.
            composer.startReplaceGroup(-577066752)
            // Only model, the theme and the location differ per call; every other argument is the
            // same fixed value.
            KbdThemeThumbnail(null, model, null, null, null, null, theme, false, null, ThumbnailLocation.검색_전체, false, false, false, composer, 805306368, 0, 7613)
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
