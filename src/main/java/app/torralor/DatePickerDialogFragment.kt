package app.torralor

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import org.threeten.bp.LocalDate

/**
 * Picks a date for the create-shift form, starting at the date under "selected.date" or else
 * today. The picked date goes to callback.
 */
class DatePickerDialogFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {

    @JvmField
    var callback: ((LocalDate) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val date = arguments?.getSerializable("selected.date") as LocalDate? ?: LocalDate.now()
        // The platform picker counts months from 0.
        return DatePickerDialog(requireContext(), this, date.year, date.monthValue - 1, date.dayOfMonth)
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        callback?.invoke(LocalDate.of(year, month + 1, dayOfMonth))
    }
}
