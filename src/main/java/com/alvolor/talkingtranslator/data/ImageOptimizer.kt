/*
 * Shrinks the image at a content Uri to a given width before OCR, keeping its aspect ratio, and
 * writes the result as a JPEG in the app cache. optimizeImageForOcr first reads only the image
 * bounds and returns the original Uri when the image is no wider than the target. Otherwise
 * resizeImageEfficiently decodes at a power-of-two sample size from calculateInSampleSize and
 * scales to the exact size, and saveBitmapToTempFile writes the JPEG. Each resize leaves a new
 * optimized_image_ file in the cache until clearTempFiles deletes them.
 */
package com.alvolor.talkingtranslator.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class ImageOptimizer @Inject constructor(
    private val context: Context,
) {
    companion object {
        /** JPEG 압축 품질 설정 */
        private const val JPEG_QUALITY = 90
    }

    /** 이미지 크기에 따른 적절한 인메모리 샘플링 크기를 계산 */
    private fun calculateInSampleSize(
        originalWidth: Int,
        originalHeight: Int,
        targetWidth: Int,
        targetHeight: Int,
    ): Int {
        // A result of 1 means no subsampling, which is what an image already within the target
        // gets.
        var inSampleSize = 1

        if (originalHeight > targetHeight || originalWidth > targetWidth) {
            // Halving before the loop keeps the decoded size at or above the target. For 4000x3000
            // to 1000x750 the halves are 2000x1500: the size goes 1 to 2, then 1000x750 still fits
            // so it goes to 4, then 500 < 1000 stops the loop, and the decode is 1000x750.
            val halfHeight: Int = originalHeight / 2
            val halfWidth: Int = originalWidth / 2

            // 타겟 크기보다 큰 상태에서 2의 배수로 줄여가면서 최적의 샘플 크기를 찾음
            while (halfHeight / inSampleSize >= targetHeight &&
                halfWidth / inSampleSize >= targetWidth
            ) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /** 이미지를 메모리 효율적으로 리사이징하여 Bitmap으로 반환 */
    private fun resizeImageEfficiently(
        uri: Uri,
        originalWidth: Int,
        originalHeight: Int,
        targetWidth: Int,
        targetHeight: Int,
    ): Bitmap? {
        return try {
            val input =
                context.contentResolver.openInputStream(uri)
                    ?: return null

            // 이미지 크기에 따른 인메모리 샘플 크기 계산
            val inSampleSize =
                calculateInSampleSize(
                    originalWidth,
                    originalHeight,
                    targetWidth,
                    targetHeight,
                )

            val options =
                BitmapFactory.Options().apply {
                    this.inSampleSize = inSampleSize
                    inJustDecodeBounds = false
                }

            // use closes the stream even if decoding throws. The decode yields roughly the
            // original size divided by inSampleSize, which is far smaller than the full image.
            val originalBitmap = input.use { BitmapFactory.decodeStream(it, null, options) }

            if (originalBitmap != null) {
                // 정확한 타겟 크기로 최종 리사이징
                val finalBitmap = Bitmap.createScaledBitmap(originalBitmap, targetWidth, targetHeight, true)

                // 원본 비트맵 해제 (메모리 절약)
                if (finalBitmap != originalBitmap) {
                    originalBitmap.recycle()
                }
                finalBitmap
            } else {
                null
            }
        } catch (e: Exception) {
            // Any failure becomes null, which optimizeImageForOcr reports as "Failed to resize
            // image".
            null
        }
    }

    /** 최적화된 비트맵을 임시 파일로 저장하고 Uri 반환 */
    private fun saveBitmapToTempFile(bitmap: Bitmap): Uri {
        val timestamp = System.currentTimeMillis()
        // The timestamp keeps each output file name distinct. The optimized_image_ prefix is what
        // clearTempFiles matches on.
        val optimizedFile = File(context.cacheDir, "optimized_image_${timestamp}.jpg")

        FileOutputStream(optimizedFile).use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)
        }

        return Uri.fromFile(optimizedFile)
    }

    /** 이전에 생성된 모든 임시 최적화 이미지 파일 삭제 */
    fun clearTempFiles() {
        try {
            val tempDir = context.cacheDir
            // listFiles returns null if the directory can't be read, and then nothing is deleted.
            // Only files with the optimizer's prefix are removed, so other cache files stay.
            tempDir.listFiles()?.forEach { file ->
                if (file.name.startsWith("optimized_image_")) {
                    file.delete()
                }
            }
        } catch (e: Exception) {
        }
    }

    /** 이미지를 최적화하여 처리 속도를 향상 */
    suspend fun optimizeImageForOcr(
        originalUri: Uri,
        targetWidth: Int,
    ): Result<Uri> =
        withContext(Dispatchers.IO) {
            try {
                // 1단계: 원본 이미지 크기만 확인
                val input =
                    context.contentResolver.openInputStream(originalUri)
                        ?: return@withContext Result.failure(IOException("Cannot open input stream"))

                val options =
                    BitmapFactory.Options().apply {
                        // In bounds-only mode decodeStream returns no bitmap and only fills
                        // outWidth and outHeight, so no pixels are loaded.
                        inJustDecodeBounds = true
                    }
                BitmapFactory.decodeStream(input, null, options)
                input.close()

                // If the stream can't be decoded, outWidth stays -1, so the width check below
                // returns the original Uri unchanged.
                val originalWidth = options.outWidth
                val originalHeight = options.outHeight

                // 타겟 너비보다 클 때만 리사이징
                if (originalWidth <= targetWidth) {
                    return@withContext Result.success(originalUri)
                }

                // Height is scaled by the same ratio as the width. For example, 4000x3000 at a
                // target of 1080 gives 3000 × 0.27 = 810.
                val targetHeight = (originalHeight * (targetWidth.toFloat() / originalWidth)).toInt()

                // 2단계: 메모리 효율적으로 리사이징
                val resizedBitmap =
                    resizeImageEfficiently(
                        originalUri,
                        originalWidth,
                        originalHeight,
                        targetWidth,
                        targetHeight,
                    )
                        ?: return@withContext Result.failure(IOException("Failed to resize image"))

                // 3단계: 임시 파일로 저장
                val optimizedUri = saveBitmapToTempFile(resizedBitmap)
                // The pixels are already compressed to the file, so the bitmap is released before
                // returning.
                resizedBitmap.recycle()

                Result.success(optimizedUri)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
}
