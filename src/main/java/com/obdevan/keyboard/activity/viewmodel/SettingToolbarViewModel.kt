/*
 * Keeps the toolbar menus being edited as a list padded with empty items (mMenuId -1) up to ten
 * slots. Each add or remove strips the trailing empties, changes the list, pads it back and
 * publishes the result through selectedMenusState. When the limit is hit, addMenu emits a string
 * resource id on toastMessageState instead of adding. saveToolbarMenus strips the padding before
 * handing the list to ToolbarMenuManager.
 */
package com.obdevan.keyboard.activity.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obdevan.fineadkeyboardsdk.KbdStrings
import com.obdevan.keyboard.keyboard.data.KBDMenuItem
import com.obdevan.keyboard.keyboard.toolbar.ToolbarMenuManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SettingToolbarViewModel @Inject constructor(
    private val toolbarMenuManager: ToolbarMenuManager
) : ViewModel() {

    /**
     * Starts as an empty list with no padding until initSelectedList or an add or remove replaces
     * it.
     */
    val selectedMenusState = MutableStateFlow<List<KBDMenuItem>>(ArrayList())

    /**
     * Has no replay, so a message emitted while nothing collects is lost.
     */
    private val _toastMessageState = MutableSharedFlow<Int>()
    val toastMessageState: SharedFlow<Int> = _toastMessageState.asSharedFlow()

    fun getFeatureMenus(): List<KBDMenuItem> {
        return toolbarMenuManager.getFeatureMenus()
    }

    fun getSnsMenus(): List<KBDMenuItem> {
        return toolbarMenuManager.getSnsMenus()
    }

    /**
     * Counts up to the last real item, so empty slots between real items still count; [A, empty,
     * B, seven empties] gives 3.
     */
    fun getSelectedMenuSize(): Int {
        return removeAllEmptyItem(selectedMenusState.value).size
    }

    @JvmOverloads
    fun addMenu(kbdMenuItem: KBDMenuItem, function: (() -> Unit)? = null) {
        var list = selectedMenusState.value
        list = removeAllEmptyItem(list)
        // Ten matches the pad size, so nine real items plus one new item gives ten, and padding
        // then adds nothing.
        if (list.size < 10) {
            list = list + kbdMenuItem
            list = addEmptyItemToMaxSize(list.toMutableList())
            selectedMenusState.value = list
            // Runs only when the item was actually added.
            function?.invoke()
        } else {
            viewModelScope.launch {
                _toastMessageState.emit(KbdStrings.libkbd_setting_toolbar_edit_limit_max_count)
            }
        }
    }

    fun removeMenu(kbdMenuItem: KBDMenuItem) {
        var list = selectedMenusState.value
        // Drops only the first equal entry; the padding then restores the length, so four real
        // items plus six empties, minus one, becomes nine entries and then ten.
        list = list - kbdMenuItem
        list = addEmptyItemToMaxSize(list.toMutableList())
        selectedMenusState.value = list
    }

    fun isSelectedMenu(kbdMenuItem: KBDMenuItem): Boolean {
        return selectedMenusState.value.contains(kbdMenuItem)
    }

    @JvmOverloads
    fun getToolbarMenus(isGetDefault: Boolean = false): List<KBDMenuItem> {
        // The padding fills this mutable copy in place, so the result of addEmptyItemToMaxSize is
        // not needed.
        return toolbarMenuManager.getMenus(false, null, isGetDefault).toMutableList().also {
            addEmptyItemToMaxSize(it)
        }
    }

    fun initSelectedList() {
        selectedMenusState.value = arrayListOf()
        selectedMenusState.value = getToolbarMenus(true)
    }

    fun saveToolbarMenus() {
        // Only the trailing empties are dropped; empties between real items are saved as they are.
        val list = removeAllEmptyItem(selectedMenusState.value)
        toolbarMenuManager.setMenus(list, true)
    }

    // 뒤쪽의 빈 항목(mMenuId == -1)을 모두 제거
    private fun removeAllEmptyItem(menusList: List<KBDMenuItem>): MutableList<KBDMenuItem> {
        if (menusList.isNotEmpty()) {
            // The cursor starts past the end; after previous() returns a real item, nextIndex() is
            // that item's index, so [A, B, empty, empty] stops at B with index 1 and keeps 2
            // items.
            val iterator = menusList.listIterator(menusList.size)
            while (iterator.hasPrevious()) {
                if (iterator.previous().mMenuId != -1) {
                    return menusList.take(iterator.nextIndex() + 1).toMutableList()
                }
            }
        }
        // Reached for an empty input or one holding only empty items.
        return emptyList<KBDMenuItem>().toMutableList()
    }

    private fun addEmptyItemToMaxSize(menusList: MutableList<KBDMenuItem>): MutableList<KBDMenuItem> {
        val itemSize = menusList.size
        val maxSize = 10
        // Negative above ten, which leaves the range empty; seven items gives three empties.
        val essentialEmptyItemCount = maxSize - itemSize
        (0 until essentialEmptyItemCount).forEach { _ ->
            menusList.add(toolbarMenuManager.getEmptyItem())
        }
        return menusList
    }
}
