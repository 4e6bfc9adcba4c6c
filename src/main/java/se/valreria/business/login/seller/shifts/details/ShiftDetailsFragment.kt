/*
 * Shows the details of a shift that has already loaded, as a child inside ShowShiftFragment. It
 * uses the parent's ShowShiftViewModel instance rather than creating its own, so it only works
 * once the parent has created that model with its factory. onCreateView inflates the layout, looks
 * up each required view and wraps them in a binding. onViewCreated then reads the current shift
 * result once, without observing it, and fills in the texts. It also animates the message
 * container into view and wires the three buttons. The parent adds this fragment only after the
 * result becomes a Success, and the fragment depends on that order.
 */
package se.valreria.business.login.seller.shifts.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels

import app.zalmenex.util.formatRange
import app.shiftdetails.ui.ShiftDetailsClickListener
import app.shiftdetails.ui.ShowShiftViewModel
import app.ui2.formatBankIdName

import com.melsanor.apputils.appcompat.ui.UiUtils
import androidx.core.widget.ContentLoadingProgressBar
import com.google.android.material.button.MaterialButton

import app.zalmenex.util.ViewFactory

import se.valreria.business.R
import se.valreria.business.common.ui.views.SwishCtaButton
import se.valreria.business.login.LoginBaseFragment
import se.valreria.business.common.util.ViewBindingHolderImpl

import views.ContentBinding

class ShiftDetailsFragment : LoginBaseFragment(),
    ViewFactory<ContentBinding> by ViewBindingHolderImpl<ContentBinding>() {

    // Shares the view model of the hosting ShowShiftFragment
    val viewModel: ShowShiftViewModel by viewModels({ requireParentFragment() })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The root is inflated without a parent; the fragment manager attaches the returned view
        // itself.
        val view = inflater.inflate(R.layout.fragment_shift_details, null, false)
        // Looks up every view of the layout and fails on the first one it lacks
        val cancelButton = (UiUtils.findViewInChildren(view, R.id.cancelButton) as MaterialButton?)
            ?: throw missingViewError(view, R.id.cancelButton)
        val closeButton = (UiUtils.findViewInChildren(view, R.id.closeButton) as MaterialButton?)
            ?: throw missingViewError(view, R.id.closeButton)
        val loading = (UiUtils.findViewInChildren(view, R.id.loading) as ContentLoadingProgressBar?)
            ?: throw missingViewError(view, R.id.loading)
        val loginSellerButton = (UiUtils.findViewInChildren(view, R.id.loginSellerButton) as SwishCtaButton?)
            ?: throw missingViewError(view, R.id.loginSellerButton)
        val saveShiftInfoText = (UiUtils.findViewInChildren(view, R.id.saveShiftInfoText) as TextView?)
            ?: throw missingViewError(view, R.id.saveShiftInfoText)
        val shiftContainer = (UiUtils.findViewInChildren(view, R.id.shiftContainer) as LinearLayout?)
            ?: throw missingViewError(view, R.id.shiftContainer)
        val shiftName = (UiUtils.findViewInChildren(view, R.id.shiftName) as TextView?)
            ?: throw missingViewError(view, R.id.shiftName)
        val shiftValidity = (UiUtils.findViewInChildren(view, R.id.shiftValidity) as TextView?)
            ?: throw missingViewError(view, R.id.shiftValidity)
        val swishNumberName = (UiUtils.findViewInChildren(view, R.id.swishNumberName) as TextView?)
            ?: throw missingViewError(view, R.id.swishNumberName)
        val validityHeader = (UiUtils.findViewInChildren(view, R.id.validityHeader) as TextView?)
            ?: throw missingViewError(view, R.id.validityHeader)
        return createView(
            ContentBinding(
                view as ConstraintLayout, cancelButton, closeButton, loading, loginSellerButton,
                saveShiftInfoText, shiftContainer, shiftName, shiftValidity, swishNumberName, validityHeader
            ),
            this
        )
    }

    /**
     * The message carries the full resource name, for example
     * "se.valreria.business:id/cancelButton", so a crash points at the exact missing id.
     */
    private fun missingViewError(view: View, id: Int) =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Elevation plus translationZ gives the drawn z, so an elevation of 8 starts the container
        // at z 0 with no shadow. The animation below raises it back to 8.
        binding.messageContainer.translationZ = -binding.messageContainer.elevation

        // If there is no value, or data() yields null, the elvis branch throws
        // IllegalStateException and the view is never filled in.
        viewModel.shiftResult.value?.data()?.run {
            val active = isStarted()

            binding.messageText.text = shiftName
            // The number is shown unless it is empty; in that case the name, passed through
            // formatBankIdName, is shown instead.
            binding.linkText.text = swishNumber.number.ifEmpty { swishNumber.name.formatBankIdName() }
            binding.footerText.text = formatRange(validFrom, validTo)

            binding.messageContainer.visibility = View.VISIBLE
            binding.messageContainer.animate().translationZ(0f)

            // The title appears only when the screen was not opened from the shift list and the
            // shift has started.
            binding.titleText.isVisible = !viewModel.arguments.fromShiftList && active

            binding.ctaButton.isVisible = true
            // An active shift keeps the button text from the layout; only a shift that has not
            // started gets the save label.
            if (!active) binding.ctaButton.setText(R.string.SELLER_CHECK_IN_BUTTON_SAVE)
        } ?: error("A successful DataResult is required")

        // The call-to-action and secondary buttons share one listener class and are told apart by
        // the second argument.
        binding.ctaButton.setOnClickListener(ShiftDetailsClickListener(this, 0))
        binding.primaryButton.setOnClickListener { viewModel.cancel() }
        binding.secondaryButton.setOnClickListener(ShiftDetailsClickListener(this, 1))
    }

    companion object {
        // Read by ShiftDetailsClickListener (R8's class-init check).
        const val NO_VALUE = 0
    }
}
