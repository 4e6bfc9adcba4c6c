/*
 * Inflates a header layout holding a badge, a title, a subtitle and a pick-number button, and
 * exposes the found views through binding. The binding is built in a property initializer that
 * runs before the init block, which relies on it to attach the click listener. The button forwards
 * clicks to onSelectSwishNumberClicked, which is read at click time, so the callback can be
 * assigned after construction. hasMultipleSwishNumbers shows or hides that button.
 */
package se.valreria.business.common.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import bindings.AdminEvent
import bindings.RankedItem
import androidx.viewbinding.ViewBindings
import se.valreria.business.R

class SelectedSwishNumberHeader(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val binding: RankedItem = run {
        // Inflated with attachToRoot false and then added, so the inflated root becomes this
        // view's child.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_select_org_header, this, false)
        addView(view)
        // Updated before each lookup so the exception names the first required view not found in
        // the layout.
        var missingId = R.id.commerceNumberBadge
        val badgeView: View? = ViewBindings.findChildViewById(view, R.id.commerceNumberBadge)
        if (badgeView != null) {
            val badge = AdminEvent.bind(badgeView)
            val layout = view as ConstraintLayout
            missingId = R.id.expandedTitle
            val expandedTitle: TextView? = ViewBindings.findChildViewById(view, R.id.expandedTitle)
            if (expandedTitle != null) {
                missingId = R.id.pickNumberButton
                val pickNumberButton: ImageButton? = ViewBindings.findChildViewById(view, R.id.pickNumberButton)
                if (pickNumberButton != null) {
                    missingId = R.id.subtitle
                    val subtitle: TextView? = ViewBindings.findChildViewById(view, R.id.subtitle)
                    if (subtitle != null) {
                        return@run RankedItem(layout, badge, layout, expandedTitle, pickNumberButton, subtitle)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Invoked on each button click; while it is null, clicks do nothing.
     */
    var onSelectSwishNumberClicked: (() -> Unit)? = null

    var hasMultipleSwishNumbers: Boolean = false
        set(value) {
            // Uses GONE rather than INVISIBLE, so the button takes no space while the value is
            // false.
            field = value
            (binding.pickNumberButton as ImageButton).visibility = if (value) View.VISIBLE else View.GONE
        }

    init {
        (binding.pickNumberButton as ImageButton).setOnClickListener { onSelectSwishNumberClicked?.invoke() }
    }

    val expandedTitle: String
        get() = binding.expandedTitle.text.toString()

    companion object {
        const val DEFAULT_STATE = 0
        // Read by the click listeners (ActionClickListener, ScreenClickListener) as they start.
        const val SELECTABLE_MODE = 0
    }
}
