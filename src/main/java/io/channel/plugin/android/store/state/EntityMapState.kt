/*
 * A map state whose key selector defaults to the entity id. canUpdate returns true for any pair
 * unless both entities are UpdatableEntity.
 */
package io.channel.plugin.android.store.state

import com.dordavel.channel.plugin.android.model.entity.UpdatableEntity
import com.dordavel.channel.plugin.android.util.CompareUtils

import io.channel.plugin.android.model.entity.Entity

internal class EntityMapState<E: Entity> @JvmOverloads constructor(callback: ((E) -> String) = EntityIdSelector): MapState<String, E>(callback) {
    override fun canUpdate(oldbie: E, newbie: E): Boolean {
        if (oldbie is UpdatableEntity && newbie is UpdatableEntity) {
            // For two updatable entities, the result is true when CompareUtils.compare of the old
            // updatedAt against the new one is zero or below.
            return CompareUtils.compare(oldbie.updatedAt, newbie.updatedAt) <= 0
        }
        return true
    }
}
