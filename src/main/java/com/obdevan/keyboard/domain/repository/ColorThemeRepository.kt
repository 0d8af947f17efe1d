package com.obdevan.keyboard.domain.repository

import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle
import kotlinx.coroutines.flow.Flow

/** The colour themes the theme store lists. */
interface ColorThemeRepository {
    fun requestColorThemes(): Flow<List<KbdThemeStyle>>
}
