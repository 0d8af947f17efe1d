/*
 * A pending file upload in the chat, built from a file list whose count, first name and first URI
 * are fixed at construction. Its list key and message type depend on the inherited sending state,
 * and the recreate methods return new items instead of changing this one.
 */
package com.dordavel.channel.plugin.android.activity.chat.model

import android.net.Uri
import com.dordavel.channel.plugin.android.activity.chat.type.ContentType
import com.dordavel.channel.plugin.android.activity.chat.type.MessageType
import com.dordavel.channel.plugin.android.enumerate.SendingState
import com.dordavel.channel.plugin.android.model.source.photopicker.FileItem
import com.dordavel.channel.plugin.android.util.Utils

class SendFilesItem(
    chatId: String?,
    page: String?,
    files: List<FileItem>,
    createdAt: Long = System.currentTimeMillis(),
    requestId: String = Utils.generateRequestId(createdAt),
    sendingState: SendingState = SendingState.WAITING
) : SendItem(
    chatId,
    page,
    createdAt,
    requestId,
    sendingState
    ) {
    val files: List<FileItem>
    val firstFileName: String
    val firstFileUri: Uri?
    val filesCount: Int

    fun hasSingleFile() = filesCount == 1

    /**
     * With an empty list the count is zero, so hasSingleFile is false and hasMultipleFiles returns
     * true.
     */
    fun hasMultipleFiles() = !hasSingleFile()

    /**
     * Returns the index of the first file with that name, or -1 if no file matches.
     */
    fun getIndexOfFileName(fileName: String): Int {
        return files.indexOfFirst { it.name == fileName }
    }

    init {
        this.files = files
        filesCount = files.size
        // An empty list gives an empty name and a null URI.
        firstFileName = files.firstOrNull()?.name ?: ""
        firstFileUri = files.firstOrNull()?.uri
    }

    override fun shouldShowTempMessage() = false

    /**
     * A failed send uses the key Long.MAX_VALUE - 1, and any other state uses Long.MAX_VALUE.
     */
    override val primaryKey: Long
        get() = if (state == SendingState.FAIL) Long.MAX_VALUE - 1 else Long.MAX_VALUE

    override val type: MessageType
        get() = if (state == SendingState.FAIL) MessageType.FAILED_FILE else MessageType.SENDING_FILE

    /**
     * Only the chat, page and files carry over; the time, request id and WAITING state come from
     * the defaults.
     */
    override fun recreate(): SendItem {
        return SendFilesItem(chatId, page, files)
    }

    /**
     * Keeps the creation time and request id and changes only the sending state.
     */
    override fun recreateWithSendingStateOf(newState: SendingState): SendItem {
        return SendFilesItem(chatId, page, files, createdAt,
            requestId,
            newState
        )
    }

    override val contentType: ContentType
        get() = ContentType.FILE
}
