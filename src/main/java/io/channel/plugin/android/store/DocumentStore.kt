/*
 * Holds compiled Regex values for website URLs in a CollectionState. Reset passes to that
 * collection, and the static get uses the base getInstance.
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.CollectionState

internal class DocumentStore : Store() {
    val webSiteUrlRegexes: CollectionState<Regex> = CollectionState()

    override fun reset() {
        webSiteUrlRegexes.reset()
    }

    companion object {
        @JvmStatic
        fun get(): DocumentStore {
            return getInstance(DocumentStore::class.java)
        }
    }
}
