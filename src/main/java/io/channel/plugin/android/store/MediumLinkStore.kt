/*
 * Keeps MediumLink models in a CollectionState, and reset passes to that collection. The static
 * get reaches the store through the base getInstance keyed on this class.
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.model.api.MediumLink
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.CollectionState

internal class MediumLinkStore : Store() {
    val mediumLinks: CollectionState<MediumLink> = CollectionState()

    override fun reset() {
        mediumLinks.reset()
    }

    companion object {
        @JvmStatic
        fun get(): MediumLinkStore {
            return getInstance(MediumLinkStore::class.java)
        }
    }
}
