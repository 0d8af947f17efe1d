/*
 * A chat list entry for a language change tied to one message. It holds the current and expected
 * language names and codes, a confirm flag and the available languages, while the private origin
 * message is used only to build the key.
 */
package com.dordavel.channel.plugin.android.activity.chat.model

import com.dordavel.channel.plugin.android.activity.chat.type.MessageType
import com.dordavel.channel.plugin.android.model.rest.Language
import com.dordavel.channel.plugin.android.model.rest.Message

/**
 * Language Change Record
 */
data class ChatLanguageChangeLogItem(
    private val originMessage: Message,
    val actualCurrentLanguageName: String,
    val actualCurrentLanguageCode: String,
    val expectedChangeLanguageCode: String,
    val expectedChangeLanguageName: String,
    val isConfirm: Boolean,
    val availableLanguages: List<Language>
) : MessageItem {

    /**
     * One past the origin message's creation time, so a createdAt of 1000 gives a key of 1001.
     */
    override val primaryKey: Long
        get() = originMessage.createdAt + 1

    override val secondaryKey: String
        get() = type.name

    override val type: MessageType
        get() = MessageType.LANGUAGE_CHANGE_LOG
}
