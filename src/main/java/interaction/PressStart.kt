/*
 * Defines an interaction that carries the position where a press began.
 */
package interaction

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.ui.geometry.Offset

class PressStart(val position: Offset) : Interaction
