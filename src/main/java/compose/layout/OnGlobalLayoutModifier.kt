/*
 * A modifier element that receives its layout coordinates after global layout.
 */
package compose.layout

import compose.ui.Modifier

interface OnGlobalLayoutModifier : Modifier.Element {
    fun onGlobalLayout(coordinates: LayoutCoordinates)
}
