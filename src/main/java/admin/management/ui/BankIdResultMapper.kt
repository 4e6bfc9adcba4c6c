/*
 * Turns a failed signing poll's API error into a cancelled-signing message that carries the
 * server's text, for use by handleOutcome.
 */
package admin.management.ui

import adminmanagement.ApiError2
import app.search.ErrorMessage

internal object BankIdResultMapper : Function1<ApiError2, ErrorMessage> {
  override fun invoke(error: ApiError2) =
      when (error) {
        is ApiError2.ApiErrorDetail -> ErrorMessage.BankIdCancelledError(error.message)
      }
}
