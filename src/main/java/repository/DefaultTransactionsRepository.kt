/*
 * Polls today's payments for the selected Swish number and shares them as a hot flow. Each change
 * of number makes flatMapLatest cancel the old polling loop and start a new one. That loop
 * fetches, sorts newest first and emits the list every five seconds, retrying failed calls. Single
 * payments are fetched on demand outside the feed.
 */
package repository

import android.content.Context
import app.network.RetryPolicy
import app.network2.ExponentialBackoffDelay
import app.network2.IoExceptionPredicate
import app.network2.NetworkConnectivity
import app.network2.ResumeWhenConnectedRetry
import app.network2.withRetry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import se.valreria.business.repository.datasources.PaymentsDataSource
import se.valreria.business.repository.model.Payment
import se.valreria.business.repository.model.toAppPayment
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import java.util.concurrent.TimeUnit
import logging.AppLogger

@OptIn(ExperimentalCoroutinesApi::class)
class DefaultTransactionsRepository(
    private val paymentsDataSource: PaymentsDataSource,
    private val context: Context,
    userRepository: SellerSessionRepository,
) : PaymentRepository {
    /**
     * Gives the shared feed its own Job on Dispatchers.IO, so polling runs off the main thread.
     */
    private val coroutineScope = CoroutineScope(Job() + Dispatchers.IO)

    /**
     * Errors that escape the retries are logged and end the feed; upstream stops as soon as the
     * last collector leaves, and with no replay a new collector waits for the next poll.
     */
    private val todayFeed = userRepository.observeSelectedSwishNumber().flatMapLatest { swishNumber ->
        val number = swishNumber.number
        flow {
            // True only for the first fetch after a number is selected, so fetchDailyPayments gets
            // false then and true on each later poll.
            var first = true
            while (true) {
                // Wrapped with 10, IoExceptionPredicate, backoff starting at 1000 ms, and
                // RetryPolicy.shouldRetry; drop(1) skips the connectivity flow's first value so
                // only later changes count.
                withRetry(
                    10,
                    ResumeWhenConnectedRetry(IoExceptionPredicate, ExponentialBackoffDelay(1000L, TimeUnit.MILLISECONDS, 0.5, 2.0), NetworkConnectivity.networkConnectivityFlow(context).drop(1)),
                    RetryPolicy.shouldRetry
                ) {
                    AppLogger.info("Polling today feed on swishNumber $number")
                    // Read on every poll, so a daylight-saving shift shows up in the next request.
                    val offset = ZoneId.systemDefault().rules.getOffset(Instant.now())
                    // Compact offset, e.g. +02:00 becomes +0200; UTC gives +0000.
                    val offsetStr = offset.toString().replace(":", "").let { if (it == "Z") "+0000" else it }
                    // Payments that toAppPayment maps to null are dropped before sorting.
                    val payments = paymentsDataSource.fetchDailyPayments(number, offsetStr, !first ).mapNotNull { it.toAppPayment() }.sortedByDescending { it.timestamp }
                    first = false
                    emit(payments)
                    // The pause sits inside the retried block, so the loop starts its next fetch
                    // right after it.
                    delay(5000L)
                }
            }
        }
    }.catch { AppLogger.info("error in payments feed: $it") }.shareIn(coroutineScope, SharingStarted.WhileSubscribed(0L, 1000L), 0)

    override fun observePayments(): SharedFlow<List<Payment>> = todayFeed
    /**
     * Gives null when the data source finds no payment.
     */
    override suspend fun getPayment(number: String, reference: String) =
        paymentsDataSource.fetchPayment(number, reference)?.toAppPayment()
}
