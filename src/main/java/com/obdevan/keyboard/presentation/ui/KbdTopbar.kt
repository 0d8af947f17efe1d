/*
 * A stored composable lambda that draws the back-arrow vector tinted with the function icon color.
 * It has no click handling, so the caller has to add it.
 */
package com.obdevan.keyboard.presentation.ui

import androidx.compose.foundation.Image
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import com.obdevan.fineadkeyboardsdk.R

internal val backArrowIcon: @Composable () -> Unit =
    @Composable {
        Image(
            imageVector = Icons.Filled.ArrowBack,
            contentDescription = "",
            colorFilter = ColorFilter.tint(colorResource(R.color.dk_icon_funtion)),
        )
    }
