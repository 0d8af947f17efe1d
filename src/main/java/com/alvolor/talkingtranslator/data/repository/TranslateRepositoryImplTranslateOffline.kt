/*
 * Translates text on the device with an ML Kit translator and emits the result once as a
 * FineTransData. The callback-based translate task is bridged to the suspending flow through a
 * CompletableDeferred that its success or failure listener completes. Tracking events are sent
 * before the translation starts, on success and on failure, each with the screen name read from
 * the application at that moment.
 */
package com.alvolor.talkingtranslator.data.repository

import com.lantatix.finetranslationsdk.database.data.FineTransData
import com.alvolor.talkingtranslator.TranslateApplication
import com.alvolor.talkingtranslator.data.translator.TranslatorHelper
import com.alvolor.talkingtranslator.util.TranslationTracker
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<FineTransData>.translateOfflineFlow(
    impl: TranslateRepositoryImpl,
    text: String,
    fromLanguage: String,
    toLanguage: String
) {
    // The deferred is completed either with the filled data object or with the task's exception,
    // and emit waits on it at the end.
    val deferred = CompletableDeferred<FineTransData>()
    val data = FineTransData()
    data.word = text
    data.word_langcode = fromLanguage
    data.trans_langcode = toLanguage

    val languagePair = "$fromLanguage-$toLanguage"
    val textLength = text.length

    // Falls back to "Unknown" when the context is not the TranslateApplication or no screen is
    // set.
    val currentScreen =
        (impl.context as? TranslateApplication)?.currentScreen
            ?: "Unknown"
    TranslationTracker.trackOfflineTranslateComplete(
        fromLanguage = fromLanguage,
        toLanguage = toLanguage,
        languagePair = languagePair,
        textLength = textLength,
        previousScreen = currentScreen
    )

    // App language codes are converted to ML Kit codes for both sides before a translator is
    // requested for that pair.
    impl.translatorProvider
        .getTranslator(
            TranslatorHelper.toMLKitLanguageCode(fromLanguage),
            TranslatorHelper.toMLKitLanguageCode(toLanguage)
        )
        .translate(text)
        .addOnSuccessListener { translatedText ->
            // The screen is read again at the time the result arrives
            val screenOnSuccess =
                (impl.context as? TranslateApplication)?.currentScreen
                    ?: "Unknown"
            TranslationTracker.trackOfflineTranslateStart(
                fromLanguage = fromLanguage,
                toLanguage = toLanguage,
                languagePair = "$fromLanguage-$toLanguage",
                previousScreen = screenOnSuccess
            )
            data.trans = translatedText
            deferred.complete(data)
        }
        .addOnFailureListener { exception ->
            TranslationTracker.trackOfflineTranslateError(
                errorMessage = exception.message.toString()
            )
            deferred.completeExceptionally(exception)
        }
    // await suspends until a listener fires; a failed translation rethrows its exception here, so
    // nothing is emitted and the collector gets the error.
    emit(deferred.await())
}
