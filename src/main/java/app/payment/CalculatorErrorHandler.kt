/*
 * Turns an error value from the payment calculator's view model into on-screen feedback: an error
 * message, an optional shake and a reset of the amount. A null value makes it return at once.
 */
package app.payment

import app.ui2.vibrateAndShake
import se.valreria.business.R

class CalculatorErrorHandler(private val fragment: PaymentCalculatorFragment) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val errorData = value as PayCalculatorViewModel.ErrorData? ?: return
        val binding = fragment.binding
        val errorStringID = when (errorData.error) {
            // Only division by zero writes "?" straight into the result view; the other errors
            // leave that view as it is.
            InputError.DIVISION_BY_ZERO -> {
                binding.calculationResultText.text = "?"
                R.string.CHARGE_DIVISION_BY_ZERO_ERROR
            }

            InputError.INCOMPLETE_EXPRESSION -> R.string.calculator_error_incomplete_expression
            InputError.NEGATIVE_RESULT -> R.string.calculator_error_negative_result
            InputError.INCORRECT_EXPRESSION -> R.string.calculator_error_incorrect_expression
            InputError.AMOUNT_TOO_LOW -> R.string.calculator_error_amount_too_low
            InputError.AMOUNT_TOO_HIGH -> R.string.calculator_error_amount_too_high
            // 0 is no error (the view model sends null then).
            else -> return
        }
        binding.calculationErrorText.setText(errorStringID)
        if (errorData.shouldVibrate) {
            // The shake goes to the input when it holds text, and otherwise to the error text, so
            // an empty field still shows feedback.
            if (binding.calculationInput.text.isNotBlank()) {
                vibrateAndShake(binding.calculationInput)
            } else {
                vibrateAndShake(binding.calculationErrorText)
            }
        }
        // After every mapped error, the stored result text is cleared and the view model's amount
        // is set to "0", so no amount from a failed expression stays behind.
        fragment.calculationState = fragment.calculationState.copy(resultText = "")
        fragment.calculatorViewModel.setAmount("0")
    }
}
