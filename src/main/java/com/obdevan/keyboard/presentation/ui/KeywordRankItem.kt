/*
 * Renders one row of a keyword ranking list: a large rank number, the keyword filling the
 * remaining width, and an icon showing how the rank moved. Both the icon and its tint are picked
 * from item.rankChange before layout, using matching branches, so a positive change gives an up
 * arrow, a negative one a down arrow, and 0 or 999 a gray dash. Tapping the row hands the keyword
 * string to onClick. A preview stacks two rows built mostly from defaults.
 */
package com.obdevan.keyboard.presentation.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.material.icons.outlined.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obdevan.fineadkeyboardsdk.R
import com.jalvano.feature.network.data.FineAppRankKeywordResult

@Composable
fun KeywordRankItem(
    rank: Int = 1,
    item: FineAppRankKeywordResult.KeywordItem = FineAppRankKeywordResult.KeywordItem("뉴진스"),
    onClick: (String) -> Unit = {}
    ) {

    // 999 and 0 both map to the dash, and any other value picks an arrow by its sign; for example
    // rankChange = 3 gives ArrowDropUp and -2 gives ArrowDropDown.
    val rankIcon = when (item.rankChange) {
        999 -> Icons.Outlined.Remove
        0 -> Icons.Outlined.Remove
        else -> when {
            item.rankChange > 0 -> Icons.Filled.ArrowDropUp
            else -> Icons.Filled.ArrowDropDown
        }
    }

    // These branches mirror rankIcon case by case, so the dash always gets the gray resource and
    // each arrow gets its own fixed color; change both when adding a case.
    val rankChangeColor = when (item.rankChange) {
        999 -> colorResource(R.color.tn_gray_300)
        0 -> colorResource(R.color.tn_gray_300)
        else -> when {
            item.rankChange > 0 -> Color(0xFFFF8086) // 양수(순위상승)
            else -> Color(0xFF4DA9FF) // 음수(순위하락)
        }
    }

    // Because clickable sits on the whole Row, taps on the rank number or the icon also report
    // item.keyword.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick.invoke(item.keyword)  },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 42dp minimum keeps the rank column the same width for one- and two-digit ranks, so
        // keywords line up; a wider number can still grow it.
        Text(
            text = rank.toString(),
            modifier = Modifier
                .defaultMinSize(minWidth = 42.dp),
            style = TextStyle(
                fontSize = 32.sp,
                fontWeight = FontWeight(700),
                color = colorResource(R.color.dk_text_body),
                textAlign = TextAlign.Center
            )
        )

        // weight(1f) gives the keyword all the width left after the rank and the icon, which
        // pushes the icon to the end of the row.
        Text(
            text = item.keyword,
            modifier = Modifier
                .padding(horizontal = 21.dp)
                .weight(1f),
            style = TextStyle(
                fontSize = 17.sp,
                fontWeight = FontWeight(400),
                color = colorResource(R.color.dk_text_body)
            )
            )

        // With a null contentDescription the rank change is shown only visually.
        Icon(
            imageVector = rankIcon,
            contentDescription = null,
            tint = rankChangeColor
        )

    }
}

@Preview
@Composable
fun KeywordRankPreview() {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        KeywordRankItem()
        // Only rank is passed here, so this row shows 10 with the default keyword and rankChange.
        KeywordRankItem(10)
    }
}
