/*
 * Builds one row per ThemeMode, in enum order, inside a selectableGroup so accessibility services
 * treat the rows as one set of choices. Each row carries both the selection state and the click,
 * and its RadioButton only shows the state. No selection is kept here: the caller must pass the
 * chosen mode back as selectedTheme for the mark to move.
 */
package com.alvolor.talkingtranslator.presentation.ui.setting

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvolor.talkingtranslator.R
import com.alvolor.talkingtranslator.util.theme.ThemeMode

/**
 * 화면 테마 화면 본문: one selectable row per theme (light, dark, following the system), the
 * selected one marked in the app's theme colour. Tapping a row hands its mode to [onThemeSelected].
 */
@Composable
fun 화면테마_화면본문(
    selectedTheme: ThemeMode,
    onThemeSelected: (ThemeMode) -> Unit,
    seedColor: Color,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .selectableGroup()
    ) {
        // Enum order sets the order of the rows from top to bottom.
        ThemeMode.values().forEach { mode ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .selectable(
                        selected = mode == selectedTheme,
                        role = Role.RadioButton,
                        onClick = { onThemeSelected(mode) }
                    )
                    .padding(horizontal = 20.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(
                    selected = mode == selectedTheme,
                    onClick = null,
                    colors = RadioButtonDefaults.colors(selectedColor = seedColor)
                )
                Spacer(Modifier.width(16.dp))
                Text(text = stringResource(themeLabel(mode)), fontSize = 16.sp)
            }
        }
    }
}

/**
 * A when expression over the enum must be exhaustive, so a new theme mode fails to compile until
 * it gets a label.
 */
private fun themeLabel(mode: ThemeMode): Int = when (mode) {
    ThemeMode.LIGHT -> R.string.screen_theme_light
    ThemeMode.DARK -> R.string.screen_theme_dark
    ThemeMode.SYSTEM -> R.string.screen_theme_system
}
