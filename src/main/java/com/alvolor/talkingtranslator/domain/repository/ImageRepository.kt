package com.alvolor.talkingtranslator.domain.repository

import android.net.Uri
import com.alvolor.talkingtranslator.domain.model.CropRect

/**
 * Repository interface for image processing data source.
 */
interface ImageRepository {
    
    /**
     * Get image info from URI
     * 
     * @param uri URI of the image
     * @return Result with image info or error
     */
    suspend fun getImageInfo(uri: Uri): Result<Any>
    
    /**
     * Get image file size
     * 
     * @param uri URI of the image
     * @return Result with file size in bytes
     */
    suspend fun getImageFileSize(uri: Uri): Result<Long>
    
    /**
     * Open image picker for gallery selection
     * 
     * @return Result with selected URI or null if cancelled
     */
    suspend fun selectImageFromGallery(): Result<Uri?>
    
    /**
     * Apply crop and rotation edits to image
     * 
     * @param originalUri URI of the original image
     * @param cropRect Crop rectangle (null if no crop)
     * @param rotationDegree Rotation in degrees
     * @return Edited image URI
     */
    suspend fun applyEditsToImage(
        originalUri: Uri,
        cropRect: CropRect?,
        rotationDegree: Int
    ): Uri?
    
    /**
     * Validate image file before processing
     * 
     * @param uri URI of the image
     * @return Result with whether the image can be read, or the error
     */
    suspend fun validateImageUri(uri: Uri): Result<Boolean>
}
