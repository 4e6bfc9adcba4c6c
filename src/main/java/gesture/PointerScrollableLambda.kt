package gesture

import app.util.l2_2
import app.util.v0_2
import k1.d_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import gesture.d1_2

class PointerScrollableLambda(
    val dispatcherState: v0_2<d_2>,
    val scrollableState: l2_2<d1_2>
) {

    // Launches the scroll on the scope of the nested scroll dispatcher, not on the given scope
    suspend operator fun invoke(scope: CoroutineScope, delta: Float) {
        // The dispatcher is read at call time, so it must already be attached.
        val nestedScrollScope = dispatcherState.value.a()
            ?: throw IllegalStateException("in order to access nested coroutine scope you need to attach dispatcher to the `Modifier.nestedScroll` first.")
        // This returns as soon as the job is launched, before the scroll has run.
        nestedScrollScope.launch { ScrollDeltaLambda(scrollableState, delta)() }
    }
}
