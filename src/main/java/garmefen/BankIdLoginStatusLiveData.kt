/*
 * A LiveData that polls the repository for the status of one e-ID login order. setOrderRef stores
 * the reference and restarts polling, or stops polling when given null. onInactive cancels the
 * loop, and onActive resumes it if an order is still set. While the order is pending, each round
 * posts Loading and waits two seconds. Once the order settles, the loop posts the custom token or
 * the error and clears the order, so it is not polled again.
 */
package garmefen

import androidx.lifecycle.LiveData
import app.dataresult.DataResult
import app.livedata.event.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import repository.AuthRepository
import repository.AuthResult
import java.util.concurrent.CancellationException

class BankIdLoginStatusLiveData(private val scope: CoroutineScope, private val repository: AuthRepository) : LiveData<Event<DataResult<String>>>() {
    /**
     * Holds only the most recently launched loop; cancelling it stops polling.
     */
    private var pollingJob : Job?= null
    private var orderRef: String? = null

    override fun onActive() {
        orderRef?.let {
            checkCollectStatus()
        }
    }

    override fun onInactive() {
        pollingJob?.cancel()
    }

    fun checkCollectStatus() {
        pollingJob = scope.launch {

            while (true) {
                // The order reference is read again each round, so clearing it ends the loop.
                val currentOrderRef = orderRef ?: break
                try {
                    val authStatusDiffered = repository.checkBankIdLoginStatus(currentOrderRef)
                    val isPending = when(authStatusDiffered) {
                        is AuthResult.Success -> {
                            // postValue is used because it may be called from any thread.
                            postValue(Event(DataResult.Success(authStatusDiffered.customToken)))
                            false
                        }
                        is AuthResult.Failure -> {
                            postValue(Event(DataResult.Error(authStatusDiffered.error)))
                            false
                        }
                        AuthResult.Pending -> {
                            postValue(Event(DataResult.Loading))
                            true
                        }
                    }
                    isPending.let {
                        if(it) {
                            delay(2_000)
                        } else {
                            // Clearing the order cancels this same job, and the return then leaves
                            // the loop.
                            setOrderRef(null)
                            return@launch
                        }
                    }
                } catch (e: Throwable) {
                    // Any failure ends the polling; a cancellation is not reported as an error
                    if (e !is CancellationException) {
                        postValue(Event(DataResult.Error(e)))
                        setOrderRef(null)
                    }
                    return@launch
                }
            }
        }

    }

    /**
     * setOrderRef starts polling whether or not anything is observing.
     */
    fun setOrderRef(ref: String?) {
        orderRef = ref
        orderRef.let {
            if(it == null) {
                pollingJob?.cancel()
            }else {
                pollingJob?.cancel()
                checkCollectStatus()
            }
        }
    }
}
