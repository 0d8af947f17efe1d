/*
 * Draws the subscription page's back arrow in black. The auto-mirrored ArrowBack icon flips
 * direction in right-to-left layouts, and the tint overrides the vector's own color.
 */
package com.alvolor.talkingtranslator.presentation.ui

import androidx.compose.foundation.Image
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter

object SubscriptionBackIcon {
    @Composable
    operator fun invoke() {
        Image(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "",
            colorFilter = ColorFilter.tint(Color.Black)
        )
    }
}
