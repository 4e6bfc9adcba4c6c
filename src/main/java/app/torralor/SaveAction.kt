/*
 * Saves the form held in a CreateTorraLorFragment's view model: it marks saveState as Loading,
 * then reads every field in a coroutine, passes them to saveSessionSchedule and publishes the
 * result.
 */
package app.torralor

import app.dataresult.DataResult
import app.ui2.launchCoroutine
import se.valreria.business.torralor.create.CreateTorraLorFragment

class SaveAction(val fragment: CreateTorraLorFragment) : () -> Unit {
    override operator fun invoke() {
        val viewModel = fragment.viewModel
        viewModel.saveStateInput.value = DataResult.Loading
        viewModel.launchCoroutine {
            // requireNotNull throws IllegalArgumentException inside the coroutine if any field is
            // unset, and the code below then never moves saveState past Loading, so all six values
            // must be set first.
            val name = requireNotNull(viewModel.name.value)
            val startTime = requireNotNull(viewModel.startTime.value)
            val endTime = requireNotNull(viewModel.endTime.value)
            val startDate = requireNotNull(viewModel.startDate.value)
            val endDate = requireNotNull(viewModel.endDate.value)
            val number = requireNotNull(viewModel.number.value)
            val saveResult = viewModel.repository.saveSessionSchedule(
                name = name,
                startTime = startTime,
                endTime = endTime,
                startDate = startDate,
                endDate = endDate,
                number = number,
            )
            // Only Success and Error replace the Loading state; any other DataResult leaves
            // saveState as it is.
            when (saveResult) {
                is DataResult.Success -> viewModel.saveStateInput.value = saveResult
                is DataResult.Error -> viewModel.saveStateInput.value = saveResult
                else -> Unit
            }
        }
    }
}
