/*
 * Shows an editable seller profile whose form switches between a shared-device mode and a personal
 * mode. The view model is created lazily from sellerProfileViewModelFactory(), and its sellerInfo
 * feeds both the fields and the mode. The shared and personal containers change only the displayed
 * mode, through setProfileType. The toolbar's delete item opens a confirmation dialog carrying
 * DeleteProfileAction, and the continue button is handled by MultiClickListener. The binding
 * inflated in onCreateView is handed to the delegated ViewFactory implementation through
 * createView.
 */
package sellerprofile

import adapters.MultiClickListener
import android.animation.LayoutTransition
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import permission.ViewFactory
import app.ui2.collectFlow
import views.inflateMenu
import views.setupToolbar
import app.ui.common.BaseFragment
import app.ui.common.InfoDialog
import app.ui2.applyScrollInsets
import app.ui2.setBackNavigationIcon
import app.ui2.clearErrorOnChange
import app.ui2.setImmersiveLayout
import views.setToolbarTitle
import se.valreria.business.R
import se.valreria.business.databinding.FragmentSellerProfileBinding
import se.valreria.business.sellersettings.profile.SellerProfileViewModel
import se.valreria.components.ui.utils.ViewBindingHolderImpl

class SellerProfileFragment : BaseFragment(), ViewFactory<FragmentSellerProfileBinding> by ViewBindingHolderImpl<FragmentSellerProfileBinding>() {

    private val viewModelDelegate = viewModels<SellerProfileViewModel> { sellerProfileViewModelFactory() }
    /**
     * Public so DeleteProfileAction can reach the preferences, repositories and viewModelScope;
     * the first access creates the view model.
     */
    val viewModel: SellerProfileViewModel
        get() = viewModelDelegate.value

    /**
     * The host must be an AppCompatActivity, otherwise the cast throws ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Resize the layout when the soft keyboard is shown
        (context as AppCompatActivity).window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSellerProfileBinding.inflate(inflater)
        return createView(binding, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setImmersiveLayout()

        (binding.toolbar.toolbar as Toolbar).run {
            setBackNavigationIcon(this)
            setupToolbar()
            setToolbarTitle(R.string.SELLER_PROFILE_EDIT_TITLE)
            // Returns true only for the delete item, marking the click handled; any other item
            // returns false.
            inflateMenu(R.menu.menu_delete) {
                if (it.itemId == R.id.delete) {
                    // Nothing is cleared here; DeleteProfileAction is handed to the dialog
                    // together with the delete and cancel labels and runs from there.
                    InfoDialog(this@SellerProfileFragment.requireContext())
                        .showInfoDialog(
                            R.string.SELLER_PROFILE_REMOVE_CONFIRMATION_TITLE,
                            R.string.SELLER_PROFILE_REMOVE_CONFIRMATION_MESSAGE,
                            null,
                            R.string.delete,
                            R.string.GENERAL_CANCEL,
                            DeleteProfileAction(this@SellerProfileFragment)
                        )
                    return@inflateMenu true
                }

                return@inflateMenu false
            }
        }

        binding.run {
            givenNameField.background = null
            familyNameField.background = null
            phoneNumberField.background = null

            // Animates height changes inside profileContent, such as setProfileType hiding the
            // family name field; profileContent must already have a LayoutTransition.
            profileContent.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        }

        // Each emission resets the mode and overwrites all three fields, replacing anything the
        // user has typed.
        collectFlow(viewModel.sellerInfo) {
            setProfileType(it.isSharedDevice)
            binding.run {
                givenNameField.setText(it.firstName)
                familyNameField.setText(it.lastName)
                phoneNumberField.setText(it.phoneNumber)
            }
        }
        // These only change the displayed mode; the preferences are not written here.
        binding.sharedContainer.setOnClickListener { setProfileType(true) }
        binding.personalContainer.setOnClickListener { setProfileType(false) }
        // Checks the names and the phone number, then submits (the visible check mark is the
        // profile type).
        binding.btnContinue.setOnClickListener(MultiClickListener(this, binding, 10))
        // Re-pads the scroll view on every layout of the button, so its bottom padding tracks the
        // button's height, e.g. a 56 px tall button gives 56 px of padding.
        binding.btnContinue.addOnLayoutChangeListener { button, _, _, _, _, _, _, _, _ ->
            binding.scrollView.updatePadding(bottom = button.height)
        }

        binding.givenNameLayout.clearErrorOnChange()
        binding.familyNameLayout.clearErrorOnChange()
        binding.phoneNumberLayout.clearErrorOnChange()

        applyScrollInsets(binding.toolbar.toolbar as Toolbar)
        ViewCompat.setOnApplyWindowInsetsListener(view, InsetsListener(this))
    }

    /**
     * Clears errors on the two name fields but keeps any phone number error; in shared mode the
     * given name field is relabelled as the device name.
     */
    fun setProfileType(isShared: Boolean) {
        binding.run {
            sharedCheckMark.isVisible = isShared
            personalCheckMark.isVisible = !isShared

            givenNameLayout.error = null
            familyNameLayout.error = null

            if (isShared) {
                infoSubtitle.setText(R.string.SELLER_PROFILE_DEVICE_INFORMATION)
                infoDescription.setText(R.string.SELLER_PROFILE_DESCRIPTION_DEVICE)

                givenNameLayout.hint = getString(R.string.ONBOARDING_SELLER_DEVICENAME)
                phoneNumberLayout.hint = getString(R.string.ONBOARDING_SELLER_DEVICE_PHONENUMBER)
                // The hidden field keeps its text; submitProfileChange stores an empty family name
                // when isDevice is true.
                binding.familyNameLayout.isVisible = false
            } else {
                infoSubtitle.setText(R.string.SELLER_PROFILE_YOUR_INFORMATION)
                infoDescription.setText(R.string.SELLER_PROFILE_DESCRIPTION_PERSONAL)

                givenNameLayout.hint = getString(R.string.ONBOARDING_SELLER_FIRSTNAME)
                binding.familyNameLayout.isVisible = true
                phoneNumberLayout.hint = getString(R.string.ONBOARDING_SELLER_PHONENUMBER)
            }
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
