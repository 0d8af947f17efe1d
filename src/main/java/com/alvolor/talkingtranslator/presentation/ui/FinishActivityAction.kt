/*
 * Click callback that finishes the held activity on each call.
 */
package com.alvolor.talkingtranslator.presentation.ui

import android.app.Activity

internal class FinishActivityAction(
    private val activity: Activity,
): () -> Unit {
    override fun invoke() = activity.finish()
}
