/*
 * Suspends until the activity is resumed, then runs the held callback once, if one is set.
 */
package com.lantatix.finead.util

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.whenResumed
import kotlin.jvm.internal.Ref

suspend fun afterShowInterstitialADOnAdClosed(activity: AppCompatActivity, t: Ref.ObjectRef<(() -> Unit)?>) {
    activity.lifecycle.whenResumed {
        t.element?.invoke()
        // Clearing the reference keeps a later call from running the same callback again.
        t.element = null
    }
}
