/*
 * Shows one payment's details in a full-screen dialog whose body is a Compose PaymentDetailScreen
 * driven by TransactionDetailsViewModel. The payment and a from-link flag travel in the arguments
 * bundle built by newInstance. onCreate builds the view-model factory from the session component
 * before the lazily created view model is first touched. The screen's callbacks dismiss the
 * dialog, open a nested details dialog for a linked payment, or open a refund dialog whose result
 * goes back into the view model. Dismissing this dialog after a refund dialog was opened tells the
 * host through onRefundDismissed.
 */
package app.transactiondetails

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import app.decimalinput.CreateRefundFragment
import app.payment.detail.PaymentDetailScreen
import app.theme.SwishTheme
import app.ui2.getSessionComponent
import com.google.accompanist.insets.ProvideWindowInsets
import com.melsanor.apputils.appcompat.ui.fragmentViewProperty
import se.valreria.business.R
import se.valreria.business.common.databinding.FragmentComposeBinding
import se.valreria.business.repository.model.Payment

class TransactionDetailsFragment : DialogFragment() {

    private val binding by fragmentViewProperty(FragmentComposeBinding::bind)

    /**
     * Must be assigned before viewModel is first read, because the viewModels factory lambda below
     * reads it; onCreate assigns it before anything else.
     */
    lateinit var viewModelFactory: TransactionDetailsViewModel.ViewModelFactory

    /**
     * Created on first access; a missing payment argument makes error() throw
     * IllegalStateException at that point.
     */
    private val viewModel: TransactionDetailsViewModel by viewModels {
        val payment = arguments?.getParcelable<Payment>("payment") ?: error("Missing argument payment")
        ViewModelFactoryImpl(viewModelFactory, payment)
    }

    /**
     * Set once a refund dialog has been shown and never cleared, so any later dismissal of this
     * dialog fires onRefundDismissed.
     */
    private var refundPending = false

    /**
     * Set by the host; if left null, dismissal notifies nobody.
     */
    var onRefundDismissed: (() -> Unit)? = null

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val session = getSessionComponent()
        // The anonymous factory captures the session, so every view model it creates gets the
        // session's repositories together with the payment passed in.
        viewModelFactory = object : TransactionDetailsViewModel.ViewModelFactory {
            override fun create(payment: Payment) = TransactionDetailsViewModel(
                payment,
                session.getFeatureFlags(),
                session.getPaymentRepository(),
                session.getSessionManager(),
            )
        }
        setStyle(
            STYLE_NO_FRAME,
            R.style.Theme_Swish_Business_Dialog_Fullscreen_Animated
        )
        // linked payments are clickable only when arguments exist and the screen was not opened from a link
        viewModel.linkedPaymentsEnabled = arguments?.getBoolean("from-link", false) == false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentComposeBinding.inflate(inflater).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            // Disposes the composition when the view tree's lifecycle is destroyed, so it does not
            // outlive the fragment's view.
            root.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            root.setContent {
                SwishTheme {
                    ProvideWindowInsets {
                        // The nested details dialog opens with fromLink = true, so its own linked
                        // payments are not clickable and links go only one level deep. The refund
                        // button does nothing while uiState has not yet produced a State.
                        PaymentDetailScreen(
                            viewModel = viewModel,
                            onBackPressed = {
                                dismiss()
                            },
                            onPaymentClicked = { payment ->
                                TransactionDetailsFragment.newInstance(
                                    payment = payment,
                                    fromLink = true,
                                ).show(
                                    parentFragmentManager,
                                    "TransactionDetailsFragment",
                                )
                            },
                            onRefundButtonClicked = {
                                viewModel.uiState.value?.let { state ->
                                    state.payment?.let { payment ->
                                        CreateRefundFragment.newInstance(payment).apply {
                                            // The refund dialog reports back through addRefund,
                                            // which reloads the refund by reference and adds it to
                                            // this screen's payment.
                                            amountChangeListener = this@TransactionDetailsFragment.viewModel::addRefund
                                        }.also { newFragment ->
                                            // set flag here so that we trigger the onRefundDismissed callback in onDismiss
                                            refundPending = true
                                            newFragment.show(parentFragmentManager, null)
                                        }
                                    }
                                }
                            },
                        )
                    }
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (refundPending) {
            onRefundDismissed?.invoke()
        }
    }

    companion object {
        /**
         * These keys must match the ones read in the viewModels lambda and in onCreate.
         */
        fun newInstance(payment: Payment, fromLink: Boolean) = TransactionDetailsFragment().apply {
            arguments = bundleOf(
                "payment" to payment,
                "from-link" to fromLink,
            )
        }
    }
}
