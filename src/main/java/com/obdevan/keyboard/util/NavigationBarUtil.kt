/*
 * Picks a navigation bar color by reading one pixel at the bottom centre of a theme's background
 * image. GIF backgrounds use their first frame, and other drawables are rendered to a bitmap. When
 * crop data has a rect, the sample comes from that rect scaled to the bitmap, after the photo
 * brightness and saturation filter for photo themes. Otherwise it falls back to the background
 * color, or 0.
 */
package com.obdevan.keyboard.util

import android.graphics.Bitmap

import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle
import com.jalvano.feature.gif.glide.KbdGifDrawable

object NavigationBarUtil {

    @JvmStatic
    fun getNavigationbarColor(style: KbdThemeStyle?): Int {
        var bitmap: Bitmap?
        style?.let {
            bitmap = it.backgroundDrawable?.let { themeBackground ->
                if (themeBackground.drawable is KbdGifDrawable) {

                    themeBackground.gifFirstFrame
                } else {
                    GraphicsUtil.drawableToBitmap(themeBackground.drawable)
                }
            }

            val cropData = it.backgroundDrawable?.photoCropData


            // Whether a crop rect exists decides where the pixel is sampled.
            val excCrap = cropData?.rectF != null


            bitmap?.let { frame ->
                if (excCrap) {

                    try {
                        val cropRect = cropData!!.getResizingRectF(frame.width, frame.height)
                        val x = cropRect.centerX()
                        // Last row inside the rect; a bottom of 1920 samples row 1919 after
                        // truncation.
                        val y = cropRect.bottom - 1

                        if (it.isPhotoTheme) {
                            val matrixColorFilter =
                                GraphicsUtil.getColorMatrixColorFilter(cropData.bright, cropData.isSaturation)
                            val changeBitmap =
                                GraphicsUtil.getBitmapWithColorFilter(frame, matrixColorFilter)
                            // Sampling the filtered copy makes the brightness and saturation
                            // settings part of the result.
                            return changeBitmap!!.getPixel(x.toInt(), y.toInt())
                        }
                        return frame.getPixel(x.toInt(), y.toInt())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {
                    try {
                        // For a 1080x1920 frame this reads pixel (540, 1919).
                        return frame.getPixel(frame.width / 2, frame.height - 1)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // A bitmap was present but its pixel could not be read
                return 0
            }
            // Reached only when no bitmap was produced.
            return it.backgroundColor
        }
        // A null style yields 0.
        return 0
    }

}
