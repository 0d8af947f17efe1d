/*
 * Maps the app's language codes to the codes ML Kit translation uses, then checks offline support
 * by looking the mapped code up in ML Kit's supported-language list.
 */
package com.alvolor.talkingtranslator.data.translator

import com.google.mlkit.nl.translate.TranslateLanguage

object TranslatorHelper {

    fun toMLKitLanguageCode(appLanguageCode: String): String = when (appLanguageCode) {
        "zh_CN" -> "zh"
        "fil" -> "tl"   // ML Kit은 필리핀 언어를 "tl"로 표기
        else -> appLanguageCode
    }

    fun isOfflineSupported(languageCode: String): Boolean {
        val mlkitCode = toMLKitLanguageCode(languageCode)
        return TranslateLanguage.getAllLanguages().contains(mlkitCode)
    }


}
