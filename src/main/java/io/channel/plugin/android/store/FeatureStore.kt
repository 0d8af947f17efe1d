/*
 * Holds two feature states: a white label Boolean that starts false and a nullable AlfQuickPublish
 * that starts null. Reset calls each state's reset in order.
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.model.api.AlfQuickPublish
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.State

internal class FeatureStore: Store() {
    val isWhiteLabelFeatureState: State<Boolean> = State(false)
    /**
     * Null means no AlfQuickPublish value is held, so readers must check it before use.
     */
    val alfQuickPublishState: State<AlfQuickPublish?> = State(null)


    override fun reset() {
        isWhiteLabelFeatureState.reset()
        alfQuickPublishState.reset()
    }

    companion object {
        @JvmStatic
        fun get(): FeatureStore {
            return getInstance(FeatureStore::class.java)
        }
    }
}
