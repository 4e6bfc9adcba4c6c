package app.decimalinput

/**
 * Why the typed refund amount can't be sent: above what is left to refund, or below 1 kr.
 */
enum class AmountError {
    TOO_HIGH,
    TOO_LOW,
}
