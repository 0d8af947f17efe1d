package com.obdevan.keyboard.keyboard.data

import com.obdevan.keyboard.keyboard.config.KeyboardLayoutPreference

/**
 * Layout preferences carried as one value; customKeyLabel may be null.
 */
data class KbdLayoutSettingData(
    val version: KeyboardLayoutPreference.KeyboardLayoutVersion,
    val isKeyboardToolbarEnabled: Boolean,
    val enableEmoji: Boolean, val isCommaOn: Boolean, val keyboardSizeLevel: Int,
    val customKeyLabel: CustomKeyLabel?, val toolbarMenus: List<KBDMenuItem>
)
