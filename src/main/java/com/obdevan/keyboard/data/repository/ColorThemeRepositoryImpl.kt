/*
 * Builds the built-in color keyboard themes from the default color table and hands them out as one
 * list through a flow.
 */
package com.obdevan.keyboard.data.repository

import android.content.Context
import com.obdevan.keyboard.domain.repository.ColorThemeRepository
import com.obdevan.keyboard.keyboard.config.theme.ColorThemeFactory
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ColorThemeRepositoryImpl @Inject constructor(@ApplicationContext private val context: Context) : ColorThemeRepository {
    override fun requestColorThemes(): Flow<List<KbdThemeStyle>> {
        // The flow is cold, so each collection rebuilds every theme, emits one list and completes;
        // an empty table emits an empty list.
        return flow {
            val arrayList = ArrayList<KbdThemeStyle>()
            for(color in ColorThemeFactory.COLOR_TABLE_DEFAULT) {
                // Only the first value of each row is used.
                val theme = ColorThemeFactory.createThemeAt(context, color[0].toInt())
                arrayList.add(theme)
            }
            emit(arrayList)
        }
    }
}
