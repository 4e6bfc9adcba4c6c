/*
 * A full-screen dialog that greets the user by name and lists the features for a mode. newInstance
 * stores the name and mode in the arguments. onViewCreated reads them, sets the title, and builds
 * a WelcomeAdapter from what featureItems returns for the mode. A missing name, or a mode the
 * getter rejects, dismisses the dialog; the Done button dismisses it too.
 */
package welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.zalmenex.util.ViewFactory
import app.ui2.attachElevationOnScroll
import logging.AppLogger
import se.valreria.business.R
import se.valreria.business.common.util.ViewBindingHolderImpl
import se.valreria.business.databinding.FragmentWelcomeBinding

class WelcomeDialogFragment : DialogFragment(), ViewFactory<FragmentWelcomeBinding> by ViewBindingHolderImpl() {

    companion object {
        const val DEFAULT_MODE = 0
        fun newInstance(name: String, mode: Int) = WelcomeDialogFragment().apply {
            arguments = Bundle().apply {
                putString("arg-name", name)
                putInt("arg-mode", mode)
            }
        }
    }

    /**
     * Computed again on every access. For example, mode 2 gives four feature rows and
     * Role.Administrator. A missing mode reads as 0 (or null when there are no arguments) and
     * falls into the else branch, which throws.
     */
    private val featureItems: Pair<List<FeatureItem>, Role>
        get() = when (arguments?.getInt("arg-mode")) {
            1 -> listOf(
                FeatureItem(R.drawable.ic_feature_payments, R.string.welcome_screen_item1),
                FeatureItem(R.drawable.ic_feature_shifts, R.string.ADMIN_WELCOME_SHIFTS_TEXT),
                FeatureItem(R.drawable.ic_feature_refund, R.string.welcome_screen_item3),
                FeatureItem(R.drawable.ic_feature_tags, R.string.ONBOARDING_ADMIN2_ITEM4),
                FeatureItem(R.drawable.ic_feature_admin_management, R.string.account_manager_welcome_screen_item5)
            ) to Role.AccountResponsible
            2 -> listOf(
                FeatureItem(R.drawable.ic_feature_payments, R.string.ADMIN_WELCOME_PAYMENTS_TEXT),
                FeatureItem(R.drawable.ic_feature_shifts, R.string.ADMIN_WELCOME_SHIFTS_TEXT),
                FeatureItem(R.drawable.ic_feature_refund, R.string.welcome_screen_item3),
                FeatureItem(R.drawable.ic_feature_tags, R.string.ONBOARDING_ADMIN2_ITEM4)
            ) to Role.Administrator
            3 -> listOf(
                FeatureItem(R.drawable.ic_feature_payments, R.string.ADMIN_WELCOME_PAYMENTS_TEXT),
                FeatureItem(R.drawable.ic_feature_shifts, R.string.sales_person_welcome_screen_item2),
                FeatureItem(R.drawable.ic_feature_tags, R.string.ADMIN_WELCOME_TAGS_TEXT)
            ) to Role.Seller
            else -> throw IllegalArgumentException("Invalid mode!")
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shows the dialog with no frame, using the animated full-screen dialog theme.
        setStyle(STYLE_NO_FRAME, R.style.Theme_Swish_Business_Dialog_Fullscreen_Animated)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = createView(FragmentWelcomeBinding.inflate(inflater), this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.buttonDone.setOnClickListener {
            dismiss()
        }
        // When the name is missing, dismiss is requested, but the rest of onViewCreated still
        // runs.
        arguments?.getString("arg-name")?.let {
            binding.title.text = getString(R.string.welcome_screen_titel, it)
        } ?: run {
            dismiss()
        }
        // Catches the exception featureItems throws for an unknown mode, so the dialog logs it and
        // closes instead of crashing.
        try {
            val (featureItems, role) = featureItems
            binding.featureList.adapter = WelcomeAdapter(requireContext(), featureItems, role)
        } catch (ex: Throwable) {
            AppLogger.error(ex, "Welcome dialog failed")
            dismiss()
        }
        with(binding) {
            // The header's elevation follows the list's scroll.
            featureList.attachElevationOnScroll(header)
        }
    }
}
