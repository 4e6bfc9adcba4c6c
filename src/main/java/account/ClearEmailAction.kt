package account

class ClearEmailAction(private val fragment: InviteAdminFragment) : () -> Unit {
    override fun invoke() {
        // Touching the clear icon empties the field.
        fragment.binding.emailField.setText("")
    }
}
