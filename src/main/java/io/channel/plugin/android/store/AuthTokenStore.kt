/*
 * Keeps AuthTokenEntity objects in an EntityMapState, and reset passes to that map's reset. The
 * static get obtains the store from the base getInstance keyed on this class.
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.model.AuthTokenEntity
import io.channel.plugin.android.store.state.EntityMapState

internal class AuthTokenStore: Store() {
    val authTokens: EntityMapState<AuthTokenEntity> = EntityMapState()

    override fun reset() {
        authTokens.reset()
    }

    companion object {
        @JvmStatic
        fun get(): AuthTokenStore {
            return getInstance(AuthTokenStore::class.java)
        }
    }
}
