/*
 * Supplies the onboarding view model through a Provider that captures the app component. Callers
 * go through factory().create(appComponent), because the constructor is private.
 */
package onboarding

import androidx.lifecycle.ViewModel
import di.AppComponent
import javax.inject.Provider

/**
 * Builds the seller onboarding's view model from the app component.
 */
class DaggerSellerOnboardingComponent private constructor(appComponent: AppComponent) {

    /**
     * Each call to get() builds a new OnboardingViewModel from the app component's preferences and
     * request factory.
     */
    val viewModelProvider: Provider<ViewModel> = Provider {
        OnboardingViewModel(appComponent.getPreferences(), appComponent.getRequestFactory())
    }

    class Factory {
        fun create(appComponent: AppComponent) = DaggerSellerOnboardingComponent(appComponent)
    }

    companion object {
        fun factory() = Factory()
    }
}
