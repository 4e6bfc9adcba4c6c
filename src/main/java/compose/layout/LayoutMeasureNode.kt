/*
 * Turns a measure block that runs in a layout node's own scope into a measure policy, and carries
 * the node's place order from measuring to placing.
 */
package compose.layout

import compose.node.ComponentNode
import compose.unit.Constraints

internal class LayoutMeasureNode(
    private val layoutNode: LayoutNode,
    private val measureBlock: LayoutNodeScope.(Constraints) -> MeasureResult,
    name: String,
) : ComponentNode.BaseMeasurePolicy(name) {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // The block runs in the node's scope rather than the measure scope, so that scope receives
        // the current direction, density and font scale first.
        layoutNode.scope.layoutDirection = layoutDirection
        layoutNode.scope.density = density
        layoutNode.scope.fontScale = fontScale
        // placeOrder restarts at 0 and the block may advance it; the MeasuredLayout argument that
        // reads it is evaluated after measureBlock, so it captures the final count.
        layoutNode.placeOrder = 0
        return MeasuredLayout(
            measureBlock(layoutNode.scope, constraints),
            layoutNode,
            layoutNode.placeOrder
        )
    }

    private class MeasuredLayout(
        private val placeable: MeasureResult,
        private val layoutNode: LayoutNode,
        private val placeOrder: Int,
    ) : MeasureResult by placeable {
        override fun place() {
            // Restores the count captured at measure time before placing, then reports whatever
            // value placing leaves.
            layoutNode.placeOrder = placeOrder
            placeable.place()
            layoutNode.notifyPlaced(layoutNode.placeOrder)
        }
    }
}
