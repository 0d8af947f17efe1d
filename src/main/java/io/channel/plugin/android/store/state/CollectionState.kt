/*
 * Holds elements in a concurrent queue: addAll appends and set replaces the contents, and each
 * then calls post. reset clears the queue without posting.
 */
package io.channel.plugin.android.store.state

import java.util.concurrent.ConcurrentLinkedQueue

internal class CollectionState<E: Any> : BaseState<Collection<E>>() {
    private val list = ConcurrentLinkedQueue<E>()

    fun addAll(list: Collection<E>) {
        this.list.addAll(list)
        post()
    }

    override fun reset() {
        list.clear()
    }

    fun set(list: Collection<E>) {
        this.list.clear()
        this.list.addAll(list)
        post()
    }

    /**
     * Returns the live queue itself, not a snapshot.
     */
    override fun get(): Collection<E> = list
}
