/*
 * Pairs one tip image resource with its explanation string resource.
 */
package com.obdevan.keyboard.keyboard.toolbar.info

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

internal data class ToolbarEditInfoData(
    @DrawableRes val drawableId: Int,
    @StringRes val stringId: Int,
)
