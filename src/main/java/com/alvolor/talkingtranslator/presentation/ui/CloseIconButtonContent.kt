/*
 * Supplies an IconButton whose click runs FinishActivityAction, so tapping it finishes the held
 * activity; its icon comes from a shared composable lambda.
 */
package com.alvolor.talkingtranslator.presentation.ui

import android.app.Activity
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class CloseIconButtonContent(
    private val activity: Activity,
): @Composable () -> Unit {
    @Composable
    override fun invoke() = IconButton(onClick = FinishActivityAction(activity), content = `ComposableSingletons$SubscriptionPageComposableSingletons`.`lambda-2`)
}
