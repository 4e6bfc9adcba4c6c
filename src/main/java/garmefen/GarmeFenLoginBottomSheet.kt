/*
 * Shows a bottom sheet dialog with a QR code whose data comes from the "autostart.token" argument
 * passed through buildBankIdUri, under a title string resource from the "title" argument.
 * onCreateView inflates the layout, looks up four child views, wraps them in QrViewBinding and
 * registers it with bindingHolder through createView. onViewCreated reads that binding, so
 * createView must have run first. The sheet dismisses itself after 30 seconds, and each dismissal
 * runs onDismissCallback before the base dismissal.
 */
package garmefen

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ui2.buildBankIdUri
import com.melsanor.apputils.appcompat.ui.UiUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import se.valreria.business.R
import se.valreria.business.common.ui.views.QrView
import se.valreria.business.common.util.ViewBindingHolderImpl
import app.zalmenex.util.ViewFactory
import views.QrViewBinding

/**
 * Bottom sheet with BankID QR code to log in
 */
class GarmeFenLoginBottomSheet() : BottomSheetDialogFragment(), ViewFactory<QrViewBinding> {

    /**
     * Runs on every dismissal, including the timed one, before super.onDismiss.
     */
    var onDismissCallback: (() -> Unit)? = null
    val bindingHolder = ViewBindingHolderImpl<QrViewBinding>()
    override val binding: QrViewBinding get() = bindingHolder.binding
    override fun initBinding(binding: QrViewBinding, fragment: Fragment, block: ((QrViewBinding) -> Unit)?): View =
        bindingHolder.initBinding(binding, fragment, block)
    override fun getTheme(): Int = R.style.Widget_Swish_BottomSheetDialogTheme


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The safe call skips attaching the listener when no dialog has been created.
        dialog?.setOnShowListener(BottomSheetOnShowListener(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent; the root view is later cast to ConstraintLayout for the
        // binding.
        val view = inflater.inflate(R.layout.bottom_sheet_bankid_qr_login, null, false)
        // Id of the first view that could not be found, reported when binding fails
        var missingId = R.id.bankidLoginQr
        // missingId is advanced before each nested lookup, so on failure it names the first view
        // that was not found.
        val qrView = UiUtils.findViewInChildren(view, R.id.bankidLoginQr) as QrView?
        if (qrView != null) {
            missingId = R.id.bankid_logo
            val bankIdLogo = UiUtils.findViewInChildren(view, R.id.bankid_logo) as ImageView?
            if (bankIdLogo != null) {
                missingId = R.id.qr_login_subtitle
                val bankIdStatus = UiUtils.findViewInChildren(view, R.id.qr_login_subtitle) as TextView?
                if (bankIdStatus != null) {
                    missingId = R.id.qrLoginTitle
                    val caption = UiUtils.findViewInChildren(view, R.id.qrLoginTitle) as TextView?
                    if (caption != null) {
                        val binding = QrViewBinding(
                            view as ConstraintLayout,
                            qrView,
                            bankIdLogo,
                            bankIdStatus,
                            caption,
                        )
                        // Registers the binding with bindingHolder; onViewCreated reads it through
                        // bindingHolder afterwards.
                        return createView(binding, this)
                    }
                }
            }
        }
        // Turns the numeric id into its resource name so the exception says which view is absent.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws if the fragment was created without arguments; "title" holds a
        // string resource id.
        bindingHolder.binding.caption.setText(requireArguments().getInt("title"))
        bindingHolder.binding.qrView.data = requireArguments().getString("autostart.token")?.buildBankIdUri().toString()
        // Dismiss the bottom sheet automatically after 30 seconds

        viewLifecycleOwner.lifecycleScope.launch {
            // 30000 ms is 30 seconds; the coroutine runs in the view lifecycle scope, so it is
            // cancelled if the view is destroyed before the delay ends.
            delay(30000)
            dismiss()
        }
    }

    override fun createView(
        binding: QrViewBinding,
        fragment: Fragment,
        onDestroyBinding: ((QrViewBinding) -> Unit)?
    ): View = bindingHolder.createView(binding, fragment, onDestroyBinding)

    override fun onDismiss(dialog: DialogInterface) {
        onDismissCallback?.invoke()
        super.onDismiss(dialog)
    }

    companion object {
        const val STATE_IDLE = 0
    }

}
