package account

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
 * e-mail address. The form's submit (ActionClickListener 3) checks them and sends the invite
 * through the admin screens' view model, which has it signed in the e-ID app and polls it.
 */
class InviteViewModel(private val adminViewModel: AdminManagementViewModel) : ViewModel() {

    /** The organisation's numbers, each with its admins. */
    var rolesByAdmin: Map<AdminSwishNumber, List<Admin>> = emptyMap()

    @JvmField
    val mutableAdmins = MutableStateFlow<List<AdminSwishNumber>>(emptyList())

    /** The numbers chosen for the new admin. */
    @JvmField
    val admins: StateFlow<List<AdminSwishNumber>> = mutableAdmins

    @JvmField
    val pnr = MutableStateFlow("")

    /** The personal number typed so far (pnr). */
    val personalNumber: MutableStateFlow<String> get() = pnr

    @JvmField
    val email = MutableStateFlow("")

    /** The personal number typed so far; null while the field is empty. */
    val ssn: String? get() = pnr.value.ifEmpty { null }

    /** Null while the field holds a valid personal number (12 digits, correct check digit). */
    fun validatePersonalNumber(): ValidationError.PinError? {
        val ssn = pnr.value
        return when {
            ssn.length != 12 || !ssn.all { it.isDigit() } || !hasValidCheckDigit(ssn.substring(2)) ->
                ValidationError.PinError(R.string.invite_admin_invalid_personal_number)
            else -> null
        }
    }

    /** Null while the field holds an e-mail address. */
    fun validateEmail(): ValidationError.EmailError? {
        val email = email.value.trim()
        return if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) null else ValidationError.EmailError(R.string.invite_admin_invalid_email)
    }

    /**
     * What the invite form's submit finds: a field that holds an invalid value, with the text that
     * says so, or (ValidResult) valid fields with no number chosen.
     */
    sealed class ValidationError {
        class PinError(@StringRes val messageRes: Int) : ValidationError()
        class EmailError(@StringRes val messageRes: Int) : ValidationError()
        class ValidResult private constructor() : ValidationError() {
            companion object {
                @JvmField
                val instance = ValidResult()
            }
        }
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

