/*
 * A custom view that inflates the see-all button layout into itself and lets its children draw
 * past its bounds.
 */
package io.channel.plugin.android.feature.lounge.screens.home.view.notifications

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import com.dordavel.channel.plugin.android.databinding.ChViewUnreadNotificationsSeeAllButtonBinding

import io.channel.plugin.android.base.view.BaseView

internal class SeeAllButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView<ChViewUnreadNotificationsSeeAllButtonBinding>(context, attrs, defStyleAttr) {

    init {
        // Turning off clipChildren keeps children's drawing from being cut off at this view's
        // edges.
        clipChildren = false
    }

    override fun initBinding(): ChViewUnreadNotificationsSeeAllButtonBinding {
        // attachToRoot true makes the inflated layout's views children of this view itself.
        return ChViewUnreadNotificationsSeeAllButtonBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }
}
