/*
 * Each page binds one title from a fixed array and replays its animation. The end-of-animation
 * listener is attached once, when the holder is created, and reports the holder's current position
 * to whatever listener is set at that moment. The page count comes only from the titles array, so
 * adding a page means adding a title here.
 */
package com.alvolor.talkingtranslator.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alvolor.talkingtranslator.StringResources
import com.alvolor.talkingtranslator.databinding.ListItemSubscriptionOnboardBinding

/**
 * Pages of the subscription screen's onboarding pager: one premium feature each. When a page's
 * animation ends the item listener gets its position, so the screen can move on to the next page.
 */
class SubscriptionOnboardAdapter(private val context: Context) :
    RecyclerView.Adapter<SubscriptionOnboardAdapter.ViewHolder>() {

    /**
     * Six string ids in page order. Positions 0..5 index this array directly, and getItemCount
     * returns its size.
     */
    private val titles = intArrayOf(
        StringResources.str_subs_onboarding_title_1,
        StringResources.str_subs_onboarding_title_2,
        StringResources.str_subs_onboarding_title_3,
        StringResources.str_subs_onboarding_title_4,
        StringResources.str_subs_onboarding_title_5,
        StringResources.str_subs_onboarding_title_6,
    )
    /**
     * Null until setItemListener is called. An animation that ends before then reports nothing.
     */
    private var itemListener: ((Int) -> Unit)? = null

    class ViewHolder(val binding: ListItemSubscriptionOnboardBinding) : RecyclerView.ViewHolder(binding.root)

    fun setItemListener(listener: (Int) -> Unit) {
        itemListener = listener
    }

    override fun getItemCount(): Int = titles.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(ListItemSubscriptionOnboardBinding.inflate(LayoutInflater.from(context), parent, false))
        // Attached here rather than in onBindViewHolder, so a recycled holder never collects a
        // second listener.
        holder.binding.lavSubsOnboard.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The position is read when the animation ends, not when the listener is created,
                // because the holder may have been rebound to another page since. NO_POSITION, as
                // for a detached or removed holder, is skipped.
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) itemListener?.invoke(position)
            }
        })
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.tvItemSubsOnboardExplain.setText(titles[position])
        // Play is skipped while the view has no composition loaded.
        if (holder.binding.lavSubsOnboard.composition != null) {
            holder.binding.lavSubsOnboard.playAnimation()
        }
    }
}
