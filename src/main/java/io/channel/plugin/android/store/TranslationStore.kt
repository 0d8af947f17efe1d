/*
 * Keeps TranslationInfo entries in one EntityMapState named translation, reached through get(),
 * and reset() hands off to that map's reset().
 */
package io.channel.plugin.android.store

import com.dordavel.channel.plugin.android.model.etc.TranslationInfo
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.EntityMapState

class TranslationStore : Store() {

  companion object {
    @JvmStatic
    fun get() = getInstance(TranslationStore::class.java)
  }

  val translation = EntityMapState<TranslationInfo>()

  override fun reset() {
    translation.reset()
  }
}
