/*
 * A global layout modifier element that forwards layout coordinates to a callback and carries
 * inspector information.
 */
package compose.layout

import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.InspectorValueInfo
import compose.ui.Modifier

internal class OnGlobalLayoutInspectable(
    private val block: (LayoutCoordinates) -> Unit,
    inspectorInfo: InspectorInfo.() -> Unit,
) : InspectorValueInfo(inspectorInfo), OnGlobalLayoutModifier {
    override fun onGlobalLayout(coordinates: LayoutCoordinates) = block(coordinates)

    /**
     * The fold and any overrides delegate explicitly to the OnGlobalLayoutModifier defaults, which
     * picks one of the inherited implementations.
     */
    override fun <R> foldIn(initial: R, operation: (R, Modifier.Element) -> R): R {
        return super<OnGlobalLayoutModifier>.foldIn(initial, operation)
    }

    override fun <R> foldOut(initial: R, operation: (Modifier.Element, R) -> R): R {
        return super<OnGlobalLayoutModifier>.foldOut(initial, operation)
    }

    override fun any(predicate: (Modifier.Element) -> Boolean): Boolean {
        return super<OnGlobalLayoutModifier>.any(predicate)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnGlobalLayoutInspectable) return false

        // Equality and hash depend only on the callback, so the inspector info is ignored and two
        // instances sharing one lambda compare equal.
        return block == other.block
    }

    override fun hashCode(): Int {
        return block.hashCode()
    }
}
