package com.obdevan.keyboard.domain.repository

import com.obdevan.keyboard.keyboard.data.DesignThemeResult
import kotlinx.coroutines.flow.Flow

/** The design theme categories (with their themes) from the theme server. */
interface DesignThemeRepository {
    fun requestCategories(): Flow<DesignThemeResult>
}
