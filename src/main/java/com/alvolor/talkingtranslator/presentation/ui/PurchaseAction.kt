/*
 * No-argument callback that starts a purchase through SubscriptionViewModel.purchase, handing it
 * the activity it was built with.
 */
package com.alvolor.talkingtranslator.presentation.ui

import android.app.Activity
import com.alvolor.talkingtranslator.presentation.subscription.SubscriptionViewModel

internal class PurchaseAction(
    private val model: SubscriptionViewModel,
    private val activity: Activity,
): () -> Unit {
    override fun invoke() {
        model.purchase(activity)
    }
}
