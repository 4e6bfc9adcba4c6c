/*
 * Shows a message in a card whose bottom edge carries an ArrowEdgeTreatment arrow. The constructor
 * inflates the tooltip layout, binds its text view, and sets padding and clipping so the arrow can
 * draw outside the card. showMessage then sets the text and posts a DispatchRunnable on the anchor
 * view.
 */
package app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.popup.DispatchRunnable
import databinding.ToolbarBinding
import com.melsanor.apputils.appcompat.ui.UiUtils
import com.google.android.material.card.MaterialCardView
import se.valreria.business.R

class TooltipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Holds the card twice and keeps the text view in its titleView slot, which getMessage and
     * setMessage cast back to TextView.
     */
    val binding: ToolbarBinding

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.tooltip, this, false)
        addView(view)
        val cardView = view as MaterialCardView
        val textView = UiUtils.findViewInChildren(view, R.id.tooltip_textview) as TextView?
        if (textView == null) {
            val resourceName = view.resources.getResourceName(R.id.tooltip_textview)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        binding = ToolbarBinding(cardView, cardView, textView, 2)

        val resources = context.resources
        val paddingHorizontal = UiUtils.dpToPxRounded(resources, 8f)
        val paddingTop = UiUtils.dpToPxRounded(resources, 8f)
        // The bottom gets 4 dp more than the other sides, 12 dp in all, which leaves room below
        // the card for the arrow.
        val paddingBottom = UiUtils.dpToPxRounded(resources, 8f + 4f)
        setPadding(paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom)
        // Without these, the arrow drawn past the card's bottom edge would be clipped.
        clipChildren = false
        clipToPadding = false

        cardView.apply {
            val arrowShape = shapeAppearanceModel.toBuilder()
                .setBottomEdge(ArrowEdgeTreatment(context))
                .build()
            shapeAppearanceModel = arrowShape
        }
    }

    private fun getMessage(): String = (binding.titleView as TextView).text?.toString().orEmpty()

    private fun setMessage(message: String) {
        (binding.titleView as TextView).text = message
    }

    fun showMessage(view: View, message: String) {
        setMessage(message)
        with(view) {
            post(DispatchRunnable(view, this@TooltipView, 6))
        }
    }

    companion object {
        // Read by app.popup.DispatchRunnable (R8's class-init check).
        const val DEFAULT_VALUE = 0
    }
}
