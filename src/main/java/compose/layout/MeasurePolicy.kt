/*
 * Measures a list of children under constraints into one result.
 */
package compose.layout

import compose.unit.Constraints

interface MeasurePolicy {
    fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult
}
