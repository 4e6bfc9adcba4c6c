package app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

object SwishShapes {
    /**
     * The three values 4, 10 and 18 dp are positional, so their order fixes each slot.
     */
    val shapes = Shapes(
        RoundedCornerShape(4.dp),
        RoundedCornerShape(10.dp),
        RoundedCornerShape(18.dp)
    )

    /** Dialogs and cards use the medium corners. */
    val dialog get() = shapes.medium
    val cardShape get() = shapes.medium
}
