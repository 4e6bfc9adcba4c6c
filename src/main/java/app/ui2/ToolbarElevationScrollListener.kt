package app.ui2

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import com.melsanor.apputils.appcompat.ui.UiUtils

/**
 * NestedScrollView.OnScrollChangeListener that listens to scroll changes on a NestedScrollView and
 * animates the elevation of a Toolbar accordingly, and its background colour when the two colours differ.
 */
class ToolbarElevationScrollListener constructor(
    private val toolbar: Toolbar,
    private val startColor: Int,
    private val endColor: Int
) :
    NestedScrollView.OnScrollChangeListener {

    /**
     * Animates translationZ between 0 and the value UiUtils.dpToPx returns for ELEVATION.
     */
    private val elevationAnimator =
        ObjectAnimator
            .ofFloat(toolbar, View.TRANSLATION_Z, 0f, UiUtils.dpToPx(toolbar.context.resources, ELEVATION))

    private val colorAnimator: ValueAnimator =
        ObjectAnimator.ofArgb(startColor, endColor).apply {
            addUpdateListener(ToolbarColorUpdateListener(toolbar))
        }

    /**
     * Both flags start false, so the first event runs one animation. Afterwards, only a change
     * between top and scrolled starts another.
     */
    private var isScrolled = false
    private var isAtTop = false

    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // canScrollVertically(-1) is false when the content cannot move further up.
        if (!v.canScrollVertically(-1)) { // Top of scroll
            if (!isAtTop) {
                // Cancel first so an unfinished forward run stops before the reverse starts.
                elevationAnimator.cancel()
                elevationAnimator.reverse()
                // The colour animation is skipped when both colours match, since it would change
                // nothing.
                if (startColor != endColor) {
                    colorAnimator.cancel()
                    colorAnimator.reverse()
                }
                isScrolled = false
                isAtTop = true
            }
        } else if (!isScrolled) {
            elevationAnimator.cancel()
            elevationAnimator.start()
            if (startColor != endColor) {
                colorAnimator.cancel()
                colorAnimator.start()
            }
            isScrolled = true
            isAtTop = false
        }
    }

    companion object {
        private const val ELEVATION = 8f
    }
}
