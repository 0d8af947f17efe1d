/*
 * Builds a fresh ML Kit Translator client on each call for one source and target pair, so callers
 * must pass codes ML Kit accepts.
 */
package com.alvolor.talkingtranslator.data.translator

import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.Translator
import com.google.mlkit.nl.translate.TranslatorOptions

class TranslatorProvider {
    fun getTranslator(sourceLang: String, targetLang: String): Translator {
        val options = TranslatorOptions.Builder()
            .setSourceLanguage(sourceLang)
            .setTargetLanguage(targetLang)
            .build()

        return Translation.getClient(options)
    }
}
