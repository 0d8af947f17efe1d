/*
 * Keeps the socket connection status in one enum state that starts at SocketStatus.DISCONNECTED,
 * and reset() hands off to that state's own reset().
 */
package io.channel.plugin.android.store

import com.dordavel.channel.plugin.android.enumerate.SocketStatus
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.EnumState

class SocketStore: Store() {

  companion object {
    @JvmStatic
    fun get() = getInstance(SocketStore::class.java)
  }

  val socketState = EnumState(SocketStatus.DISCONNECTED)

  override fun reset() {
    socketState.reset()
  }
}
