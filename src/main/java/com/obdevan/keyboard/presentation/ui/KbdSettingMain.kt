/*
 * Shows the settings main fragment inside a full-screen Scaffold by wrapping the given
 * FragmentContainerView in an AndroidView. A ContentObserver, kept registered while this
 * composable is in composition, re-reads the app's default night mode on any system settings
 * change and stores it in saved state. Each run of the update block creates a new
 * SettingMainFragment and passes it, with the current night mode, to
 * updateFragmentWhenNightModeChanged.
 */
package com.obdevan.keyboard.presentation.ui

import android.database.ContentObserver
import android.provider.Settings

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentContainerView

import com.obdevan.keyboard.activity.fragment.SettingMainFragment

@Composable
fun KbdSettingMain(
    fragmentContainerView: FragmentContainerView,
    onNavigateToRoute: (String) -> Unit,
) {
    // Draws nothing unless the context is an AppCompatActivity, because its supportFragmentManager
    // is needed below.
    val activity = LocalContext.current as? AppCompatActivity ?: return
    // rememberSaveable keeps the stored mode across configuration changes such as rotation.
    var nightMode by rememberSaveable {
        mutableStateOf(AppCompatDelegate.getDefaultNightMode())
    }

    // A Unit key registers the observer once per entry into composition, not on each
    // recomposition.
    DisposableEffect(key1 = Unit) {
        // Refresh the stored night mode whenever system settings change
        val settingObserver = object : ContentObserver(null) {
            override fun onChange(selfChange: Boolean) {
                nightMode = AppCompatDelegate.getDefaultNightMode()
            }
        }

        val contentResolver = activity.contentResolver
        // Passing true also reports changes to URIs beneath the system settings URI.
        contentResolver.registerContentObserver(
            Settings.System.CONTENT_URI,
            true,
            settingObserver
        )

        // Unregistering on dispose stops callbacks after this composable leaves composition.
        onDispose {
            contentResolver.unregisterContentObserver(settingObserver)
        }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
    ) { innerPadding ->
        AndroidView(
            factory = { fragmentContainerView }, modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),

            update = {
                val fragment = SettingMainFragment()

                fragment.setonGoToThemeListener {
                    onNavigateToRoute(MainScreen.Home.route)
                }

                updateFragmentWhenNightModeChanged(
                    SettingMainFragment::class.java.simpleName,
                    activity.supportFragmentManager,
                    nightMode,
                    fragmentContainerView,
                    fragment
                ) {
                    // Stores the mode read again here, so later updates compare against it.
                    nightMode = AppCompatDelegate.getDefaultNightMode()
                }
            }
        )
    }
}
