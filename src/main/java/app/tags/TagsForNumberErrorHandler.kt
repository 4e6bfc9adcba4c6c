package app.tags

import logging.AppLogger
import kotlinx.coroutines.flow.FlowCollector

/**
 * Logs errors occurring during fetching tags for a Swish number.
 */
suspend fun tagsForNumberErrorHandler(c: FlowCollector<*>,
                                      error: Throwable) {
    // The error is only logged: nothing is emitted to the collector and nothing is rethrown.
    AppLogger.error(error.toString())
}
