package com.obdevan.keyboard.keyboard.glideinput

import com.obdevan.keyboard.keyboard.data.Key
import com.obdevan.keyboard.keyboard.data.Keyboard
import dev.patrickgold.florisboard.ime.text.gestures.GlideTypingGesture

/**
 * Turns the path of a glide over the keyboard's keys into the words it most likely spells.
 */
interface GlideTypingClassifier {
    fun addGesturePoint(position: GlideTypingGesture.Position)
    fun clear()
    suspend fun getSuggestions(maxSuggestionCount: Int, gestureCompleted: Boolean): List<String>
    fun initGestureFromPointerData(pointerData: GlideTypingGesture.PointerData)
    fun onKeyboardChanged(keyViews: List<Key>, keyboard: Keyboard?)
}
