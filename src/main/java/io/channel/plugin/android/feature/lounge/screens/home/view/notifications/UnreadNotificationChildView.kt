/*
 * Wraps one unread notification entry. The child layout is inflated into this view, and setItem
 * passes a message content item to the content view inside it. It can only be built from code,
 * since it takes no attributes or default style.
 */
package io.channel.plugin.android.feature.lounge.screens.home.view.notifications

import android.content.Context
import android.view.LayoutInflater

import com.dordavel.channel.plugin.android.databinding.ChViewUnreadNotificationsChildBinding

import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.presentation.common.message.model.BaseMessageContentItem

internal class UnreadNotificationChildView(
    context: Context,
) : BaseView<ChViewUnreadNotificationsChildBinding>(context, null, 0) {

    init {
        // Children may draw outside this view's bounds.
        clipChildren = false
    }

    override fun initBinding(): ChViewUnreadNotificationsChildBinding {
        return ChViewUnreadNotificationsChildBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }

    /**
     * Passes the item on unchanged and keeps no copy here.
     */
    fun setItem(item: BaseMessageContentItem) {
        binding.chViewUnreadNotificationsChildContent.setItem(item)
    }
}
