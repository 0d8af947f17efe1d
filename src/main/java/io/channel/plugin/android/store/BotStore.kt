/*
 * Holds Bot entities in an EntityMapState next to a nullable defaultBotId that starts at null.
 * Reset calls the reset of both holders in turn.
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.model.api.Bot
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.EntityMapState
import io.channel.plugin.android.store.state.State

internal class BotStore : Store() {
    val bots: EntityMapState<Bot> = EntityMapState()
    /**
     * Starts at null, so readers must handle the case where no default bot id is set.
     */
    val defaultBotId: State<String?> = State(null)

    override fun reset() {
        bots.reset()
        defaultBotId.reset()
    }

    companion object {
        @JvmStatic
        fun get(): BotStore {
            return getInstance(BotStore::class.java)
        }
    }
}
