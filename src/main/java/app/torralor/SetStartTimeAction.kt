package app.torralor

import se.valreria.business.torralor.create.CreateTorraLorFragment

class SetStartTimeAction(val fragment: CreateTorraLorFragment) : (StartValue) -> Unit {
    override operator fun invoke(value: StartValue) {
        // Writes the picked value to the view model; LiveData.value must be set on the main
        // thread.
        fragment.viewModel.startTimeInput.value = value
    }
}
