/*
 * Kind of operating notice; Moshi maps the JSON strings DOWNTIME and DISTURBANCE.
 */
package se.valreria.business.repository.model

import com.squareup.moshi.Json

enum class OperatingInfoEventType {
    @Json(name="DOWNTIME") DOWNTIME,
    @Json(name="DISTURBANCE") DISTURBANCE
}
