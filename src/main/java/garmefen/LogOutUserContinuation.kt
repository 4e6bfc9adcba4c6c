package garmefen

class LogOutUserContinuation(
    private val viewModel: AdminSelectOrganizationViewModel
) {
    suspend operator fun invoke() {
        // Logging out is the repository's logout alone.
        viewModel.repository.logout()
    }
}
