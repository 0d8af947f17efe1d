/*
 * Tracks one BooleanState, false at first, for whether the temporary input is opened. Reset passes
 * to that state's own reset.
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.BooleanState

internal class ChatStore : Store() {
    val temporaryInputOpenedState: BooleanState = BooleanState(false)

    override fun reset() {
        temporaryInputOpenedState.reset()
    }

    companion object {
        @JvmStatic
        fun get(): ChatStore {
            return getInstance(ChatStore::class.java)
        }
    }
}
