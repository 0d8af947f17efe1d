/*
 * Builds a row from raw fields rather than from a Message, so the caller chooses every value,
 * including shouldDim and the badge.
 */
package io.channel.plugin.android.presentation.common.message.model

import com.dordavel.channel.plugin.android.model.rest.Block
import com.dordavel.channel.plugin.android.model.rest.File
import com.dordavel.channel.plugin.android.model.rest.WebPage

import io.channel.plugin.android.model.api.Button
import io.channel.plugin.android.model.api.Carousel
import io.channel.plugin.android.model.api.MessageMeet
import io.channel.plugin.android.model.entity.Form

/**
 * The values are passed to the base class unchanged. The one renamed value is isMessageDelete,
 * which becomes isMessageDeleted. carousel defaults to null, so callers that have no carousel can
 * leave it out.
 */
internal class PreviewMessageContentItem(
    override val avatarUrl: String?,
    override val name: String?,
    badgeItem: BadgeItem?,
    chatId: String,
    messageId: String?,
    plainText: String?,
    blocks: List<Block>?,
    files: List<File>?,
    webPage: WebPage?,
    buttons: List<Button>?,
    form: Form?,
    timestamp: Long,
    isMessageDelete: Boolean,
    shouldDim: Boolean,
    messageMeet: MessageMeet?,
    carousel: Carousel? = null,
) : BaseMessageContentItem(
    chatId = chatId,
    messageId = messageId,
    plainText = plainText,
    blocks = blocks,
    files = files,
    webPage = webPage,
    buttons = buttons,
    form = form,
    timestamp = timestamp,
    badgeItem = badgeItem,
    isMessageDeleted = isMessageDelete,
    shouldDim = shouldDim,
    messageMeet = messageMeet,
    carousel = carousel,
)
