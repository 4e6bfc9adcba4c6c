package dordavex.status

/**
 * Keeps the address given at construction and passes it to showError each time it is invoked.
 */
class ConnectDeviceAction(
    private val viewModel: DordaVexStatusViewModel,
    private val deviceAddress: String
) : () -> Unit {
    override fun invoke() {
        viewModel.device.showError(deviceAddress)
    }
}
