package account

import admin.management.ui.DialogState
import admin.management.ui.inviteAdmin as sendInvite
import adminmanagement.Admin
import adminmanagement.AdminSwishNumber
import android.util.Patterns
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import se.valreria.business.R
import se.valreria.business.zalmenex.AdminManagementViewModel

/**
 * The invite form: the numbers the new admin will hold, the personal number (12 digits) and the
 * e-mail address. inviteAdmin sends the invite through the admin screens' view model, which has it
 * signed in the e-ID app and polls it.
 */
class InviteViewModel(private val adminViewModel: AdminManagementViewModel) : ViewModel() {

    /** The organisation's numbers, each with its admins. */
    var rolesByAdmin: Map<AdminSwishNumber, List<Admin>> = emptyMap()

    val mutableAdmins = MutableStateFlow<List<AdminSwishNumber>>(emptyList())

    /** The numbers chosen for the new admin. */
    val admins: StateFlow<List<AdminSwishNumber>> = mutableAdmins

    val personalNumber = MutableStateFlow("")

    val email = MutableStateFlow("")

    /** The personal number typed so far; null while the field is empty. */
    val ssn: String? get() = personalNumber.value.ifEmpty { null }

    /** Null while the field is empty or holds a valid personal number (12 digits, correct check digit). */
    fun validatePersonalNumber(): InviteInputError? {
        val ssn = personalNumber.value
        return when {
            ssn.isEmpty() -> null
            ssn.length != 12 || !ssn.all { it.isDigit() } || !hasValidCheckDigit(ssn.substring(2)) ->
                InviteInputError.PERSONAL_NUMBER
            else -> null
        }
    }

    /** Null while the field is empty or holds an e-mail address. */
    fun validateEmail(): InviteInputError? {
        val email = email.value.trim()
        return if (email.isEmpty() || Patterns.EMAIL_ADDRESS.matcher(email).matches()) null else InviteInputError.EMAIL
    }

    /**
     * Invites the admin once the form is complete (at least one number, a personal number and an
     * e-mail address, both valid); an incomplete form sends nothing.
     */
    fun inviteAdmin() {
        val numbers = admins.value
        val ssn = personalNumber.value
        val email = email.value.trim()
        if (numbers.isEmpty() || ssn.isEmpty() || email.isEmpty()) return
        if (validatePersonalNumber() != null || validateEmail() != null) return
        adminViewModel.dialogState.value = DialogState.Progress(R.string.contacting_bankid)
        adminViewModel.launchRequest { sendInvite(adminViewModel, numbers, email, ssn) }
    }

    /** The Luhn check digit of the last ten digits (YYMMDDNNNC). */
    private fun hasValidCheckDigit(digits: String): Boolean {
        val sum = digits.mapIndexed { index, char ->
            val product = (char - '0') * if (index % 2 == 0) 2 else 1
            product / 10 + product % 10
        }.sum()
        return sum % 10 == 0
    }
}

/** A field of the invite form that holds an invalid value, with the text that says so. */
enum class InviteInputError(@StringRes val messageRes: Int) {
    PERSONAL_NUMBER(R.string.invite_admin_invalid_personal_number),
    EMAIL(R.string.invite_admin_invalid_email),
}
