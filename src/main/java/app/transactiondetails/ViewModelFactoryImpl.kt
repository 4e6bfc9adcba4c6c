/*
 * Adapts the view model's own factory interface to ViewModelProvider, binding one payment into
 * each creation.
 */
package app.transactiondetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import se.valreria.business.repository.model.Payment

class ViewModelFactoryImpl(
    private val factory: TransactionDetailsViewModel.ViewModelFactory,
    private val payment: Payment,
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored, so this is correct only when TransactionDetailsViewModel is
     * requested.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return factory.create(payment) as T
    }
}
