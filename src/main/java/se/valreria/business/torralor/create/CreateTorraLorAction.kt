/*
 * Acts as a no-argument function that calls the fragment's openOrgPicker.
 */
package se.valreria.business.torralor.create

class CreateTorraLorAction(
        private val fragment: CreateTorraLorFragment
) : Function0<Unit> {
    override fun invoke() {
        fragment.openOrgPicker()
    }

}
