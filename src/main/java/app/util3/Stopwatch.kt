package app.util3

import java.util.Locale
import kotlin.time.Duration.Companion.nanoseconds

/** Measures time between checkpoints, optionally logging them. */
sealed class Stopwatch {
    /** [String.format]s [format] with [args], and invokes [split] on the result. */
    abstract fun splitFormat(format: String, vararg args: Any)

    /** Logs and saves the time since the last [split] or [start]. */
    abstract fun split(label: String)

    /** Logs the time since [start] was called, and finishes this stopwatch. */
    abstract fun end()

    /** Clears the clock and sets a new [label] as reference point. */
    abstract fun start(label: String)

    /** A [Stopwatch] subclass which doesn't perform any operation. */
    object NoOpStopwatch : Stopwatch() {
        // Every call is ignored, so no start, split or end ordering is enforced here.
        override fun start(label: String) = Unit
        override fun splitFormat(format: String, vararg args: Any) = Unit
        override fun split(label: String) = Unit
        override fun end() = Unit
    }

    /** Accepts [String]s to be logged. */
    fun interface Logger {
        /** Logs [message] together with [tag]. */
        fun log(tag: String, message: String)
    }

    /** A [Logger]-based [Stopwatch] implementation. */
    class LoggingStopwatch(private val tag: String, private val logger: Logger) : Stopwatch() {
        /**
         * Non-null only between start and end; it doubles as the running flag.
         */
        private var label: String? = null
        private var startNanos = 0L
        private var lastSplitNanos = 0L

        override fun splitFormat(format: String, vararg args: Any) {
            // Locale.ROOT keeps number formatting independent of the device language.
            val message = String.format(Locale.ROOT, format, *args)
            split(message)
        }

        override fun start(newLabel: String) {
            // Starting twice without end throws IllegalStateException rather than silently
            // resetting.
            check(label == null) { "End must be called before starting again" }
            label = newLabel
            val now = System.nanoTime()
            startNanos = now
            lastSplitNanos = now
            logger.log(tag, "$newLabel: begin")
        }

        override fun split(splitLabel: String) {
            val clockLabel = checkNotNull(label) { "Start must be called before split" }
            val now = System.nanoTime()
            // Measured from the previous split, or from start for the first one, in whole
            // milliseconds, truncated.
            val millisFromLast = (now - lastSplitNanos).nanoseconds.inWholeMilliseconds
            logger.log(tag, "%s: %5d ms, %s".format(clockLabel, millisFromLast, splitLabel))
            lastSplitNanos = now
        }

        override fun end() {
            val clockLabel = checkNotNull(label) { "Start must be called before ending" }
            // Total since start, independent of any splits.
            val millis = (System.nanoTime() - startNanos).nanoseconds.inWholeMilliseconds
            logger.log(tag, "%s: end, %d ms".format(clockLabel, millis))
            // Clearing the label allows start again and makes split and end throw until then.
            label = null
        }
    }

    companion object
}
