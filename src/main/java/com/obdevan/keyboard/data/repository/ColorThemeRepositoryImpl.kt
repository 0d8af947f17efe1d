package com.obdevan.keyboard.data.repository

import android.content.Context
import com.obdevan.keyboard.domain.repository.ColorThemeRepository
import com.obdevan.keyboard.keyboard.config.theme.ColorThemeGenerator
import com.obdevan.keyboard.keyboard.config.theme.KbdTheme
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ColorThemeRepositoryImpl @Inject constructor(@ApplicationContext private val context: Context) : ColorThemeRepository {
    override fun requestColorThemes(): Flow<List<KbdTheme>> {
        // Cold flow: all themes are built again on every collection and emitted as one list.
        return flow {
            val arrayList = ArrayList<KbdTheme>()
            for(color in ColorThemeGenerator.COLOR_TABLE_DEFAULT) {
                // The first entry of each table row, as an Int, picks the theme.
                val theme = ColorThemeGenerator.createThemeAt(context, color[0].toInt())
                arrayList.add(theme)
            }
            emit(arrayList)
        }
    }
}
