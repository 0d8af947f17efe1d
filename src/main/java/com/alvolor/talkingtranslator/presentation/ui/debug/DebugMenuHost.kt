/*
 * Host contract that supplies a Context and three no-argument action callbacks.
 */
package com.alvolor.talkingtranslator.presentation.ui.debug

import android.content.Context

interface DebugMenuHost {
    fun getContext(): Context

    fun refresh()
    fun openABTestSheet()
    fun finishDebug()
}
