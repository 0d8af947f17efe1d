/*
 * Exposes the accessible items of attached SlotDecoration item decorations as accessibility
 * virtual views, since those items are drawn by decorations rather than being real child views.
 * The virtualViews list is rebuilt from the current decorations on every read, so each id always
 * refers to whatever decorations are attached at that moment. AccessibilityHelper answers the
 * framework's queries from that list. It is installed as the accessibility delegate at
 * construction, and it gets hover, key and focus events before the RecyclerView does.
 */
package com.naver.gfpsdk.internal.mediation.nda.slots

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.annotation.VisibleForTesting
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.customview.widget.ExploreByTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.naver.gfpsdk.internal.mediation.nda.AccessibleSlotItem
import com.naver.gfpsdk.internal.mediation.nda.SlotDecoration

internal class SlotRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    // Create a delegate that will be responsible for providing the fake view hierarchy
    @VisibleForTesting
    inner class AccessibilityHelper : ExploreByTouchHelper(this@SlotRecyclerView) {

        override fun getVirtualViewAt(x: Float, y: Float): Int {
            // Returns the first item whose bounds contain the point, so where bounds overlap the
            // earlier decoration or item wins.
            return virtualViews.find { it.second.bounds.contains(x, y) }?.first ?: INVALID_ID
        }

        override fun getVisibleVirtualViews(virtualViewIds: MutableList<Int>) {
            virtualViewIds += virtualViews.map { it.first }
        }

        override fun onPerformActionForVirtualView(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
            // For a duplicate id, toMap keeps the last pair. Ids stay unique only while each
            // decoration has fewer than ID_STRIDE items.
            val virtualView = virtualViews.toMap()[virtualViewId] ?: return false
            return virtualView.performAction(action, arguments)
        }

        override fun onPopulateNodeForVirtualView(virtualViewId: Int, node: AccessibilityNodeInfoCompat) {
            virtualViews.toMap()[virtualViewId]?.populateNode(node)
        }
    }

    @VisibleForTesting
    val accesibilityHelper = AccessibilityHelper()

    /**
     * Decorations that are not SlotDecoration stay in the list as null, so each list index matches
     * the decoration index used for its id block.
     */
    private val slotDecorations: List<SlotDecoration?> get() =
        (0 until itemDecorationCount).map { getItemDecorationAt(it) as? SlotDecoration }

    // Each decoration gets its own block of ID_STRIDE virtual view ids
    private val virtualViews: List<Pair<Int, AccessibleSlotItem>> get() =
        slotDecorations.flatMapIndexed { index, decoration ->
            (decoration?.accessibleItems.orEmpty()).mapIndexed { localIndex, slotView ->
                val absIndex = index * ID_STRIDE + localIndex
                // For example, the second item (localIndex 1) of the third decoration (index 2)
                // gets id 2 * 10000 + 1 = 20001.
                absIndex to slotView
            }
        }

    init {
        // accesibilityHelper is declared above this block, so it is already initialized when it is
        // registered here.
        ViewCompat.setAccessibilityDelegate(this, accesibilityHelper)
    }

    override fun dispatchHoverEvent(event: MotionEvent): Boolean {
        // When the helper handles the hover over a virtual item, the event is consumed. Otherwise
        // it falls back to normal RecyclerView handling.
        return accesibilityHelper.dispatchHoverEvent(event) || super.dispatchHoverEvent(event)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return accesibilityHelper.dispatchKeyEvent(event) || super.dispatchKeyEvent(event)
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // The helper updates keyboard focus among virtual items after the view's own focus state
        // has changed.
        accesibilityHelper.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    }

    companion object {

        const val ID_STRIDE = 10 * 1000
    }
}
