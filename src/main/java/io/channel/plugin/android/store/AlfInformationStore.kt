/*
 * Keeps hiddenAlfInformationChatIds, a SetStore of String chat ids. Its reset hands off to that
 * set's own reset.
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.SetStore

internal class AlfInformationStore : Store() {
    val hiddenAlfInformationChatIds: SetStore<String> = SetStore()

    override fun reset() {
        hiddenAlfInformationChatIds.reset()
    }

    companion object {
        @JvmStatic
        fun get(): AlfInformationStore {
            return getInstance(AlfInformationStore::class.java)
        }
    }
}
