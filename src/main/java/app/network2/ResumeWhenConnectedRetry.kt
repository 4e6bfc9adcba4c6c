package app.network2

import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select

class ResumeWhenConnectedRetry(
    private val shouldRetry: (Throwable) -> Boolean,
    private val onRetry: suspend (Int, Throwable) -> Unit,
    private val connectivityFlow: Flow<Boolean>
) : suspend (Int, Throwable) -> Unit {

    override suspend fun invoke(attempt: Int, cause: Throwable) {
        // Only causes accepted by shouldRetry also wait on connectivity; others just run onRetry.
        if (shouldRetry(cause)) {
            retryWhenConnected(attempt, cause)
        } else {
            onRetry(attempt, cause)
        }
    }

    private suspend fun retryWhenConnected(attempt: Int, cause: Throwable) {
        // The job that loses the select is cancelled, so coroutineScope returns with the winner.
        coroutineScope {
            // Selects whichever finishes first: the backoff or the network becoming connected.
            select<Unit> {
                val retryJob = launch { onRetry(attempt, cause) }
                retryJob.onJoin {}
                // Completes on the first true emitted by the flow.
                val connectivityJob = launch { connectivityFlow.first { it } }
                connectivityJob.onJoin {}
            }
            coroutineContext.cancelChildren()
        }
    }
}
