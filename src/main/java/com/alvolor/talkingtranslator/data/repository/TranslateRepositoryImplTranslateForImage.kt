/*
 * Sends a batch of recognized image texts to the remote translation service in one request tagged
 * with the IMAGE provider. The device id, locale and current consent state are read just before
 * the call, and the translated list is emitted once.
 */
package com.alvolor.talkingtranslator.data.repository

import com.alvolor.talkingtranslator.feature.translation.tnearapi.remote.model.TnearTranslationRequest
import com.alvolor.talkingtranslator.util.preference.ConsentPreference
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal suspend fun FlowCollector<List<String>>.translateImageFlow(
    impl: TranslateRepositoryImpl,
    texts: List<String>,
    fromLanguage: String,
    toLanguage: String
) {
    val request =
        TnearTranslationRequest(
            texts = texts,
            sourceLang = fromLanguage,
            targetLang = toLanguage,
            provider = "IMAGE"
        )

    Timber.d("Translate Request: $request")

    val deviceUUID = impl.fineTranslateManager.getDeviceUUID()
    val deviceLocale = impl.fineTranslateManager.getDeviceLocale()
    // Consent is read again on every call, so a change in consent applies to the next image
    // translation.
    val isAgree = ConsentPreference.getInstance(impl.context).isAgree()

    val response =
        impl.tnearRemoteDataSource.getTranslation(
            deviceUUID = deviceUUID,
            deviceLocale = deviceLocale,
            agree = isAgree,
            request = request
        )
    Timber.d("Translate Response: $response")

    // The whole batch is emitted as one list; a failure in getTranslation is not caught and
    // reaches the collector.
    emit(response.translatedTexts)
}
