/*
 * Tracks whether any press is in progress by keeping a list of active presses. The state is true
 * while at least one Press has no matching Release or Cancel yet.
 */
package interaction

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction.Cancel as PressCancel
import androidx.compose.foundation.interaction.PressInteraction.Press as PressStart
import androidx.compose.foundation.interaction.PressInteraction.Release as PressRelease
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.collect

suspend fun InteractionSource.collectIsPressedAsState(pressedState: MutableState<Boolean>) {
    val pressInteractions = mutableListOf<Interaction>()
    interactions.collect { interaction ->
        when (interaction) {
            is PressStart -> {
                pressInteractions.add(interaction)
            }
            is PressRelease -> {
                // Release and Cancel both end the press they reference; a reference to a press not
                // in the list is ignored.
                pressInteractions.remove(interaction.press)
            }
            is PressCancel -> {
                pressInteractions.remove(interaction.press)
            }
        }
        // Example: two presses then one release leaves one entry, so the state stays true.
        pressedState.value = pressInteractions.isNotEmpty()
    }
}
