/*
 * Shows the onboarding choice between a personal and a shared device. Each button stores the
 * choice in the preferences held by OnboardingViewModel and then sets its current step to NAME,
 * which is the only transition made here.
 */
package onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.zalmenex.util.ViewFactory
import se.valreria.business.common.util.ViewBindingHolderImpl
import ui.bindings.TwoButtonBinding

class KindOfDeviceFragment : Fragment(), ViewFactory<TwoButtonBinding> by ViewBindingHolderImpl() {

    /**
     * Scoped to the activity, so NameFragment and this screen see the same instance and the same
     * preferences.
     */
    val viewModel: OnboardingViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(TwoButtonBinding.inflate(inflater), this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.firstButton.setOnClickListener {
            // Both buttons go to NAME; only the isSharedDevice flag differs, and
            // OnboardingViewModel.isSharedDevice reads it back to pick the NameFragment form.
            viewModel.kindRepository.isSharedDevice = false
            viewModel._currentStep.value = OnboardingStep.NAME
        }

        binding.secondButton.setOnClickListener {
            viewModel.kindRepository.isSharedDevice = true
            viewModel._currentStep.value = OnboardingStep.NAME
        }
    }
}
