/*
 * Holds onboarding state shared by the activity's fragments: the current step, and a LiveData of
 * Event-wrapped NumberValidation results for dialogs. Fragments drive the flow by writing the step
 * directly.
 */
package onboarding

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.zalmenex.util.NumberFormatter.NumberValidation
import app.zalmenex.util.RequestFactory
import app.livedata.event.Event
import repository.AppPreferences

class OnboardingViewModel(
    val kindRepository: AppPreferences,
    val onboardingRepository: RequestFactory,
) : ViewModel() {

    val _currentStep = MutableLiveData<OnboardingStep>()
    val currentStepLive: LiveData<OnboardingStep> = _currentStep

    val _dialogEvents = MutableLiveData<Event<NumberValidation>>()
    val dialogEventsLive: MutableLiveData<Event<NumberValidation>> = _dialogEvents

    /**
     * This is the stored isSharedDevice flag set by the device-kind choice, not a check of a session.
     */
    val isSharedDevice: Boolean get() = kindRepository.isSharedDevice

    /**
     * Sets the first step at construction, so the first observer of currentStepLive receives
     * KIND_OF_DEVICE.
     */
    init {
        _currentStep.value = OnboardingStep.KIND_OF_DEVICE
    }
}
