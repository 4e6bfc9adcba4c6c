/*
 * Publishes whether anything is focused into the given state by collecting this source's
 * interactions. Each Focus is held until its matching Unfocus arrives.
 */
package interaction

import androidx.compose.foundation.interaction.FocusInteraction.Focus
import androidx.compose.foundation.interaction.FocusInteraction.Unfocus
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.collect

suspend fun InteractionSource.collectIsFocusedAsState(focusedState: MutableState<Boolean>) {
    val focusInteractions = mutableListOf<Focus>()
    interactions.collect { interaction ->
        when (interaction) {
            is Focus -> {
                focusInteractions.add(interaction)
            }
            is Unfocus -> {
                // Removes the specific Focus this Unfocus refers to, so an Unfocus for an unseen
                // Focus changes nothing.
                focusInteractions.remove(interaction.focus)
            }
        }
        focusedState.value = focusInteractions.isNotEmpty()
    }
}
