package surfaces

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

/**
 * The colours of a component for a given amount [by] of its state change (0 to 1).
 */
interface ComponentColors {
    @Composable
    fun backgroundColor(by: Float): State<Color>

    @Composable
    fun animatedBackgroundColor(by: Float): State<Color>

    @Composable
    fun contentColor(by: Float): State<Color>

    @Composable
    fun borderColor(by: Float): State<Color>
}
