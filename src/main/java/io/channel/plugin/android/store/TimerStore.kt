/*
 * Holds a single Long state, now, which starts at 0.
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.State

class TimerStore : Store() {

  companion object {
    @JvmStatic
    fun get() = getInstance(TimerStore::class.java)
  }

  val now = State<Long>(0)

  /**
   * The body is empty, so now keeps its last value through reset().
   */
  override fun reset() {
  }
}
