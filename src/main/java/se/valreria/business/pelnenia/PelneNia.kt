/*
 * A colored message bar that inflates `layout_chaos_bar` into itself and shows a scrolling
 * message, an optional call to action and an optional click handler. `show` resolves string
 * resources and hands them to `update`. `update` sets the type, which recolors the bar, sets the
 * message and CTA text, which shows or hides each view, replaces the click listener and makes the
 * bar visible. The setters write to `binding`, so they depend on `init` having created it.
 */
package se.valreria.business.pelnenia

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import pelnenia.PelneNiaType
import com.melsanor.apputils.appcompat.ui.UiUtils
import databinding.LayoutPelneNiaBinding
import app.ui2.applyBackgroundColor
import se.valreria.business.R

class PelneNia(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    companion object {
        /**
         * Passed as the call-to-action resource in `show` to mean there is no call to action.
         */
        const val ZERO_INDEX = 0
        // Read by the click listeners (ActionClickListener, ScreenClickListener) as they start.
        const val classInit = 0
    }

    private val binding: LayoutPelneNiaBinding

    /**
     * Each assignment recolors the background and text to match the new type.
     */
    var type: PelneNiaType = PelneNiaType.INFO
        set(value) {
            field = value
            applyTypeColors(value)
        }

    /**
     * A null or empty message hides the message view.
     */
    private var message: String? = null
        set(value) {
            field = value
            binding.pelneNiaMessage.text = value
            binding.pelneNiaMessage.visibility =
                if (field.isNullOrEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        }

    /**
     * A null or empty value hides the call-to-action view.
     */
    private var cta: String? = null
        set(value) {
            field = value
            binding.pelneNiaCta.text = value
            binding.pelneNiaCta.visibility =
                if (field.isNullOrEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        }

    init {
        val inflater = LayoutInflater.from(context)
        val rootView = inflater.inflate(R.layout.layout_chaos_bar, this, false)

        addView(rootView)
        val pelneNiaCta = UiUtils.findViewInChildren(rootView, R.id.pelneNiaCta) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.pelneNiaCta),
            )
        val pelneNiaMessage = UiUtils.findViewInChildren(rootView, R.id.pelneNiaMessage) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.pelneNiaMessage),
            )
        val rootLayout = rootView as ConstraintLayout
        // The same root layout serves as both the binding root and pelneNiaRootLayout.
        binding = LayoutPelneNiaBinding(rootLayout, pelneNiaCta, pelneNiaMessage, rootLayout)

        // A TextView must be selected for marquee scrolling to run, if the layout turns marquee
        // on.
        pelneNiaMessage.isSelected = true

        // The property initializer for `type` does not run its setter, so the default INFO colors
        // are applied here.
        applyTypeColors(type)
    }

    fun show(
        type: PelneNiaType,
        @StringRes message: Int,
        @StringRes callToAction: Int,
        clickAction: (() -> Unit)?,
    ) {
        val messageText = resources.getString(message)
        // For example, `show(INFO, msgRes, 0, null)` gives a null CTA, which the `cta` setter
        // hides.
        val ctaText = if (callToAction == ZERO_INDEX) null else resources.getString(callToAction)
        update(type = type, message = messageText, callToAction = ctaText, clickAction = clickAction)
    }

    fun update(type: PelneNiaType, message: String, callToAction: String?, clickAction: (() -> Unit)?) {
        this.type = type
        this.message = message
        cta = callToAction

        // A null action clears the listener so that the handler from an earlier call does not keep
        // firing.
        clickAction?.also { action ->
            binding.pelneNiaRootLayout.setOnClickListener { action() }
        } ?: binding.pelneNiaRootLayout.setOnClickListener(null)

        // The bar becomes visible on every update; nothing in this class hides it again.
        visibility = View.VISIBLE
    }

    private fun applyTypeColors(type: PelneNiaType) {
        binding.pelneNiaRootLayout.applyBackgroundColor(context.getColor(type.bgColorRes))
        binding.pelneNiaMessage.setTextColor(context.getColor(type.messageTextColorRes))
        // The call to action uses the message text color; the type defines no separate CTA color.
        binding.pelneNiaCta.setTextColor(context.getColor(type.messageTextColorRes))
    }
}
