package app.navigation

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.settings2.SettingsFragment
import app.transactions.TransactionsFragment

internal class MainPagerAdapter(
    fragment: Fragment
) : FragmentStateAdapter(fragment.childFragmentManager, fragment.lifecycle) {

  override fun getItemCount() = 2

  /**
   * Positions must match the menu mapping in MainNavigationFragment: 0 is transactions, 1 is
   * settings.
   */
  override fun createFragment(position: Int) = when (position) {
    0 -> TransactionsFragment()
    1 -> SettingsFragment()
    else -> throw IllegalArgumentException("Invalid pager position")
  }
}
