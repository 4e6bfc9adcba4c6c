/*
 * Invoking it passes the stored delta to c on the state's current value.
 */
package gesture

import app.util.l2_2
import gesture.d1_2

class ScrollDeltaLambda(private val scrollableState: l2_2<d1_2>, private val delta: Float) {
    suspend operator fun invoke() {
        scrollableState.value.c(delta)
    }
}
