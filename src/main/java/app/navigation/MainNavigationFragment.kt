/*
 * Hosts the main pages in a ViewPager2 whose page is chosen from a BottomNavigationView.
 * onCreateView builds MainNavigationBinding by hand and gives it to the ViewBindingHolderImpl, and
 * the binding property reads it back from there. onViewCreated then wires insets, the menu
 * listeners and a MainPagerAdapter into that binding. Menu ids map to pager indexes that must stay
 * in step with MainPagerAdapter.createFragment, and the charge item's visibility follows the
 * number observed through MainViewModel.
 */
package app.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import app.ui2.collectFlow
import com.melsanor.apputils.appcompat.ui.BottomWindowInsetsListener
import com.melsanor.apputils.appcompat.ui.UiUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import permission.ViewFactory
import se.valreria.business.MainViewModel
import se.valreria.business.R
import app.main.databinding.MainNavigationBinding
import se.valreria.components.ui.utils.ViewBindingHolderImpl

class MainNavigationFragment : Fragment(), ViewFactory<MainNavigationBinding> {

  private val bindingHolder = ViewBindingHolderImpl<MainNavigationBinding>()
  override val binding: MainNavigationBinding get() = bindingHolder.binding

  /**
   * Scoped to the host activity, so this fragment shares one MainViewModel instance with the
   * activity and its other fragments.
   */
  private val viewModel: MainViewModel by activityViewModels()

  companion object {
    private const val defaultPosition = 0
  }

  /**
   * Maps each menu id to the pager index of the matching MainPagerAdapter page, e.g.
   * navigation_profile sets currentItem 2, which shows SettingsFragment. Returning true lets the
   * item show as selected, and an unmapped id throws IllegalStateException.
   */
  private val navigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
    binding.pager.currentItem = when (item.itemId) {
      R.id.navigation_views -> 0
      R.id.navigation_charge -> 1
      R.id.navigation_profile -> 2
      else -> error("Unknown menu item")
    }
    true
  }

  private val navigationItemReselectedListener = BottomNavigationView.OnNavigationItemReselectedListener { item ->
    when (item.itemId) {
      R.id.navigation_views -> {
      }
      R.id.navigation_profile -> {
      }
    }
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View = inflater.inflate(R.layout.fragment_navigation_main, null, false).run {
    // Views are looked up manually, so a missing navigation or viewpager fails at once with a
    // NullPointerException naming the resource, instead of building a binding with a null view.
    val navigation = UiUtils.findViewInChildren(this, R.id.navigation) as BottomNavigationView?
        ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.navigation)}")
    val pager = UiUtils.findViewInChildren(this, R.id.viewpager) as ViewPager2?
        ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(R.id.viewpager)}")
    MainNavigationBinding(
        this as ConstraintLayout,
        navigation,
        pager
    )
  }.let { binding ->
    createView(binding, this) {
      // The trailing lambda goes to createView's last parameter, onDestroy, and detaches the
      // adapter so the pager no longer references it.
      this@MainNavigationFragment.binding.pager.adapter = null
    }
  }

  override fun createView(
      binding: MainNavigationBinding,
      fragment: Fragment,
      onBound: ((MainNavigationBinding) -> Unit)?,
      onDestroy: (() -> Unit)?
  ): View = bindingHolder.createView(binding, fragment, onBound, onDestroy)

  override fun initBinding(
      binding: MainNavigationBinding,
      fragment: Fragment,
      block: ((MainNavigationBinding) -> Unit)?
  ): View = bindingHolder.initBinding(binding, fragment, block)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val adapter = MainPagerAdapter(this)

    binding.apply {
      ViewCompat.setOnApplyWindowInsetsListener(view, UiUtils.INSTANCE)

      ViewCompat.setOnApplyWindowInsetsListener(navigation, BottomWindowInsetsListener)
      navigation.setOnNavigationItemSelectedListener(navigationItemSelectedListener)
      navigation.setOnNavigationItemReselectedListener(navigationItemReselectedListener)

      pager.apply {
        // defaultPosition 0 opens the transactions page first.
        currentItem = defaultPosition
        this.adapter = adapter

        // Only the bottom navigation should handle pager navigation
        isUserInputEnabled = false

        // Keep every page's fragment alive while it is not visible
        offscreenPageLimit = adapter.itemCount
      }
    }

    // Hides the charge tab, page 1, whenever the selected number reports isCommerceOrPayout and
    // shows it again otherwise. The page itself stays in the adapter.
    collectFlow(viewModel.userRepository.observeSelectedSwishNumber()) {
      binding.navigation.menu
          .findItem(R.id.navigation_charge)
          .isVisible = !it.isCommerceOrPayout()
    }
  }
}
