package se.valreria.business.repository.model

import com.squareup.moshi.JsonQualifier

/**
 * JSON qualifier for zoned date-time instant values.
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ZonedDateTimeInstant
