/*
 * Supplies a Material shape edge path that runs straight along the edge and rises into a
 * fixed-size arrow around the given center.
 */
package app.ui

import android.content.Context
import com.melsanor.apputils.appcompat.ui.UiUtils
import com.google.android.material.shape.EdgeTreatment
import com.google.android.material.shape.ShapePath

/** Draws a triangular arrow at the center of the edge. */
class ArrowEdgeTreatment(context: Context) : EdgeTreatment() {

    private val arrowWidth: Float = UiUtils.dpToPx(context.resources, 17f)
    private val arrowHeight: Float = UiUtils.dpToPx(context.resources, 6.5f)

    override fun getEdgePath(length: Float, center: Float, interpolation: Float, shapePath: ShapePath) {
        // With arrowWidth 34 px and arrowHeight 13 px, a center of 100 and a length of 200 give
        // the points (83,0), (100,-13), (117,0) and (200,0). interpolation is not used.
        shapePath.lineTo(center - arrowWidth / 2, 0f)
        shapePath.lineTo(center, -arrowHeight)
        shapePath.lineTo(center + arrowWidth / 2, 0f)
        shapePath.lineTo(length, 0f)
    }
}
