/*
 * Shows the transactions Compose screen inside a fragment. onCreateView inflates a compose
 * binding, and onViewCreated puts the themed screen into its root, passing a callback that opens a
 * details dialog plus this fragment's view model. The lazy factory maps each view model class to a
 * provider that builds it from session component dependencies, and viewModels() goes through that
 * factory. The same factory also serves the seller and admin view models that the screen requests.
 */
package app.transactions

import adminhistory.TransactionsScreen
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.theme.SwishTheme
import app.transactiondetails.TransactionDetailsFragment
import app.ui.common.BaseFragment
import app.ui2.getSessionComponent
import com.google.accompanist.insets.ProvideWindowInsets
import com.melsanor.apputils.appcompat.ui.fragmentViewProperty
import di.ViewModelFactory
import javax.inject.Provider
import se.valreria.business.common.databinding.FragmentComposeBinding
import se.valreria.business.transactions.AdminTransactionsViewModel
import se.valreria.business.transactions.SellerTransactionsViewModel
import se.valreria.business.transactions.TransactionsViewModel

class TransactionsFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without the container, so the root gets no parent layout params.
        return FragmentComposeBinding.inflate(inflater).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Disposes the composition when the fragment's view lifecycle is destroyed rather than the
        // fragment's own, so a back-stack view teardown also releases the composition.
        binding.root.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.root.setContent {
            SwishTheme {
                // Supplies window insets to the composables below, so the screen can pad around
                // system bars.
                ProvideWindowInsets {
                    // For a payment, builds a TransactionDetailsFragment and sets refreshData as
                    // its onRefundDismissed callback.
                    TransactionsScreen({ payment, refreshData ->
                        TransactionDetailsFragment.newInstance(payment, false)
                            .apply { this.onRefundDismissed = refreshData }
                            .showNow(
                                parentFragmentManager,
                                "TransactionDetailsFragment",
                            )
                    }, viewModel)
                }
            }
        }
    }

    /**
     * The screen's view models (this one and the seller and admin feeds that the screen asks for)
     * come from the session component.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory by lazy {
        // Inside lazy, the session component is fetched on first use of the factory rather than at
        // construction.
        val session = getSessionComponent()
        // Each Provider builds a fresh instance when asked; ViewModelProvider keeps the result in
        // this fragment's store, so repeated requests reuse one instance.
        ViewModelFactory(
            mapOf(
                TransactionsViewModel::class.java to Provider<ViewModel> {
                    TransactionsViewModel(session.getSessionManager())
                },
                SellerTransactionsViewModel::class.java to Provider<ViewModel> {
                    SellerTransactionsViewModel(
                        session.getPaymentsDataSource(),
                        session.getUserRepository(),
                        session.getPaymentRepository(),
                        session.getSessionManager(),
                        session.getFeatureFlags(),
                    )
                },
                AdminTransactionsViewModel::class.java to Provider<ViewModel> {
                    // Argument order differs from the seller constructor (feature flags before
                    // session manager) and must match this constructor's parameters.
                    AdminTransactionsViewModel(
                        session.getPaymentsDataSource(),
                        session.getUserRepository(),
                        session.getPaymentRepository(),
                        session.getFeatureFlags(),
                        session.getSessionManager(),
                    )
                },
            )
        )
    }

    /**
     * Property initialisers run at construction, so these are set up before onViewCreated even
     * though they are declared below it.
     */
    private val bindingDelegate = fragmentViewProperty(ViewBindingFunction)
    private val binding: FragmentComposeBinding by bindingDelegate
    /**
     * Resolved through defaultViewModelProviderFactory above and scoped to this fragment.
     */
    private val viewModel: TransactionsViewModel by viewModels()

}
