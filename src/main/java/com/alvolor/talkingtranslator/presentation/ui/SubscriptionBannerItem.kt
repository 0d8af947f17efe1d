/*
 * Builds the banner cell for a lazy grid: a full-width image with a bold title laid over its
 * bottom edge. The invoke operator is an extension on LazyGridItemScope, so it can only be called
 * inside a grid item block, which is how the shared lambdas in
 * SubscriptionPageComposableSingletons reach it.
 */
package com.alvolor.talkingtranslator.presentation.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvolor.talkingtranslator.DrawableResources
import com.alvolor.talkingtranslator.StringResources

object SubscriptionBannerItem {
    @Composable
    operator fun LazyGridItemScope.invoke() {
        // Box draws its children in order, so the Text that follows the Image sits on top of it.
        // The 36dp bottom padding keeps the banner apart from the next grid item.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 36.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(DrawableResources.tt_subscription_main_img),
                contentDescription = "구독 배너",
                modifier = Modifier.fillMaxWidth()
            )
            // align overrides the Box's TopStart default for this child only, which pins the title
            // to the bottom of the image. The end padding (48dp) is larger than the start padding
            // (32dp), so the text keeps more room on its end side.
            Text(
                text = stringResource(StringResources.translate_subscription_banner_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 32.dp, end = 48.dp)
                    .align(Alignment.BottomCenter),
                style = TextStyle(
                    color = Color(0xFF004D3F),
                    fontSize = 26.sp,
                    fontWeight = FontWeight(800),
                ),
            )
        }
    }
}
