/*
 * Shows a popup over the keyboard with one area each for select, select all, and left/right repeat
 * move or repeat select. The popup is placed over an anchor view and sized to match it, and it
 * does not take touches, so the drag keeps reaching the view beneath. getCursorMode maps a touch
 * point to one of these areas, and setTheme colours the popup from the keyboard theme.
 */
package com.obdevan.keyboard.keyboard.cursor

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.obdevan.fineadkeyboardsdk.R
import com.obdevan.fineadkeyboardsdk.databinding.MoveCursorFromSpaceKeyBinding
import com.obdevan.keyboard.keyboard.ImeCommon
import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.obdevan.keyboard.util.GraphicsUtil

class MoveCursorFromSpaceKeyView(private val context: Context) : PopupWindow(context) {

    /**
     * Inflated at construction, because init reads binding to set the content view.
     */
    private val bindingLazy = lazy {
        MoveCursorFromSpaceKeyBinding.inflate(LayoutInflater.from(context), null, false)
    }

    /**
     * Set by show; until then it counts as height 0 in getCursorMode.
     */
    private var anchorView: View? = null

    init {
        // Lets touches pass to the view underneath, which keeps feeding moveCursor.
        isTouchable = false
        contentView = this.binding.root
        // Lets the popup extend past the screen edges.
        isClippingEnabled = false
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) // 투명한 백그라운드 설정
    }

    /**
     * Returns the view's visible area in screen coordinates.
     */
    fun getGlobalVisibleRect(view: View) = Rect().apply {
        view.getGlobalVisibleRect(this)
    }

    private val binding: MoveCursorFromSpaceKeyBinding
        get() = bindingLazy.value

    /**
     * Shifts y by anchor height minus keyboard height before testing the areas, e.g. touch y 300,
     * anchor 800 and keyboard 600 give 500; the first area that matches wins, and a point in no
     * area gives NONE.
     */
    fun getCursorMode(pointF: PointF): CursorMode {
        val y = pointF.y.toInt()
            .plus(anchorView?.height ?: 0)
            .minus(ImeCommon.mIme?.getKeyboardView()?.height ?: 0)
        return if (getGlobalVisibleRect(binding.tvSelectionFromSpaceKey).contains(pointF.x.toInt(), y)) CursorMode.SELECTION
        else if (getGlobalVisibleRect(binding.tvSelectionAllFromSpaceKey).contains(pointF.x.toInt(), y)) CursorMode.SELECTION_ALL
        else if (getGlobalVisibleRect(binding.tvRepeatMoveLeftCursorFromSpaceKey).contains(pointF.x.toInt(), y)) CursorMode.REPEAT_MOVE_LEFT
        else if (getGlobalVisibleRect(binding.tvRepeatMoveRightCursorFromSpaceKey).contains(pointF.x.toInt(), y)) CursorMode.REPEAT_MOVE_RIGHT
        else if (getGlobalVisibleRect(binding.tvRepeatSelectLeftCursorFromSpaceKey).contains(pointF.x.toInt(), y)) CursorMode.REPEAT_SELECT_LEFT
        else if (getGlobalVisibleRect(binding.tvRepeatSelectRightCursorFromSpaceKey).contains(pointF.x.toInt(), y)) CursorMode.REPEAT_SELECT_RIGHT
        else CursorMode.NONE
    }

    /**
     * Photo themes get a fixed colour, and other themes use the background's centre colour,
     * re-alphaed to 0.9, with the header text colour.
     */
    fun setTheme() {
        val pref = PrefUtil.getInstance(context)
        val theme = pref.theme
        val bgColor: Int
        val textColor: Int
        val ivColor: Int
        if (theme.isPhotoTheme()) {
            bgColor = 0xBF000000.toInt()
            textColor = Color.WHITE
            ivColor = textColor
        } else {
            val top = theme.backgroundDrawable?.centerColor ?: theme.backgroundColor
            val mDefFg = theme.headerView?.textColor ?: 0
            // Falls back to a fixed dark colour when either theme colour is unset (0).
            if (top == 0 || mDefFg == 0) {
                bgColor = 0xCC181818.toInt()
                textColor = Color.WHITE
                ivColor = textColor
            } else {
                bgColor = GraphicsUtil.makeAlphaColor(GraphicsUtil.removeAlphaColor(top), .9f)
                textColor = mDefFg
                ivColor = textColor
            }
        }
        binding.moveCursorFromSpaceKeyParent.setBackgroundColor(bgColor)
        // The targets' labels as well as the title, so none stays grey on the theme's background.
        GraphicsUtil.setTextColor(binding.moveCursorFromSpaceKeyParent, ColorStateList.valueOf(textColor))
        binding.ivCursorIconMoveCursorFromSpaceKey.setColorFilter(ivColor)
        // A failure to load the icon is only printed, so the colours above are still applied.
        try {
            binding.ivCursorIconMoveCursorFromSpaceKey.setImageDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.libkdb_cursor_icon
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Records the anchor on every call; when the popup is already showing, update() keeps its
     * earlier size and position.
     */
    fun show(parentView: View) {
        anchorView = parentView
        val width = parentView.width
        val height = parentView.height
        val location = IntArray(2)
        parentView.getLocationInWindow(location)
        if (isShowing) {
            update()
        } else {
            this.width = width
            this.height = height
            showAtLocation(
                parentView,
                Gravity.TOP or Gravity.START,
                location[0],
                location[1]
            )
        }
    }
}
