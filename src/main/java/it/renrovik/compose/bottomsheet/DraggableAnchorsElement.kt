package it.renrovik.compose.bottomsheet

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.unit.b_2
import androidx.compose.ui.unit.q

/**
 * Element that creates and updates a [DraggableAnchorsNode] from the
 * given state, anchors callback and orientation.
 *
 * @param state the state to use
 * @param anchors the callback that given the new bounds and density
 *  needs to calculate the new desired map of anchors
 * @param orientation orientation of the drag
 */
private class DraggableAnchorsElement<T>(
    val state: DraggableAnchorsState,
    val anchors: (q, b_2) -> Pair<DraggableAnchors<T>, T>,
    val orientation: Orientation
) : ModifierNodeElement<DraggableAnchorsNode<T>>() {
    override fun create(): DraggableAnchorsNode<T> {
        return DraggableAnchorsNode(state, anchors, orientation)
    }

    /**
     * Reuses the existing node and overwrites all three fields instead of creating a new one.
     */
    override fun update(node: DraggableAnchorsNode<T>) {
        node.state = state
        node.anchors = anchors
        node.orientation = orientation
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DraggableAnchorsElement<*>) return false

        if (state != other.state) return false
        // Anchors are compared by reference, so a new lambda instance makes the elements unequal
        // and triggers update.
        if (anchors !== other.anchors) return false
        if (orientation != other.orientation) return false

        return true
    }

    /**
     * Combines the same three fields that equals compares, so equal elements hash alike.
     */
    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + anchors.hashCode()
        result = 31 * result + orientation.hashCode()
        return result
    }

    override fun InspectorInfo.inspectableProperties() {
        debugInspectorInfo {
            properties["state"] = state
            properties["anchors"] = anchors
            properties["orientation"] = orientation
        }
    }
}
