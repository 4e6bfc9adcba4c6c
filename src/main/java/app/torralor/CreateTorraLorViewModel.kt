/*
 * Holds the form state for creating a TorraLor: name, start and end time and date, the chosen
 * SwishNumber, validation errors and save state. Each value is a MutableLiveData written by the
 * Set*Action classes and SaveAction, and is exposed as read-only LiveData. The list of selectable
 * numbers follows the seller session's user flow, and the selected number is seeded once at
 * construction. SaveAction reads the exposed values and publishes its outcome on saveState.
 */
package app.torralor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.dataresult.DataResult
import kotlinx.coroutines.flow.map
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import repository.TorraLorRepository
import repository.SellerSessionRepository
import se.valreria.business.repository.model.TorraLor
import se.valreria.business.repository.model.SwishNumber

class CreateTorraLorViewModel(
    val repository: TorraLorRepository,
    sellerSessionRepository: SellerSessionRepository,
) : ViewModel() {

    /**
     * What the create-shift validation (TorraLorDateClickListener) found wrong, posted as a list on
     * validationErrors and shown by CreateTorraLorFragment. EndTimeBeforeNow is an end time already
     * passed today, and EndBeforeStart an end no later than the start.
     */
    sealed class ViewEvent {
        object EndDateBeforeStartDate : ViewEvent()
        object EndBeforeStart : ViewEvent()
        object StartTimeMissing : ViewEvent()
        object StartDateMissing : ViewEvent()
        object EndDateBeforeToday : ViewEvent()
        object EndTimeBeforeNow : ViewEvent()
        object NameMissing : ViewEvent()
        object NumberMissing : ViewEvent()
        object EndTimeMissing : ViewEvent()
        object EndDateMissing : ViewEvent()
    }

    /**
     * Each pair is one object under two types: the public input is written directly and the
     * LiveData view is the same instance, so observers see every write at once.
     */
    val nameInput = MutableLiveData<String?>()
    val name: LiveData<String?> = nameInput

    val startTimeInput = MutableLiveData<LocalTime?>()
    val startTime: LiveData<LocalTime?> = startTimeInput

    val endTimeInput = MutableLiveData<LocalTime?>()
    val endTime: LiveData<LocalTime?> = endTimeInput

    val startDateInput = MutableLiveData<LocalDate?>()
    val startDate: LiveData<LocalDate?> = startDateInput

    val endDateInput = MutableLiveData<LocalDate?>()
    val endDate: LiveData<LocalDate?> = endDateInput

    /**
     * Starts null; holding a list lets several ViewEvents be reported together.
     */
    val validationErrorsInput = MutableLiveData<List<ViewEvent>?>()
    val validationErrors: LiveData<List<ViewEvent>?> = validationErrorsInput

    /**
     * Starts null; SaveAction sets it to Loading, then to the Success or Error result of the
     * repository call.
     */
    val saveStateInput = MutableLiveData<DataResult<TorraLor>?>()
    val saveState: LiveData<DataResult<TorraLor>?> = saveStateInput

    val numberInput = MutableLiveData<SwishNumber?>()
    val number: LiveData<SwishNumber?> = numberInput

    /**
     * Maps each emitted user to its swishnumbers, giving an empty list when the user or the list
     * is null; asLiveData collects the flow only while there are active observers.
     */
    val numbers: LiveData<List<SwishNumber>> = sellerSessionRepository.observeUser()
        .map { user -> user?.swishnumbers.orEmpty() }
        .asLiveData()

    init {
        // Any exception from valreRiaNumber is swallowed and leaves the selection null, which
        // SaveAction's requireNotNull would then reject.
        numberInput.value = runCatching { sellerSessionRepository.valreRiaNumber() }.getOrNull()
    }

    /**
     * Replaces the selection; nothing here checks that the number is one of numbers.
     */
    fun selectSwishNumber(number: SwishNumber) {
        numberInput.value = number
    }
}
