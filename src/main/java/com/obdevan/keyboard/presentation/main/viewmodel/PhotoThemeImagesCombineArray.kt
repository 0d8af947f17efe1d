package com.obdevan.keyboard.presentation.main.viewmodel

import kotlinx.coroutines.flow.Flow

// Supplies one empty slot per combined flow
internal class PhotoThemeImagesCombineArray(private val flows: Array<Flow<*>>) : () -> Array<Any?> {
    /**
     * Each call allocates a new array, so no two callers share one.
     */
    override fun invoke(): Array<Any?> = arrayOfNulls<Any>(flows.size)
}
