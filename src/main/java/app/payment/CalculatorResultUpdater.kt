/*
 * Shows the calculator's result on the fragment: the formatted amount, kept in calculationState
 * for the QR sheet, the clear button and the button text, both switched by whether the result is
 * empty, and, when asked, the amount for the QR code.
 */
package app.payment

import android.view.View
import se.valreria.business.R

class CalculatorResultUpdater(private val fragment: PaymentCalculatorFragment) : (Any) -> Unit {
    override fun invoke(value: Any) {
        val resultData = value as PayCalculatorViewModel.ResultData
        val binding = fragment.binding
        val resultText = resultData.result
        // Every dot becomes a comma, so a result of 12.5 shows as 12,5 inside the amount text, and
        // an empty result stays empty.
        val resultTextFormatted = if (resultText.isNotEmpty()) fragment.getString(R.string.calculator_kr_amount, resultText).replace(".", ",") else ""

        binding.calculationResultText.text = resultTextFormatted
        fragment.calculationState = fragment.calculationState.copy(resultText = if (resultText.isEmpty()) "" else resultTextFormatted)
        binding.btnClear.visibility = if (resultText.isEmpty()) View.INVISIBLE else View.VISIBLE
        binding.showQrButton.text = if (resultText.isEmpty()) fragment.getString(R.string.Charge_empty_state_CTA) else fragment.getString(R.string.calculator_button_show_qr_code)

        if (resultData.shouldUpdateQr) fragment.calculatorViewModel.setAmount(resultText)
    }
}
