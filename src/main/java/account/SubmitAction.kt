package account

/**
 * The "choose a number" button of the dialog that the invite form's submit shows when no number is
 * chosen: it opens the number selector.
 */
class SubmitAction(private val fragment: InviteAdminFragment) : () -> Unit {
    override fun invoke() = fragment.showAccountSelector()
}
