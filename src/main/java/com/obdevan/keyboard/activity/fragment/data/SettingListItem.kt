/*
 * Pairs a setting item's integer id with the click listener that handles taps on it.
 */
package com.obdevan.keyboard.activity.fragment.data

import android.view.View

class SettingListItem(mId: Int, mOnClickListener: View.OnClickListener) {
    var settingItemID: Int = 0
    var onClickListener: View.OnClickListener? = null

    init {
        settingItemID = mId
        onClickListener = mOnClickListener
    }
}
