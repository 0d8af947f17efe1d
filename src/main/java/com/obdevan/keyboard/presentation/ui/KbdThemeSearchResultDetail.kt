/*
 * Holds four grid-item composable lambdas for search results. Three are section headers for
 * design, photo and GIF that share a 20sp bold title style and differ only in their string
 * resource. The fourth is a centered two-line message for an empty result, inside a Column padded
 * 80dp above and below.
 */
package com.obdevan.keyboard.presentation.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obdevan.fineadkeyboardsdk.R

/**
 * The header lambdas take LazyGridItemScope so they can be placed directly as grid items, and they
 * add no padding of their own.
 */
internal val designSectionHeader: @Composable LazyGridItemScope.() -> Unit =
    @Composable {
        Text(
            stringResource(id = R.string.libkbd_theme_top_button_design),
            style = TextStyle(
                color = colorResource(id = R.color.dk_text_title),
                fontSize = 20.sp,
                fontWeight = FontWeight(700),

                )
        )
    }
internal val photoSectionHeader: @Composable LazyGridItemScope.() -> Unit =
    @Composable {
        Text(
            stringResource(id = R.string.libkbd_theme_top_button_photo),
            style = TextStyle(
                color = colorResource(id = R.color.dk_text_title),
                fontSize = 20.sp,
                fontWeight = FontWeight(700),

                )
        )
    }
internal val gifSectionHeader: @Composable LazyGridItemScope.() -> Unit =
    @Composable {
        Text(
            stringResource(id = R.string.libkbd_theme_select_tab_gif_theme),
            style = TextStyle(
                color = colorResource(id = R.color.dk_text_title),
                fontSize = 20.sp,
                fontWeight = FontWeight(700),

                )
        )
    }
/**
 * The first line is bold and the second regular, both 16sp in the title color, with an 8dp spacer
 * between them.
 */
internal val noSearchResultMessage: @Composable LazyGridItemScope.() -> Unit =
    @Composable {
        Column(
            modifier = Modifier.padding(PaddingValues(vertical = 80.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // fillMaxWidth is what lets TextAlign.Center work. Without it the Text would wrap its
            // content and sit at the Column's start alignment.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.libkbd_search_result_not_found),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = colorResource(id = R.color.dk_text_title),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(700),

                    )
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.libkbd_search_result_not_found_another_keyword),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = colorResource(id = R.color.dk_text_title),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),

                    )
            )
        }
    }
