/*
 * Inflates a layout with a badge and a number text, then shows either a number with an
 * account-type badge or plain text. showSwishNumberModel formats a SwishNumber and passes it to
 * showSwishNumber. That method sets the visibility of the whole view, the badge and the number
 * from the account kind and a show flag. showPlainText always hides the badge.
 * setBadgeBackgroundColor takes a color resource id and resolves it before applying it.
 */
package se.valreria.business.common.ui.views

import app.dataresult.AccountKind
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui2.setCompoundIcon
import bindings.AdminEvent
import androidx.viewbinding.ViewBindings
import app.zalmenex.util.formatSwishNumber
import se.valreria.business.R
import se.valreria.business.repository.model.SwishNumber
import subtitlebinding.SubtitleBinding
import app.ui2.applyBackgroundColor

class SwishNumberSubtitle(context: Context, attributeSet: AttributeSet?): FrameLayout(context, attributeSet) {

    private val binding: SubtitleBinding = run {
        val view = LayoutInflater.from(context).inflate(R.layout.swishnumber_subtitle, this, false)
        addView(view)
        // Tracks the view being looked up so the thrown exception names the first one missing.
        var missingId = R.id.commerceNumberBadge
        val badgeView: View? = ViewBindings.findChildViewById(view, R.id.commerceNumberBadge)
        if (badgeView != null) {
            val badge = AdminEvent.bind(badgeView)
            missingId = R.id.swishNumber
            val swishNumber: TextView? = ViewBindings.findChildViewById(view, R.id.swishNumber)
            if (swishNumber != null) {
                missingId = R.id.swishNumberContainer
                val swishNumberContainer: LinearLayout? = ViewBindings.findChildViewById(view, R.id.swishNumberContainer)
                if (swishNumberContainer != null) {
                    return@run SubtitleBinding(view as FrameLayout, badge, swishNumber, swishNumberContainer)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    fun showSwishNumber(swishNumber: String, type: AccountKind, showNumber: Boolean) {
        //Nothing to show for a CBASE number when the number itself is hidden
        if (type == AccountKind.CBASE && !showNumber) {
            // Example: CBASE with showNumber false hides the whole view, while CBASE with
            // showNumber true shows the number without a badge.
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE

        ((binding.commerceNumberBadge as AdminEvent).badgeRoot as FrameLayout).visibility = when(type) {
            AccountKind.CBASE -> View.GONE
            else -> View.VISIBLE
        }

        (binding.commerceNumberBadge.badgeText as TextView).text = when(type.ordinal) {
            // The text is chosen by enum position rather than by constant, so reordering
            // AccountKind changes which kinds get these two texts; all other kinds get empty text.
            1 -> resources.getString(R.string.commerce_badge_text)
            2 -> resources.getString(R.string.payout_badge_text)
            else -> ""
        }
        binding.commerceNumberBadge.badgeText.setCompoundIcon(type)

        if (showNumber) {
            (binding.swishNumber as TextView).apply {
                text = swishNumber
                this.visibility = View.VISIBLE
            }
        } else {
            (binding.swishNumber as TextView).visibility = View.GONE
        }
    }

    fun showSwishNumberModel(swishNumber: SwishNumber) {
        val formattedNumber = swishNumber.formatSwishNumber()
        // The number is shown only when the model has a non-blank name; otherwise a CBASE number
        // hides the whole view.
        val displayNumber = !swishNumber.name.isBlank()
        showSwishNumber(formattedNumber, swishNumber.type, displayNumber)
    }

    fun showPlainText(text: String) {
        (binding.swishNumber as TextView).text = text
        ((binding.commerceNumberBadge as AdminEvent).badgeRoot as FrameLayout).visibility = View.GONE
        (binding.root as FrameLayout).run {
            // Inside run the receiver is the inflated root, so this view's visibility is set
            // through the explicit label.
            if (text.isBlank()) {
                // A blank text hides the number but leaves this view's own visibility as it was.
                binding.swishNumber.visibility = View.GONE
            } else {
                this@SwishNumberSubtitle.visibility = View.VISIBLE
                binding.swishNumber.visibility = View.VISIBLE
            }
        }
    }

    fun setBadgeBackgroundColor(color: Int) {
        ((binding.commerceNumberBadge as AdminEvent).badgeRoot as FrameLayout).run {
            // color is a resource id, resolved with this view's context before it is applied to
            // the badge root.
            applyBackgroundColor(
                    ContextCompat.getColor(this@SwishNumberSubtitle.context, color)
            )
        }
    }
}
