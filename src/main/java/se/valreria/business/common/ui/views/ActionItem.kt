/*
 * A compound view that inflates `action_item` into itself and then configures an icon and a label
 * from the `ActionItem` styleable attributes. An icon or label that is not supplied is hidden, and
 * the icon is tinted to match the label's color.
 */
package se.valreria.business.common.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melsanor.apputils.appcompat.ui.UiUtils
import se.valreria.business.R

@SuppressLint("ResourceType")
class ActionItem(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    init {
        val inflater = LayoutInflater.from(context)
        val root = inflater.inflate(R.layout.action_item, this, false) as ConstraintLayout

        addView(root)

        // Throws during construction if the inflated layout lacks the icon or text view.
        val iconView = UiUtils.findViewInChildren(root, R.id.icon) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.icon),
            )
        val textView = UiUtils.findViewInChildren(root, R.id.text) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.text),
            )

        val ta = context.obtainStyledAttributes(attrs, R.styleable.ActionItem)
        // Attributes are read by their position in the styleable; 0 is the fallback when no icon
        // resource is set.
        val icon = ta.getResourceId(0, 0)

        // With no icon, the view is set to GONE rather than left empty, so it takes no space.
        if (icon > 0) {
            iconView.setImageResource(icon)
        } else {
            iconView.visibility = View.GONE
        }

        val text = ta.getString(1)

        // A null, empty or whitespace-only label hides the text view.
        if (text.isNullOrBlank()) {
            textView.visibility = View.GONE
        } else {
            textView.text = text
        }

        // Sentinel default meaning no text color was given
        val textColor = ta.getColor(2, 0xDEADBE)
        if (textColor != 0xDEADBE) textView.setTextColor(textColor)

        // The icon shares the label's color state list, so a custom text color from above also
        // recolors the icon.
        iconView.imageTintList = textView.textColors

        // Recycle only after every attribute has been read; the TypedArray cannot be used after
        // this call.
        ta.recycle()
    }
}
