/*
 * A child that can be measured under constraints into a placeable.
 */
package compose.layout

import compose.unit.Constraints

interface Measurable : IntrinsicMeasurable {
    fun measure(constraints: Constraints): Placeable
}
