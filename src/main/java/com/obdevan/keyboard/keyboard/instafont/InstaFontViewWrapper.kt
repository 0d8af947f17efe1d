/*
 * Wraps the insta font panel in a FrameLayout that can be placed in a layout, adding its view once
 * at construction. Visibility is set at two levels: the wrapper itself and the panel's root view
 * inside it. showView forwards the keyboard container, handler and theme that the panel needs.
 */
package com.obdevan.keyboard.keyboard.instafont

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle
import com.obdevan.keyboard.keyboard.view.InnerEditText
import com.obdevan.keyboard.keyboard.view.KeyboardBodyView
import com.obdevan.keyboard.keyboard.view.KeyboardViewContainer

class InstaFontViewWrapper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)  {

    val instaFontView = InstaFontView(context)

    init {
        addView(instaFontView.createView())
    }

    /**
     * The wrapper becomes INVISIBLE and keeps its space in the layout, while the inner panel goes
     * GONE.
     */
    fun hidView() {
        visibility = INVISIBLE
        instaFontView.hideView()
    }


   fun showView(kbdContainer: KeyboardViewContainer, kbdHandler: KeyboardBodyView.KeyboardViewHandler, kbdTheme: KbdThemeStyle){
        visibility = VISIBLE
        instaFontView.showView(kbdContainer, kbdHandler, kbdTheme)
    }


    fun isShow() = instaFontView.isShow()

    /**
     * Returns the edit field only while the panel's root is visible, so nothing reaches it after
     * hiding.
     */
    fun getInnerEditText() : InnerEditText? {
        return if(isShow()) instaFontView.getInnerEditText() else null
    }


}
