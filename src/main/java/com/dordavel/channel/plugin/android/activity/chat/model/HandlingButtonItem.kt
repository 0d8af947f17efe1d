/*
 * A chat list entry holding workflow buttons and whether they were clicked. Both values change
 * only through setters that return this item, so calls can be chained.
 */
package com.dordavel.channel.plugin.android.activity.chat.model

import com.dordavel.channel.plugin.android.activity.chat.type.MessageType
import io.channel.plugin.android.model.api.WorkflowButton

class HandlingButtonItem : MessageItem {
    var buttons: List<WorkflowButton> = listOf()
        private set

    var isClicked: Boolean = false
        private set

    /**
     * A null list is stored as empty, so buttons is never null.
     */
    fun setButtons(buttons: List<WorkflowButton>?) = apply {
        this.buttons = buttons.orEmpty()
    }

    fun setClicked(isClicked: Boolean) = apply {
        this.isClicked = isClicked
    }

    override val primaryKey: Long
        get() = Long.MAX_VALUE - 3

    override val secondaryKey: String
        get() = type.name

    override val type: MessageType
        get() = MessageType.HANDLING_BUTTON
}
