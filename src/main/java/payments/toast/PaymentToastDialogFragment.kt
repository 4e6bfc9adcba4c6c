/*
 * Shows one payment as a toast-like dialog pinned to the top of the screen, filled from the
 * Payment parcelable stored in the arguments under "payment". onCreate sets a no-title toast
 * style, and onCreateView binds the views and calls initViews to fill and animate them. onResume
 * reshapes the dialog window and schedules an automatic dismiss. A tap on the root also dismisses
 * it, and refunds get a white background with different text colours.
 */
package payments.toast

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.zalmenex.util.NumberFormatter
import app.animation.slideInTopWithFade
import app.ui2.applyCompactInsets
import kotlinx.coroutines.delay
import payments.bindings.PaymentToastBinding
import se.valreria.business.R
import se.valreria.business.repository.model.Payment
import se.valreria.business.repository.model.PaymentDirection

class PaymentToastDialogFragment : DialogFragment() {

    private lateinit var binding: PaymentToastBinding

    /**
     * The lazy read runs on first access, which is inside initViews during onCreateView. If the
     * "payment" argument is missing, error() throws IllegalStateException while the view is being
     * created.
     */
    private val payment: Payment by lazy { arguments?.getParcelable<Payment>("payment") ?: error("Missing argument payment") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Theme_Swish_Business_Dialog_Toast)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_payment_toast, null, false)
        // Id of the view currently looked up, reported if it is missing from the layout
        var missingId = R.id.amount
        // The lookups are nested as in other bindings, so missingId names the first view that was
        // not found. toastContent's id is assigned only after its lookup fails, at the point where
        // the code falls through to the throw.
        val amount = ViewBindings.findChildViewById<TextView>(view, R.id.amount)
        if (amount != null) {
            missingId = R.id.message
            val message = ViewBindings.findChildViewById<TextView>(view, R.id.message)
            if (message != null) {
                missingId = R.id.payerName
                val payerName = ViewBindings.findChildViewById<TextView>(view, R.id.payerName)
                if (payerName != null) {
                    val root = view as FrameLayout
                    val toastContent = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.toastContent)
                    if (toastContent != null) {
                        binding = PaymentToastBinding(root, amount, message, payerName, root, toastContent)
                        // binding must be assigned before this call, because initViews reads the
                        // lateinit property.
                        initViews()

                        return binding.root
                    }
                    missingId = R.id.toastContent
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onResume() {
        super.onResume()
        // The window is adjusted on every resume and skipped if there is no dialog or window. The
        // assignment to flags replaces the window's whole flag set with FLAG_NOT_TOUCH_MODAL,
        // which lets touches outside the toast reach the windows behind it. The addFlags calls
        // then add to that set.
        dialog?.window?.run {
            val params = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            }
            setGravity(Gravity.TOP)
            attributes = params
            addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            decorView.systemUiVisibility =
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        // Dismiss the toast automatically after three seconds
        lifecycleScope.launchWhenResumed {
            // launchWhenResumed suspends while the fragment is not resumed. Each onResume launches
            // a new coroutine, so returning to the screen starts another 3000 ms countdown.
            delay(3000)
            dismiss()
        }
    }

    private fun initViews() = with(binding) {
        payerName.text = payment.name
        amount.text = with(NumberFormatter) {
            // The third argument is true only for OUTGOING payments.
            formatAmount(payment.amount, payment.currency, payment.paymentDirection == PaymentDirection.OUTGOING)
        }

        message.apply {
            // A blank message uses GONE, so the view takes no space; its text is still set.
            visibility = if (payment.message.isBlank()) View.GONE else View.VISIBLE
            text = payment.message
        }

        root.setOnClickListener {
            dismiss()
        }
        applyCompactInsets(root)
        toastContent.slideInTopWithFade(true)
        // For refunds, these colours and the white background are applied after the views are
        // filled and the animation has started.
        if (payment.isRefund) {
            background.setBackgroundResource(R.color.white)
            val primaryColor = ContextCompat.getColor(requireContext(), R.color.text_color_primary)
            payerName.setTextColor(primaryColor)
            message.setTextColor(primaryColor)
            amount.setTextColor(ContextCompat.getColor(requireContext(), R.color.transaction_outgoing_color))
        }
    }

    companion object {
        private const val DEFAULT_VALUE = 0
        // Read by the click listeners (ActionClickListener, ScreenClickListener) as they start.
        const val classInit = 0
    }
}
