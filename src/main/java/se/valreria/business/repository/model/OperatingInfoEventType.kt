package se.valreria.business.repository.model

import yc.j_2

/**
 * Constants are parcelled by name, so renaming one breaks reading stored values.
 */
enum class OperatingInfoEventType {
    @j_2(name="DOWNTIME") DOWNTIME,
    @j_2(name="DISTURBANCE") DISTURBANCE
}
