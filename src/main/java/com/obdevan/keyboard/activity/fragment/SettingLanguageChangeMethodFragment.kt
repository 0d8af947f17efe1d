/*
 * Lets the user pick one of three language change methods and stores the choice in preferences.
 * The three SettingListItems, keyed by the PrefUtil method constants, become inflated rows in
 * onCreateView. Each row's tag holds a SettingListItemViewWrapper, which update and onClick read
 * back. A click writes the tapped item's ID to prefUtil.languageChangeMethod, notifies the owner,
 * and re-checks the radio buttons through update. The value read at construction is compared with
 * the stored value in onDestroy, so an event is logged only when the method actually changed.
 */
package com.obdevan.keyboard.activity.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.obdevan.keyboard.activity.fragment.data.SettingListItem
import com.obdevan.keyboard.activity.fragment.data.SettingListItemViewWrapper
import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.obdevan.keyboard.util.EventLogger
import com.obdevan.keyboard.util.LogUtil

class SettingLanguageChangeMethodFragment : SettingFragment() {
    /**
     * The method in effect when the fragment was created. onDestroy compares the stored value
     * against it.
     */
    private var nLanguageChangeMethod: Int

    // Item IDs 1..3 are the selectable language change methods
    private val settingItems: ArrayList<SettingListItem> =
        ArrayList<SettingListItem>()
                .apply {
                    add(SettingListItem(PrefUtil.LANG_CHANGE_METHOD_BUTTON, this@SettingLanguageChangeMethodFragment))
                    add(SettingListItem(PrefUtil.LANG_CHANGE_METHOD_SPACE, this@SettingLanguageChangeMethodFragment))
                    add(SettingListItem(PrefUtil.LANG_CHANGE_METHOD_ALL, this@SettingLanguageChangeMethodFragment))
                }

    init {
        // This runs after the superclass is constructed, so the inherited prefUtil can already be
        // read here.
        nLanguageChangeMethod = prefUtil.languageChangeMethod
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = NR().layout.get("libkbd_view_setting_language_change_method")
        val v = inflater.inflate(layoutId, null)
        mainSettingView = v.findViewById(NR().id.get("ll_view_root"))

        val llList = NR().findViewById(mainSettingView, "ll_list") as LinearLayout?
        for (i in 0 until settingItems.count()) {
            // One row is built per item from the same row layout, in the order of settingItems.
            val view = getSettingItemView("libkbd_view_setting_enter_item")
            val wrapper = SettingListItemViewWrapper(settingItems[i].settingItemID, view).also {
                // The tag links the row to its wrapper. Both update and onClick get the wrapper
                // back by casting view.tag.
                view.tag = it
            }

            wrapper.tvTitle?.text = prefUtil.getLanguageChangeMethodString(settingItems[i].settingItemID)
            wrapper.llItem?.setOnClickListener(settingItems[i].onClickListener)
            llList?.addView(view)

            // Kept in settingItemViews so that update can walk every row later.
            settingItemViews.add(view)
        }

        return v
    }

    override fun getHeaderView(): View {
        return getHeaderView(NR().getString("libkbd_setting_language_change_method"))
    }

    override fun onResume() {
        super.onResume()
        OWNER().run {
            // Runs on every resume, not only on first display.
            onSettingChanged()
            showKeyboard()
        }
    }

    override fun update() {
        val nChangeMethod = prefUtil.languageChangeMethod
        settingItemViews.forEach { view ->
            val wrapper = view.tag as SettingListItemViewWrapper
            // A row is checked only when its ID equals the stored method. For example, a stored
            // LANG_CHANGE_METHOD_SPACE checks just the second row, and a value matching none of
            // the IDs leaves every row unchecked.
            wrapper.rbSelect?.isChecked = wrapper.settingItemID == nChangeMethod
        }
    }


    override fun onClick(view: View?) {
        try {
            // A null view, or a tag that is not a wrapper, throws here and is caught below, and
            // the preference stays unchanged.
            val wrapper = view?.tag as SettingListItemViewWrapper
            val itemID = wrapper.settingItemID
            // The value is stored before onSettingChanged and update run, so both run after the
            // new method is in place.
            prefUtil.languageChangeMethod = itemID

            OWNER().onSettingChanged()

            isUpdateSetting = true
            update()

        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }


    override fun onDestroy() {
        super.onDestroy()

        // An event is logged only if the stored method differs from the one at creation. Switching
        // away and then back to the original method logs nothing.
        if (nLanguageChangeMethod != prefUtil.languageChangeMethod) {
            val eventID = EventLogger.getLanguageChangeMethodEventID(prefUtil.languageChangeMethod)
            // A null or empty event ID skips the write.
            if (!TextUtils.isEmpty(eventID)) {
                EventLogger.getInstance(mContext).writeLog(eventID)
            }
        }

    }
}
