/*
 * Checks that collectIsPressedAsState, given a finite flow of one Press followed by its Release,
 * writes true and then false into the state it is handed. Recorder stands in for a MutableState
 * and keeps every write.
 */
package interaction

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class PressCollectorTest {

    @Test
    fun aPressIsPressedUntilItsRelease() = runBlocking {
        // The Release below wraps this same Press instance.
        val press = PressInteraction.Press(Offset.Zero)
        val source = object : InteractionSource {
            override val interactions: Flow<Interaction> = flowOf(press, PressInteraction.Release(press))
        }
        val pressed = Recorder()
        source.collectIsPressedAsState(pressed)
        assertEquals(listOf(true, false), pressed.values)
    }

    /** Keeps every value the collector writes. */
    private class Recorder : MutableState<Boolean> {
        /**
         * Every assignment appends here, so repeated equal values show up as separate entries.
         */
        val values = mutableListOf<Boolean>()
        /**
         * Reading returns the last write, or false if nothing has been written yet.
         */
        override var value: Boolean
            get() = values.lastOrNull() ?: false
            set(value) { values += value }
        override fun component1() = value
        /**
         * The setter returned for destructuring goes through value, so writes made that way are
         * recorded too.
         */
        override fun component2(): (Boolean) -> Unit = { value = it }
    }
}
