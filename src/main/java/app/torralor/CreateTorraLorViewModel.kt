package app.torralor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.dataresult.DataResult
import kotlinx.coroutines.flow.map
import repository.TorraLorRepository
import repository.SellerSessionRepository
import se.valreria.business.repository.model.TorraLor
import se.valreria.business.repository.model.SwishNumber

/**
 * Each field pairs a mutable input, written by the actions, with a read-only LiveData of the same
 * object for observers.
 */
internal class CreateTorraLorViewModel(
    val repository: TorraLorRepository,
    sellerSessionRepository: SellerSessionRepository,
) : ViewModel() {

    sealed class ViewEvent {
        object Initial : ViewEvent()
        object Loading : ViewEvent()
        object OpenTimePicker : ViewEvent()
        object OpenDatePicker : ViewEvent()
        object OpenDaysPicker : ViewEvent()
        object OpenNumberPicker : ViewEvent()
        object SaveSucceeded : ViewEvent()
        object SaveFailed : ViewEvent()
        object NavigateBack : ViewEvent()
        object CloseScreen : ViewEvent()
    }

    val nameInput = MutableLiveData<String?>()
    val name: LiveData<String?> = nameInput

    val startTimeInput = MutableLiveData<StartValue?>()
    val startTime: LiveData<StartValue?> = startTimeInput

    val endTimeInput = MutableLiveData<EndValue?>()
    val endTime: LiveData<EndValue?> = endTimeInput

    val startDateInput = MutableLiveData<StartValue?>()
    val startDate: LiveData<StartValue?> = startDateInput

    val endDateInput = MutableLiveData<EndValue?>()
    val endDate: LiveData<EndValue?> = endDateInput

    val daysInput = MutableLiveData<List<ViewEvent>?>()
    val days: LiveData<List<ViewEvent>?> = daysInput

    val saveStateInput = MutableLiveData<DataResult<TorraLor>?>()
    val saveState: LiveData<DataResult<TorraLor>?> = saveStateInput

    val numberInput = MutableLiveData<SwishNumber?>()
    val number: LiveData<SwishNumber?> = numberInput

    /**
     * Follows the user's Swish numbers; asLiveData collects only while there are active observers.
     */
    val numbers: LiveData<List<SwishNumber>> = sellerSessionRepository.observeUser()
        .map { user -> user.swishnumbers }
        .asLiveData()

    init {
        // Preselects the session's number; it can still be null here, while SaveAction requires a
        // non-null number.
        numberInput.value = sellerSessionRepository.valreRiaNumber()
    }
}
