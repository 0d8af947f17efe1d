package com.obdevan.keyboard.presentation.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.obdevan.fineadkeyboardsdk.R

internal val searchLambda1: @Composable () -> Unit =
    @Composable {
        // Gray search hint. FontWeight(400) is normal weight, and a lineHeight of 22.sp leaves
        // 6.sp over the 16.sp font size.
        Text(
            text = stringResource(id = R.string.libkbd_search_theme_hint), style = TextStyle(
                color = colorResource(R.color.tn_gray_500),
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                lineHeight = 22.sp
            )
        )
    }
