/*
 * Callback for when the success view ends: it passes the refund reference to the fragment's
 * listener, then hides the content without animation.
 */
package app.decimalinput

internal class ShowSuccessDismissAction(
    private val fragment: CreateRefundFragment,
    private val successData: CreateRefundViewModel.SuccessData
): () -> Unit {
    override fun invoke() {
        fragment.amountChangeListener?.invoke(successData.swishPaymentReference)
        fragment.setContentVisible(visible = false, animated = false)
    }
}
