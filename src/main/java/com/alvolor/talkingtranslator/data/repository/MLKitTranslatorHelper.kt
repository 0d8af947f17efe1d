/*
 * Each function turns the app language code into an ML Kit code, builds a model or translator from
 * it, and works on state held by TranslateRepositoryImpl: modelDownloadCache, context and
 * translatorProvider. A successful download sets the cache to true and stores the current time
 * under the app code. A successful delete sets the cache to false and removes the time, so the
 * stored map lists the languages downloaded and not deleted since. Download results, successful or
 * failed, and successful deletes go to Analytics with the caller's entry point. A failure is
 * logged and returned as false rather than thrown.
 */
package com.alvolor.talkingtranslator.data.repository

import com.alvolor.talkingtranslator.data.translator.TranslatorHelper
import com.alvolor.talkingtranslator.data.translator.await
import com.alvolor.talkingtranslator.util.Analytics
import com.alvolor.talkingtranslator.util.Preference
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.lantatix.finetranslationsdk.database.data.FineTransData
import org.json.JSONObject
import timber.log.Timber
import kotlin.coroutines.cancellation.CancellationException

/**
 * On-device (ML Kit) translation models and translation for [TranslateRepositoryImpl]: app language
 * codes are turned into ML Kit codes, the repository's download cache and the stored download times
 * (Preference.getDownloadTimestamps) follow each download and delete.
 */
internal object MLKitTranslatorHelper {

    /** Downloads the language's model unless it is cached as downloaded; true once it is there. */
    suspend fun downloadModelIfNeeded(languageCode: String, repository: TranslateRepositoryImpl, entryPoint: String): Boolean {
        // Only a cached true skips the download. A missing or false entry goes to ML Kit.
        if (repository.modelDownloadCache[languageCode] == true) return true
        val model = TranslateRemoteModel.Builder(TranslatorHelper.toMLKitLanguageCode(languageCode)).build()
        // Start of download_duration_ms. The duration is taken after the preference write, so it
        // also covers the cache update and that write.
        val startedAt = System.currentTimeMillis()
        return try {
            // DownloadConditions built with no options sets no requirement such as Wi-Fi. await
            // suspends until the task completes and throws its exception on failure.
            RemoteModelManager.getInstance().download(model, DownloadConditions.Builder().build()).await()
            repository.modelDownloadCache[languageCode] = true
            val preference = Preference.getInstance(repository.context)
            // The map is keyed by the app language code, not the ML Kit code. It is copied into a
            // mutable map, changed and saved back whole.
            val timestamps = preference.getDownloadTimestamps().toMutableMap()
            timestamps[languageCode] = System.currentTimeMillis()
            preference.saveDownloadTimestamps(timestamps)
            Analytics.logEvent("offline_pack_download_success", JSONObject()
                .put("entry_point", entryPoint).put("language_code", languageCode)
                .put("download_duration_ms", System.currentTimeMillis() - startedAt))
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The cache entry is left as it was, so the next call tries the download again.
            Timber.tag("Translation").e(e, "Model download failed: $languageCode")
            Analytics.logEvent("offline_pack_download_failed", JSONObject()
                .put("entry_point", entryPoint).put("language_code", languageCode)
                .put("error", e.message ?: "unknown"))
            false
        }
    }

    /** Deletes the language's model; true when it is gone. */
    suspend fun deleteModel(languageCode: String, repository: TranslateRepositoryImpl, entryPoint: String): Boolean {
        val model = TranslateRemoteModel.Builder(TranslatorHelper.toMLKitLanguageCode(languageCode)).build()
        return try {
            RemoteModelManager.getInstance().deleteDownloadedModel(model).await()
            // Set to false rather than removed. Either way, a later downloadModelIfNeeded goes
            // back to ML Kit.
            repository.modelDownloadCache[languageCode] = false
            val preference = Preference.getInstance(repository.context)
            val timestamps = preference.getDownloadTimestamps().toMutableMap()
            timestamps.remove(languageCode)
            preference.saveDownloadTimestamps(timestamps)
            Analytics.logEvent("offline_pack_delete_success", JSONObject()
                .put("entry_point", entryPoint).put("language_code", languageCode)
                .put("remaining_offline_pack_count", timestamps.size))
            true
        } catch (e: Exception) {
            Timber.tag("Translation").e(e, "Model delete failed: $languageCode")
            false
        }
    }

    /**
     * Translates on the device. [onResult] gets the data (word, language codes, trans); [onError]
     * gets the failure's message.
     */
    fun translateOffline(
        fromLanguage: String,
        toLanguage: String,
        text: String?,
        repository: TranslateRepositoryImpl,
        onResult: (FineTransData) -> Unit,
        onError: (String?) -> Unit
    ) {
        // Filled with the input up front. trans is set only on success, and this same object is
        // passed to onResult.
        val data = FineTransData().apply {
            word = text
            word_langcode = fromLanguage
            trans_langcode = toLanguage
        }
        // A null text is translated as an empty string. The function returns at once, and the
        // result arrives later through the Task listeners, which run on the main thread when no
        // executor is given.
        repository.translatorProvider
            .getTranslator(TranslatorHelper.toMLKitLanguageCode(fromLanguage), TranslatorHelper.toMLKitLanguageCode(toLanguage))
            .translate(text ?: "")
            .addOnSuccessListener { translated ->
                data.trans = translated
                onResult(data)
            }
            .addOnFailureListener { e -> onError(e.message) }
    }
}
