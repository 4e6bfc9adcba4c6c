package app.amount

import java.math.BigDecimal
import java.math.RoundingMode

class AmountInput {

    private val amountPattern = "(((^(,{0,1})|^(\\.{0,1}))\$)|\\d*(((,{0,1})|(\\.{0,1}))\\d{0,2}\$))".toRegex()
    private val digitPattern = "\\d|[.]".toRegex()
    private val separatorPattern = "[,.]".toRegex()
    private val operatorPattern = ".*[\\+\\-\\*/]+.*".toRegex()
    /**
     * Matches "/" followed only by zeros and separators up to an operator or the end marker, so
     * "8/0,00@" matches but "8/0.5@" does not.
     */
    private val divisionByZeroPattern = "/0[.,0]*[+*/\\-\u2212@]".toRegex()

    // "@" marks the end of the input so that a trailing division by zero is found as well.
    fun hasDivisionByZero() = divisionByZeroPattern.find("$input@", startIndex = 0)?.range?.isEmpty() == false

    /**
     * Returns true if the current input contains an operator or a decimal separator.
     */
    fun isCurrentInputValid() = isValidNumberPart(input)

    var input = ""

    fun isAmountInvalid() = !(endsWithDigit(input) || amountPattern.matches(input))

    fun endsWithDigit(input: String) = isValidNumberPart(input) && input.takeLast(n = 1).matches("[\\d]".toRegex())

    var amount: BigDecimal = BigDecimal.ZERO

    var isDirty = false
    private fun isValidNumberPart(input: String) = operatorPattern.matches(input) || input.contains(separatorPattern)

    // The keypad's checks (ui.action.ActionClickListener case 3) on the text a key press gives.

    /** A digit or a decimal point; an operator, or a comma, is not. */
    inner class Validator {
        fun isValid(text: String) = digitPattern.matches(text)
    }

    @JvmField
    val validator = Validator()

    /** The number being typed (after the last operator) breaks the amount form, e.g. "1,234". */
    fun isRejected(text: String) = !amountPattern.matches(text.split(operatorCharPattern).last())

    /** An operator typed right after another operator or a separator, e.g. "5+-": swapped for it. */
    fun shouldNormalize(text: String) = trailingOperatorPattern.matches(text)

    /** The input holds a digit, so the calculator has an amount to show. */
    fun hasValue() = input.any { it.isDigit() }

    private val operatorCharPattern = "[+\\-*/]".toRegex()
    private val trailingOperatorPattern = ".*[^\\d][+\\-*/]".toRegex()

    fun BigDecimal.formatAmount(): String {
        var decimal = this
        // Only values with real decimals are rounded to two places: 12.5 gives "12.50" and 12.345
        // gives "12.35", while 12.00 and zero keep their scale.
        if (decimal.signum() != 0 && decimal.scale() > 0 && decimal.stripTrailingZeros().scale() > 0) decimal = decimal.setScale(2, RoundingMode.HALF_UP)
        return decimal.toPlainString()
    }
}
