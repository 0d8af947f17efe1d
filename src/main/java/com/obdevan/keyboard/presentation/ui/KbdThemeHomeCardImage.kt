/*
 * Shows a theme's wide image across the full width, cropped to fill, loaded asynchronously through
 * Coil. The decoder used for animated images depends on the platform level. A placeholder drawable
 * stays visible until the load completes.
 */
package com.obdevan.keyboard.presentation.ui

import android.content.Context
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import coil.size.Size
import com.obdevan.fineadkeyboardsdk.R
import com.lantatix.finead.data.FineADGame

internal class KbdThemeHomeCardImage(
    private val context: Context,
    private val game: FineADGame,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        val imageLoader = ImageLoader.Builder(context)
            .components {
                // On API 28 and above the ImageDecoder-based decoder handles animated images.
                // Older devices fall back to Coil's GifDecoder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { add(ImageDecoderDecoder.Factory()) }
                else { add(GifDecoder.Factory()) }
            }.build()

        // Size.ORIGINAL asks Coil to decode at the image's own dimensions rather than at the
        // measured layout size.
        val request = ImageRequest.Builder(context)
            .data(game.wideImage)
            .size(Size.ORIGINAL)
            .placeholder(R.drawable.libkbd_loading_img)
            .build()

        Box(modifier = Modifier.fillMaxWidth()) {
            // Crop scales the image until it covers the bounds and clips whatever overflows. A
            // null description leaves the image out of accessibility output.
            Image(
                painter = rememberAsyncImagePainter(request, imageLoader),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
    }
}
