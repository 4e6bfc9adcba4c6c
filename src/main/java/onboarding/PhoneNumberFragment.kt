/*
 * Collects a seller's phone number during onboarding, checks it through the activity-scoped view
 * model's repository and, when it passes, stores it and moves onboarding to its finished step.
 * onCreateView looks up each required child view in turn and hands a SwishFieldBinding to
 * initBinding, or throws naming the first view that is missing. onViewCreated changes texts for
 * shared devices, adds the formatting watcher and routes both the keyboard's Done or Go action and
 * the button to onContinue. A failed check is not shown directly: onContinue posts an Event to the
 * view model's _dialogEvents, and the observer set up in onViewCreated turns it into the layout's
 * error text.
 */
package onboarding

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import app.zalmenex.util.NumberFormatter.NumberValidation
import app.zalmenex.util.PhoneNumberTextWatcher
import app.zalmenex.util.ViewFactory
import app.zalmenex.util.errorMessageRes
import app.livedata.event.Event
import app.ui2.clearErrorOnChange
import app.ui2.observeEvent
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import se.valreria.business.R
import se.valreria.business.common.ui.views.SwishCtaButton
import se.valreria.business.common.util.ViewBindingHolderImpl
import ui.bindings.SwishFieldBinding

class PhoneNumberFragment : Fragment(), ViewFactory<SwishFieldBinding> by ViewBindingHolderImpl<SwishFieldBinding>() {

  private val viewModel: OnboardingViewModel by activityViewModels()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // The layout root must be a LinearLayout, because it is cast to one when the binding is built.
    val view = inflater.inflate(R.layout.fragment_phone, null, false)
    // Id of the view currently looked up, reported if it is missing from the layout
    var missingId = R.id.btnContinue
    // The lookups are nested, so missingId always holds the first id that was not found. For
    // example, if btnContinue exists but phoneNumberField does not, the code reaches the throw
    // with missingId set to phoneNumberField.
    val ctaButton = ViewBindings.findChildViewById<SwishCtaButton>(view, R.id.btnContinue)
    if (ctaButton != null) {
      missingId = R.id.phoneNumberField
      val nameField = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.phoneNumberField)
      if (nameField != null) {
        missingId = R.id.phoneNumberLayout
        val nameLayout = ViewBindings.findChildViewById<TextInputLayout>(view, R.id.phoneNumberLayout)
        if (nameLayout != null) {
          missingId = R.id.subtitle
          val firstLabel = ViewBindings.findChildViewById<TextView>(view, R.id.subtitle)
          if (firstLabel != null) {
            missingId = R.id.title
            val secondLabel = ViewBindings.findChildViewById<TextView>(view, R.id.title)
            if (secondLabel != null) {
              return initBinding(
                  SwishFieldBinding(view as LinearLayout, ctaButton, nameField, nameLayout, firstLabel, secondLabel),
                  this)
            }
          }
        }
      }
    }
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: $resourceName")
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    with(binding) {
      // Only shared devices get these texts; otherwise the layout's own title and subtitle stay.
      if (viewModel.isSharedDevice) {
        secondLabel.text = getString(R.string.ONBOARDING_SELLER_SHARED_NUMBER_TITLE)
        firstLabel.text = getString(R.string.ONBOARDING_SELLER_SHARED_NUMBER_DESCRIPTION)
      }

      // The touch exploration state is read once, when the watcher is created, so turning it on or
      // off later does not change this watcher.
      val enableExtraAccessibility =
          (requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager).isTouchExplorationEnabled
      nameField.addTextChangedListener(PhoneNumberTextWatcher(enableExtraAccessibility))

      // The NumberValidation carried by the Event from onContinue is mapped to a string resource
      // and shown on the layout.
      observeEvent(viewModel.dialogEventsLive) {
        this.nameLayout.error = getString(it.errorMessageRes())
      }

      // Returning true consumes Done and Go so that the keyboard's default handling does not run;
      // any other action returns false and is left to the default handling.
      nameField.setOnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
          onContinue()
          true
        } else {
          false
        }
      }

      nameLayout.clearErrorOnChange()
      ctaButton.setOnClickListener { onContinue() }
    }
  }

  /**
   * Blank input, such as "   ", gets the empty-number error at once and is not sent for
   * validation. Any other text is checked by the repository, and only VALID stores the number.
   */
  fun onContinue() {
    with(binding) {
      var isValid = false
      val preference = nameField.text.toString()
      if (preference.isBlank()) {
        nameLayout.error = getString(R.string.error_phone_number_empty)
      } else {
        val phoneNumberValidation = viewModel.onboardingRepository.getPhoneNumberValidation(preference)
        if (phoneNumberValidation != NumberValidation.VALID) {
          viewModel._dialogEvents.value = Event(phoneNumberValidation)
        } else {
          isValid = true
        }
      }

      if (isValid) {
        // The phone number and all three completion flags are written before the step changes to
        // FINISHED.
        viewModel.kindRepository.let {
          it.sellerPhone = preference
          it.sellerOnboardingCompleted = true
          it.introCompleted = true
        }

        viewModel._currentStep.value = OnboardingStep.FINISHED
      }
    }
  }

  companion object {
    private const val initialState = 0
  }
}
