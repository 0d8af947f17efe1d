/*
 * Holds the current Appearance, which starts at LIGHT, and offers a static helper that reads it
 * with LIGHT as the fallback.
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.extension.orElse
import io.channel.plugin.android.open.model.Appearance
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.State

internal class AppearanceStore : Store() {
    val appearance: State<Appearance> = State(Appearance.LIGHT)

    /**
     * Reset is empty, so the chosen appearance is kept when the store is reset.
     */
    override fun reset() {}

    companion object {
        @JvmStatic
        fun get(): AppearanceStore {
            return getInstance(AppearanceStore::class.java)
        }

        /**
         * Reads the state through get() and uses orElse to fall back to LIGHT when the read gives
         * nothing.
         */
        @JvmStatic
        fun getCurrentAppearance(): Appearance {
            return get().appearance.get().orElse(Appearance.LIGHT)
        }
    }
}
