/*
 * Shows the languages that can still be added and handles the result of the keyboard-type
 * selection screen. The language manager is fetched in onAttach, so it exists before onCreateView
 * reads its available list into a non-scrolling RecyclerView. When the selection returns
 * RESULT_OK, the returned language JSON is rebuilt with Gson and handed to the list's adapter,
 * which modifies the list and then saves. Any other result shows a toast asking the user to pick a
 * keyboard type first.
 */
package com.obdevan.keyboard.activity.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.obdevan.keyboard.activity.SelectKeyboardActivity
import com.obdevan.keyboard.activity.fragment.data.LanguageItemAdapter
import com.obdevan.keyboard.activity.fragment.data.NonScrollLinearLayoutManager
import com.obdevan.keyboard.keyboard.config.lang.KBDLangManager
import com.obdevan.keyboard.keyboard.data.Language
import com.obdevan.keyboard.keyboard.view.ToastHelper
import com.obdevan.keyboard.util.LogUtil
import com.google.gson.Gson

class SettingLanguageAddFragment : SettingFragment() {
    /**
     * Set in onAttach. Because it is lateinit, reading it before the fragment is attached throws.
     */
    lateinit var kbdLangManager: KBDLangManager
    private var mAdapterAvailable: RecyclerView.Adapter<*>? = null
    private lateinit var listAvailable: RecyclerView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fragments attach before their view is created, so onCreateView can safely read
        // availableList from this manager.
        kbdLangManager = KBDLangManager.getInstance(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = NR().layout.get("libkbd_view_setting_language_add")
        val v = inflater.inflate(layoutId, null)
        mainSettingView = v.findViewById(NR().id.get("ll_view_root"))

        listAvailable = mainSettingView.findViewById(NR().id.get("list_available"))
        listAvailable.layoutManager = NonScrollLinearLayoutManager(mContext)

        val selectedList = kbdLangManager.availableList
        // Adapter type 1: list of languages available to add
        mAdapterAvailable = LanguageItemAdapter(mContext, selectedList, 1, OWNER())
        listAvailable.adapter = mAdapterAvailable

        return v
    }

    override fun getHeaderView(): View {
        return getHeaderView(NR().getString("libkbd_setting_add_language"))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the keyboard-enable selection result is handled here. Every other request code goes
        // to the superclass.
        if (requestCode == SelectKeyboardActivity.REQ_SELECT_KEYBOARD_ENABLE) {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    LogUtil.e("LanguageADD", "resultCode RESULT_OK")
                    val json = Gson()
                    // The chosen language arrives as a JSON string under the "language" extra and
                    // is rebuilt into a Language.
                    val lang = json.fromJson(data?.getStringExtra("language")
                            , Language::class.java)

                    val modifyAdapter = listAvailable.adapter as LanguageItemAdapter
                    // Both casts refer to the same adapter. The language is modified before doSave
                    // is called, so the save includes the change.
                    modifyAdapter.doModifyLanguage(true, lang)

                    val saveAdapter = listAvailable.adapter as LanguageItemAdapter
                    saveAdapter.doSave()
                } else {
                    // A cancelled or failed selection only shows this prompt and adds nothing.
                    ToastHelper.makeText(context, NR().string.get("libkbd_toast_msg_select_keyboard_type_first"), Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                // Any failure here, such as a bad cast or unparsable JSON, is logged and
                // swallowed, so the fragment stays open.
                LogUtil.printStackTrace(e)
            }

        } else super.onActivityResult(requestCode, resultCode, data)

    }
}
