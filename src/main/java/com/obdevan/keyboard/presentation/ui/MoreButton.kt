/*
 * Draws a full-width "more" button: a centered bold label on a rounded background that calls
 * onClick when tapped. The caller's modifier goes to the outer Box and sets its size and
 * placement, while the inner Text fills that width and carries the clip, background, click
 * handling and padding. The label text and colors come from resources.
 */
package com.obdevan.keyboard.presentation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obdevan.fineadkeyboardsdk.R

@Composable
fun MoreButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {

    val interactionSource = remember { MutableInteractionSource() }
    val isPressed = interactionSource.collectIsPressedAsState()

    // The Box takes the caller's modifier, so outer spacing and width limits come from the caller,
    // not from this composable.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {

        // The order of modifiers matters here: clip runs before background and clickable, so both
        // the fill and the ripple are cut to the 8dp corners. Padding comes after clickable, so
        // the padded area is still tappable and the label sits 16dp in from the sides and 13dp in
        // from the top and bottom.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .clip(shape = RoundedCornerShape(8.dp))
                .background(color = colorResource(R.color.dk_bg_butttonL))
                .clickable(onClick = onClick)
                .padding(start = 16.dp, end = 16.dp, top = 13.dp, bottom = 13.dp)
            ,
            text = stringResource(R.string.libkbd_button_more),
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight(700),
                color = colorResource(R.color.dk_text_title),
                textAlign = TextAlign.Center
            )
        )

    }


}

@Composable
@Preview
fun PreviewMoreButton() {
    // onClick has no default value, so the preview passes an empty lambda.
    MoreButton(onClick = {
    })
}
