package app.paging

import kotlin.sequences.Sequence

/**
 * Source of items together with their count.
 */
interface PagingSource<T> {
    val pages: Sequence<T>
    /**
     * Item count, held apart from the pages themselves.
     */
    val count: Int
}
