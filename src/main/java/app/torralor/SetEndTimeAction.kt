package app.torralor

import se.valreria.business.torralor.create.CreateTorraLorFragment

class SetEndTimeAction(val fragment: CreateTorraLorFragment) : (EndValue) -> Unit {
    override fun invoke(value: EndValue) {
        // Writes the picked value to the view model; LiveData.value must be set on the main
        // thread.
        fragment.viewModel.endTimeInput.value = value
    }
}
