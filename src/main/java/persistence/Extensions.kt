/*
 * Runs a suspend block on Dispatchers.IO and returns its result to the calling coroutine.
 */
package persistence

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun <T> withIoDispatcher(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.IO) { block() }
