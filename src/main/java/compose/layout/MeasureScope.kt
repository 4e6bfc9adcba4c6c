/*
 * Lets a measuring scope build a measure result from a size, alignment lines and a placement block
 * that runs later.
 */
package compose.layout

interface MeasureScope : Density {
    fun layout(
        width: Int,
        height: Int,
        alignmentLines: Map<AlignmentLine, Int> = emptyMap(),
        placementBlock: Placeable.PlacementScope.() -> Unit

    ): MeasureResult {
        return object : MeasureResult {
            override val width: Int = width

            override val height: Int = height

            override val alignmentLines: Map<AlignmentLine, Int> = alignmentLines

            override fun place() = with(Placeable.PlacementScope) {
                // Saves the placement scope's parent width and direction, then restores them after
                // the block, so nested placements see their own parent; e.g. parent 300, inner
                // layout 100: the block sees 100, and 300 returns afterwards.
                val startWidth = parentWidth
                val startLayoutDirection = parentLayoutDirection
                parentWidth = width
                parentLayoutDirection = layoutDirection
                placementBlock()
                parentWidth = startWidth
                parentLayoutDirection = startLayoutDirection
            }
        }
    }
}
