/*
 * Adds a fixed 36dp vertical gap as a lazy grid item. It sets no width, so it takes no horizontal
 * space of its own.
 */
package com.alvolor.talkingtranslator.presentation.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object SubscriptionSpacerItem {
    @Composable
    operator fun LazyGridItemScope.invoke() {
        Spacer(modifier = Modifier.height(36.dp))
    }
}
