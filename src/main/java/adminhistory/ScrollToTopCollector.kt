/*
 * Animates the list back to its first item for each collected value, suspending until the scroll
 * ends.
 */
package adminhistory

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.flow.FlowCollector

class ScrollToTopCollector(private val listState: LazyListState) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        listState.animateScrollToItem(0)
    }
}
