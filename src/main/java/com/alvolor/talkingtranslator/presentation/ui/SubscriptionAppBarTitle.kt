/*
 * Renders the subscription page's app bar title as black text in the shared normalText style, with
 * the string loaded from the app's string resources.
 */
package com.alvolor.talkingtranslator.presentation.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.alvolor.talkingtranslator.StringResources
import unnamed.normalText

object SubscriptionAppBarTitle {
    @Composable
    operator fun invoke() {
        Text(
            text = stringResource(StringResources.str_subs_upgrade_appbar_title),
            color = Color.Black,
            style = normalText,
        )
    }
}
