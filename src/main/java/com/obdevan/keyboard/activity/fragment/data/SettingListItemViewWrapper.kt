/*
 * Holds one setting row's id together with the title, subtitle, radio button, container and
 * divider views found in it. Each lookup uses an id from ViewIds, and a missing id leaves that
 * field null, so callers must check before use.
 */
package com.obdevan.keyboard.activity.fragment.data

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.obdevan.fineadkeyboardsdk.ViewIds

class SettingListItemViewWrapper(settingItem: Int, itemView: View) {
    var settingItemID: Int = 0
    var llItem: LinearLayout? = null
    var tvTitle: TextView? = null
    var tvSub: TextView? = null
    var rbSelect: RadioButton? = null
    var llDivider: LinearLayout? = null

    init {
        settingItemID = settingItem
        llItem = itemView.findViewById<LinearLayout>(ViewIds.ll_item)
        tvTitle = itemView.findViewById<TextView>(ViewIds.tv_title)
        tvSub = itemView.findViewById<TextView>(ViewIds.tv_sub)
        rbSelect = itemView.findViewById<RadioButton>(ViewIds.rb_select)
        llDivider = itemView.findViewById<LinearLayout>(ViewIds.ll_divider)
    }
}
