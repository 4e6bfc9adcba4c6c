package viewstate

import se.valreria.business.repository.model.SwishNumber
import se.valreria.business.repository.model.Tag
import se.valreria.business.transactions.model.FeedViewType

/**
 * What the payments feed header and rows show: the number, its tags and the chosen row style.
 */
data class TransactionsViewState(
    val number: SwishNumber,
    val tags: List<Tag>,
    val transactionViewState: FeedViewType,
)
