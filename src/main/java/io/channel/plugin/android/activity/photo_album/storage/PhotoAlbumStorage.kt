/*
 * Holds one photo album in memory, keyed by an id that advances on every save. Each save replaces
 * the previous album, so only the id returned by the latest save can read it back, and any earlier
 * id gets null.
 */
package io.channel.plugin.android.activity.photo_album.storage

import com.dordavel.channel.plugin.android.model.rest.File
import com.dordavel.channel.plugin.android.model.rest.Message
import io.channel.plugin.android.activity.photo_album.model.PhotoAlbumData
import io.channel.plugin.android.activity.photo_album.model.PhotoAlbumItem
import kotlin.jvm.JvmStatic

object PhotoAlbumStorage {

    private var idCounter = 0

    private var data: PhotoAlbumData?= null

    @JvmStatic
    fun getData(id: Int): PhotoAlbumData? {
        return if (idCounter == id) data
        else null
    }
    @JvmStatic
    fun getFiles(id: Int): List<File>? {
        val data = getData(id)
        return if (data != null) data.getAllFiles()
        else null
    }

    @JvmStatic
    fun save(messages: List<Message>): Int {
        val list = mutableListOf<PhotoAlbumItem>()
        for(m in messages) {
            // Messages for which from returns null are left out of the album.
            PhotoAlbumItem.from(m)?.let {
                list.add(it)
            }
        }

        data = PhotoAlbumData(list)
        // Pre-increment means the first save returns 1 and the second returns 2, after which
        // getData(1) gives null.
        return ++idCounter
    }

    @JvmStatic
    fun save(message: Message): Int {
        val l = listOf(message)
        return save(l)
    }
}
