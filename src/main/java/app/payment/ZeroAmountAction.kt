package app.payment

/**
 * Without an amount the QR code is shown with an open amount, for the payer to fill in.
 */
class ZeroAmountAction(private val fragment: PaymentCalculatorFragment) : () -> Unit {
    override fun invoke() = fragment.showQrSheet()
}
