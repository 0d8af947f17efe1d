/*
 * Holds at most one PopupMessage in a State built with a check that compares the held and incoming
 * messages by priority.
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.model.etc.PopupMessage
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.State

class PopupStore : Store() {
    /**
     * The check returns true if either side is null. Otherwise it returns true only when the new
     * priority is at least the old one: 3 over 2 gives true, 2 over 2 gives true, and 1 over 2
     * gives false.
     */
    val popupMessage: State<PopupMessage?> = State(null, { previous, current ->
        if(previous == null || current == null) true
        else current.priority >= previous.priority
    })

    override fun reset() {
        popupMessage.reset()
    }

    companion object {
        @JvmStatic
        fun get(): PopupStore {
            return getInstance(PopupStore::class.java)
        }
    }
}
