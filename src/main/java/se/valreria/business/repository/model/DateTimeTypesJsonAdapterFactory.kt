/*
 * Returns an adapter only when the requested type is exactly Instant; for any other type it
 * returns null, so Moshi goes on to consult other factories.
 */
package se.valreria.business.repository.model

import org.threeten.bp.Instant

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

import java.lang.reflect.Type

/**
 * Supplies the adapter for [Instant], chosen by the [TimestampInstant] or [ZonedDateTimeInstant]
 * qualifier annotation, falling back to [InstantAdapter].
 */
object DateTimeTypesJsonAdapterFactory : JsonAdapter.Factory {
    override fun create(
        type: Type,
        annotations: MutableSet<out Annotation>,
        moshi: Moshi
    ): JsonAdapter<*>? {
        return when (type) {
            Instant::class.java -> {
                when {
                    // The TimestampInstant check runs first, so a property carrying both
                    // qualifiers gets the timestamp adapter, and only that branch is wrapped with
                    // nullSafe.
                    annotations.any { annotation -> annotation is TimestampInstant } -> InstantTimestampAdapter.nullSafe()
                    annotations.any { annotation -> annotation is ZonedDateTimeInstant } -> ZonedDateTimeInstantAdapter
                    else -> InstantAdapter
                }
            }

            else -> null
        }
    }
}
