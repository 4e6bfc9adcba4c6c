package app.navigation

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.payment.PaymentCalculatorFragment
import app.settings2.SettingsFragment
import app.transactions.TransactionsFragment

internal class MainPagerAdapter(
    fragment: Fragment
) : FragmentStateAdapter(fragment.childFragmentManager, fragment.lifecycle) {

  override fun getItemCount() = 3

  /**
   * Positions must match the menu mapping in MainNavigationFragment: 0 is transactions, 1 is the
   * payment calculator, 2 is settings.
   */
  override fun createFragment(position: Int) = when (position) {
    0 -> TransactionsFragment()
    1 -> PaymentCalculatorFragment()
    2 -> SettingsFragment()
    else -> throw IllegalArgumentException("Invalid pager position")
  }
}
