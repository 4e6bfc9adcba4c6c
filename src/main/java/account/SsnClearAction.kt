/*
 * Clears the SSN field on its clear action, but only while the number fails validation.
 */
package account

class SsnClearAction(private val fragment: InviteAdminFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.viewModel.validatePersonalNumber() != null) fragment.binding.ssnField.setText("")
    }
}
