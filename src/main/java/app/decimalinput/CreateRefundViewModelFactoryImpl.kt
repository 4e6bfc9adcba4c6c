/*
 * Wraps CreateRefundViewModel.Factory for ViewModelProvider, always building the view model for
 * the stored payment whatever modelClass is requested.
 */
package app.decimalinput

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import se.valreria.business.repository.model.Payment

class CreateRefundViewModelFactoryImpl(
    private val factory: CreateRefundViewModel.Factory,
    private val payment: Payment
): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return factory.createViewModel(payment) as T
    }
}
