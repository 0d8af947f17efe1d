/*
 * Renders a terms block as a lazy grid item: a centered service-terms line, then a smaller
 * terms-of-service note, each followed by a 16dp gap. Both strings come from string resources, and
 * the invoke extension on LazyGridItemScope limits its use to grid item blocks.
 */
package com.alvolor.talkingtranslator.presentation.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvolor.talkingtranslator.StringResources

object SubscriptionTermsItem {
    @Composable
    operator fun LazyGridItemScope.invoke() {
        // The Column centers each child horizontally within the full width minus 16dp on each
        // side. Arrangement.Top stacks the children from the top edge with no extra spacing beyond
        // the explicit Spacers.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // TextAlign.Center centers this text's own wrapped lines, in addition to the Column
            // centering the block as a whole.
            Text(
                text = stringResource(StringResources.translate_subscription_service_terms),
                style = TextStyle(
                    color = Color(0xFF009688),
                    fontSize = 11.sp,
                    fontWeight = FontWeight(400),
                    textAlign = TextAlign.Center,
                ),
            )

            Spacer(modifier = Modifier.height(16.dp))

            // This Text sets no textAlign, so if it wraps, its lines align to the start within
            // their own bounds while the Column still centers the block. The 0x80 alpha byte in
            // its ARGB color draws it as half-transparent black.
            Text(
                text = stringResource(StringResources.str_subs_upgrade_terms_of_service),
                style = TextStyle(
                    color = Color(0x80000000),
                    fontSize = 10.sp,
                    fontWeight = FontWeight(400),
                ),
            )

            // The trailing spacer keeps the 16dp gap below the note inside this grid cell, so the
            // spacing does not depend on whatever item comes next.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
