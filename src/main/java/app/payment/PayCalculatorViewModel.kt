/*
 * Backs a payment calculator screen: typed input is evaluated as an arithmetic expression, checked
 * against error rules, and published as display text and error state through LiveData. A separate
 * flow chain combines the entered amount, the selected Swish number and the sticky tags into a QR
 * payload string. Tag selection is kept in a local StateFlow and written to TagRepository whenever
 * it changes or sticky tags are switched on. A submit runs calculate first and fires the show-QR
 * event only if no error remains.
 */
package app.payment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.zalmenex.util.AdminManagementView
import app.amount.AmountInput
import logging.AppLogger
import app.navigation2.NavigationState
import app.navigation2.Navigator
import domain.TagRepository
import usecase.FetchTagsUseCase
import app.livedata.event.Event
import app.ui2.launchCoroutine
import com.udojava.evalex.Expression
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import repository.AppPreferences
import repository.SellerSessionRepository
import se.valreria.business.repository.model.SwishNumber
import se.valreria.business.repository.model.Tag
import java.math.BigDecimal
import java.net.URLEncoder

class PayCalculatorViewModel(
    val calculator: AmountInput,
    private val swishRepository: SellerSessionRepository,
    val eventDispatcher: Navigator,
    val settings: AppPreferences,
    val tagRepository: TagRepository,
    val fetchTags: FetchTagsUseCase,
    private val analytics: AdminManagementView
) : ViewModel() {

    /**
     * Starts with empty text and shouldUpdateQr false, so nothing updates the QR until a
     * calculation or reset succeeds.
     */
    private val mutableResult = MutableLiveData(ResultData("", false))
    val result: LiveData<ResultData> = mutableResult
    val mutableQr = MutableLiveData<String>()
    val qr: LiveData<String> = mutableQr
    private val mutableError = MutableLiveData<ErrorData?>()
    val error: LiveData<ErrorData?> = mutableError

    private val mutableStickyEnabled = MutableStateFlow(false)
    val stickyTagsEnabled: Flow<Boolean> = mutableStickyEnabled

    val swishNumber: LiveData<SwishNumber> =
        swishRepository.observeSelectedSwishNumber().asLiveData()

    val selectedTags: Flow<List<Tag>> =
        tagRepository.tagsForSelectedNumber().distinctUntilChanged().shareIn(viewModelScope, SharingStarted.Lazily, 1)

    val mutableSelectedTags = MutableStateFlow<List<Tag>>(emptyList())

    val stickyTags: Flow<List<Tag>> =
        tagRepository.isStickyTagsEnabledForSelectedNumber()
            .flatMapLatest { stickyEnabled ->
                flow { PayCalculatorFlowLambda(this@PayCalculatorViewModel).invoke(this, stickyEnabled) }
            }

    val tagItems = combine(selectedTags, stickyTags) { tags, selectedTags ->
        uiState = uiState.copy(hasTag = !selectedTags.isEmpty())
        tags.map { tag ->
            SelectableTag(
                tag = tag,
                isSelected = selectedTags.contains(tag),
                // At most three tags can be selected at once
                isCheckable = selectedTags.contains(tag) || selectedTags.size < 3
            )
        }
    }

    /**
     * Written from the tagItems and clearNonStickyTags lambdas, which run only once collected or
     * launched, after construction; reset restores the default.
     */
    var uiState = AnalyticsInfo()

    private val mutableAmount = MutableStateFlow("")

    // Payload format: C<number>;<amount>;<encoded tags>;<flags>
    val qrPayload: Flow<String> = combine(
        mutableAmount,
        swishRepository.observeSelectedSwishNumber(),
        stickyTags
    ) { amount, swishNumber, tags ->
        val sb = StringBuilder()
        val number = swishNumber.number
        sb.append("C").append(number).append(";")
        // A zero amount leaves the field empty, exactly like a blank amount. For example, amount
        // "50" with tags a and b gives "C<number>;50;%23a%23b;0", while a blank amount with no
        // tags ends in ";;;6".
        if (amount == "0") {
            sb.append("")
        } else {
            sb.append(amount)
        }
        sb.append(";")

        val tagsString = tags.joinToString("") { "#${it.name}" }
        sb.append(URLEncoder.encode(tagsString, "UTF-8"))
            .append(";")

        // 2 is added when no amount is given, 4 when there are no tags
        val editable =
            (if (amount.isBlank() || amount == "0") 2 else 0) + (if (tagsString.isNotEmpty()) 0 else 4)
        sb.append(editable)
        sb.toString()
    }

    private val mutableShowQr = MutableLiveData<Event<Unit>>()

    /** An event each time a submitted amount is accepted: the QR code is to be shown. */
    val showQr: LiveData<Event<Unit>> = mutableShowQr

    private val mutableTagSelectorVisible = MutableStateFlow(false)

    /** Whether the tag chooser is open. */
    val tagSelectorVisible: Flow<Boolean> = mutableTagSelectorVisible

    /** Opens the tag chooser, or closes it when open. */
    fun onActionClick() {
        mutableTagSelectorVisible.value = !mutableTagSelectorVisible.value
    }

    /**
     * Clears both the calculator and the QR, and sets shouldUpdateQr true so observers can redraw
     * from the empty state.
     */
    fun reset() {
        mutableQr.value = ""
        calculator.amount = BigDecimal.ZERO
        calculator.input = ""
        calculator.isDirty = false
        mutableError.value = null
        mutableResult.value = ResultData("", true)
        uiState = AnalyticsInfo()
    }

    fun submit() {
        calculate(true)
        // These conditions repeat the calculate checks so that only a non-negative, parseable
        // amount between 1 and 150000 opens the QR.
        if (calculator.amount.signum() != -1
            && !calculator.isAmountInvalid()
            && !calculator.hasDivisionByZero()
            && !calculator.isDirty
            && checkErrors() == 0
        ) {
            // Replaces the typed expression with its formatted result, so later editing starts
            // from the evaluated value.
            calculator.input = with(calculator) { amount.formatAmount() }
            mutableQr.value = ""
            mutableShowQr.value = Event(Unit)
        }
    }

    /**
     * True when the fetched number lacks admin rights; it suspends on the repository fetch.
     */
    suspend fun isSeller(): Boolean =
        !swishRepository.fetchSwishNumber().hasAdminRights()

    fun enableStickyTags() {
        // The intro flag is read before it is set to true, so only the first call passes true to
        // Processing.
        eventDispatcher.navigateTo(
            NavigationState.Processing(
                !settings.introPaymentCalculatorCompleted
            )
        )
        settings.introPaymentCalculatorCompleted = true
    }

    fun setStickyTagsEnabled(enabled: Boolean) {
        mutableStickyEnabled.value = enabled
        setIsStickyTagsEnabled(enabled)
    }

    fun setAmount(amount: String) {
        mutableAmount.value = amount
    }

    fun toggleTag(tag: Tag) {
        // Removes the tag if it is present, otherwise adds it at the front; the whole list is then
        // persisted asynchronously.
        if (mutableSelectedTags.value.contains(tag)) {
            mutableSelectedTags.value -= tag
        } else {
            mutableSelectedTags.value = listOf(tag) + mutableSelectedTags.value
        }

        launchCoroutine {
            tagRepository.setStickyTagsForSelectedNumber(mutableSelectedTags.value)
        }
    }

    /**
     * Empty input skips evaluation and keeps the previous amount and isDirty. Otherwise EvalEx
     * evaluates with 20 digits of precision; a parse failure marks the calculator dirty and keeps
     * the old amount.
     */
    fun calculate(invalidateQrCode: Boolean) {
        AppLogger.log("_lastInput: ${calculator.input}")
        var errorCode: Int
        val displayText = when (calculator.input) {
            "" -> ""
            else -> {
                calculator.isDirty = false
                try {
                    val expression = Expression(calculator.input)
                    expression.setPrecision(20)
                    calculator.amount = expression.eval()
                } catch (e: Exception) {
                    e.printStackTrace()
                    calculator.isDirty = true
                }
                with(calculator) { amount.formatAmount() }
            }
        }

        // Error codes are resolved to names by ErrorCodes.errorName; 0 means no error
        errorCode =
            if (calculator.isAmountInvalid() && invalidateQrCode) {
                2
            } else if (calculator.hasDivisionByZero()) {
                1
            } else if (calculator.amount.signum() == -1) {
                mutableResult.value = ResultData(displayText, false)
                3
            } else if (calculator.isDirty && invalidateQrCode) {
                4
            } else {
                0
            }

        val newError = checkErrors()

        if (errorCode != 0) {
            mutableError.value = ErrorData(errorCode, invalidateQrCode)
        } else if (newError != 0 && calculator.input.isNotBlank()) {
            mutableResult.value = ResultData(displayText, false)
            mutableError.value = ErrorData(newError, invalidateQrCode)
        } else {
            mutableError.value = null
            mutableResult.value = ResultData(displayText, true)
        }
    }

    /**
     * Returns 5 below 1 when input is present and 6 above 150000; exactly 1 and exactly 150000
     * return 0.
     */
    fun checkErrors(): Int {
        return when {
            calculator.amount.compareTo(BigDecimal.ONE) < 0 &&
                calculator.input.isNotEmpty() -> 5

            calculator.amount.compareTo(BigDecimal.valueOf(150_000L)) > 0 ->
                6

            else -> 0
        }
    }

    fun clearNonStickyTags() {
        // Takes only the current sticky-enabled value, records it in uiState, and empties the
        // selection when sticky tags are off.
        launchCoroutine {
            val stickyEnabled =
                tagRepository.isStickyTagsEnabledForSelectedNumber().onEach {
                    uiState = uiState.copy(stickyTagsEnabled = it)
                }.first()
            if (!stickyEnabled) {
                mutableSelectedTags.value = emptyList()
            }
        }
    }

    fun setCurrentlySelectedTags(tags: List<Tag>) {
        mutableSelectedTags.value = tags
    }

    fun setIsStickyTagsEnabled(enabled: Boolean) {
        // When enabling, the current selection is saved as well, so the tags already chosen become
        // the sticky ones.
        launchCoroutine {
            tagRepository.setStickyTagsEnabled(enabled)
            if (enabled) {
                tagRepository.setStickyTagsForSelectedNumber(mutableSelectedTags.value)
            }
        }
    }

    data class SelectableTag(val tag: Tag, val isSelected: Boolean, val isCheckable: Boolean)

    data class ErrorData(val error: Int, val shouldVibrate: Boolean) {
        /**
         * Prints the error's name rather than its number, so logs stay readable.
         */
        override fun toString(): String {
            return "ErrorData(error=${ErrorCodes.nameOf(error)}, " +
                "shouldVibrate=$shouldVibrate)"
        }
    }

    /**
     * shouldUpdateQr tells observers whether the result is valid enough to refresh the QR code.
     */
    data class ResultData(val result: String, val shouldUpdateQr: Boolean)
}
