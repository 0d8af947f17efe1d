package com.obdevan.keyboard.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import com.obdevan.keyboard.presentation.ui.KbdThemeSearch
import dagger.hilt.android.AndroidEntryPoint

/**
 * The Compose theme search, opened from the search box of the theme home; back closes it.
 */
@AndroidEntryPoint
class KbdThemeSearchActivity : Hilt_KbdThemeSearchActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            KbdThemeSearch(onBackPressed = { finish() })
        }
    }
}
