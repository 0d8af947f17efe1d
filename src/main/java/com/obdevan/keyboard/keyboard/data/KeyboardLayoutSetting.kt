/*
 * Holds one immutable snapshot of keyboard layout choices, from layout version and feature
 * switches to size level, custom key and toolbar menus.
 */
package com.obdevan.keyboard.keyboard.data

import com.obdevan.keyboard.keyboard.config.KeyboardConfig2

data class KeyboardLayoutSetting(
    val version: KeyboardConfig2.LayoutVersion,
    val isKeyboardToolbarEnabled: Boolean,
    val enableEmoji: Boolean, val isCommaOn: Boolean, val keyboardSizeLevel: Int,
    val customKeyLabel: CustomKey?, val toolbarMenus: List<KBDMenuItem>
)
