/*
 * Treats the receiver string as a resource key and resolves it through ResUtils, optionally for a
 * given language, which may be null.
 */
package io.channel.plugin.android.extension

import android.content.Context

import com.dordavel.channel.plugin.android.open.option.Language
import com.dordavel.channel.plugin.android.util.ResUtils

fun String.translate(context: Context): String {
    return ResUtils.getString(context, this)
}

fun String.translate(context: Context, language: Language?): String {
    return ResUtils.getString(context, language, this)
}
