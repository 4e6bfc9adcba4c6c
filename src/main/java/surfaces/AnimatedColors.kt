/*
 * Supplies a component's colors from fixed constructor values, with one animated case. The
 * animated background fades over 500 ms between disabledEnabled and disabledDisabled depending on
 * its input. The other getters ignore their input and return states created once per instance.
 */
package surfaces

import androidx.compose.animation.core.tween
import androidx.compose.animation.animateColorAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

class AnimatedColors(
    private val disabledEnabled: Color,
    private val disabledDisabled: Color,
    disabledContent: Color,
    disabledIcon: Color,
    disabledBorder: Color,
) : ComponentColors {
    @Composable
    override fun backgroundColor(by: Float): State<Color> = backgroundState

    @Composable
    override fun animatedBackgroundColor(by: Float): State<Color> {
        // Only values above 0.01 pick disabledDisabled: 0.5 does, but 0.01 does not.
        val target = if (by > 0.01f) disabledDisabled else disabledEnabled
        return animateColorAsState(
            targetValue = target,
            animationSpec = tween(500),
        )
    }

    @Composable
    override fun contentColor(by: Float): State<Color> = contentState

    @Composable
    override fun borderColor(by: Float): State<Color> = borderState

    private val backgroundState = mutableStateOf(disabledContent)
    private val contentState = mutableStateOf(disabledIcon)
    private val borderState = mutableStateOf(disabledBorder)
}
