/*
 * Shows toolbar menu items in a RecyclerView and routes taps to the keyboard container.
 * ListAdapter diffing matches items by mMenuId. Each holder's click listener calls
 * handleMenuClick, which clears the item's badge preference, notifies the container and writes an
 * event log. setKeyboardContainerView must be called before the first tap.
 */
package com.obdevan.keyboard.keyboard.view.candidates

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.obdevan.keyboard.keyboard.data.KBDMenuItem
import com.obdevan.keyboard.keyboard.view.KeyboardViewContainer
import com.obdevan.keyboard.util.EventLogger
import com.obdevan.keyboard.util.LogUtil
import com.obdevan.keyboard.util.ResourceLoader

class CandidatesMenuAdapter(mContext: Context) :
    ListAdapter<KBDMenuItem, CandidatesMenuViewHolder>(getDiffUtil()) {
    private val context = mContext
    private var keyboardViewContainer: KeyboardViewContainer? = null
    /**
     * Loads layouts by resource name. onCreateViewHolder inflates every item view through it.
     */
    var NR: ResourceLoader = ResourceLoader.createInstance(mContext)

    companion object {
        // One callback shared by all adapter instances. Identity is decided by areItemsTheSame,
        // and rebinding by areContentsTheSame.
        private val diffUtil = object : DiffUtil.ItemCallback<KBDMenuItem>() {
            override fun areContentsTheSame(
                oldItem: KBDMenuItem,
                newItem: KBDMenuItem
            ): Boolean {
                // A same-id item is rebound only when its badge, colour or shadow flag changes. A
                // change to its name alone is not seen.
                return oldItem.mMenuId == newItem.mMenuId && oldItem.enableIconShadow == newItem.enableIconShadow && oldItem.iconColor == newItem.iconColor && oldItem.isShowBadge == newItem.isShowBadge
            }

            override fun areItemsTheSame(oldItem: KBDMenuItem, newItem: KBDMenuItem): Boolean {
                return oldItem.mMenuId == newItem.mMenuId
            }
        }

        // Handles a tap on a menu item; ignored while the keyboard is in preview mode.
        @JvmStatic
        fun handleMenuClick(
            adapter: CandidatesMenuAdapter,
            viewHolder: CandidatesMenuViewHolder,
            parent: ViewGroup,
            view: View
        ) {
            // Throws if no container was set. In preview mode, badges, the container and the logs
            // are left untouched.
            val container = adapter.keyboardViewContainer!!
            if (container.isPreViewMode()) {
                LogUtil.e("CandidatesMenuViewHolder", "isPreViewMode ::: return")
            } else {
                // The position is read at tap time. A row that is being removed yields
                // NO_POSITION, and the tap is dropped.
                val position = viewHolder.adapterPosition
                if (position == RecyclerView.NO_POSITION) return
                adapter.getItem(position)?.let { menuItem ->
                    val menuId = menuItem.mMenuId
                    // The badge is cleared before onMenuClicked runs, so the preference is already
                    // updated when the container reacts.
                    PrefUtil.getInstance(parent.context).setShowBadgeForToolbarMenu(
                        menuId,
                        false
                    )
                    adapter.keyboardViewContainer?.onMenuClicked(menuId)
                    adapter.logRecommendMenuClick(menuItem)
                }
            }
        }

        fun getDiffUtil(): DiffUtil.ItemCallback<KBDMenuItem> {
            return diffUtil
        }
    }

    override fun onBindViewHolder(holder: CandidatesMenuViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CandidatesMenuViewHolder {
        val layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Throws if the named layout cannot be inflated.
        val view = NR.inflateLayout("libkbd_view_setting_menu_item_bar")!!
        view.layoutParams = layoutParams
        var viewHolder = CandidatesMenuViewHolder(context, view)

        // The listener is created once per holder and looks up its item on each tap, so rebinding
        // needs no new listener.
        viewHolder.itemView.setOnClickListener {
            handleMenuClick(this, viewHolder, parent, it)
        }

        return viewHolder
    }

    fun setKeyboardContainerView(container: KeyboardViewContainer?) {
        keyboardViewContainer = container
    }

    fun logRecommendMenuClick(item: KBDMenuItem) {
        try {
            // An item named SEARCH logs RECOMMEND_KBD_MENU_SEARCH. Formatting or logger failures
            // are printed, not rethrown.
            val log = String.format("RECOMMEND_KBD_MENU_%s", item.name)
            if (!TextUtils.isEmpty(log)) {
                EventLogger.getInstance(context).writeLog(log)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }
}
