/*
 * A measured size and alignment line positions, with a deferred placement step.
 */
package compose.layout

interface MeasureResult {
    fun place()
    val alignmentLines: Map<AlignmentLine, Int>
    val width: Int
    val height: Int
}
