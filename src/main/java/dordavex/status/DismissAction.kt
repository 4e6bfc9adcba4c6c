package dordavex.status

/**
 * Runs three steps in a fixed order: stop the search (showSearching disconnects and ends
 * reconnecting), record the event, then dismiss the owner.
 */
class DismissAction(
    private val owner: DordaVexStatusDialogFragment
) : () -> Unit {
    override fun invoke() {
        owner.viewModel.device.showSearching()
        owner.analyticsTracker.onInviteSent()
        owner.dismiss()
    }
}
