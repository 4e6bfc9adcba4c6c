/*
 * Pairs each kind of user-facing error with a title resource, a message resource and a raw message
 * text.
 */
package app.search

import androidx.annotation.StringRes
import se.valreria.business.R

/**
 * Being sealed, a when over the four subclasses can be exhaustive; GeneralError and
 * BankIdCancelledError share one title resource.
 */
sealed class ErrorMessage(@StringRes val titleRes: Int, @StringRes val messageRes: Int, val message: String) {
    class NoNetworkError(message: String) : ErrorMessage(
        R.string.general_no_network_title,
        R.string.general_no_network_message, message
    )
    class GeneralError(message: String) : ErrorMessage(
        R.string.general_error_message_title,
        R.string.general_error_message, message
    )
    class BankIdCancelledError(message: String) : ErrorMessage(
        R.string.general_error_message_title,
        R.string.GENERAL_BANK_ID_SIGNING_CANCELLED_MESSAGE, message
    )
    class UserExistsError(message: String) : ErrorMessage(
        R.string.user_already_exists_label,
        R.string.user_already_exists_text, message
    )
}
