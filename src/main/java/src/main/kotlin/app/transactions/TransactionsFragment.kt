package app.transactions

import adminhistory.TransactionsScreen
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.u1_2
import androidx.fragment.app.viewModels
import app.theme.SwishTheme
import app.transactiondetails.TransactionDetailsFragment
import com.melsanor.apputils.appcompat.ui.fragmentViewProperty
import f6.n
import se.valreria.business.common.databinding.FragmentComposeBinding
import se.valreria.business.transactions.TransactionsViewModel

class TransactionsFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without the container, so the root gets no parent layout params.
        return FragmentComposeBinding.inflate(inflater).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.root.setViewCompositionStrategy(u1_2.a_2.a)
        binding.root.setContent {
            SwishTheme {
                n.a {
                    // For a payment, builds a TransactionDetailsFragment and sets refreshData as
                    // its onRefundDismissed callback.
                    TransactionsScreen({ payment, refreshData ->
                        TransactionDetailsFragment.newInstance(payment, false)
                            .apply { this.onRefundDismissed = refreshData }
                            .N0(
                                A(),
                                "TransactionDetailsFragment",
                            )
                    }, viewModel)
                }
            }
        }
    }

    /**
     * Property initialisers run at construction, so these are set up before onViewCreated even
     * though they are declared below it.
     */
    private val bindingDelegate = fragmentViewProperty(this, ViewBindingFunction)
    private val binding: FragmentComposeBinding by bindingDelegate
    private val viewModel: TransactionsViewModel by viewModels()

}
