package app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.PopupWindow
import databinding.ToolbarBinding
import com.melsanor.apputils.appcompat.ui.UiUtils
import com.google.android.material.card.MaterialCardView
import se.valreria.business.R

class TooltipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, null) {

    val binding: ToolbarBinding

    init {
        // Inflated unattached and then added, so this FrameLayout's only child is the card that
        // the cast below requires.
        val view = LayoutInflater.from(context).inflate(R.layout.tooltip, this, false)
        addView(view)
        val cardView = view as MaterialCardView
        // Fails fast with the resource name if the layout lacks tooltip_textview.
        val textView = UiUtils.findViewInChildren(view, R.id.tooltip_textview) as TextView?
        if (textView == null) {
            val resourceName = view.resources.getResourceName(R.id.tooltip_textview)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        binding = ToolbarBinding(cardView, cardView, textView, 2)

        val resources = context.resources
        val paddingHorizontal = UiUtils.dpToPxRounded(resources, 8f)
        val paddingTop = UiUtils.dpToPxRounded(resources, 8f)
        // The bottom gets 4dp more than the other sides. With clipping turned off below, the arrow
        // on the card's bottom edge can draw outside the card.
        val paddingBottom = UiUtils.dpToPxRounded(resources, 8f + 4f)
        setPadding(paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom)
        clipChildren = false
        clipToPadding = false

        cardView.apply {
            // Only the bottom edge is replaced, so the corners and other edges keep the card's
            // current shape.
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
        // The text is set first. The posted popup then opens later on the view's UI thread.
        setMessage(message)
        with(view) {
            post { showAbove(view) }
        }
    }

    /**
     * Opens this tooltip in a popup centred above [targetView]; its width is capped so it stays
     * 16dp inside the screen edges, and a touch anywhere closes it.
     */
    private fun showAbove(targetView: View) {
        val location = intArrayOf(0, 0)
        targetView.getLocationInWindow(location)
        // Horizontal centre of the target in window coordinates.
        val absX = location[0] + targetView.measuredWidth / 2

        val popup = PopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popup.isOutsideTouchable = true
        popup.setTouchInterceptor { _, _ ->
            popup.dismiss()
            false
        }

        val rootWidth = targetView.rootView.measuredWidth
        val margin = UiUtils.dpToPxRounded(resources, 16f) * 2
        val maxWidth = if (absX > rootWidth / 2) (rootWidth - absX) * 2 - margin else absX * 2 - margin

        measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), 0)
        popup.width = measuredWidth
        popup.height = measuredHeight

        // Centred over the target; showAsDropDown anchors below it, so both heights are taken off
        // to lift the popup above it, then the bottom padding and the arrow are allowed for.
        val xOffset = targetView.measuredWidth / 2 - measuredWidth / 2
        val yOffset = -measuredHeight - targetView.measuredHeight + paddingBottom -
            UiUtils.dpToPxRounded(resources, 6.5f) - UiUtils.dpToPxRounded(resources, 5f)
        popup.showAsDropDown(targetView, xOffset, yOffset)
    }
}
