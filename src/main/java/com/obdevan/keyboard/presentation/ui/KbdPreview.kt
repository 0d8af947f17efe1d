/*
 * Renders a keyboard theme preview in Compose by hosting view-binding layouts inside AndroidView.
 * KbdPreview inflates the preview layout once and shows the keyboard 100 ms after visible turns
 * true. After each update it applies the given theme to that layout's container, and TopButtons
 * draws the button bar above it. The same KeyboardViewContainer is passed from KbdPreview into
 * TopButtons, so the done button saves the font from the container being previewed. Each of the
 * three buttons calls model.showKbdPreview(false).
 */
package com.obdevan.keyboard.presentation.ui

import android.content.Context
import android.view.LayoutInflater
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import com.obdevan.fineadkeyboardsdk.R
import com.obdevan.fineadkeyboardsdk.databinding.KeyboardPreviewBinding
import com.obdevan.fineadkeyboardsdk.databinding.PreviewTopButtonsBinding
import com.obdevan.keyboard.activity.view.simplecropview.util.Utils
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle
import com.obdevan.keyboard.keyboard.view.KeyboardViewContainer
import com.obdevan.keyboard.presentation.main.viewmodel.KbdMainViewModel
import com.obdevan.keyboard.presentation.model.KbdThemeOption
import com.obdevan.keyboard.util.EventLogger
import com.obdevan.keyboard.util.NavigationBarColorUtil
import com.obdevan.keyboard.util.ThemeSettingController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Nothing renders while kbdTheme is null; with a theme but visible false, it only restores the
 * navigation bar color.
 */
@Composable
fun KbdPreview(
    model: KbdMainViewModel = hiltViewModel(),
    context: Context = LocalContext.current,
    visible: Boolean = true,
    kbdTheme: KbdThemeStyle? = null,
) {
    // Inflated inside remember so the same view tree and container survive recomposition, and the
    // AndroidView factory returns that one root.
    val bindingState = remember { mutableStateOf(KeyboardPreviewBinding.inflate(LayoutInflater.from(context), null, false)) }
    val binding = bindingState.value
    // Gates the AndroidView below; it stays false until the delayed launch sets it, so the
    // keyboard view appears a moment after the button bar.
    val previewKeyboard = remember { mutableStateOf(false) }
    val keyboardviewcontainer = binding.keyboardviewcontainer

    // Restarts whenever visible changes; turning it false cancels a pending delay and resets the
    // flag, so the next show waits again.
    LaunchedEffect(visible) {
        if (visible) {
            // Show the keyboard preview shortly after becoming visible
            withContext(Dispatchers.Main) {
                delay(100)
                previewKeyboard.value = true
            }
        } else {
            previewKeyboard.value = false
        }
    }

    // Keyed on Unit, so this cleanup runs only when the composable leaves composition, emptying
    // the container and clearing its focus.
    DisposableEffect(Unit) {
        val onDispose = object: DisposableEffectResult {
            override fun dispose() {
                keyboardviewcontainer.removeAllViews()
                keyboardviewcontainer.clearFocus()
            }
        }
        onDispose
    }

    if (kbdTheme != null) {
        if (visible) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                TopButtons(model, context, keyboardviewcontainer,kbdTheme)
                if (previewKeyboard.value) {
                    AndroidView(
                        factory = { binding.root },
                        modifier = Modifier.fillMaxWidth(),
                        update = { view ->
                            view.post {
                                // Checked again inside post because the flag may have turned false
                                // between the update and the posted run.
                                if (previewKeyboard.value) {
                                    ThemeSettingController.setKeyboardPreview(context, keyboardviewcontainer)
                                    // Order kept here: the container is prepared first, then the
                                    // theme is set, then options are applied to its keyboardView.
                                    keyboardviewcontainer.setTheme(kbdTheme, 100)
                                    ThemeSettingController.setKeyboardPreviewOption(keyboardviewcontainer.keyboardView)
                                }
                            }
                        }
                    )

                }
            }
        } else {
            // Runs on every recomposition while hidden with a theme present.
            NavigationBarColorUtil.setOriginalNavigationbarColor(context)
        }
    }
}

@Composable
fun TopButtons(model: KbdMainViewModel, context: Context, previewContainer: KeyboardViewContainer, kbdTheme: KbdThemeStyle) {
    // Remembered so listeners assigned later in update attach to the same buttons the factory
    // returned.
    val bindingState = remember { mutableStateOf(PreviewTopButtonsBinding.inflate(LayoutInflater.from(context))) }

    AndroidView(
        factory = {
            val binding = bindingState.value
            binding.btnLeft.text = it.getString(R.string.libkbd_btn_cancel)
            binding.btnRight.text = it.getString(R.string.libkbd_btn_done)
            binding.btnCenter.setOnClickListener {
                // The center listener is set once in factory, while the side buttons are bound
                // again on every update.
                model.showKbdPreview(false)
            }
            bindingState.value.root
        },
        modifier = Modifier.fillMaxWidth(),
        update = { view ->
            view.post {

                val binding = bindingState.value
                // Reassigned after each update so the listeners capture the current kbdTheme and
                // container rather than those from the first composition.
                binding.btnLeft.setOnClickListener {
                    model.showKbdPreview(false)
                    EventLogger.getInstance(context).writeLog("Theme_Apply_Cancel", model.thumbnailLocationState.value?.name)
                }

                binding.btnRight.setOnClickListener {
                    // Stores the theme together with the previewed container before saving its
                    // font, then closes the preview.
                    model.kbdTheme = KbdThemeOption(kbdTheme, previewContainer)
                    ThemeSettingController.saveFont(context, previewContainer)
                    model.showKbdPreview(false)

                }

                // Recolors the two-button row on each update.
                Utils.setSdkBackgroundColor(context, binding.ll2Button)
            }
        }
    )
}
