package account

class EmailChangedAction(private val fragment: InviteAdminFragment) : (String) -> Unit {
    override fun invoke(email: String) {
        // The error is checked again when the field loses focus; while typing it is cleared.
        fragment.viewModel.email.value = email
        fragment.binding.emailLayout.error = null
        with(fragment) { binding.emailField.updateClearIcon() }
    }
}
