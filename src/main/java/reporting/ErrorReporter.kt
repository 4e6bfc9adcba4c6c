package reporting

import logging.AppLogger

/** Reports errors that were caught and not shown to the user; they go to the app's log. */
object ErrorReporter {

    @JvmStatic
    fun reportCaughtThrowable(throwable: Throwable) {
        AppLogger.error(throwable, "Caught error")
    }

    @JvmStatic
    fun report(throwable: Throwable) {
        AppLogger.error(throwable, "Error")
    }
}
