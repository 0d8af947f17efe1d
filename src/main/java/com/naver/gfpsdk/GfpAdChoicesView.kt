/*
 * Hosts ad choices content as a FrameLayout; getAdChoicesDrawableResId returns null in either
 * mode, so callers must handle no resource.
 */
package com.naver.gfpsdk

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

public class GfpAdChoicesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    public fun getAdChoicesDrawableResId(isDarkMode: Boolean): Int? {
        return null
    }
}
