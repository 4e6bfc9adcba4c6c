/*
 * Shows a loading animation as a list item whose height fills what remains of the parent viewport
 * after the first visible item, so a short header plus the spinner cover the screen.
 */
package adminhistory

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.error.dialog.showLoadingAnimation

@Composable
internal fun LazyItemScope.LoadingItem(scrollState: LazyListState) {
    // Fraction of the viewport height not taken by the first visible item
    val weight = 1 - (scrollState.layoutInfo.visibleItemsInfo.firstOrNull()?.let { it.size.toFloat() / scrollState.layoutInfo.viewportSize.height } ?: 0f)

    // Example: a 300px first item in a 1200px viewport gives weight 0.75, so the animation takes
    // three quarters of the parent height.
    showLoadingAnimation(
        modifier = Modifier
            .fillParentMaxHeight(weight)
            .fillMaxWidth()
    )
}
