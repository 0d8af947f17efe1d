package com.alvolor.talkingtranslator.domain.insight

import com.alvolor.talkingtranslator.database.conversation.ConversationMessageEntity

/** The use case and the repository take the turns under this name. */
typealias InsightSourceFactory = InsightSourceMessage

/**
 * One turn of a conversation as the insight server reads it: who spoke ("me" or "partner"), the
 * direction of the translation and both texts.
 */
data class InsightSourceMessage(
    val speaker: String,
    val fromLanguage: String,
    val toLanguage: String,
    val inputText: String,
    val translatedText: String,
) {
    companion object {
        const val SPEAKER_ME = "me"
        const val SPEAKER_PARTNER = "partner"

        /**
         * The session's messages in order. [languagePair] is "my-partner" (e.g. "ko-en"): my
         * messages go from the first language to the second, the partner's the other way; hidden
         * messages are left out.
         */
        fun fromMessages(messages: List<ConversationMessageEntity>, languagePair: String): List<InsightSourceMessage> {
            val myLang = languagePair.substringBefore('-')
            val partnerLang = languagePair.substringAfter('-', myLang)
            return messages.filter { !it.isHidden }.sortedBy { it.timestamp }.map { message ->
                if (message.isMine) {
                    InsightSourceMessage(SPEAKER_ME, myLang, partnerLang, message.originalText, message.translatedText)
                } else {
                    InsightSourceMessage(SPEAKER_PARTNER, partnerLang, myLang, message.originalText, message.translatedText)
                }
            }
        }
    }
}
