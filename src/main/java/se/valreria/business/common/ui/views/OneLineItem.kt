/*
 * A list row that inflates `one_line_item` into itself, gathers its child views into a
 * `OneLineItemBinding`, and applies styleable attributes for the text, a start icon, a chevron, a
 * divider and a badge style. After construction, callers change the content through `text` and
 * `secondaryText`, which write straight to the bound views. Any required child view that is
 * missing makes construction throw.
 */
package se.valreria.business.common.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.melsanor.apputils.appcompat.ui.UiUtils
import layoutbinding.OneLineItemBinding
import se.valreria.business.R

@Suppress("ResourceType")
class OneLineItem(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Assigned once in `init`; the properties below depend on it and would fail if read before it
     * is set.
     */
    private val binding: OneLineItemBinding

    var text: CharSequence
        get() = binding.text.text
        set(value) {
            binding.text.text = value
        }

    /**
     * Until this setter runs, the secondary text keeps whatever visibility the layout gives it.
     */
    var secondaryText: CharSequence
        get() = binding.secondaryText.text
        set(value) {
            binding.secondaryText.text = value
            // Blank values, whitespace included, hide the view so the row does not reserve space
            // for it.
            binding.secondaryText.visibility = if (value.isBlank()) View.GONE else View.VISIBLE
        }

    init {
        val inflater = LayoutInflater.from(context)
        val root = inflater.inflate(R.layout.one_line_item, this, false) as ConstraintLayout
        addView(root)
        val chevronView = UiUtils.findViewInChildren(root, R.id.chevron) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.chevron),
            )
        val dividerView = UiUtils.findViewInChildren(root, R.id.divider)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.divider),
            )
        val iconStartView = UiUtils.findViewInChildren(root, R.id.image_icon_start) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.image_icon_start),
            )
        val secondaryTextView = UiUtils.findViewInChildren(root, R.id.secondary_text) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.secondary_text),
            )
        val textView = UiUtils.findViewInChildren(root, R.id.text) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.text),
            )
        // Holds the views found above so that later code does not search for them again.
        binding = OneLineItemBinding(root, chevronView, dividerView, iconStartView, secondaryTextView, textView)

        // Indexes 0 to 5 below are positions in the `OneLineItem` styleable.
        val a = context.obtainStyledAttributes(attrs, R.styleable.OneLineItem)
        binding.text.text = a.getString(5)
        val iconResId = a.getResourceId(2, 0)
        // A resource id of 0 means no start icon was given, so the icon view is removed from the
        // layout.
        if (iconResId != 0) {
            binding.imageIconStart.setImageResource(iconResId)
        } else {
            binding.imageIconStart.visibility = View.GONE
        }
        // The chevron and the divider are shown unless their attributes are explicitly set to
        // false.
        binding.chevron.visibility = if (a.getBoolean(4, true)) View.VISIBLE else View.GONE
        val rightIconRes = a.getResourceId(0, 0)
        // A replacement image is applied only to a visible chevron; a hidden chevron ignores it.
        if (binding.chevron.visibility == View.VISIBLE && rightIconRes != 0) {
            binding.chevron.setImageResource(rightIconRes)
        }
        binding.divider.visibility = if (a.getBoolean(3, true)) View.VISIBLE else View.GONE
        val secondaryTextLight = a.getBoolean(1, false)
        // When set, restyles the secondary text as a badge with a background, a text appearance
        // and white text.
        if (secondaryTextLight) {
            binding.secondaryText.background = ContextCompat.getDrawable(context, R.drawable.bg_badge)
            binding.secondaryText.setTextAppearance(R.style.TextAppearance_Swish_Medium_Body3)
            binding.secondaryText.setTextColor(ContextCompat.getColor(context, R.color.white))
        }
        // Every attribute read must happen before this call.
        a.recycle()
    }
}
