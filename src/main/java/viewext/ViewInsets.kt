package viewext

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams

/**
 * Keeps a view at the bottom of the screen clear of the navigation bar: its bottom margin is its
 * own margin from the layout plus the bottom system-bar inset.
 */
fun View.applySystemWindowInsetBottomMargin() {
    val margin = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
        view.updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = margin + bottom }
        insets
    }
    ViewCompat.requestApplyInsets(this)
}

/** The call-to-action button of a screen: kept clear of the navigation bar like the sheet buttons. */
fun View.applyScreenPadding() = applySystemWindowInsetBottomMargin()
