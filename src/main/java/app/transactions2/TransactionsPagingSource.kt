/*
 * Loads payment history page by page for one Swish number and turns each response into date
 * summary rows, each followed by that date's transaction rows. Each PageKey carries two values
 * from the previous page: a timestamp cursor, sent as timestampLt, and the last date shown. That
 * last date lets a date that runs across a page boundary keep a single summary row, and lets the
 * month-change flag compare against the previous page. Paging only moves forward.
 */
package app.transactions2

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.network.RetryPolicy
import app.network2.NoBackoff
import app.network2.withRetry
import java.math.BigDecimal
import logging.AppLogger
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter
import se.valreria.business.repository.datasources.PaymentsDataSource
import se.valreria.business.repository.model.PaymentsHistoryResponse
import se.valreria.business.repository.model.SwishNumber
import se.valreria.business.repository.model.toAppPayment
import kotlin.coroutines.cancellation.CancellationException

class TransactionsPagingSource(
    private val swishNumber: SwishNumber,
    private val dataSource: PaymentsDataSource,
) : PagingSource<TransactionsPagingSource.PageKey, TransactionListItem>() {

    /**
     * Refresh restarts from the key before the page nearest the anchor, which is the first page as
     * pages have no prevKey; returns null when there is
     * no anchor yet.
     */
    override fun getRefreshKey(state: PagingState<PageKey, TransactionListItem>): PageKey? {
        AppLogger.log("getRefreshKey")
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey
        }
    }

    override suspend fun load(params: LoadParams<PageKey>): LoadResult<PageKey, TransactionListItem> {
        return try {
            // Everything in this block runs again on each retry, so "now" and the end of the date
            // range are recomputed on every attempt.
            withRetry(
                retries = 10,
                onRetry = NoBackoff.NO_BACKOFF,
                shouldRetry = RetryPolicy.shouldRetry
            ) {
                // The upper bound is today at 23:59:00 in the device zone, then shifted to UTC.
                // For example, that time in zone +02:00 is sent as 21:59 UTC.
                val fromTimezoneDateTime = Instant.now().atZone(ZoneId.systemDefault())
                val toDateTemp = fromTimezoneDateTime.withHour(23)

                val toDateTemp2 = toDateTemp.withMinute(59)

                val toDateTemp3 = toDateTemp2.withSecond(0)

                // The lower bound is the Unix epoch, so the range is open-ended in the past and
                // only the cursor and limit narrow each page.
                val fromDate = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(OffsetDateTime.ofInstant(Instant.EPOCH, ZoneOffset.UTC))
                val toDate = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(OffsetDateTime.ofInstant(toDateTemp3.toInstant(), ZoneOffset.UTC))

                val response: PaymentsHistoryResponse = dataSource.fetchPaymentsHistory(
                    swishNumber = swishNumber.number,
                    dateFrom = fromDate,
                    dateTo = toDate,
                    limit = params.loadSize,
                    timestampLt = params.key?.nextDate,
                )

                // Null on the first load; on later loads it is the date of the last row of the
                // previous page.
                val requestedDate = params.key?.lastLoadedDate

                // groupBy keeps the order in which each date first appears, so the dates follow
                // the response order.
                val paymentsByDate = response.payments.groupBy { it.timestamp.atZone(ZoneId.systemDefault()).toLocalDate() }
                val dates = paymentsByDate.keys.toList()

                val items = buildList<TransactionListItem> {
                    dates.forEachIndexed { index, date ->
                        // The previous page already ended with a summary row for this date
                        if (date != requestedDate) {
                            // The first date on a page is compared with the previous page's last
                            // date. For example, if that page ended in month 3 and this one starts
                            // in month 4, the flag is true. On the first page it is always false.
                            val isFirstOfMonth = if (index == 0) {
                                requestedDate != null && requestedDate.monthValue != date.monthValue
                            } else {
                                dates[index - 1].monthValue != date.monthValue
                            }
                            // The summary map is looked up by the ISO date string, the same format
                            // that DateSummary uses as its key.
                            val summary = response.summary[date.toString()]
                            // A missing or unparseable sum counts as zero. The amount is sum minus
                            // refunds: "150.00" and "20.50" give "129.50". toPlainString keeps
                            // exponent notation out of the text.
                            val sum = summary?.sum?.toBigDecimalOrNull() ?: BigDecimal.ZERO
                            val refundSum = summary?.refundSum?.toBigDecimalOrNull() ?: BigDecimal.ZERO
                            add(
                                TransactionListItem.DateSummary(
                                    date = date,
                                    count = summary?.count ?: 0,
                                    amount = (sum - refundSum).toPlainString(),
                                    isFirstOfMonth = isFirstOfMonth
                                )
                            )
                        }
                        // Payments that toAppPayment maps to null are dropped, so a date can show
                        // fewer rows than its summary count.
                        addAll(
                            paymentsByDate[date]
                                ?.mapNotNull { payment ->
                                    payment.toAppPayment()?.let { TransactionListItem.Transaction(it) }
                                }
                                .orEmpty()
                        )
                    }
                }

                LoadResult.Page(
                    data = items,
                    prevKey = null,
                    nextKey = response.nextPageStart?.let { nextStart ->
                        (items.lastOrNull()?.let {
                            when (it) {
                                is TransactionListItem.DateSummary -> it.date
                                is TransactionListItem.Transaction -> it.payment.timestamp.atZone(ZoneId.systemDefault()).toLocalDate()
                            }
                        } ?: dates.lastOrNull() ?: requestedDate)?.let { lastDate ->
                            PageKey(
                                lastLoadedDate = lastDate,
                                nextDate = nextStart
                            ) // lastLoadedDate is the date of the last item in this page, or the last date seen
                        }
                    }
                )
            }
        } catch (e: Exception) {
            // Any other failure becomes LoadResult.Error.
            if (e is CancellationException) {
                throw e // Exception used as signal by coroutines
            } else LoadResult.Error(e)
        }
    }

    /**
     * nextDate is passed through unchanged as the timestampLt cursor; lastLoadedDate stops a
     * duplicate summary row for a date already started.
     */
    data class PageKey(val lastLoadedDate: LocalDate, val nextDate: String?)
}
