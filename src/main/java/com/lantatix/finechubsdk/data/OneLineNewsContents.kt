package com.lantatix.finechubsdk.data

import com.google.gson.annotations.SerializedName

/**
 * The line news shown one at a time by the one-line news view, in the order they roll.
 */
class OneLineNewsContents : ArrayList<OneLineNewsContents.OneLineNewsContentsItem>() {

    /** One line of news: its id, title, link and the category it belongs to. */
    data class OneLineNewsContentsItem(
        var id: String? = null,
        var title: String? = null,
        var author: String? = null,
        var imageUrl: String? = null,
        @SerializedName("linkUrl") var url: String? = null,
        var categoryId: String? = null,
        var categoryName: String? = null,
        var platformId: String? = null,
    )
}
