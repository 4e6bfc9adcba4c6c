package dordavex.status

/**
 * Keeps the stored "name:mac" given at construction and passes its parts to showConfirmation
 * (pair and connect) each time it is invoked.
 */
class ConnectDeviceAction(
    private val viewModel: DordaVexStatusViewModel,
    private val deviceAddress: String
) : () -> Unit {
    override fun invoke() {
        viewModel.device.showConfirmation(deviceAddress.substringBefore(":"), deviceAddress.substringAfter(":"))
    }
}
