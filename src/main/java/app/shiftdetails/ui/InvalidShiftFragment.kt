/*
 * Shows why a shift cannot be opened, with a title, a description and an optional delete button.
 * The content comes from the shift state of the view model this fragment shares with its parent
 * fragment. onViewCreated observes that state and turns each event into text through
 * updateContent, then wires both buttons to pop the parent's back stack.
 */
package app.shiftdetails.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.zalmenex.util.dayMonthFormatter
import app.zalmenex.util.formatHourMinute
import org.threeten.bp.ZoneId
import app.zalmenex.util.ViewFactory
import app.ui2.observe
import se.valreria.business.R
import se.valreria.business.common.util.ViewBindingHolderImpl
import se.valreria.business.databinding.FragmentInvalidShiftBinding

class InvalidShiftFragment :
  Fragment(),
  ViewFactory<FragmentInvalidShiftBinding> by ViewBindingHolderImpl() {

  /**
   * Scoped to the parent fragment, so this view sees the same shiftState that the parent's view
   * model sets.
   */
  val viewModel: ShowShiftViewModel by viewModels(ownerProducer = { requireParentFragment() })

  private fun updateContent(titleRes: Int, description: String, showDelete: Boolean) =
    binding
      .run {
        // GONE rather than INVISIBLE, so a hidden button leaves no empty space in the layout.
        deleteButton.visibility = if (showDelete) View.VISIBLE else View.GONE
        shiftInvalidTitle.setText(titleRes)
        shiftInvalidDescription.setText(description)
      }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? = createView(FragmentInvalidShiftBinding.inflate(inflater, null, false), this)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    observe(viewModel.shiftState) {
      when (it) {
        is ShowShiftViewModel.ShiftEvent.ShiftExpired -> {
          val description = getString(R.string.shift_expired_description)

          // The delete button shows only when the screen was opened from the shift list.
          updateContent(
            R.string.SELLER_CHECK_IN_EXPIRED_SHIFT_TITLE,
            description,
            it.fromShiftList
          )
        }
        is ShowShiftViewModel.ShiftEvent.ShiftDeleted -> {
          val description = getString(R.string.ALERT_ERROR_SHIFT_DELETED_MESSAGE)

          updateContent(
            R.string.ALERT_ERROR_SHIFT_DELETED_TITLE,
            description,
            it.fromShiftList
          )
        }
        is ShowShiftViewModel.ShiftEvent.ShiftNotStarted -> {

          // The date and the time both come from validFrom, and the date is formatted in the
          // device's default zone.
          val description = getString(
            R.string.shift_not_started_description,
            dayMonthFormatter.withZone(ZoneId.systemDefault()).format(it.shift.validFrom),
            formatHourMinute(it.shift.validFrom)
          )

          // A shift that has not started never shows the delete button.
          updateContent(
            R.string.shift_not_started_title,
            description,
            false
          )
        }
      }
    }

    binding
      .run {
        // Both buttons only pop the shift screen off the back stack.
        deleteButton.setOnClickListener {
          requireParentFragment().parentFragmentManager.popBackStack()
        }

        cancelButton.setOnClickListener {
          requireParentFragment().parentFragmentManager.popBackStack()
        }
      }
  }
}
