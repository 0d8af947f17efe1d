/*
 * Keeps one WorkflowEntry in a State that starts as null, reached through get(), and reset() hands
 * off to that state's reset().
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.model.api.WorkflowEntry
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.State

class WorkflowEntryStore : Store() {

  companion object {
    @JvmStatic
    fun get() = getInstance(WorkflowEntryStore::class.java)
  }

  val workflowEntry = State<WorkflowEntry>(null)

  override fun reset() {
    workflowEntry.reset()
  }
}
