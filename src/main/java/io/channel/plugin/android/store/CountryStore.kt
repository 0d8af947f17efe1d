/*
 * Keeps the Country list in a nullable State. Null at start tells callers that no list is held
 * yet, which is distinct from an empty list.
 */
package io.channel.plugin.android.store

import com.dordavel.channel.plugin.android.model.rest.Country
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.State

internal class CountryStore : Store() {
    val countries: State<List<Country>?> = State(null)

    override fun reset() {
        countries.reset()
    }

    companion object {
        @JvmStatic
        fun get(): CountryStore {
            return getInstance(CountryStore::class.java)
        }
    }
}
