/*
 * Composes a layout node's current content into a composition that drives the given container, and
 * keeps that composition in the node's state for the next run.
 */
package compose.layout

import compose.lambda.ComposableLambdas
import compose.node.ComponentNode
import compose.node.UiApplier
import compose.runtime.Composition

internal class CompositionSetup(
    private val node: LayoutNode,
    private val state: LayoutNode.CompositionState,
    private val container: ComponentNode,
) : () -> Unit {
    override fun invoke() {
        val root = node.root
        root.isComposing = true
        val latestContent = state.content
        var composition = state.composition
        // Composing needs a parent composition, so a node without one fails here with an error.
        val compositionContext = node.parentComposition ?: error("parent composition reference not set")
        val wrapped = ComposableLambdas.composableLambda(
            -2140429387,
            true,
            ContentLambda(latestContent)
        )

        // The stored composition is reused across calls and only rebuilt when it is absent or
        // already disposed, so setContent replaces the content in place.
        if (composition == null || composition.isDisposed) {
            composition = Composition(UiApplier(container), compositionContext)
        }

        composition.setContent(wrapped)
        state.composition = composition
        root.isComposing = false
    }
}
