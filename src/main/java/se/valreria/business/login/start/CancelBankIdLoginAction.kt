package se.valreria.business.login.start

import garmefen.AdminLoginViewModel

class CancelBankIdLoginAction(
    private val viewModel: AdminLoginViewModel
) : () -> Unit {
    override fun invoke() {
        // Clearing the order reference also stops any polling.
        viewModel.bankIdLoginStatus.setOrderRef(null)
        viewModel.loadingLiveData.value = false
    }
}
