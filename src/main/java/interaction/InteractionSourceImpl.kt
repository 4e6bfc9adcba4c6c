/*
 * Backs a MutableInteractionSource with a shared flow, so each emitted interaction reaches all
 * current collectors; late collectors see nothing earlier.
 */
package interaction

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

internal class InteractionSourceImpl : MutableInteractionSource {
    /**
     * With 16 extra slots and DROP_OLDEST, emit never suspends and tryEmit always succeeds; slow
     * collectors lose the oldest buffered events instead.
     */
    private val _interactions: MutableSharedFlow<Interaction> = MutableSharedFlow(
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    override suspend fun emit(interaction: Interaction) {
        _interactions.emit(interaction)
    }

    override fun tryEmit(interaction: Interaction): Boolean {
        return _interactions.tryEmit(interaction)
    }

    override val interactions: Flow<Interaction> = _interactions
}
