/*
 * Turns a fetched image into a Bitmap, and decode() may throw IOException; each Factory builds one
 * Decoder per ImageFetchResult.
 */
package com.naver.ads.image.decode

import android.graphics.Bitmap
import com.naver.ads.internal.image.ImageFetchResult
import java.io.IOException

abstract class Decoder(val fetchResult: ImageFetchResult) {
    @Throws(IOException::class)
    abstract fun decode(): Bitmap

    fun interface Factory {
        fun create(fetchResult: ImageFetchResult): Decoder
    }
}
