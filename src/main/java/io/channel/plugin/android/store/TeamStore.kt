/*
 * Keeps Team entities in one EntityMapState, reached through get().
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.model.api.Team
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.EntityMapState

class TeamStore: Store() {

  companion object {
    @JvmStatic
    fun get() = getInstance(TeamStore::class.java)
  }

  val teams = EntityMapState<Team>()

  /**
   * Calls clear() on the map rather than reset().
   */
  override fun reset() {
    teams.clear()
  }
}
