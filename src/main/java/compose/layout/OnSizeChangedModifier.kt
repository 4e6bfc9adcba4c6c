/*
 * A modifier element that receives its layout coordinates when its size changes.
 */
package compose.layout

import compose.ui.Modifier

interface OnSizeChangedModifier : Modifier.Element {
    fun onSizeChanged(coordinates: LayoutCoordinates)
}
