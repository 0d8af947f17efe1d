/*
 * Maps String keys to FooterCategory values in a KeyMapState and offers an isEmpty view of that
 * map. Reset passes to the map's own reset.
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.model.api.FooterCategory
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.KeyMapState

internal class FooterCategoryStore : Store() {
    val footerCategoryMap: KeyMapState<String, FooterCategory> = KeyMapState()

    /**
     * Computed on each read from the map's current contents rather than stored, so it follows
     * every change to footerCategoryMap.
     */
    val isEmpty: Boolean
    get() = footerCategoryMap.get().isEmpty()

    override fun reset() {
        footerCategoryMap.reset()
    }

    companion object {
        @JvmStatic
        fun get(): FooterCategoryStore {
            return getInstance(FooterCategoryStore::class.java)
        }
    }
}
