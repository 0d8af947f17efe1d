/*
 * Draws one Box per SpeechRateStep, each taking an equal share of the row's width. A step is
 * marked when its mode equals selectedStep, so a value matching no mode marks none. Taps are
 * routed by locked, and labelOf maps each step to its string resource. The card keeps no selection
 * of its own: the caller must pass the new mode back for the mark to move.
 */
package com.alvolor.talkingtranslator.presentation.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvolor.talkingtranslator.StringResources
import com.alvolor.talkingtranslator.data.SpeechRateData.SpeechRateStep

/**
 * 읽기 속도 카드: the three reading speeds side by side, the one of [selectedStep] (a mode)
 * marked. While [locked], only the basic speed can be picked: tapping another goes to
 * [onSelectLocked]. A disabled card shows dimmed and takes no taps.
 */
@Composable
fun 읽기속도카드(
    selectedStep: Int,
    onSelect: (SpeechRateStep) -> Unit,
    onSelectLocked: (SpeechRateStep) -> Unit,
    locked: Boolean,
    enabled: Boolean,
) {
    // Dimming to 0.4 is only visual; clickable(enabled) below is what stops the taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .alpha(if (enabled) 1f else 0.4f),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Enum order sets the order from left to right.
        SpeechRateStep.values().forEach { step ->
            val selected = step.mode == selectedStep
            val shape = RoundedCornerShape(12.dp)
            Box(
                modifier = Modifier
                    .weight(1f)
                    .background(if (selected) Color(0xFFE0F2F1) else Color.White, shape)
                    .border(1.dp, if (selected) Color(0xFF26A69A) else Color(0xFFE0E0E0), shape)
                    .clickable(enabled = enabled) {
                        // For example, when locked, FAST goes to onSelectLocked(FAST) while BASIC
                        // still goes to onSelect; when unlocked, every step goes to onSelect.
                        if (locked && step != SpeechRateStep.BASIC) onSelectLocked(step) else onSelect(step)
                    }
                    .padding(vertical = 12.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(text = stringResource(labelOf(step)), fontSize = 15.sp)
            }
        }
    }
}

/**
 * A when expression over the enum must be exhaustive, so adding a step fails to compile until it
 * gets a label.
 */
private fun labelOf(step: SpeechRateStep): Int = when (step) {
    SpeechRateStep.SLOW -> StringResources.translate_slow
    SpeechRateStep.BASIC -> StringResources.str_basic
    SpeechRateStep.FAST -> StringResources.translate_fast
}
