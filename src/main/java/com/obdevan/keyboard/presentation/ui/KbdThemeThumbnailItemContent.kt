package com.obdevan.keyboard.presentation.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Draws one rounded swatch per list item followed by a spacer; all sizes come from the
 * constructor.
 */
internal class KbdThemeThumbnailItemContent(
    private val overlayStrokeWidth: Dp,
    private val overlayRadius: Dp,
    private val imgBgColor: Int,
    private val overlayBorderTrans: BorderStroke,
    private val overlayStrokeWidth_third: Dp,
    private val spacerWidth: Dp,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var changed1 = changed
        // Only the index bits are filled in; scope is never compared, so it cannot force a rerun.
        if ((changed1 and 48) == 0) {
            changed1 = changed1 or (if (composer.changed(index)) 32 else 16)
        }
        // Skips only when changed1 and 145 equals 144 (index unchanged, bit 128 set, bit 0 clear)
        // and the composer is skipping.
        if ((changed1 and 145) == 144 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Every traceEventStart here is paired with the traceEventEnd at the end of the body.
        if (isTraceInProgress()) {
            traceEventStart(-1104573243, changed1, -1, "com.obdevan.keyboard.presentation.ui.컬러_테마_썸네일.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (KbdThemeThumbnail.kt:449)")
        }
        // Width comes from overlayStrokeWidth and height from overlayRadius.
        val sizeModifier = Modifier.width(overlayStrokeWidth).height(overlayRadius)
        val bgColor = Color(imgBgColor)
        val shape = RoundedCornerShape(5.dp)
        // Fill and border use the same 5.dp corners, so the background stays inside the border's
        // outline.
        Box(sizeModifier.background(bgColor, shape).border(overlayBorderTrans, RoundedCornerShape(5.dp)), composer, 0)
        // The fourth item is followed by a spacer of its own width
        if (index == 3) {
            // Each branch has its own group key, so the two spacer calls never share slots.
            composer.startReplaceGroup(-1395401957)
            // Index 3 is the fourth item, counting from zero; its gap uses
            // overlayStrokeWidth_third instead of spacerWidth.
            Spacer(Modifier.width(overlayStrokeWidth_third), composer, 6)
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(-1395280654)
            Spacer(Modifier.width(spacerWidth), composer, 6)
            composer.endReplaceGroup()
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
