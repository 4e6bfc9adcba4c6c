/*
 * Declares a source that exposes a flow of Compose interaction events.
 */
package interaction

import androidx.compose.foundation.interaction.Interaction
import kotlinx.coroutines.flow.Flow

interface InteractionSource {
    val interactions: Flow<Interaction>
}
