/*
 * Installs a press detector on the about-screen logo that sets a shared flag after a long hold,
 * using a separate coroutine whose job is kept in shared state.
 */
package app.about

import android.content.Context
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.zalmenex.util.Refreshable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Holding a press for five seconds raises the flag; releasing earlier cancels the pending job.
@Suppress("FunctionName")
internal suspend fun PointerInputScope.AboutScreenEffect(
    context: Context,
    coroutineScope: CoroutineScope,
    showFlag: MutableState<Boolean>,
    jobState: MutableState<Job?>
) {
    // Without a Refreshable activity no detector is installed, so presses do nothing.
    if (context.activityOf() !is Refreshable) return

    detectTapGestures(
        onPress = {
            jobState.value = coroutineScope.launch {
                AboutScreenDelay(showFlag)
            }
            tryAwaitRelease()
            jobState.value?.cancel()
        }
    )
}

@Suppress("FunctionName")
private suspend fun AboutScreenDelay(showFlag: MutableState<Boolean>) {
    delay(5_000L)
    showFlag.value = true
}
