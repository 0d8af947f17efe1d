/*
 * Renders a centered, bold heading as a lazy grid item on the subscription page. Like the other
 * item objects, its invoke is an extension on LazyGridItemScope and is called through
 * SubscriptionPageComposableSingletons.
 */
package com.alvolor.talkingtranslator.presentation.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvolor.talkingtranslator.StringResources

object SubscriptionFeaturesTitle {

    @Composable
    operator fun LazyGridItemScope.invoke() {
        Text(
            text = stringResource(StringResources.translate_subscription_features_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp)
                .padding(top = 36.dp, bottom = 16.dp),
            style = TextStyle(
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight(700),
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
            ),
        )
    }
}
