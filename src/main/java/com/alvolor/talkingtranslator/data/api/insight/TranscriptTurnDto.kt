package com.alvolor.talkingtranslator.data.api.insight

import com.squareup.moshi.Json

/**
 * 회화 인사이트용 발화 한 턴.
 *
 * @property speaker 화자.
 * @property fromLanguage 출발 언어.
 * @property toLanguage 타겟 언어.
 * @property inputText 원문.
 * @property translatedText 번역문.
 */
data class TranscriptTurnDto(
    @Json(name = "speaker") val speaker: String,
    @Json(name = "fromLanguage") val fromLanguage: String,
    @Json(name = "toLanguage") val toLanguage: String,
    @Json(name = "inputText") val inputText: String,
    @Json(name = "translatedText") val translatedText: String,
)
