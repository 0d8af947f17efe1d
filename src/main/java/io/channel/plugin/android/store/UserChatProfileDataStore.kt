/*
 * Holds one State of UserChatProfileData that starts from an instance built over an empty map.
 */
package io.channel.plugin.android.store

import com.dordavel.channel.plugin.android.open.model.UserChatProfileData
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.State

class UserChatProfileDataStore : Store() {

  companion object {
    @JvmStatic
    fun get() = getInstance(UserChatProfileDataStore::class.java)
  }

  val userChatProfile = State(UserChatProfileData(emptyMap()))

  /**
   * The body is empty, so userChatProfile keeps its value through reset().
   */
  override fun reset() {

  }
}
