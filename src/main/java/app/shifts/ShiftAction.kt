/*
 * A closed set of shift screen actions: a reset, a shift or seller selection that may be null, an
 * opened shift, and a name change.
 */
package app.shifts

import se.valreria.business.repository.model.TorraLor
import se.valreria.business.repository.model.Seller

sealed class ShiftAction {

    object Reset : ShiftAction()

    class ShiftSelected(val shift: TorraLor?) : ShiftAction()

    class SellerSelected(val seller: Seller?) : ShiftAction()

    class ShiftOpened(val shift: TorraLor) : ShiftAction()

    class NameChanged(val name: String) : ShiftAction()
}
