/*
 * Bundles a keyboard theme style with a keyboard view container as one immutable value.
 */
package com.obdevan.keyboard.presentation.model

import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle
import com.obdevan.keyboard.keyboard.view.KeyboardViewContainer

data class KbdThemeOption(val kbdTheme: KbdThemeStyle, val keyboardViewContainer: KeyboardViewContainer)
