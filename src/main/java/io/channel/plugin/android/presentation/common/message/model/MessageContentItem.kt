/*
 * Builds a message row that is not tied to a UserChat. It carries marketing and alertLevel
 * alongside the message fields.
 */
package io.channel.plugin.android.presentation.common.message.model

import com.dordavel.channel.plugin.android.model.rest.Marketing
import com.dordavel.channel.plugin.android.model.rest.Message

import io.channel.plugin.android.extension.orElse
import io.channel.plugin.android.model.api.getPlainText2
import io.channel.plugin.android.model.enumerate.AlertLevel

/**
 * With no message, chatId becomes an empty string. badgeItem is always null, and shouldDim is
 * always false, so these rows never dim, even when the message is deleted.
 */
internal class MessageContentItem(
    override val avatarUrl: String?,
    override val name: String?,
    val marketing: Marketing?,
    val alertLevel: AlertLevel?,
    message: Message?,
) : BaseMessageContentItem(
    chatId = message?.chatId ?: "",
    messageId = message?.id,
    plainText = message?.getPlainText2(),
    blocks = message?.blocks,
    files = message?.files,
    webPage = message?.webPage,
    buttons = message?.buttons,
    form = message?.form,
    timestamp = message?.createdAt.orElse(0),
    badgeItem = null,
    isMessageDeleted = message != null && message.isDeleted,
    shouldDim = false,
    messageMeet = message?.meet,
    carousel = message?.carousel,
)
