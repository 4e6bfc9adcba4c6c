package app.payment

/**
 * The calculator's error codes (see ErrorCodes.nameOf); 0 is no error.
 */
object InputError {
    const val DIVISION_BY_ZERO = 1
    const val INCOMPLETE_EXPRESSION = 2
    const val NEGATIVE_RESULT = 3
    const val INCORRECT_EXPRESSION = 4
    const val AMOUNT_TOO_LOW = 5
    const val AMOUNT_TOO_HIGH = 6
}
