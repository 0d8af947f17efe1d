/*
 * Holds the launcher, language, translation, sound, event-tracking, popup and button/bubble option
 * settings as state fields of one Store, reached through get().
 */
package io.channel.plugin.android.store

import com.dordavel.channel.plugin.android.open.option.ChannelButtonOption
import com.dordavel.channel.plugin.android.open.option.Language
import io.channel.plugin.android.open.option.BubbleOption
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.BooleanState
import io.channel.plugin.android.store.state.EnumState
import io.channel.plugin.android.store.state.State

class SettingsStore : Store() {

  companion object {
    @JvmStatic
    fun get() = getInstance(SettingsStore::class.java)
  }

  val showLauncher = BooleanState(false)

  val language = EnumState(Language.ENGLISH)
  val showTranslation = BooleanState(true)
  val raiseSoundVibrate = BooleanState(true)
  val trackDefaultEvent = BooleanState(true)
  val hidePopup = BooleanState(false)
  /**
   * Starts as null until a ChannelButtonOption is set.
   */
  val channelButtonOptionState = State<ChannelButtonOption>(null)
  val bubbleOptionState = State<BubbleOption>(null)

  /**
   * Every field except showLauncher is reset here, so showLauncher keeps its value across reset().
   */
  override fun reset() {
    language.reset()
    showTranslation.reset()
    raiseSoundVibrate.reset()
    trackDefaultEvent.reset()
    hidePopup.reset()
    channelButtonOptionState.reset()
    bubbleOptionState.reset()
  }
}
