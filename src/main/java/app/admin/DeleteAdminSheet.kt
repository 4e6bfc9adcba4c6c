/*
 * Shows a bottom sheet with a title, a subtitle and one action button, where the subtitle is
 * formatted with the name passed in the arguments under NAME. onCreateView inflates the layout,
 * looks up the three views, wraps them in a CtaLayoutBinding for createView, and fails naming the
 * first missing view. onViewCreated then fills the subtitle and wires the button through binding.
 * A caller may set callback, which runs on a button tap just before the dialog is dismissed.
 */
package app.admin

import databinding.CtaLayoutBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.zalmenex.util.ViewFactory
import com.melsanor.apputils.appcompat.ui.UiUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import se.valreria.business.R
import se.valreria.business.common.ui.views.SwishCtaButton
import se.valreria.business.common.util.ViewBindingHolderImpl
import viewext.applySystemWindowInsetBottomMargin

class DeleteAdminSheet : BottomSheetDialogFragment(),
    ViewFactory<CtaLayoutBinding> by ViewBindingHolderImpl<CtaLayoutBinding>() {
    /**
     * Optional; when null, a tap on the button only dismisses the sheet.
     */
    var callback: (() -> Unit)? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent and not attached here, so the returned view is what the fragment
        // itself attaches.
        val view = inflater.inflate(R.layout.bottom_sheet_delete_admin, null, false)
        // Look up each view of the layout; the id of the first missing one is reported
        var missingId = R.id.deleteAdminButton
        val deleteAdminButton = UiUtils.findViewInChildren(view, R.id.deleteAdminButton) as SwishCtaButton?
        if (deleteAdminButton != null) {
            // missingId moves forward before each lookup, so if the button is found but the
            // subtitle is not, the error names deleteAdminSubtitle.
            missingId = R.id.deleteAdminSubtitle
            val deleteAdminSubtitle = UiUtils.findViewInChildren(view, R.id.deleteAdminSubtitle) as TextView?
            if (deleteAdminSubtitle != null) {
                missingId = R.id.deleteAdminTitle
                val deleteAdminTitle = UiUtils.findViewInChildren(view, R.id.deleteAdminTitle) as TextView?
                if (deleteAdminTitle != null) {
                    // The root cast throws ClassCastException if the layout's root is not a
                    // ConstraintLayout.
                    return createView(
                        CtaLayoutBinding(
                            view as ConstraintLayout,
                            deleteAdminButton,
                            deleteAdminSubtitle,
                            deleteAdminTitle
                        ),
                        this
                    )
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws IllegalStateException when the sheet was created without
        // arguments.
        binding.deleteAdminSubtitle.text = getString(
            R.string.remove_admin_confirmation_question_subtitle,
            requireArguments().getString(NAME)
        )
        binding.deleteAdminButton.applySystemWindowInsetBottomMargin()

        binding.deleteAdminButton.setOnClickListener {
            callback?.invoke()
            dialog?.dismiss()
        }
    }

    companion object {
        const val NAME = "admin name"
        // Read by the click listeners (ActionClickListener, ScreenClickListener) as they start.
        const val initialValue = 0
    }

    override fun getTheme() = R.style.Widget_Swish_BottomSheetDialogTheme
}
