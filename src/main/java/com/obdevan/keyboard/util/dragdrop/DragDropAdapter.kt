/*
 * Base RecyclerView adapter that lets items be reordered within a list and moved between lists by
 * Android drag and drop. Items live in the adapter's own mutable list, which getItemCount reports
 * instead of ListAdapter's submitted list. Each ViewHolder starts a drag on touch-down and listens
 * for drag events on its item view. The dragged object and its current source RecyclerView are
 * kept in the DragState object, which every adapter instance shares. When the drag enters an item
 * view, the item moves within that view's adapter, or is removed from the source adapter and
 * inserted there; DragState is cleared on drop or end.
 */
package com.obdevan.keyboard.util.dragdrop

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.Context
import android.os.Build
import android.view.DragEvent
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obdevan.keyboard.util.LogUtil

@Suppress("unused")
abstract class DragDropAdapter(list: MutableList<Any?>, diffUtil: DiffUtil.ItemCallback<Any>)
    : ListAdapter<Any, DragDropAdapter.ViewHolder<Any>>(diffUtil) {
    /**
     * Backs every position; the mutation methods below edit it and send the matching notify call.
     */
    var list: MutableList<Any?>
    /**
     * Set in onAttachedToRecyclerView; reading recyclerView or context before the adapter is
     * attached throws UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView

    lateinit var context: Context

    init {
        this.list = list
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        this.recyclerView = recyclerView
        this.context = recyclerView.context
    }

    override fun onBindViewHolder(holder: ViewHolder<Any>, position: Int) {
        // Stores the adapter position in the item view's tag; no item content is bound here.
        holder.itemView.tag = position
    }

    fun addItemPositionAt(item: Any?, position: Int) {
        // Only existing indices are accepted: nothing is inserted into an empty list, and a
        // position equal to itemCount is rejected, as is the -1 that onDrag can pass.
        if (position in 0 until itemCount) {
            list.add(position, item)
            notifyItemInserted(position)
        }
    }

    fun removeItem(item: Any?) {
        // Only the first element equal to item is removed.
        val index = list.indexOf(item)

        if (index >= 0) {
            list.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun changeItemPosition(from: Int, to: Int) {
        // Example: with [a,b,c,d], from 1 to 3 removes b to give [a,c,d], then inserts it at 3 to
        // give [a,c,d,b].
        if (from != to && to >= 0 && list.size > from && list.size > to) {
            val target = list.removeAt(from)
            list.add(to, target)

            notifyItemMoved(from, to)
        }
    }

    /**
     * init attaches both listeners, so every subclass holder's item view can start and receive
     * drags.
     */
    open class ViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnTouchListener, View.OnDragListener {
        init {
            itemView.setOnTouchListener(this)
            itemView.setOnDragListener(this)
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The drag carries an empty ClipData; the touched view is passed as local
                    // state, which onDrag reads back to find the source list and position.
                    val data = ClipData.newPlainText("", "")

                    val shadowBuilder = View.DragShadowBuilder(view)

                    // Drag 기능 관련한 플래그
                    var flags = 0

                    // startDragAndDrop exists from API 24; older versions use startDrag with the
                    // same arguments and flags 0.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        view?.startDragAndDrop(
                            data,
                            shadowBuilder,
                            view,
                            flags
                        )
                    else
                        view?.startDrag(data, shadowBuilder, view, flags)


                    // Consuming ACTION_DOWN starts the drag on the first touch; any other action
                    // returns false.
                    return true
                }
            }

            return false
        }

        override fun onDrag(view: View, event: DragEvent): Boolean {
            // The view receiving the event may not be the dragged one: fromParent is the adapter
            // of the list under the drag. toPosition is that item's layout position, or -1 when
            // the view is not inside a RecyclerView.
            val fromParentRecyclerView = view?.parent as? RecyclerView
            val fromParent = fromParentRecyclerView?.adapter as? DragDropAdapter

            val toPosition = fromParentRecyclerView?.getChildLayoutPosition(view) ?: -1

            when (event.action) {
                DragEvent.ACTION_DRAG_STARTED -> {
                    DragState.isDragging = true
                    // Keeps the parent from intercepting touch events until the drop or end branch
                    // releases it.
                    view.parent?.requestDisallowInterceptTouchEvent(true)

                    // Every listening item view gets ACTION_DRAG_STARTED; the null check lets the
                    // first one record the dragged item and its source list, and the rest skip
                    // this step.
                    if (DragState.drawingItem == null) {
                        val draggingView = event.localState as? View?
                        val draggingOriginRecyclerView = draggingView?.parent as? RecyclerView
                        val fromPosition =
                            draggingOriginRecyclerView?.getChildLayoutPosition(draggingView!!) ?: -1

                        val draggingAdapter = draggingOriginRecyclerView?.adapter as? DragDropAdapter
                        if (draggingAdapter != null) {
                            DragState.dragOriginRecyclerView = draggingOriginRecyclerView

                            DragState.drawingItem = (if(fromPosition in 0 until draggingAdapter.list.size) draggingAdapter.list[fromPosition] else null)
                        }
                    }

                    return true
                }
                DragEvent.ACTION_DRAG_ENTERED -> {
                    LogUtil.w(DragDropAdapter::class.java.simpleName, "ACTION_DRAG_ENTERED")

                    // Runs each time the drag enters an item view, so the item shifts row by row
                    // as it passes over them; items are compared with equals.
                    DragState.drawingItem?.let {
                        // drag 위치에 있는 recycelrview
                        val sameItemExist = fromParent?.list?.contains(it) ?: false
                        LogUtil.e(DragDropAdapter::class.java.simpleName, "드래그 위치에 있는 RecycerView에 이미 같은 아이템이 있는가? $sameItemExist")
                        if (sameItemExist) {
                            // Item Position만 변경
                            LogUtil.e(DragDropAdapter::class.java.simpleName, "아이템 위치만 변경")
                            val fromPosition = fromParent?.list?.indexOf(it) ?: -1
                            if (fromPosition >= 0) {
                                fromParent?.changeItemPosition(fromPosition, toPosition)
                                fromParentRecyclerView?.scrollToPosition(fromPosition)
                            }
                        } else {
                            LogUtil.e(DragDropAdapter::class.java.simpleName, "다른 RecyclerView position ${toPosition}에 아이템 새로 추가 ")

                            val currentRecyclerViewFromAdapter = DragState.dragOriginRecyclerView?.adapter
                            val origin = if(currentRecyclerViewFromAdapter is DragDropAdapter) currentRecyclerViewFromAdapter else null
                            // Only an item coming from another adapter is removed there. DragState
                            // then points at the new list, so the next entry treats that list as
                            // the source.
                            if(origin != fromParent) {
                                LogUtil.e(DragDropAdapter::class.java.simpleName, "기존 RecyclerView 아이템 삭제")
                                origin?.removeItem(it)
                                DragState.dragOriginRecyclerView = fromParentRecyclerView
                            }

                            fromParent?.addItemPositionAt(it, toPosition)
                            fromParentRecyclerView?.scrollToPosition(toPosition)
                        }
                    }
                }
                // ACTION_DRAG_ENDED reaches every view that accepted the drag, so this reset can
                // run many times; repeated runs leave the same cleared state for the next drag.
                DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED -> {
                    DragState.isDragging = false

                    LogUtil.w(DragDropAdapter::class.java.simpleName, "ACTION_DROP")
                    DragState.drawingItem = null
                    DragState.dragOriginRecyclerView = null
                    view.parent?.requestDisallowInterceptTouchEvent(false)
                }
            }

            return true
        }
    }

    /**
     * A single shared object, so only one drag can be tracked at a time across all adapters.
     */
    object DragState {
        var isDragging = false
        var drawingItem : Any? = null
        var dragOriginRecyclerView : RecyclerView? = null
    }
}
