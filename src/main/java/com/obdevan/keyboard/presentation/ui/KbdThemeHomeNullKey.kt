/*
 * A shared function that ignores its argument and returns null for every input.
 */
package com.obdevan.keyboard.presentation.ui

object KbdThemeHomeNullKey : Function1<Any?, Nothing?>{
    override fun invoke(p1: Any?): Nothing? = null
}
