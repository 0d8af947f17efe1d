/*
 * Turns a per-element function into an index-based one by applying it to list[i].
 */
package com.obdevan.keyboard.presentation.ui

class KbdThemeSearchResultDetailAllDesignContentType<T>(
    private val function: Function1<T, Any?>,
    private val list: List<T>,
) : Function1<Int, Any?> {
    override fun invoke(i: Int): Any? {
        return this.function.invoke(this.list.get(i))
    }
}
