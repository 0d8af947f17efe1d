/*
 * Builds a message row for a user chat, where the Message may be null, for example when the chat
 * has no message to show. Every message field then becomes null, and timestamp comes from
 * orElse(0).
 */
package io.channel.plugin.android.presentation.common.message.model

import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.model.rest.UserChat

import io.channel.plugin.android.extension.orElse
import io.channel.plugin.android.model.api.UserChatState
import io.channel.plugin.android.model.api.getPlainText2

/**
 * In shouldDim, && binds tighter than ||. A deleted message dims even in an open chat, and a
 * Closed chat dims even with no message or an undeleted one.
 */
internal class ChatMessageContentItem(
    override val avatarUrl: String?,
    override val name: String?,
    val updatedAt: Long,
    val isAi: Boolean,
    badgeItem: BadgeItem?,
    val userChat: UserChat,
    message: Message?,
) : BaseMessageContentItem(
    chatId = userChat.id,
    messageId = message?.id,
    plainText = message?.getPlainText2(),
    blocks = message?.blocks,
    files = message?.files,
    webPage = message?.webPage,
    buttons = message?.buttons,
    form = message?.form,
    timestamp = message?.createdAt.orElse(0),
    badgeItem = badgeItem,
    isMessageDeleted = message != null && message.isDeleted,
    shouldDim = message != null && message.isDeleted || userChat.state == UserChatState.Closed,
    messageMeet = message?.meet,
    carousel = message?.carousel
)
