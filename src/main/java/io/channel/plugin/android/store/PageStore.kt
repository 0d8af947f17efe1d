/*
 * Holds the current page name, whether it has been applied, and a default activity name for
 * tracking, each as its own State holder.
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.BooleanState
import io.channel.plugin.android.store.state.State

internal class PageStore : Store() {
    val page: State<String?> = State(null)
    val isPageApplied: BooleanState = BooleanState(false)
    val defaultTrackActivityName: State<String?> = State(null)

    /**
     * Empty, so page, isPageApplied and defaultTrackActivityName all keep their values across a
     * store reset.
     */
    override fun reset() {
    }

    companion object {
        @JvmStatic
        fun get(): PageStore {
            return getInstance(PageStore::class.java)
        }
    }
}
