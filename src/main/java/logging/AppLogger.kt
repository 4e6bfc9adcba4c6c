/*
 * Forwards each call straight to the Timber level of the same meaning. The varargs are spread, so
 * Timber does the formatting. @JvmStatic lets Java code call AppLogger.debug(...) without going
 * through INSTANCE.
 */
package logging

import timber.log.Timber

/**
 * The app's logger: every level goes to Timber, with String.format-style arguments.
 */
object AppLogger {

    /**
     * log writes at the verbose level.
     */
    @JvmStatic
    fun log(message: String, vararg args: Any?) = Timber.v(message, *args)

    @JvmStatic
    fun debug(message: String, vararg args: Any?) = Timber.d(message, *args)

    /**
     * Logs only the throwable at debug level, with no message.
     */
    @JvmStatic
    fun debug(t: Throwable?) = Timber.d(t)

    @JvmStatic
    fun info(message: String, vararg args: Any?) = Timber.i(message, *args)

    @JvmStatic
    fun warn(message: String, vararg args: Any?) = Timber.w(message, *args)

    @JvmStatic
    fun error(message: String, vararg args: Any?) = Timber.e(message, *args)

    @JvmStatic
    fun error(t: Throwable?, message: String, vararg args: Any?) = Timber.e(t, message, *args)
}
