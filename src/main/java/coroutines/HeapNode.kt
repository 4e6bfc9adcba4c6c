/*
 * Records which heap holds a node and the node's array slot.
 */
package coroutines

internal interface HeapNode {
    var heap: ThreadSafeHeap<*>?
    var index: Int

}
