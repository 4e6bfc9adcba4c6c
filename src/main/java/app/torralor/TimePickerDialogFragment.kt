package app.torralor

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import org.threeten.bp.LocalTime

/**
 * Picks a time of day for the create-shift form, starting at the time under "selected.time" or
 * else the current time. The picked time goes to callback.
 */
class TimePickerDialogFragment : DialogFragment(), TimePickerDialog.OnTimeSetListener {

    @JvmField
    var callback: ((LocalTime) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val time = arguments?.getSerializable("selected.time") as LocalTime? ?: LocalTime.now()
        return TimePickerDialog(requireContext(), this, time.hour, time.minute, DateFormat.is24HourFormat(requireContext()))
    }

    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        callback?.invoke(LocalTime.of(hourOfDay, minute))
    }
}
