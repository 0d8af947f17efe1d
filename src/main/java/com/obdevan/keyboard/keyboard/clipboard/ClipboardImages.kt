/*
 * Copies clipboard images into an app-private folder, decides whether a clipboard path is an image
 * content URI, and hands such URIs to the key handler for sending. saveImageContent names the file
 * by timestamp and copies the stream through copyStream. It then starts cleanupImageCache in the
 * background, which keeps the folder at 70 files or fewer by deleting the oldest by modification
 * time. sendImage shows a toast when the send listener reports failure.
 */
package com.obdevan.keyboard.keyboard.clipboard

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import com.obdevan.keyboard.keyboard.ContentSender
import com.obdevan.keyboard.keyboard.ImeCommon
import com.obdevan.keyboard.util.ResourceLoader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class ClipboardImages{
    companion object {

        /* 복사이미지판에서 파일의 이름은 타임스탬프 이름과 동일해야 한다. */
        fun createImageFileName() = "c_" + System.currentTimeMillis()

        @JvmStatic
        fun saveImageContent(context: Context, contentUri: Uri): File {
            val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.contentResolver.getType(contentUri))
            // The name is "c_" plus the current milliseconds, with the extension taken from the
            // MIME type. For example, an image/png URI saved at 12345 ms becomes c_12345.png.
            val imageFile = File(getImageDirectory(context) + File.separatorChar + createImageFileName() + "." + extension)

            // The copy runs on the IO dispatcher and finishes before the File is returned.
            // Failures are only printed, never reported; a partially copied file is removed.
            runBlocking(Dispatchers.IO) {
                // Missing parent folders are created first. Failures here are only printed, and
                // the copy below is still attempted.
                if (!imageFile.exists()) {
                    try {
                        val path = imageFile.parent
                        if (path != null) {
                            val dir = File(path)
                            dir.mkdirs()
                        }
                        imageFile.createNewFile()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                try {
                    // copyStream catches its own errors and deletes the partial file. So only a
                    // failure to open the stream, or a null stream, reaches the catch below.
                    context.contentResolver.openInputStream(contentUri).use { inputStream ->
                        copyStream(inputStream!!, imageFile)
                    }
                    // The cleanup is launched without waiting, so the file can be returned before
                    // old images are removed.
                    cleanupImageCache(context)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return imageFile
        }



        /**
         * 클립보드에서 복사한 이미지 경로는 통상 "content:" 스키마는 가진다.
         * /storage...  --> false
         * file:// -->false
         * content://com.samsung.android.content.clipboard... --> false
         */
        @JvmStatic
        fun isImageContent(context: Context, imagePath: String?): Boolean{
            if (imagePath == null) return false
            if (!imagePath.startsWith("content:")) return false

            //삼성 클립보드 제공자의 경로는 제외한다.
            if(imagePath.startsWith("content://com.samsung.android.content.clipboard")) return false

            val contentUri = Uri.parse(imagePath)
            val uriType = context.contentResolver.getType(contentUri)

            // A null type, from an unknown or unreadable URI, counts as not an image.
            return uriType?.startsWith("image") == true
        }

        @JvmStatic
        fun isExistImageContent(context: Context, imagePath: String?): Boolean{
            val contentUri = Uri.parse(imagePath)
            return context.contentResolver.getType(contentUri) != null
        }

        //클립보드 이미지를 저장하는 폴더 경로
        fun getImageDirectory(context: Context) = context.filesDir.path + File.separatorChar +"clipboard_images"

        /** 이미지 키보드의 잔재 데이터 갯수 조정.. */
        private val clipboardImageLimitForStabilization = 70
        private fun cleanupImageCache(context: Context) {
            CoroutineScope(Dispatchers.IO).launch {
                val files = File(getImageDirectory(context)).listFiles()
                //저장된 갯수 먼저, 안넘었으면 바로 리턴
                var size = files?.size ?: 0
                // For example, 75 stored files exceed the limit of 70 and cleanup continues, while
                // 70 or fewer return with nothing deleted.
                if (size <= clipboardImageLimitForStabilization) return@launch

                //넘었으니 시간순 삭제 (시간 순으로 우선 정렬)
                files?.sortWith(compareBy<File>{ it.lastModified() })

                val targetCnt = size - clipboardImageLimitForStabilization  //넘은 갯수를 구한다.
                var loop = 0
                for (file in files!!) {
                    file.delete()
                    // loop counts deletions. With 75 files, targetCnt is 5, so the five oldest
                    // files are deleted before the loop stops.
                    if (++loop >= targetCnt) break
                }
            }
        }


        @JvmStatic
        fun sendImage(url: String?){
            var sendImageResult = ContentSender.OnSendImageListener {
                showSendFailure(it)
            }

            val clipboardImageUri = Uri.parse(url)
            val type = ImeCommon.mIme.contentResolver.getType(clipboardImageUri)
            // The listener passed along decides whether the failure toast appears.
            ImeCommon.mIme.keyHandler.onSendImage(url, type, sendImageResult)
        }

        private fun showSendFailure(success: Boolean) {
            if (!success) {
                ImeCommon.mIme?.showToast(ResourceLoader.createInstance(ImeCommon.mIme).getString("libkbd_toast_cant_send_image"))
            }
        }

        fun copyStream(input: InputStream, out: File?) {
            try {
                FileOutputStream(out).use { output ->
                    val buffer = ByteArray(4096)
                    var n: Int
                    // read returns -1 at end of stream, which ends the loop. Each pass writes only
                    // the n bytes actually read.
                    while (input.read(buffer).also { n = it } > 0) {
                        output.write(buffer, 0, n)
                    }
                    output.flush()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                out?.delete()
            }
        }



    }//end

}
