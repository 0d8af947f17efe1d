/*
 * Settings screen that lets the user choose a keyboard layout version, previews the choice live,
 * and commits it only after a confirm dialog. On creation it snapshots the current layout settings
 * as the original and builds one row per Item. Each row view is tagged with its LayoutVersion so
 * that onClick and update can read it back. A click writes the version to KeyboardConfig2, reloads
 * the layout and stores that version's default settings as the pending change, and the header save
 * button is active only while the pending version differs from the original. onResume applies the
 * pending settings and onPause reapplies the original, so leaving without saving restores the
 * stored layout.
 */
package com.obdevan.keyboard.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.obdevan.fineadkeyboardsdk.databinding.KeyboardLayoutVersionBinding
import com.obdevan.fineadkeyboardsdk.databinding.SettingItemBinding
import com.obdevan.fineadkeyboardsdk.KbdStrings
import com.obdevan.fineadkeyboardsdk.ViewIds
import com.obdevan.keyboard.keyboard.ImeCommon
import com.obdevan.keyboard.keyboard.config.KeyboardConfig2
import com.obdevan.keyboard.keyboard.config.KeyboardConfig2.LayoutVersion
import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.obdevan.keyboard.keyboard.data.CustomKey
import com.obdevan.keyboard.keyboard.data.Key
import com.obdevan.keyboard.keyboard.data.KeyboardLayoutSetting
import com.obdevan.keyboard.keyboard.layout.KeyboardLayoutManager
import com.obdevan.keyboard.keyboard.toolbar.ToolbarMenuManager
import com.obdevan.keyboard.keyboard.view.ToastHelper
import com.obdevan.keyboard.util.CustomAlertDialogBuilder
import com.obdevan.keyboard.util.EventLogger
import com.obdevan.keyboard.util.KeyboardSizeHelper
import com.obdevan.keyboard.util.LogUtil
import com.obdevan.keyboard.util.ResourceLoader
import com.obdevan.keyboard.util.StringUtil

class SettingKeyboardLayoutVersionFragment : SettingFragment() {

    /**
     * Settings in effect when the screen opened. onPause reapplies them, and a confirmed save
     * overwrites them with the pending data, so the newly chosen layout survives the pause that
     * follows.
     */
    private lateinit var originalKbdLayoutSettingData: KeyboardLayoutSetting
    /**
     * Pending settings for the version most recently chosen. It stays null only when
     * cachingSettingOption returned early, and in that case isSettingVersionChanged reports false.
     */
    private var changedKbdLayoutSettingData: KeyboardLayoutSetting? = null

    /**
     * A null or empty subTitle leaves the row's secondary text untouched.
     */
    data class Item(val version: LayoutVersion, val title: String, val subTitle: String? = "", val onClickListener: View.OnClickListener)

    private val binding: KeyboardLayoutVersionBinding by lazy {
        KeyboardLayoutVersionBinding.inflate(layoutInflater, null, false)
    }

    /**
     * Filled by setItems; list order is display order.
     */
    private val settingItems = mutableListOf<Item>()

    /**
     * Assigned in getHeaderView. setSaveButton, which onClick also calls, needs it to be set
     * first.
     */
    private lateinit var tvHeaderSave: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        cachingSettingOption()
        setItems()

        for (item in settingItems) {
            val itemBinding = SettingItemBinding.inflate(layoutInflater, null, false)
            // The tag carries the version that onClick and update read back from the row view.
            itemBinding.root.tag = item.version
            itemBinding.tvTitle.text = item.title
            // Only a non-empty subtitle is shown. V1 keeps the default "", so its secondary text
            // is never made visible here.
            if (item.subTitle.isNullOrEmpty().not()) {
                itemBinding.tvSub.visibility = View.VISIBLE
                itemBinding.tvSub.text = item.subTitle
                itemBinding.tvSub.setPadding(0, 0, 0, 0)
            }
            itemBinding.settingItemContainer.orientation = LinearLayout.VERTICAL
            itemBinding.root.setOnClickListener(item.onClickListener)
            binding.keyboardLayoutVersionContainer.addView(itemBinding.root)
            // Registered so that update can walk every row and set its radio button.
            settingItemViews.add(itemBinding.root)
        }

        return binding.root
    }

    /**
     * 현재 키보드 레이아웃 설정을 원본으로 보관하고, 해당 버전의 기본 설정을 변경값으로 둔다.
     */
    private fun cachingSettingOption() {
        val context = context ?: return
        // Scans the rows of the keyboard currently shown for a key with code 218. A row without
        // one keeps the earlier match, so the last row that has such a key wins. If the IME or any
        // view in the chain is missing, return@run leaves only the run block and the key stays
        // null.
        var commaLeftKey: Key? = null
        run {
            val modeKeyboard = ImeCommon.mIme?.keyboardContainer?.keyboardView?.keyboard?.mKeyboard ?: return@run
            for (row in modeKeyboard.rows ?: return@run) {
                commaLeftKey = row.keys.firstOrNull { it.codeInt == 218 } ?: commaLeftKey
            }
        }

        val kbcfg = KeyboardConfig2.getInstance(context)
        // valueOf throws if the stored string is not exactly a constant name.
        val layoutVersion = LayoutVersion.valueOf(kbcfg.version)

        val isKeyboardToolbarEnabled = PrefUtil.getInstance(context).isKeyboardToolbarEnabled()
        val isEmojiEnabled = PrefUtil.getInstance(context).isEmojiEnabled()

        val isCommaOn = PrefUtil.getInstance(context).isCommaOn()
        val keyboardSizeLevel = PrefUtil.getInstance(context).getKeyboardSizeLevel()
        // When no 218 key was found, the custom key is null.
        val leftKey = commaLeftKey?.let { CustomKey(218, PrefUtil.getInstance(context).getCustomKeyLabel(it, true)) }
        val settings = ToolbarMenuManager.getInstance(context).getMenus()

        originalKbdLayoutSettingData = KeyboardLayoutSetting(layoutVersion, isKeyboardToolbarEnabled, isEmojiEnabled, isCommaOn, keyboardSizeLevel, leftKey, settings)
        // Pending starts as the defaults of the same version. The versions therefore match, and
        // save stays disabled until a different row is clicked.
        changedKbdLayoutSettingData = KeyboardLayoutManager.getKeyboardLayoutDefaultSetting(context, originalKbdLayoutSettingData.version)
    }

    private fun isSettingVersionChanged(): Boolean {
        // Only the version is compared; differences in other fields do not enable save or trigger
        // the cancel dialog.
        return changedKbdLayoutSettingData != null && originalKbdLayoutSettingData.version != changedKbdLayoutSettingData?.version
    }

    private fun saveKeyboardLayoutVersion() {
        changedKbdLayoutSettingData?.let {
            // Stores a copy, so original and pending are separate objects after the save.
            originalKbdLayoutSettingData = it.copy()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventLogger.getInstance(view.context).writeLog("LAYOUT_VERSION_OPEN")
    }

    override fun getHeaderView(): View {
        showKebyboardButton(false)

        val header = getHeaderView(getString(KbdStrings.libkbd_setting_keyboard_layout_version))
        tvHeaderSave = header.findViewById(ViewIds.tvHeaderSave)
        tvHeaderSave.visibility = View.VISIBLE
        // Sets the initial button state, which is disabled right after caching because the
        // versions match.
        setSaveButton()
        return header
    }

    override fun onBackButtonClick(): Boolean {
        OWNER().hideKeyboard()
        // Returning true consumes the back press, and the dialog decides whether to leave.
        if (isSettingVersionChanged()) {
            showCancelDialog()
            return true
        }
        return false
    }

    private fun setSaveButton() {
        if (isSettingVersionChanged()) {
            // The active state uses the theme colour and opens the save confirmation.
            tvHeaderSave.setTextColor(ResourceLoader.createInstance(context).themeColor)
            tvHeaderSave.setOnClickListener {
                showSaveDialog()
            }
        } else {
            tvHeaderSave.setOnClickListener(null)
            // The inactive state is an opaque grey with no listener, so taps do nothing.
            tvHeaderSave.setTextColor(0xffa0a0a0.toInt())
        }
    }

    private fun showCancelDialog() {
        CustomAlertDialogBuilder(activity)
                .setMessage(getString(KbdStrings.libkbd_setting_language_unsaved_confirm))
                .setPositiveButton(getString(KbdStrings.libkbd_setting_confirm_yes)) { dialog, _ ->
                    changedKbdLayoutSettingData = originalKbdLayoutSettingData.copy()
                    dialog.dismiss()
                    // Pending was reset to a copy of the original just above. The version check
                    // now fails when this back press reaches onBackButtonClick, so navigation
                    // proceeds, and onPause then reapplies the original.
                    activity?.onBackPressed()
                }
                .setNegativeButton(getString(KbdStrings.libkbd_setting_confirm_no)) { dialog, _ ->
                    try {
                        // A failing dismiss is only logged and does not close the screen.
                        dialog.dismiss()
                    } catch (e: Exception) {
                        LogUtil.printStackTrace(e)
                    }
                }
                .show()
    }

    private fun showSaveDialog() {
        CustomAlertDialogBuilder(activity)
            .setMessage(StringUtil.fromHtml(getString(KbdStrings.libkbd_setting_keyboard_layout_save_confirm)))
            .setPositiveButton(getString(KbdStrings.libkbd_setting_confirm_yes)) { dialog, _ ->
                saveKeyboardLayoutVersion()
                ToastHelper.showToast(context, getString(KbdStrings.libkbd_setting_keyboard_layout_version_saved))
                dialog.dismiss()

                // Runs after the save, so it reports the newly saved version.
                sendFA()
                // Original now equals pending, so the back press passes onBackButtonClick without
                // a dialog and onPause applies the saved settings.
                activity?.onBackPressed()
            }
            .setNegativeButton(getString(KbdStrings.libkbd_setting_confirm_no)) { dialog, _ ->
                try {
                    dialog.dismiss()
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                }
            }
            .show()
    }

    private fun sendFA() {
        val context = context ?: return

        // V1 logs LAYOUT_VERSION_OLD and V2 logs LAYOUT_VERSION_NEW. Any other constant logs
        // LAYOUT_VERSION_ followed by its name.
        val eventName: String = when (originalKbdLayoutSettingData.version) {
            LayoutVersion.V1 -> "LAYOUT_VERSION_OLD"
            LayoutVersion.V2 -> "LAYOUT_VERSION_NEW"
            else -> String.format("LAYOUT_VERSION_%s", originalKbdLayoutSettingData.version.name)
        }
        EventLogger.getInstance(context).writeLog(eventName)
    }

    override fun onDestroy() {
        super.onDestroy()
        hideKeyboardPreView()
    }

    override fun onPause() {
        super.onPause()
        // Applies the original on every pause. Unsaved previews are rolled back, and after a save
        // this holds the new choice.
        applyLayoutSetting(originalKbdLayoutSettingData)
    }

    override fun onResume() {
        super.onResume()
        // Reinstates the pending preview when the screen returns, then notifies the owner so it
        // can refresh.
        applyLayoutSetting(changedKbdLayoutSettingData)
        OWNER().onSettingChanged()
    }

    private fun applyLayoutSetting(kbdLayoutSettingData: KeyboardLayoutSetting?) {
        // Without a context nothing is applied.
        val context = context ?: return
        KeyboardLayoutManager.setKeyboardLayoutSetting(context, kbdLayoutSettingData)
        KeyboardSizeHelper.getInstance(context).loadKeyboardLayout()
    }

    override fun onClick(v: View?) {
        val context = context ?: return
        try {
            // Views whose tag is not a LayoutVersion are ignored.
            val version = v?.tag as? KeyboardConfig2.LayoutVersion
            if (version != null) {
                // The version is stored as the string that cachingSettingOption later parses with
                // valueOf.
                KeyboardConfig2.getInstance(context).version = version.toString()
                KeyboardSizeHelper.getInstance(context).loadKeyboardLayout(true)
                OWNER().onSettingChanged()
                isUpdateSetting = true
                // Refreshes the radio buttons against the version just written.
                update()

                // Pending becomes the defaults of the clicked version. Clicking the original row
                // again makes the versions equal, and setSaveButton then disables save.
                changedKbdLayoutSettingData = KeyboardLayoutManager.getKeyboardLayoutDefaultSetting(context, version)
                setSaveButton()
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    override fun update() {
        val context = context ?: return
        val curVersion = KeyboardLayoutManager.getVersion(context)
        for (v in settingItemViews) {
            val version = v.tag as? LayoutVersion
            val rb_select = v.findViewById<RadioButton>(ViewIds.rb_select) ?: continue
            // Only the row whose tag equals the current version is checked; rows without rb_select
            // are skipped.
            rb_select.isChecked = version == curVersion
        }
    }

    /**
     * V2 is listed first. Both rows send clicks to this fragment's onClick, which tells them apart
     * by the view tag.
     */
    private fun setItems() {
        settingItems.add(
            Item(
                version = LayoutVersion.V2,
                title = getString(KbdStrings.libkbd_setting_keyboard_layout_version_new),
                subTitle = getString(KbdStrings.libkbd_setting_keyboard_layout_version_similar_samsung),
                onClickListener = this@SettingKeyboardLayoutVersionFragment
            )
        )
        settingItems.add(
            Item(
                version = LayoutVersion.V1,
                title = getString(KbdStrings.libkbd_setting_keyboard_layout_version_old),
                onClickListener = this@SettingKeyboardLayoutVersionFragment
            )
        )
    }
}
