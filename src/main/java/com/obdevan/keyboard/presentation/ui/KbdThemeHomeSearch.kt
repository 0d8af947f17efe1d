/*
 * A search bar look-alike for the theme home. The whole rounded row is one click target that logs
 * Search_Click through EventLogger and then starts KbdThemeSearchActivity. The hint sits at the
 * start and a tinted search icon at the end.
 */
package com.obdevan.keyboard.presentation.ui

import android.content.Intent
import com.obdevan.keyboard.activity.KbdThemeSearchActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.obdevan.fineadkeyboardsdk.R
import com.obdevan.keyboard.util.EventLogger

/**
 * The theme home's search bar: it only looks like a text field; a tap opens the theme search
 * screen.
 */
@Composable
fun 키보드_테마_홈_검색() {
    val context = LocalContext.current
    // Modifier order matters here. The outer 16dp padding insets the bar from the screen edges,
    // the background and click area cover only the inset bar, and the inner padding keeps the hint
    // and icon 20dp from the rounded ends.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 테마_양쪽_끝_여백)
            .background(color = colorResource(id = R.color.dk_bg_searchbar), shape = RoundedCornerShape(41.dp))
            .clickable {
                EventLogger.getInstance(context).writeLog("Search_Click")
                context.startActivity(Intent(context, KbdThemeSearchActivity::class.java))
            }
            .padding(horizontal = 20.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        searchThemeHint()
        // The weighted spacer takes all the free width, so the icon sits at the far end.
        Spacer(modifier = Modifier.weight(1f))
        Image(
            painter = painterResource(id = R.drawable.dk_search),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(colorResource(id = R.color.dk_icon_funtion))
        )
    }
}
