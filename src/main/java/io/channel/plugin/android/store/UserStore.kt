/*
 * Holds the current User in one nullable State, built with a version comparison.
 */
package io.channel.plugin.android.store

import com.dordavel.channel.plugin.android.model.rest.User
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.State

class UserStore : Store() {

  companion object {
    @JvmStatic
    fun get() = getInstance(UserStore::class.java)
  }

  /**
   * The check is true if either user is null, and otherwise only when after.version exceeds
   * before.version, so 3 then 5 gives true and 5 then 5 gives false.
   */
  val user = State<User>(null) { before, after ->
    if (before != null && after != null) {
      before.version < after.version
    } else {
      true
    }
  }

  override fun reset() {
    user.reset()
  }
}
