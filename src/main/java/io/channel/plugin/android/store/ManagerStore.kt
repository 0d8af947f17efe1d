/*
 * Keeps managers in an EntityMapState and operators, also Manager models, in a separate
 * CollectionState. Reset calls the reset of both holders.
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.model.api.Manager
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.CollectionState
import io.channel.plugin.android.store.state.EntityMapState

internal class ManagerStore: Store() {
    val managers: EntityMapState<Manager> = EntityMapState()
    /**
     * Kept apart from managers, and nothing here links the two holders, so callers must update
     * each one separately.
     */
    val operators: CollectionState<Manager> = CollectionState()

    override fun reset() {
        managers.reset()
        operators.reset()
    }

    companion object {
        @JvmStatic
        fun get(): ManagerStore {
            return getInstance(ManagerStore::class.java)
        }
    }
}
