/*
 * Runs a Swish refund for one payment and publishes its progress as a UiState flow. createRefund
 * checks amountError, then either plays a fixed demo sequence or asks the backend for a BankID
 * auto-start token, moving the state to BankIdAwaiting. checkBankIdAuth is meant to follow: it
 * moves the state to Ready and polls the refund status until Success, Cancelled or Failure, or
 * until 30 seconds pass. Both backend calls share one idempotency key made per instance and fetch
 * the Swish number again on every call.
 */
package app.decimalinput

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.zalmenex.util.AdminManagementView
import app.zalmenex.util.NumberFormatter
import app.dataresult.DataResult
import app.debug.FeatureFlag
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import logging.AppLogger
import repository.AppPreferences
import repository.SellerSessionRepository
import se.valreria.business.refunds.create.service.CreateRefundUseCase
import se.valreria.business.refunds.create.service.RefundResult
import se.valreria.business.repository.model.Payment
import java.util.Locale
import java.util.UUID

class CreateRefundViewModel(
    val originalPayment: Payment,
    private val refundService: CreateRefundUseCase,
    private val userRepository: SellerSessionRepository,
    private val preferences: AppPreferences,
    private val demoModeState: FeatureFlag,
    private val analyticsTracker: AdminManagementView
) : ViewModel() {
    /**
     * Starts as what is still refundable when the instance is built, for example 10000 − 2500 =
     * 7500 öre; it is both the amount sent to the backend and the amount shown on success.
     */
    var refundableAmount: Int = originalPayment.amount - originalPayment.totalRefundedAmount

    interface Factory {
        fun createViewModel(payment: Payment): CreateRefundViewModel
    }

    data class SuccessData(
        val amountInCents: Int,
        val currency: String,
        val receiverName: String,
        val swishPaymentReference: String
    )

    /**
     * A real run goes Initial → Loading → BankIdAwaiting → Ready, then ends in Success, Cancelled
     * or Failure; demo mode goes straight from Loading to Success.
     */
    sealed class UiState {
        object Initial : UiState()
        object Loading : UiState()
        data class BankIdAwaiting(val autoStartToken: String, val isStartTokenOneTimeUse: Boolean) : UiState()
        data class Success(val successData: SuccessData) : UiState()
        data class Failure(val throwable: Throwable) : UiState()
        data class Ready(val shouldAutolaunchBankId: Boolean) : UiState()
        object Cancelled : UiState()
    }

    @JvmField
    val mutableState = MutableStateFlow<UiState>(UiState.Initial)
    val state = mutableState as StateFlow<UiState>

    /**
     * Computed once; the case-sensitive replace turns the formatter's "SEK" into "kr", giving
     * "<name> · <amount> kr" style text.
     */
    val title = run {
        val amount = NumberFormatter.formatAmount(
            amount = originalPayment.amount,
            currency = "SEK",
            isNegative = false
        )
            .replace("SEK", "kr", false)
        "${originalPayment.name} · $amount"
    }

    /**
     * Not cached, so each status poll also does a repository fetch.
     */
    private suspend fun awaitSwishNumber(): String {
        return userRepository.fetchSwishNumber().number
    }

    /**
     * Uses the same key as createRefundInBackend, so the status returned belongs to the refund
     * created earlier.
     */
    private suspend fun checkRefundStatus() = refundService.checkRefundStatus(
        refundUuid = idempotencyKey,
        swishNumber = awaitSwishNumber()
    )

    private suspend fun createRefundInBackend(amount: Int) = refundService.createRefund(
        refundUuid = idempotencyKey,
        swishNumber = awaitSwishNumber(),
        originalPaymentReference = originalPayment.swishPaymentReference,
        amountInOre = amount
    )

    /**
     * A random UUID without dashes, upper-cased with Locale.ROOT so the device locale cannot
     * change the letters; it lasts for the whole instance, so repeating createRefund sends the
     * same key.
     */
    private val idempotencyKey = UUID.randomUUID().toString().replace("-", "").uppercase(Locale.ROOT)

    @JvmField
    var authJob: Job? = null

    /**
     * Counts status polls over the instance's lifetime; nothing resets it, and it is passed to
     * analytics on success.
     */
    private var attempts: Int = 0

    /**
     * Calls no backend; after one second it reports success with fixed receiver values and the
     * current refundableAmount.
     */
    private suspend fun emitDemoStates() {
        mutableState.value = UiState.Loading
        delay(1000)
        mutableState.value = UiState.Success(
            SuccessData(
                amountInCents = refundableAmount,
                currency = "SEK",
                receiverName = "Test Receiver",
                swishPaymentReference = "123ABC"
            )
        )
    }

    var amountError: AmountError? = null
        set(value) {
            // Keeps validationError in step: 0 for no error, otherwise the entry at the error's
            // ordinal.
            field = value
            validationError = if (value == null) 0 else IntArrays.getModes()[value.ordinal]
        }

    /** amountError in R8's unboxed form (position + 1, 0 for none), as ui.action case 6 reads it. */
    @JvmField
    var validationError: Int = 0

    /** The preset last applied (10, 25 or 50 %). */
    @JvmField
    var selectedPercentage: Int = 0

    fun createRefund() {
        viewModelScope.launch {
            // An amount error in amountError makes this call do nothing.
            if (amountError != null) return@launch

            if (demoModeState.enabled.value) {
                emitDemoStates()
                return@launch
            }

            mutableState.value = UiState.Loading

            val result = createRefundInBackend(refundableAmount)
            // On DataResult.Loading the state stays at Loading.
            when (result) {
                is DataResult.Loading -> {
                }
                is DataResult.Success -> {
                    // The token comes from result.data, and the one-time-use flag follows the
                    // BankID app login preference.
                    mutableState.value = UiState.BankIdAwaiting(
                        autoStartToken = result.data,
                        isStartTokenOneTimeUse = preferences.useBankIdAppLogin
                    )
                }
                is DataResult.Error -> {
                    AppLogger.error(result.throwable, "Failed to create refund")
                    mutableState.value = UiState.Failure(
                        throwable = result.throwable
                    )
                }
            }
        }
    }

    /**
     * Each pass makes one status call. A pending refund waits three seconds before the next call,
     * a finished or cancelled one ends the loop, and a backend error ends it with Failure.
     */
    private suspend fun checkBankIdAuthLoop(scope: CoroutineScope) {
        while (true) {
            // Stops the loop once the timeout or another cancellation has made the scope inactive.
            if (!scope.isActive) return
            attempts++
            when (val result = checkRefundStatus()) {
                is DataResult.Success -> {
                    when (result.data) {
                        is RefundResult.RefundSuccess -> {
                            AppLogger.info("Refund was successfully created")
                            mutableState.value = UiState.Success(
                                SuccessData(
                                    amountInCents = refundableAmount,
                                    currency = originalPayment.currency,
                                    receiverName = originalPayment.name,
                                    swishPaymentReference = idempotencyKey
                                )
                            )

                            // Receives the amount that was refundable at the start, the amount
                            // actually refunded, and the number of polls it took.
                            analyticsTracker.showTimePicker(
                                originalPayment.amount - originalPayment.totalRefundedAmount,
                                refundableAmount,
                                attempts
                            )

                            // Cancels the polling coroutine's own context and also returns, so no
                            // later poll can overwrite the Success state.
                            coroutineContext.cancel()
                            return
                        }
                        RefundResult.BankIdCancelled -> {
                            mutableState.value = UiState.Cancelled
                            coroutineContext.cancel()
                            return
                        }
                        else -> {
                            AppLogger.info("Refund not created yet...")
                            delay(3000)
                        }
                    }
                }
                is DataResult.Error -> {
                    mutableState.value = UiState.Failure(
                        throwable = result.throwable
                    )
                    return
                }
                DataResult.Loading -> {

                }
            }
        }
    }

    /**
     * Meant to be called once createRefund has reached BankIdAwaiting, since it polls using that
     * same idempotency key.
     */
    fun checkBankIdAuth() {
        mutableState.value = UiState.Ready(
            shouldAutolaunchBankId = preferences.useBankIdAppLogin
        )

        authJob = viewModelScope.launch {
            // If 30 000 ms pass first, withTimeoutOrNull returns null and the state stays at
            // Ready. With three-second waits, that allows roughly ten polls.
            withTimeoutOrNull(30000) {
                checkBankIdAuthLoop(this)
            }
        }
    }


}
