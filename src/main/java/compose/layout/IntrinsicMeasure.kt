/*
 * Reads the position of a given alignment line as an integer.
 */
package compose.layout

interface IntrinsicMeasure {
    operator fun get(alignmentLine: AlignmentLine): Int
}
