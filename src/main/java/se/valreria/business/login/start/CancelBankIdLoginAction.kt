package se.valreria.business.login.start

import garmefen.AdminLoginViewModel

class CancelBankIdLoginAction(
    private val viewModel: AdminLoginViewModel
) : () -> Unit {
    override fun invoke() {
        // A null pollingJob is skipped, so orderRef is still cleared.
        viewModel.bankIdLoginStatus.run {
            orderRef = null
            pollingJob?.cancel()
        }
        viewModel.loadingLiveData.value = false
    }
}
