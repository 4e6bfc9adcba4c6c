package onboarding

import adapters.MultiClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.zalmenex.util.ViewFactory
import app.ui2.clearErrorOnChange
import se.valreria.business.R
import se.valreria.business.common.util.ViewBindingHolderImpl
import ui.bindings.SwishFormBinding

class NameFragment : Fragment(), ViewFactory<SwishFormBinding> by ViewBindingHolderImpl() {

    val viewModel: OnboardingViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(SwishFormBinding.inflate(inflater), this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {

            // isSharedDevice mirrors the stored choice, so after the shared-device choice this screen asks for
            // one device name and hides the family name.
            if (viewModel.isSharedDevice) {
                phoneLabel.setText(getString(R.string.ONBOARDING_SELLER_SHARED_NAME_TITLE))
                amountLabel.setText(getString(R.string.SELLER_PROFILE_DESCRIPTION_DEVICE))
                phoneLayout.hint = getString(R.string.ONBOARDING_SELLER_DEVICENAME)
                amountLayout.visibility = View.GONE
            }

            // Any shown error is removed as soon as the user edits that field.
            amountLayout.clearErrorOnChange()
            phoneLayout.clearErrorOnChange()

            // Checks and stores the names, then moves on to the phone step.
            ctaButton.setOnClickListener(MultiClickListener(this@NameFragment, this, 9))

            // The keyboard action on the last field goes to NameEditorActionListener, which gets
            // the whole binding.
            amountField.setOnEditorActionListener(NameEditorActionListener(this))
        }
    }
}
