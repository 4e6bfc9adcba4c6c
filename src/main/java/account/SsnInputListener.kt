/*
 * Stores each SSN edit in the view model. At exactly 12 characters it shows a green check or a
 * close icon plus a shaking error; any other length clears the error and shows the clear icon only
 * while text remains.
 */
package account

import se.valreria.business.R
import uikit.setCompoundIcon

class SsnInputListener(private val fragment: InviteAdminFragment) : (String) -> Unit {
    override fun invoke(ssn: String) {
        fragment.viewModel.personalNumber.value = ssn
        val isValid = fragment.viewModel.validatePersonalNumber() == null

        if (ssn.length == 12) {
            val icon = if (isValid) R.drawable.ic_check_green else R.drawable.ic_rounded_close
            fragment.binding.ssnField.setCompoundIcon(icon)
            fragment.showSsnError(true)
        } else {
            fragment.binding.ssnLayout.error = null
            with(fragment) { binding.ssnField.updateClearIcon() }
        }
    }
}
