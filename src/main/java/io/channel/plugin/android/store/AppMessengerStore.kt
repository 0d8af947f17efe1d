/*
 * Holds AppMessenger models in a CollectionState, and reset passes to that collection's own reset.
 * Callers reach the store through a static get backed by the base Store.
 */
package io.channel.plugin.android.store

import com.dordavel.channel.plugin.android.model.rest.AppMessenger
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.CollectionState

internal class AppMessengerStore: Store() {
    val appMessengers: CollectionState<AppMessenger> = CollectionState()

    override fun reset() {
        appMessengers.reset()
    }

    companion object {
        @JvmStatic
        fun get(): AppMessengerStore {
            return getInstance(AppMessengerStore::class.java)
        }
    }
}
