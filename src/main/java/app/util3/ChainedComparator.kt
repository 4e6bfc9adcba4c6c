package app.util3

import java.util.Comparator

/**
 * Composite [Comparator] that applies each [comparator] passed via the constructor in order.
 *
 * Each comparator is applied only if the comparison returned 0 for the last one.
 */
class ChainedComparator<T>(private vararg val comparators: Comparator<T>) : Comparator<T> {

    init {
        // An empty chain fails at construction.
        require(comparators.isNotEmpty()) { "At least one comparator must be given" }
    }

    override fun compare(a: T, b: T): Int {
        for (comparator in comparators) {
            val result = comparator.compare(a, b)
            // The first non-zero result decides; later comparators only break ties.
            if (result != 0) return result
        }

        // They are equal!
        return 0
    }
}
