/*
 * Function object that stores the picked start date in the fragment's view model; ordering against
 * the end is not checked.
 */
package app.torralor

import org.threeten.bp.LocalDate
import se.valreria.business.torralor.create.CreateTorraLorFragment

class SetStartDateAction(val fragment: CreateTorraLorFragment) : (LocalDate) -> Unit {
    override operator fun invoke(value: LocalDate) {
        fragment.viewModel.startDateInput.value = value
    }
}
