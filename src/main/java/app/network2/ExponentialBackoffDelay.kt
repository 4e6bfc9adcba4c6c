/*
 * Suspends before a retry for a randomly jittered delay that grows exponentially with the attempt
 * number, and checks its settings on every call rather than at construction.
 */
package app.network2

import java.util.concurrent.TimeUnit
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlin.random.Random
import kotlinx.coroutines.delay

class ExponentialBackoffDelay(
    private val interval: Long,
    private val timeUnit: TimeUnit,
    private val randomizationFactor: Double,
    private val multiplier: Double
) : suspend (Int, Throwable) -> Unit {

    override suspend fun invoke(attempt: Int, cause: Throwable) {
        require(interval >= 0) { "Interval must be >= 0 (was $interval $timeUnit)" }
        // The conversion truncates, so an interval under one millisecond becomes 0 and fails the
        // next check.
        val intervalMillis = TimeUnit.MILLISECONDS.convert(interval, timeUnit)
        require(intervalMillis > 0) { "interval must be > 0" }
        require(randomizationFactor in 0.0..1.0) { "randomizationFactor must be in range [0, 1]" }
        require(multiplier > 1) { "multiplier must be > 1" }
        require(attempt >= 0) { "attempt must be >= 0" }

        // The delay is picked at random within randomizationFactor of the exponentially grown interval.
        val (minDelay, maxDelay) = if (attempt == 0) {
            // Attempt 0 goes ahead at once, with no delay.
            0L to 0L
        } else {
            // With 1000 ms, multiplier 2, factor 0.5 and attempt 3: 4000 ms, giving a range from
            // 2000 to 6000.
            val delay = intervalMillis * multiplier.pow(attempt - 1)
            (delay * (1 - randomizationFactor)).roundToLong() to
                    (delay * (1 + randomizationFactor)).roundToLong()
        }

        val actualDelay = if (minDelay != maxDelay) {
            // The upper bound is exclusive; when the bounds are equal, as with factor 0, this call
            // is skipped.
            Random.nextLong(minDelay, maxDelay)
        } else {
            minDelay
        }

        delay(actualDelay)
    }
}
