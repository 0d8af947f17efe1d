/*
 * Reads an image through the content resolver, optionally crops and then rotates it, and writes
 * the result as a JPEG in the app cache directory, returning that file's URI. It also answers
 * metadata queries (existence, byte size, name, MIME type, pixel bounds) against the same content
 * provider. Every method runs on the IO dispatcher and shares only the application context, so
 * callers can use them in any order. Most methods wrap exceptions in a Result, but
 * applyEditsToImage lets its exceptions propagate to the caller.
 */
package com.alvolor.talkingtranslator.data.repository.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.provider.OpenableColumns

import androidx.core.net.toUri

import com.alvolor.talkingtranslator.domain.model.CropRect
import com.alvolor.talkingtranslator.domain.repository.ImageInfo
import com.alvolor.talkingtranslator.domain.repository.ImageRepository

import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.File
import java.io.FileOutputStream

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * 이미지 처리 Repository 구현체
 * 
 * 이미지 크롭, 회전, 저장 및 이미지 정보 조회를 담당합니다.
 */
@Singleton
class ImageRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context
) : ImageRepository {
    
    override suspend fun selectImageFromGallery(): Result<Uri?> = 
        withContext(Dispatchers.IO) {
            // 항상 null 을 반환
            try {
                Result.success(null)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    
    /**
     * Cropping happens before rotation, so cropRect must describe the unrotated original image.
     * Passing null crop and rotation 0 still re-encodes the image as a new JPEG copy.
     */
    override suspend fun applyEditsToImage(
        originalUri: Uri,
        cropRect: CropRect?,
        rotationDegree: Int
    ): Uri = withContext(Dispatchers.IO) {
        Timber.tag("이미지_저장소").d("이미지 편집 적용 시작:")
        Timber.tag("이미지_저장소").d("  - 원본 URI: $originalUri")
        Timber.tag("이미지_저장소").d("  - 크롭 영역: $cropRect")
        Timber.tag("이미지_저장소").d("  - 회전 각도: $rotationDegree")
        
        // 1. 원본 이미지 로드
        val inputStream = context.contentResolver.openInputStream(originalUri)
        // If openInputStream returns null or the data can't be decoded, bitmap is null and the
        // check below stops the edit.
        var bitmap = BitmapFactory.decodeStream(inputStream)
        inputStream?.close()
        
        if (bitmap == null) {
            Timber.tag("이미지_저장소").e("비트맵 로드 실패 - URI: $originalUri")
            // error throws IllegalStateException, which leaves this suspend function instead of
            // becoming a Result.
            error("Failed to load bitmap from URI: $originalUri")
        }
        
        Timber.tag("이미지_저장소").d("원본 이미지 크기: ${bitmap.width}x${bitmap.height}")
        
        // 2. 크롭 적용
        if (cropRect != null) {
            Timber.tag("이미지_저장소").d("크롭 적용 시작 - 영역: $cropRect")
            
            // CropRect가 절대 픽셀 좌표인지 상대 좌표(0~1)인지 확인
            val x: Int
            val y: Int
            val width: Int
            val height: Int
            
            // Chooses the coordinate mode by value: if right or bottom exceeds 1 the rect is read
            // as pixels, otherwise as fractions of the bitmap size. For example, (0.1, 0.2, 0.6,
            // 0.7) on a 1000x800 bitmap gives x=100, y=160, width=500, height=400.
            if (cropRect.right > 1.0f || cropRect.bottom > 1.0f) {
                // 절대 픽셀 좌표
                Timber.tag("이미지_저장소").d("절대 픽셀 좌표로 처리")
                // Clamping the origin to at most size-1 and then the extent to size-origin keeps
                // the region inside the bitmap. For example, (100, 50, 2000, 300) on 1000x800
                // gives x=100, y=50, width=900, height=250.
                x = cropRect.left.toInt().coerceAtLeast(0).coerceAtMost(bitmap.width - 1)
                y = cropRect.top.toInt().coerceAtLeast(0).coerceAtMost(bitmap.height - 1)
                width = (cropRect.right.toInt() - x).coerceAtLeast(1).coerceAtMost(bitmap.width - x)
                height = (cropRect.bottom.toInt() - y).coerceAtLeast(1).coerceAtMost(bitmap.height - y)
            } else {
                // 상대 좌표 (0~1)
                Timber.tag("이미지_저장소").d("상대 좌표(0~1)로 처리")
                // Here the origin is not capped. With left equal to 1.0, x equals the width, the
                // extent is coerced to at least 1 and then to at most 0, and the guard below skips
                // the crop.
                x = (cropRect.left * bitmap.width).toInt().coerceAtLeast(0)
                y = (cropRect.top * bitmap.height).toInt().coerceAtLeast(0)
                width = ((cropRect.right - cropRect.left) * bitmap.width).toInt().coerceAtLeast(1).coerceAtMost(bitmap.width - x)
                height = ((cropRect.bottom - cropRect.top) * bitmap.height).toInt().coerceAtLeast(1).coerceAtMost(bitmap.height - y)
            }
            
            Timber.tag("이미지_저장소").d("계산된 크롭 좌표: x=$x, y=$y, width=$width, height=$height")
            
            // Only the fractional branch can reach zero here. In the pixel branch, the extent is
            // always at least 1.
            if (width > 0 && height > 0) {
                val croppedBitmap = Bitmap.createBitmap(bitmap, x, y, width, height)
                // createBitmap may return the source instance itself, so the source is recycled
                // only when a new bitmap was made. Otherwise the bitmap still in use would be
                // recycled.
                if (croppedBitmap != bitmap) {
                    bitmap.recycle()
                }
                bitmap = croppedBitmap
                Timber.tag("이미지_저장소").d("크롭 적용 완료 - 새 크기: ${bitmap.width}x${bitmap.height}")
            } else {
                Timber.tag("이미지_저장소").w("유효하지 않은 크롭 크기 - width: $width, height: $height")
            }
        } else {
            Timber.tag("이미지_저장소").d("크롭 영역이 없음 - 크롭 건너뜀")
        }
        
        // 3. 회전 적용
        if (rotationDegree != 0) {
            Timber.tag("이미지_저장소").d("회전 적용 시작: ${rotationDegree}도")
            
            val matrix = Matrix()
            // With a matrix, createBitmap sizes the output to the rotated bounds, so 90 degrees
            // turns 1000x800 into 800x1000. Filtering is enabled for smoother resampling.
            matrix.postRotate(rotationDegree.toFloat())
            val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            if (rotatedBitmap != bitmap) {
                bitmap.recycle()
            }
            bitmap = rotatedBitmap
            Timber.tag("이미지_저장소").d("회전 적용 완료 - 새 크기: ${bitmap.width}x${bitmap.height}")
        }
        
        // 4. 임시 파일로 저장
        val tempFile = File(context.cacheDir, "edited_image_${System.currentTimeMillis()}.jpg")
        Timber.tag("이미지_저장소").d("편집된 이미지 저장 시작 - 경로: ${tempFile.absolutePath}")
        
        // use closes the stream even if compress throws. A false compress result is only logged,
        // and the URI is still returned.
        FileOutputStream(tempFile).use { outputStream ->
            val compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
            Timber.tag("이미지_저장소").d("이미지 압축 결과: $compressed")
        }
        
        // The result is a file-scheme URI pointing into the app cache, not a content URI.
        val resultUri = tempFile.toUri()
        Timber.tag("이미지_저장소").d("편집된 이미지 저장 완료:")
        Timber.tag("이미지_저장소").d("  - 최종 URI: $resultUri")
        Timber.tag("이미지_저장소").d("  - 파일 크기: ${tempFile.length()}bytes")
        Timber.tag("이미지_저장소").d("  - 최종 이미지 크기: ${bitmap.width}x${bitmap.height}")
        
        resultUri
    }
    
    /**
     * Reports true only when the provider returns a cursor with at least one row, and false for a
     * null cursor. Exceptions such as a security or unsupported-URI failure become Result.failure.
     */
    override suspend fun validateImageUri(uri: Uri): Result<Boolean> = 
        withContext(Dispatchers.IO) {
            try {
                Result.success(
                    context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                        cursor.count > 0
                    } ?: false
                )
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    
    /**
     * Yields 0 when the cursor is null or empty. If the provider omits the SIZE column,
     * getColumnIndexOrThrow throws and the result becomes a failure.
     */
    override suspend fun getImageFileSize(uri: Uri): Result<Long> = 
        withContext(Dispatchers.IO) {
            try {
                Result.success(
                    context.contentResolver.query(
                        uri, 
                        arrayOf(OpenableColumns.SIZE), 
                        null, 
                        null, 
                        null
                    )?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            val sizeIndex = cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)
                            cursor.getLong(sizeIndex)
                        } else {
                            0L
                        }
                    } ?: 0L
                )
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    
    override suspend fun getImageInfo(uri: Uri): Result<ImageInfo> = 
        withContext(Dispatchers.IO) {
            try {
                // These defaults remain when the query returns null, returns no rows, or lacks a
                // column. A null value in a present column also falls back to them.
                var fileName = "unknown"
                var fileSize = 0L
                var mimeType = "image/*"
                
                context.contentResolver.query(
                    uri,
                    arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "mime_type"),
                    null,
                    null,
                    null
                )?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                        val mimeIndex = cursor.getColumnIndex("mime_type")
                        
                        if (nameIndex >= 0) fileName = cursor.getString(nameIndex) ?: "unknown"
                        if (sizeIndex >= 0) fileSize = cursor.getLong(sizeIndex)
                        if (mimeIndex >= 0) mimeType = cursor.getString(mimeIndex) ?: "image/*"
                    }
                }
                
                // 이미지 크기 정보 가져오기
                val stream = context.contentResolver.openInputStream(uri)
                // inJustDecodeBounds reads only the image header to fill outWidth and outHeight,
                // without allocating pixels. If decoding fails, both stay -1, and those values are
                // passed into ImageInfo unchanged.
                val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeStream(stream, null, options)
                stream?.close()
                
                Result.success(
                    ImageInfo(
                        uri = uri,
                        filename = fileName,
                        filesize = fileSize,
                        mimeType = mimeType,
                        width = options.outWidth,
                        height = options.outHeight
                    )
                )
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
        
}
