package adminhistory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun LazyItemScope.EmptyStateItem(scrollState: LazyListState) {
    // Fraction of the viewport height not taken by the first visible item
    val weight = 1 - (scrollState.layoutInfo.visibleItemsInfo.firstOrNull()?.let { it.size.toFloat() / scrollState.layoutInfo.viewportSize.height } ?: 0f)

    // Takes only the height left below the first visible item, e.g. 0.8 for 200 of 1000 px.
    AdminHistoryEmptyState(
        modifier = Modifier
            .fillParentMaxHeight(weight)
            .fillParentMaxWidth()
    )
}
