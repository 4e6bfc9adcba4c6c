package garmefen

class LogOutUserContinuation(
    private val viewModel: AdminSelectOrganizationViewModel
) {
    suspend operator fun invoke() {
        // Logging out consists solely of refreshing the session.
        viewModel.repository.refreshSession()
    }
}
