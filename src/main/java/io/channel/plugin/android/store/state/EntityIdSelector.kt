/*
 * Maps an entity to its id; EntityMapState uses it as the default key selector.
 */
package io.channel.plugin.android.store.state

import io.channel.plugin.android.model.entity.Entity

import kotlin.jvm.functions.Function1

internal object EntityIdSelector : Function1<Entity, String> {
    override fun invoke(entity: Entity): String = entity.id
}
