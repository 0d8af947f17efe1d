/*
 * Tracks whether the soft keyboard is open by measuring the window's visible frame on each global
 * layout pass and exposing the result as Compose state. keyboardAsState remembers that state and
 * ties a layout listener to the current view, removing it when the view changes or the composition
 * leaves. removeFocusWhenKeyboardIsHidden watches the state and clears focus when the keyboard
 * goes from open to closed. onKeyboardDismiss catches Back before the soft keyboard sees it.
 */
package com.obdevan.keyboard.presentation

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.onPreInterceptKeyBeforeSoftKeyboard
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView

private fun attachKeyboardListener(
    view: View,
    state: MutableState<KeyboardState>,
    scope: DisposableEffectScope
): DisposableEffectResult {
    val listener = ViewTreeObserver.OnGlobalLayoutListener { updateKeyboardState(view, state) }
    view.viewTreeObserver.addOnGlobalLayoutListener(listener)

    // Dispose removes the same listener instance that was added; without it the listener would
    // stay on the view tree and keep writing state.
    return object : DisposableEffectResult {
        override fun dispose() {
            view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }
}

private fun updateKeyboardState(view: View, state: MutableState<KeyboardState>) {
    val rect = Rect()
    view.getWindowVisibleDisplayFrame(rect)
    val screenHeight = view.rootView.height
    // With a root height of 2000 and a visible bottom of 1200, this gives 800, which is above 300,
    // so Opened; a bottom of 1950 gives 50, so Closed.
    val keyboardHeight = screenHeight - rect.bottom
    // The keyboard counts as open once it covers more than 15% of the root view height
    state.value = if (keyboardHeight > screenHeight * 0.15) KeyboardState.Opened else KeyboardState.Closed
}

@Composable
fun keyboardAsState(): State<KeyboardState> {
    // Starts as Closed until the first layout pass reports otherwise.
    val keyboardState = remember { mutableStateOf(KeyboardState.Closed) }
    val context = LocalView.current
    // Keyed on the view, so a new view disposes the old listener and attaches a fresh one.
    DisposableEffect(context) {
        attachKeyboardListener(context, keyboardState, this)
    }
    return keyboardState
}

@OptIn(ExperimentalComposeUiApi::class)
fun Modifier.onKeyboardDismiss(handleOnBackPressed: () -> Unit): Modifier =
    this.composed {
        onPreInterceptKeyBeforeSoftKeyboard { keyEvent ->
            // Key code of the Back key
            val isBack = keyEvent.key.keyCode == Key.Back.keyCode
            // Both KeyDown and KeyUp of Back are consumed, but the handler runs only on KeyUp, so
            // one press calls it once.
            if (isBack && keyEvent.type == KeyEventType.KeyUp) {
                handleOnBackPressed()
            }
            // Returns true only for Back, so other keys still reach the field.
            isBack
        }
    }

/**
 * Clears the focus inside this element when the soft keyboard closes (e.g. by the back key), so a
 * text field does not stay focused without a keyboard.
 */
fun Modifier.removeFocusWhenKeyboardIsHidden(): Modifier =
    this.composed {
        val keyboardState = keyboardAsState()
        val focusManager = LocalFocusManager.current
        // Without this flag, the initial Closed value would clear focus before the keyboard had
        // ever opened.
        val wasOpened = remember { mutableStateOf(false) }
        LaunchedEffect(keyboardState.value) {
            if (keyboardState.value == KeyboardState.Opened) {
                wasOpened.value = true
            } else if (wasOpened.value) {
                wasOpened.value = false
                focusManager.clearFocus()
            }
        }
        // The modifier is returned unchanged; its only effect comes from the launched effect.
        this
    }
