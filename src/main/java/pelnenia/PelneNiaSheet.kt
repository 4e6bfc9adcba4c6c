/*
 * Shows one operating-info event, read from the "INFO_ARG" argument, in a bottom sheet dialog.
 * onViewCreated fills in the title, message and time range, then colours the content and button by
 * a PelneNiaType derived from the event kind. It also registers an ExpandRunnable that runs once
 * before the first draw, when the content height is known. That runnable expands the sheet and
 * tints the navigation bar.
 */
package pelnenia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.OneShotPreDrawListener
import app.zalmenex.util.ViewFactory
import app.zalmenex.util.formatDateTime
import app.zalmenex.util.formatHourMinute
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.LayoutPelneNiaExpandedBinding
import org.threeten.bp.temporal.ChronoUnit.DAYS
import se.valreria.business.R
import se.valreria.business.common.util.ViewBindingHolderImpl
import se.valreria.business.repository.model.OperatingInfo
import se.valreria.business.repository.model.OperatingInfoEventType
import app.ui2.applyBackgroundColor
import app.ui2.setLightStatusBar

class PelneNiaSheet : BottomSheetDialogFragment(), ViewFactory<LayoutPelneNiaExpandedBinding> by ViewBindingHolderImpl() {

  override fun getTheme() = R.style.Widget_Swish_BottomSheetDialogTheme

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = createView(LayoutPelneNiaExpandedBinding.inflate(inflater), this)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Stays null without the argument or without app-business channel data, and then the default
    // colours are kept.
    var pelneNiaType: PelneNiaType? = null

    val info = arguments?.getParcelable<OperatingInfo>("INFO_ARG")
    info?.let {
      val timePeriod = it.data
      val startsAt = timePeriod.startsAt

      // Without a start time the validity line is hidden, and any end time is ignored.
      if (startsAt == null) {
        binding.validDatetime.visibility = View.GONE
      } else {
        var text = formatDateTime(startsAt, requireContext())
        timePeriod.endsAt?.let {
          // When the end falls on the same day as the start, only its hour and minute are appended
          // after " - ". An end on another day gets a full date-time.
          text += " - " + if (startsAt.truncatedTo(DAYS) == it.truncatedTo(DAYS)) {
            formatHourMinute(it)
          } else {
            formatDateTime(it, requireContext())
          }
        }
        binding.validDatetime.text = text
      }

      val channelData = findAppBusinessChannelData(it)
      channelData?.let { channel ->
        binding.title.text = channel.title
        binding.message.text = channel.message

        // This when has no else, so it must cover every OperatingInfo kind. ExpandRunnable and
        // showPelneNia repeat the same mapping, and all three must stay in step.
        pelneNiaType = when (it) {
          is OperatingInfo.PlannedEvent -> {
            PelneNiaType.INFO
          }
          is OperatingInfo.ActiveEvent -> {
            when (it.data.type) {
              OperatingInfoEventType.DOWNTIME -> PelneNiaType.ERROR
              OperatingInfoEventType.DISTURBANCE -> PelneNiaType.WARNING
            }
          }
        }
      }
    }

    pelneNiaType?.let { type ->
      binding.contentLayout.applyBackgroundColor(
        ContextCompat.getColor(requireContext(), type.bgColorRes)
      )

      val textColor = ContextCompat.getColor(requireContext(), type.messageTextColorRes)
      binding.title.setTextColor(textColor)
      binding.message.setTextColor(textColor)
      binding.validDatetime.setTextColor(textColor)

      binding.ctaButton.setTextColor(textColor)
      binding.ctaButton.applyBackgroundColor(
        ContextCompat.getColor(requireContext(), type.buttonColorRes)
      )
    }

    // Deferred to just before drawing so that view.height is measured. The same view is passed as
    // contentView, and its height becomes the peek height.
    OneShotPreDrawListener.add(view, ExpandRunnable(view, this, view, info))

    binding.ctaButton.setOnClickListener { dismiss() }
  }

  companion object {
    const val DEFAULT_VALUE = 0
  }

  // Expands the sheet to the content height and tints the navigation bar to match the event type.
  class ExpandRunnable(
    private val view: View,
    private val sheet: PelneNiaSheet,
    private val contentView: View,
    private val info: OperatingInfo?,
  ) : Runnable {
    override fun run() {
      val bottomSheetDialog = sheet.dialog as BottomSheetDialog

      val bottomSheetBehavior = bottomSheetDialog.behavior
      bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
      // Peek height equals the whole content, and skipCollapsed is set. A downward drag from
      // expanded therefore hides the sheet instead of stopping at a partial collapsed state.
      bottomSheetBehavior.peekHeight = contentView.height
      bottomSheetBehavior.skipCollapsed = true

      // Tints the navigation bar whenever info is present, even if onViewCreated found no channel
      // data and kept the default colours.
      info?.let {
        val pelneNiaType = when (it) {
          is OperatingInfo.PlannedEvent -> {
            PelneNiaType.INFO
          }
          is OperatingInfo.ActiveEvent -> {
            when (it.data.type) {
              OperatingInfoEventType.DOWNTIME -> PelneNiaType.ERROR
              OperatingInfoEventType.DISTURBANCE -> PelneNiaType.WARNING
            }
          }
        }

        val bgColor = sheet.resources.getColor(pelneNiaType.bgColorRes, null)
        bottomSheetDialog.window?.navigationBarColor = bgColor
        // The flag is true when luminance is at least 0.5. For example, white (1.0) gives true and
        // black (0.0) gives false.
        bottomSheetDialog.window?.decorView?.let { setLightStatusBar(it, ColorUtils.calculateLuminance(bgColor) >= 0.5) }
      }
    }
  }
}
