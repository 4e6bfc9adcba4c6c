/*
 * Raises a toolbar's elevation once a RecyclerView leaves its top and lowers it on return.
 */
package app.ui2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melsanor.apputils.appcompat.ui.UiUtils

fun RecyclerView.attachElevationOnScroll(toolbar: View) = addOnScrollListener(
    object : RecyclerView.OnScrollListener() {

        var isScrolled = false
        var isAtTop = false

        override fun onScrolled(scrolled: RecyclerView, dx: Int, dy: Int) {
            // The two flags start each animation once per transition instead of on every scroll
            // event; both start false, so the first callback always animates.
            if (!scrolled.canScrollVertically(-1)) { // Top of scroll
                if (!isAtTop) {
                    toolbar.animate().translationZ(0f)
                    isScrolled = false
                    isAtTop = true
                }
            } else if (!isScrolled) {
                // Lifts the toolbar to 8 dp converted to pixels for the current display.
                toolbar.animate().translationZ(UiUtils.dpToPx(toolbar.context.resources, 8f))
                isScrolled = true
                isAtTop = false
            }
        }
    }
)
