/*
 * Declares translation operations that deliver their results through Flows. Text translation
 * yields FineTransData, image translation and handwriting fetch yield string lists, and model
 * download, presence check and deletion yield Booleans. translate, translateAuto and
 * translateOffline share the text, source-language and target-language inputs. translateAuto also
 * receives network availability from the caller. isOfflineSupported is the only method that
 * answers directly instead of through a Flow.
 */
package com.alvolor.talkingtranslator.domain

import com.lantatix.finetranslationsdk.database.data.FineTransData
import kotlinx.coroutines.flow.Flow

interface TranslateRepository {
    fun translate(
            text:         String,
            fromLanguage: String,
            toLanguage:   String,
            langMode:     Int,
            from:         String,
            triggerType:  String = "none",
    ): Flow<FineTransData>

    fun downloadModelIfNeeded(
        languageCode: String,
        entryPoint:   String = "unknown",
    ): Flow<Boolean>

    fun isTranslationModelDownloaded(languageCode: String): Flow<Boolean>
    fun deleteModel                (
        languageCode: String,
        entryPoint:   String = "unknown",
    ): Flow<Boolean>

    /**
     * Read-only values a caller can read between translations. They are nullable, so no value is
     * guaranteed.
     */
    val lastTranslationInteractionId: String?
    val lastTranslationInputMethod: String?

    fun translateAuto              (
        text:               String,
        fromLanguage:       String,
        toLanguage:         String,
        langMode:           Int,
        from:               String,
        isNetworkAvailable: Boolean
    ): Flow<FineTransData>

    fun translateForImage(
        texts:        List<String>,
        fromLanguage: String,
        toLanguage:   String
    ): Flow<List<String>>

    fun fetchHandWrite       (data: String): Flow<List<String>>
    fun translateOffline(
        text         : String,
        fromLanguage : String,
        toLanguage   : String
    ): Flow<FineTransData>

    fun isOfflineSupported(languageCode: String): Boolean
}
