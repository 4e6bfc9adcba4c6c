/*
 * Supplies the admin home pager with two pages: position 0 is the admin list and position 1 the
 * account list. Any other position throws, so the count must match the when cases.
 */
package app.zalmenex.ui

import accountlist.AccountListFragment
import adminui.AdminListFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class HomePagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> AdminListFragment()
            1 -> AccountListFragment()
            else -> throw IllegalArgumentException("Invalid pager position")
        }
    }

}
