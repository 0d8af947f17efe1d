package com.lantatix.finechubsdk.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.lantatix.finechubsdk.data.OneLineNewsContents.OneLineNewsContentsItem

/**
 * Compose pieces of the news hub.
 */
object NewsComposables {

    /**
     * One line of news: its category and title on one line; a click calls onClick. When it rolls, a new
     * item slides in over the old one.
     */
    @Composable
    fun OneLineNews(item: OneLineNewsContentsItem, shouldRoll: Boolean, onClick: () -> Unit) {
        Row(
            modifier = Modifier.fillMaxWidth().clickable { onClick() }.padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (shouldRoll) {
                AnimatedContent(targetState = item, label = "oneLineNews") { current -> NewsLine(current) }
            } else {
                NewsLine(item)
            }
        }
    }

    @Composable
    private fun NewsLine(item: OneLineNewsContentsItem) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            item.categoryName?.let {
                Text(text = it, fontWeight = FontWeight.Bold, modifier = Modifier.padding(end = 8.dp))
            }
            Text(text = item.title ?: "", maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}
