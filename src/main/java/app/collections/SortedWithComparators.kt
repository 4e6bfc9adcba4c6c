package app.collections

import app.util3.ChainedComparator

/**
 * Sorts by the first comparator; each later one only breaks ties left by the ones before it.
 */
fun <T> Iterable<T>.sortedWithComparators(vararg comparators: Comparator<T>): List<T> =
    sortedWith(ChainedComparator(*comparators))
