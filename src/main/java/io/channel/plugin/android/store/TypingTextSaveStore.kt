/*
 * Holds three String-keyed maps of pairs, one each for saved texts, SavedCommand values and
 * InputMode values, and reset() resets all three together.
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.feature.chat.enumerate.InputMode
import io.channel.plugin.android.model.SavedCommand
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.MapState
import kotlin.Pair

class TypingTextSaveStore : Store() {

  companion object {
    @JvmStatic
    fun get() = getInstance(TypingTextSaveStore::class.java)
  }

  /**
   * The lambda returns each pair's first element, which matches the String key type, so Pair("a",
   * "hi") yields "a".
   */
  val savedTexts = MapState<String, Pair<String, String>> { it.first }
  val savedCommands = MapState<String, Pair<String, SavedCommand>> { it.first }
  val savedInputModes = MapState<String, Pair<String, InputMode>> { it.first }

  override fun reset() {
    savedTexts.reset()
    savedCommands.reset()
    savedInputModes.reset()
  }
}
