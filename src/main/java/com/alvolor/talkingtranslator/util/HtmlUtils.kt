package com.alvolor.talkingtranslator.util

/** The same decoder under the name the story screen uses. */
typealias HtmlTextUtil = HtmlUtils

/**
 * Translation results may carry HTML entities (&amp;, &#39;, &#x27;, ...); these turn them into
 * plain characters. Tags and line breaks are left as they are.
 */
object HtmlUtils {
    private val ENTITY = Regex("&(#[0-9]+|#[xX][0-9a-fA-F]+|amp|lt|gt|quot|apos|nbsp);")

    @JvmStatic
    fun decodeHtmlEntities(text: String): String {
        if (text.indexOf('&') < 0) return text
        return ENTITY.replace(text) { match ->
            val name = match.groupValues[1]
            when {
                name.startsWith("#x") || name.startsWith("#X") -> name.substring(2).toIntOrNull(16)?.takeIf { Character.isValidCodePoint(it) }?.let { String(Character.toChars(it)) }
                name.startsWith("#") -> name.substring(1).toIntOrNull()?.takeIf { Character.isValidCodePoint(it) }?.let { String(Character.toChars(it)) }
                name == "amp" -> "&"
                name == "lt" -> "<"
                name == "gt" -> ">"
                name == "quot" -> "\""
                name == "apos" -> "'"
                else -> "\u00A0"
            } ?: match.value
        }
    }
}
