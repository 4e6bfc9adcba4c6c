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

import app.zalmenex.util.DateTimeFormats
import app.shiftdetails.ui.ShowShiftViewModel
import app.ui2.formatBankIdName

import com.melsanor.apputils.appcompat.ui.UiUtils
import com.melsanor.apputils.common.ui.ContentLoadingProgressBar
import com.google.android.material.button.MaterialButton

import permission.ViewFactory

import se.valreria.business.R
import se.valreria.business.common.ui.views.SwishCtaButton
import se.valreria.business.login.LoginBaseFragment
import se.valreria.components.ui.utils.ViewBindingHolderImpl

import views.ContentBinding

/**
 * Child of ShowShiftFragment, which adds it only once the shift has loaded successfully; it reads
 * the shared view model and never loads anything itself.
 */
class ShiftDetailsFragment : LoginBaseFragment(),
    ViewFactory<ContentBinding> by ViewBindingHolderImpl<ContentBinding>() {

    // Shares the view model of the hosting ShowShiftFragment
    val viewModel: ShowShiftViewModel by viewModels({ requireParentFragment() })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent, so root layout params are not resolved against the container
        // at this point.
        val view = inflater.inflate(R.layout.fragment_shift_details, null, false)
        // Looks up every view of the layout and fails on the first one it lacks
        val cancelButton = UiUtils.findChildViewById<MaterialButton>(view, R.id.cancelButton)
            ?: throw missingViewError(view, R.id.cancelButton)
        val closeButton = UiUtils.findChildViewById<MaterialButton>(view, R.id.closeButton)
            ?: throw missingViewError(view, R.id.closeButton)
        val loading = UiUtils.findChildViewById<ContentLoadingProgressBar>(view, R.id.loading)
            ?: throw missingViewError(view, R.id.loading)
        val loginSellerButton = UiUtils.findChildViewById<SwishCtaButton>(view, R.id.loginSellerButton)
            ?: throw missingViewError(view, R.id.loginSellerButton)
        val saveShiftInfoText = UiUtils.findChildViewById<TextView>(view, R.id.saveShiftInfoText)
            ?: throw missingViewError(view, R.id.saveShiftInfoText)
        val shiftContainer = UiUtils.findChildViewById<LinearLayout>(view, R.id.shiftContainer)
            ?: throw missingViewError(view, R.id.shiftContainer)
        val shiftName = UiUtils.findChildViewById<TextView>(view, R.id.shiftName)
            ?: throw missingViewError(view, R.id.shiftName)
        val shiftValidity = UiUtils.findChildViewById<TextView>(view, R.id.shiftValidity)
            ?: throw missingViewError(view, R.id.shiftValidity)
        val swishNumberName = UiUtils.findChildViewById<TextView>(view, R.id.swishNumberName)
            ?: throw missingViewError(view, R.id.swishNumberName)
        val validityHeader = UiUtils.findChildViewById<TextView>(view, R.id.validityHeader)
            ?: throw missingViewError(view, R.id.validityHeader)
        return createView(
            ContentBinding(
                view as ConstraintLayout, cancelButton, closeButton, loading, loginSellerButton,
                saveShiftInfoText, shiftContainer, shiftName, shiftValidity, swishNumberName, validityHeader
            ),
            this
        )
    }

    private fun missingViewError(view: View, id: Int) =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Elevation plus translationZ gives the view's Z, so this starts the card flat at Z 0. The
        // animation below then raises it to its full elevation.
        binding.shiftContainer.translationZ = -binding.shiftContainer.elevation

        // The parent adds this fragment only for a Success result, so missing data here throws
        // IllegalStateException instead of showing empty fields.
        viewModel.shiftResult.value?.data?.run {
            val active = isStarted

            binding.shiftName.text = shiftName
            // An empty Swish number falls back to the formatted BankID name.
            binding.swishNumberName.text = swishNumber.number.ifEmpty { formatBankIdName(swishNumber.bankIdName) }
            binding.shiftValidity.text = DateTimeFormats.formatRange(validFrom, validTo)

            binding.shiftContainer.visibility = View.VISIBLE
            binding.shiftContainer.animate().translationZ(0f)

            // The info text needs both conditions: the shift has started and the screen was not
            // opened from the shift list.
            binding.saveShiftInfoText.isVisible = !viewModel.arguments.fromShiftList && active

            binding.loginSellerButton.isVisible = true
            // A shift that has not started relabels the button to the save text; a started one
            // keeps the layout's label.
            if (!active) binding.loginSellerButton.setText(R.string.SELLER_CHECK_IN_BUTTON_SAVE)
        } ?: error("A successful DataResult is required")

        binding.loginSellerButton.setOnClickListener { viewModel.loginSeller() }
        binding.cancelButton.setOnClickListener { viewModel.cancel() }
        binding.closeButton.setOnClickListener { viewModel.close() }
    }
}
