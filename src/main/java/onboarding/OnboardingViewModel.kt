package onboarding

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.e0_2
import app.zalmenex.util.NumberValidation
import app.zalmenex.util.RequestFactory
import app.livedata.event.Event
import repository.AppPreferences

class OnboardingViewModel(
    val kindRepository: AppPreferences,
    val onboardingRepository: RequestFactory,
) : ViewModel() {

    /**
     * Public and writable; the fragments set the next step on it directly.
     */
    val _currentStep = e0_2<OnboardingStep>()
    val currentStepLive: LiveData<OnboardingStep> = _currentStep

    val _dialogEvents = e0_2<Event<NumberValidation.Error>>()
    val dialogEventsLive: e0_2<Event<NumberValidation.Error>> = _dialogEvents

    /**
     * This is the stored isPinSet flag set by the device-kind choice, not a check of a session.
     */
    val isLoggedIn: Boolean get() = kindRepository.isPinSet

    init {
        // Gives observers a first step before any fragment writes one.
        _currentStep.l(OnboardingStep.KIND_OF_DEVICE)
    }
}
