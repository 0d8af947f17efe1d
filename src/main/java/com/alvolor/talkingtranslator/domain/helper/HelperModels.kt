package com.alvolor.talkingtranslator.domain.helper

/** One translated text to look through for things the helper explains (amounts, units, ...). */
data class HelperRequest(
    val text: String,
    val fromLanguage: String,
    val toLanguage: String,
    val conversationId: String,
    val interactionId: String,
    val locale: String,
)

/** Where a converted value comes from (e.g. the exchange-rate source), shown with the value. */
data class HelperAttribution(
    val name: String?,
    val url: String?,
)

/** A conversion of one found value into another unit or currency. */
data class HelperConversion(
    val targetCode: String?,
    val value: Double?,
    val text: String?,
    val rateAsOf: String?,
    val freshness: String?,
    val attribution: HelperAttribution?,
)

/** A possible meaning of an ambiguous value (e.g. which dollar). */
data class HelperCandidate(
    val code: String?,
    val name: String?,
    val conversionStatus: String?,
    val conversions: List<HelperConversion>,
)

/** A value found in the text. */
data class HelperItem(
    val id: Int?,
    val text: String?,
    val type: String?,
    val subtype: String?,
    val confidence: String?,
    val ambiguityReason: String?,
    val value: Double?,
    val resolvedCode: String?,
    val candidates: List<HelperCandidate>,
    val conversionStatus: String?,
    val conversions: List<HelperConversion>,
)

/** The helper's answer: the text with the found values marked, and the values. */
data class HelperResult(
    val interactionId: String?,
    val exposure: String?,
    val experimentGroup: String?,
    val markedText: String?,
    val items: List<HelperItem>,
)
