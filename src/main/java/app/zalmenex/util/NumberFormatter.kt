/*
 * Classifies phone-number strings and formats them and money amounts; formatNumber relies on
 * createRequest's classification, while formatAmount stands alone.
 */
package app.zalmenex.util

import app.ui2.fillPlaceholders
import app.util3.LocaleConstants
import java.text.NumberFormat

object NumberFormatter : RequestFactory {

    enum class NumberValidation {
        VALID,
        TOO_SHORT,
        TOO_LONG,
        ILLEGAL_CHARS,
        IS_COMPANY_NUMBER
    }

    private val digitsPattern = Regex("^[0-9]*$")

    /**
     * Every result except IS_COMPANY_NUMBER returns the input as given; that one is laid out with
     * the placeholder pattern.
     */
    fun formatNumber(number: String): String {
        return when (createRequest(number)) {
            NumberValidation.VALID -> number
            NumberValidation.TOO_SHORT -> number
            NumberValidation.TOO_LONG -> number
            NumberValidation.ILLEGAL_CHARS -> number
            NumberValidation.IS_COMPANY_NUMBER -> number.fillPlaceholders("### ### ## ##")
        }
    }

    /**
     * amount is in hundredths: 12345 with isNegative true gives -123.45. For SEK the Swedish
     * currency format is used and a zero fraction dropped, so 10000 becomes "100 kr"; other
     * currencies print the raw double and code, like "100.0 EUR".
     */
    fun formatAmount(amount: Int, currency: String, isNegative: Boolean): String {
        val amountOut = amount * if (isNegative) -1 else 1
        val floatValue = amountOut / 100.0
        if (currency == "SEK") {
            return NumberFormat.getCurrencyInstance(LocaleConstants.SWEDISH).format(floatValue)
                .replace(".00", "")
                .replace(",00", "")
        }
        return "$floatValue $currency"
    }

    /**
     * Checks run in order and the first match wins: "123-45" is IS_COMPANY_NUMBER rather than
     * ILLEGAL_CHARS, and an empty string passes the digit check and is TOO_SHORT; valid lengths
     * are 8 to 15.
     */
    override fun createRequest(number: String): NumberValidation {
        return when {
            number.startsWith("123") -> NumberValidation.IS_COMPANY_NUMBER
            !number.matches(digitsPattern) -> NumberValidation.ILLEGAL_CHARS
            number.length < 8 -> NumberValidation.TOO_SHORT
            number.length > 15 -> NumberValidation.TOO_LONG
            else -> NumberValidation.VALID
        }
    }
}
