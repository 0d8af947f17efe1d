package io.channel.plugin.android.view.alf.bottomsheet

import io.channel.plugin.android.model.api.MessageAlfThread

/**
 * Data class for AlfThread bottom sheet opening
 */
internal data class AlfThreadBottomSheetOpeningData(
    val alfThread: MessageAlfThread,
    val channelId: String,
    val chatId: String,
    val messageId: String
)
