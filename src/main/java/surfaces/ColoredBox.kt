/*
 * Makes the background color, with its alpha replaced by the shadowElevation value, the
 * LocalContentColor for the given content, so descendants that read that local draw with it.
 */
package surfaces

import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color

/**
 * Provides [backgroundColor] with the given alpha to [content].
 */
@Composable
private fun ColoredBox(
    backgroundColor: Color,
    shadowElevation: Float,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        LocalContentColor provides
                backgroundColor.copy(alpha = shadowElevation),
        content = content,
    )
}
