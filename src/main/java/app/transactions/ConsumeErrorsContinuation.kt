/*
 * Reports a failure through SpacingHelper, then stores it on the view model as its error.
 */
package app.transactions

import se.valreria.business.transactions.SellerTransactionsViewModel
import util.SpacingHelper

internal suspend fun consumeErrors(collector: kf.g_2, throwable: Throwable, model: SellerTransactionsViewModel) {
    SpacingHelper.reportError(collector, throwable)
    model.setError(throwable)
}
