/*
 * Mirrors whether a pointer is hovering into a MutableState by collecting Enter and Exit events
 * until the flow ends or the caller is cancelled.
 */
package interaction

import androidx.compose.foundation.interaction.HoverInteraction.Enter as HoverEnter
import androidx.compose.foundation.interaction.HoverInteraction.Exit as HoverExit
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.collect

/**
 * Collect the current "hovered" state into [hoveredState] from this [InteractionSource].
 */
suspend fun InteractionSource.collectIsHoveredAsState(hoveredState: MutableState<Boolean>) {
    // A list rather than a flag, so overlapping Enter events keep the state true until each one
    // gets its Exit.
    val hoverInteractions = mutableListOf<HoverEnter>()
    interactions.collect { interaction ->
        when (interaction) {
            is HoverEnter -> {
                hoverInteractions.add(interaction)
            }
            is HoverExit -> {
                hoverInteractions.remove(interaction.enter)
            }
        }
        hoveredState.value = hoverInteractions.isNotEmpty()
    }
}
