package com.alvolor.talkingtranslator.presentation.ui.component.common

import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * The app's on/off switch in the theme colour. It only shows [isSwitch]; the toggling is left to
 * the caller's [modifier] (e.g. toggleable), so the whole row can take the tap.
 */
@Composable
fun AppSwitch(
    isSwitch: Boolean,
    activeColor: Color,
    modifier: Modifier = Modifier,
) {
    Switch(
        checked = isSwitch,
        onCheckedChange = null,
        modifier = modifier,
        colors = SwitchDefaults.colors(
            checkedThumbColor = Color.White,
            checkedTrackColor = activeColor,
        )
    )
}
