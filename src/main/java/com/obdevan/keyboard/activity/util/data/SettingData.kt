/*
 * Describes one settings entry by id, category, icon and texts, plus a tag list, option and click
 * listener that are set after construction.
 */
package com.obdevan.keyboard.activity.util.data

import android.view.View
import com.google.gson.JsonArray

data class SettingData(
    val mId: Int,
    val mCategoryId: Int,
    val mIcon: Int,
    val mTitle: String,
    val mDescription: String
) {
    var mTag: JsonArray = JsonArray()
    var mOption: String? = null
    var mClickListener: View.OnClickListener? = null

    /**
     * Tags stay unique ignoring case, so adding "Dark" after "dark" keeps one tag.
     */
    fun addTag(tag: String) {
        if (!hasTag(tag)) {
            mTag.add(tag)
        }
    }

    fun hasIcon(): Boolean {
        // An icon value of zero counts as no icon.
        return mIcon != 0
    }

    fun hasTag(tag: String): Boolean {
        for (tagElement in mTag) {
            if (tag.equals(tagElement.asString, ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    fun setOnClickListener(clickListener: View.OnClickListener) {
        mClickListener = clickListener
    }

    fun setOption(option: String) {
        mOption = option
    }
}
