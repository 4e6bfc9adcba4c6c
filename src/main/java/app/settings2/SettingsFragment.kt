/*
 * Hosts the settings screens as child fragments and routes navigation events to them. The view
 * model's events flow carries SettingsDestination values, and onViewCreated collects them. Each
 * value either swaps a child into fragmentContainer, shows a dialog or bottom sheet on the parent
 * manager, starts an activity, or asks the hosting activity to navigate. A back callback pops the
 * child stack first and only then hands back handling to the activity. showChildFragment turns
 * that callback back on whenever it stacks a child.
 */
package app.settings2

import admin.management.ui.AdminManagementFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import app.zalmenex.util.IntentFactory
import app.lifecycle.LifecycleCallbacks
import app.about.AboutFragment
import app.calravik.CalraVikDialogFragment
import app.shifts.TelvaNoFragment
import app.tags.ManageTagsFragment
import app.ui2.addBackPressedCallback
import app.ui2.setImmersiveLayout
import databinding.SettingsBinding
import flow.collectWithLifecycle
import languagesettings.LanguageSettingsFragment
import menu.DefaultFragment
import numbers.OrgPickerBottomSheetFragment
import dordavex.ui.DordaVexSettingsFragment
import permission.ViewFactory
import sellerprofile.SellerProfileFragment
import se.valreria.business.R
import se.valreria.business.settings.SettingsViewModel
import se.valreria.components.ui.utils.ViewBindingHolderImpl

internal class SettingsFragment :
  BaseSettingsFragment(),
  ViewFactory<SettingsBinding> {

  /**
   * Must be assigned before an EngineeringModeDestination event arrives, or reading it throws
   * UninitializedPropertyAccessException.
   */
  lateinit var engineeringIntentFactory: IntentFactory

  private val viewBindingHolder = ViewBindingHolderImpl<SettingsBinding>()
  /**
   * This is null when the activity does not implement LifecycleCallbacks, and then the app intro,
   * stored shifts and QR login destinations do nothing.
   */
  private val settingsNavigator: LifecycleCallbacks?
    get() = activity as? LifecycleCallbacks

  // Pops the child back stack first; once nothing is left to pop, hands back handling to the activity.
  private val backPressedCallback =
    object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() {
        if (!childFragmentManager.popBackStackImmediate()) {
          // Disabling the callback before forwarding stops the dispatcher from calling this same
          // callback again and looping.
          isEnabled = false
          requireActivity().onBackPressedDispatcher.onBackPressed()
        }
      }
    }

  /**
   * Replaces whatever child is in fragmentContainer with the given fragment.
   */
  private fun showChildFragment(
    fragment: Fragment,
    addToBackStack: Boolean = true,
    animate: Boolean = true,
  ) = childFragmentManager.commit {
    if (addToBackStack) {
      addToBackStack(null)
      // A back press that found nothing to pop left the callback disabled, so stacking a new child
      // must re-enable it or back would skip that child.
      backPressedCallback.isEnabled = true
    }
    if (animate) {
      // The four animations are, in order, enter, exit, pop enter and pop exit.
      setCustomAnimations(
        R.anim.fragment_open_enter,
        R.anim.fragment_open_exit,
        R.anim.fragment_close_enter,
        R.anim.fragment_close_exit,
      )
    }
    replace(R.id.fragmentContainer, fragment)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Registering in onCreate adds the callback once per fragment instance rather than once per
    // view.
    addBackPressedCallback(backPressedCallback)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = createView(SettingsBinding.inflate(inflater), this)

  override fun createView(
    binding: SettingsBinding,
    fragment: Fragment,
    viewLifecycleOwner: ((SettingsBinding) -> Unit)?,
    afterLifecycle: (() -> Unit)?
  ): View = viewBindingHolder.createView(binding, fragment, viewLifecycleOwner, afterLifecycle)

  override val binding: SettingsBinding get() = viewBindingHolder.binding

  override fun initBinding(
    binding: SettingsBinding,
    fragment: Fragment,
    block: ((SettingsBinding) -> Unit)?
  ): View = viewBindingHolder.initBinding(binding, fragment, block)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Immersive layout is applied unless the view model's layout config disables it.
    if (!settingsViewModel.layoutConfig.isImmersiveDisabled()) setImmersiveLayout()

    collectWithLifecycle(this, settingsViewModel.events) { destination ->
      when (destination) {
        SettingsDestination.AccessoriesDestination -> showChildFragment(
          DordaVexSettingsFragment().apply {
            arguments = bundleOf("start.pairing" to false)
          }
        )
        SettingsDestination.AdminManagementDestination -> showChildFragment(
          AdminManagementFragment()
        )
        SettingsDestination.LanguageDestination -> showChildFragment(
          LanguageSettingsFragment()
        )
        SettingsDestination.AboutDestination -> showChildFragment(AboutFragment())
        SettingsDestination.ManageTagsDestination -> showChildFragment(
          ManageTagsFragment()
        )
        SettingsDestination.AdminSaleShiftsDestination -> showChildFragment(
          TelvaNoFragment()
        )
        SettingsDestination.PickSwishNumberDestination -> {
          // Takes the currently selected number at this moment and passes it to the picker under
          // "selected.org".
          val swishNumber = settingsViewModel.swishNumberStore.observeSelectedNumber().value
          val orgPicker = OrgPickerBottomSheetFragment().apply {
            arguments = Bundle().apply { putString("selected.org", swishNumber) }
            // Whatever the picker selects goes straight to the view model's selectSwishNumber.
            onSwishNumberSelected = settingsViewModel::selectSwishNumber
          }
          // The sheet is shown on the parent manager, so it is not on the child back stack and the
          // back callback does not pop it.
          orgPicker.show(parentFragmentManager, "OrgPickerBottomSheetFragment")
        }
        SettingsDestination.EditProfileDestination ->
          showChildFragment(SellerProfileFragment())
        SettingsDestination.EngineeringModeDestination ->
          engineeringIntentFactory.createIntent(requireContext())?.let { startActivity(it) }
        SettingsDestination.CalraVikDestination -> {
          CalraVikDialogFragment().show(parentFragmentManager)
        }
        SettingsDestination.BlankDestination ->
          parentFragmentManager.popBackStack()
        SettingsDestination.AppIntroDestination ->
          settingsNavigator?.openAppIntro()
        SettingsDestination.SellerSaleShiftsDestination ->
          settingsNavigator?.openStoredShifts()
        SettingsDestination.ScanSaleShiftDestination ->
          settingsNavigator?.openSellerQrLogin()
        else -> Unit
      }
    }

    // The default child is added only on first creation; after a restore the restored children are
    // kept, so no duplicate is stacked. It is not put on the back stack, so back from it passes
    // through to the activity.
    if (savedInstanceState == null && childFragmentManager.fragments.isEmpty()) {
      showChildFragment(DefaultFragment(), addToBackStack = false, animate = false)
    }
  }

  /**
   * viewModels is a lazy delegate, so declaring it last is harmless; the first read in
   * onViewCreated creates or fetches the view model scoped to this fragment.
   */
  private val settingsViewModel by viewModels<SettingsViewModel>()
}
