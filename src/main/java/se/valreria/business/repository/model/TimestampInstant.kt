/*
 * A Moshi JSON qualifier, kept at runtime so Moshi can pick adapters by it through reflection.
 */
package se.valreria.business.repository.model

import com.squareup.moshi.JsonQualifier

@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class TimestampInstant
