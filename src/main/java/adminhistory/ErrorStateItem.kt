/*
 * Shows ErrorState as a lazy list item that fills the viewport height the first visible item
 * leaves free, with onRetry wrapped only once per distinct callback.
 */
package adminhistory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Composable
internal fun LazyItemScope.ErrorStateItem(
    listState: LazyListState,
    onRetry: () -> Unit
) {
    // Fill the part of the viewport that the first visible item leaves free
    val elevation = listState.layoutInfo.visibleItemsInfo.firstOrNull()?.let {
        // E.g. a 200 px first item in an 800 px viewport gives 1 - 0.25 = 0.75; with no visible
        // items the share is 1.
        1f - (it.size.toFloat() / listState.layoutInfo.viewportSize.height)
    } ?: 1f
    val modifier = Modifier.fillParentMaxHeight(elevation).fillParentMaxWidth()
    val retry = remember(onRetry) { InvokeCallback(onRetry) }
    adminhistory.ErrorState(modifier = modifier, onRetry = retry)
}
