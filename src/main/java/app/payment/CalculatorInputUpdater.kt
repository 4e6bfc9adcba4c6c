/*
 * Shows the view model's expression text in the input with each dot shown as a comma, and clears
 * any error message.
 */
package app.payment

class CalculatorInputUpdater(private val fragment: PaymentCalculatorFragment) : (Any) -> Unit {
    override fun invoke(value: Any) {
        val text = value as String
        val binding = fragment.binding

        binding.calculationInput.text = text.replace(".", ",")
        binding.calculationErrorText.text = ""
    }
}
