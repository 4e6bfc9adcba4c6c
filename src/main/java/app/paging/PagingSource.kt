package app.paging

import ef.i_2

/**
 * Source of items together with their count.
 */
interface PagingSource<T> {
    val pages: i_2<T>
    /**
     * Item count, held apart from the pages themselves.
     */
    val count: Int
}
