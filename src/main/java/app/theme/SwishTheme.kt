/*
 * Wraps content in MaterialTheme with the fixed material colours, the lazy typography and the
 * shape set. A fresh SwishColors is provided through SwishTypography.localSwishColors.
 */
package app.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

@Composable
fun SwishTheme(
    content: @Composable () -> Unit
) {
    val colors = SwishTypography.materialColors
    // A new SwishColors() is provided on each run.
    CompositionLocalProvider(SwishTypography.localSwishColors provides SwishColors()) {
        MaterialTheme(
            colors,
            typography,
            SwishShapes.shapes,
            content
        )
    }
}
