/*
 * Both private helpers join an optional collection with either one optional item or another
 * optional collection. They treat null as empty and keep only the first element for each key from
 * uniqueSelector.
 */
package com.dordavel.channel.plugin.android.model.bundle

private inline fun <reified T> combineResponse(
    first: Collection<T>?,
    second: T?,
    uniqueSelector: (T) -> String
): List<T> {
    return ((first ?: emptyList()) + listOfNotNull(second)).distinctBy { uniqueSelector(it) }
}

private inline fun <reified T> combineResponse(
    first: Collection<T>?,
    second: Collection<T>?,
    uniqueSelector: (T) -> String
): List<T> {
    return ((first ?: emptyList()) + (second ?: emptyList())).distinctBy { uniqueSelector(it) }
}
