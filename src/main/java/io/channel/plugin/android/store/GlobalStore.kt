/*
 * Gathers app-wide values in State holders: boot and messenger flags, the veil id, socket URL and
 * namespace, an unsupported-version flag and a lounge-visited flag.
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.BooleanState
import io.channel.plugin.android.store.state.State

internal class GlobalStore: Store() {
    val bootState: BooleanState = BooleanState(false)
    val messengerState: BooleanState = BooleanState(false)
    val veilId: State<String?> = State(null)
    val socketUrl: State<String?> = State(null)
    val namespace: State<String?> = State(null)
    val isUnsupportedVersion: BooleanState = BooleanState(false)
    val loungeVisited: BooleanState = BooleanState(false)

    /**
     * Resets only veilId, messengerState, socketUrl, namespace and loungeVisited. bootState and
     * isUnsupportedVersion are not touched, so they keep their values across a reset.
     */
    override fun reset() {
        veilId.reset()
        messengerState.reset()
        socketUrl.reset()
        namespace.reset()
        loungeVisited.reset()
    }

    companion object {
        @JvmStatic
        fun get(): GlobalStore {
            return getInstance(GlobalStore::class.java)
        }
    }
}
