/*
 * Shows the admin management home: a toolbar with a help action, an invite button, and a two-page
 * pager of admin and account lists switched by tabs. The help item and the invite button forward
 * to the shared view model, and its accountPager flow decides whether the tabs are shown at all.
 * The invite button is visible only on the first page, and a layout listener on it keeps the list
 * clear of it. The pager and tab mediator are kept in fields only so that onDestroyView can
 * release them.
 */
package app.zalmenex.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.ui2.getSessionComponent
import androidx.viewpager2.widget.ViewPager2
import app.zalmenex.util.ViewFactory
import app.dataresult.DataResult
import app.ui2.collectFlow
import app.ui2.initNavigationIcon
import com.melsanor.apputils.appcompat.ui.UiUtils
import com.google.android.material.tabs.TabLayoutMediator
import databinding.TabsPagerBinding
import app.ui2.applyScrollInsets
import se.valreria.business.R
import se.valreria.business.zalmenex.AdminManagementViewModel
import se.valreria.business.common.util.ViewBindingHolderImpl
import widgets.styleToolbar as applyToolbarStyle
import views.inflateMenu as setupMenu
import androidx.transition.TransitionManager as Transitions
import viewext.applyScreenPadding
import views.setToolbarTitle as setTitleRes
import java.util.concurrent.TimeUnit

internal class AdminManagementHomeFragment : Fragment(),
    ViewFactory<TabsPagerBinding> by ViewBindingHolderImpl() {

    val viewModel: AdminManagementViewModel by viewModels(ownerProducer = { adminManagementScope(this) })

    private var pager: ViewPager2? = null

    private var tabMediator: TabLayoutMediator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The enter transition waits for at most one second, and after that timeout it starts
        // anyway.
        postponeEnterTransition(1, TimeUnit.SECONDS)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = initBinding(TabsPagerBinding.inflate(inflater), this)

    @Suppress("MagicNumber")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val toolbar = binding.toolbar.root as Toolbar
        toolbar.initNavigationIcon()
        toolbar.applyToolbarStyle()
        toolbar.setTitleRes(R.string.COMPANY_ADMINS_BUTTON)
        applyScrollInsets(toolbar)
        // Only the help item is consumed, and returning false for any other item leaves it to
        // other handlers.
        toolbar.setupMenu(R.menu.menu_help) { item ->
            if (item.itemId == R.id.help) {
                viewModel.openHelpSection()
                true
            } else {
                false
            }
        }
        // Runs after inflation, so the help icon is already in the menu being tinted.
        UiUtils.tintMenuIcons(toolbar.menu, toolbar)

        binding.inviteButton.setOnClickListener {
            viewModel.buttonClicked()
        }
        binding.inviteButton.applyScreenPadding()

        val adapter = HomePagerAdapter(
            childFragmentManager,
            viewLifecycleOwner.lifecycle
        )

        binding.viewPager.apply {
            // Swiping is off, so the page changes only through the tabs or through code, such as
            // the single-account reset below.
            isUserInputEnabled = false
            this.adapter = adapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // position is the leftmost visible page, so the button stays visible while
                    // page 0 is even partly on screen and hides once page 1 fills the pager; the
                    // delayed transition animates that change.
                    Transitions.beginDelayedTransition(binding.root, null)
                    binding.inviteButton.visibility = if (position == 0) View.VISIBLE else View.GONE
                }
            })
        }.also { pager = it }

        tabMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { _, _ -> }.also { it.attach() }

        // Runs on every layout pass: the admin list keeps clear of the invite button over it.
        binding.inviteButton.addOnLayoutChangeListener(LayoutChangeListener(this, 0))

        collectFlow(viewModel.accountPager) { accountsLoadState ->
            if (accountsLoadState is DataResult.Success) {
                // Two or more entries show the tabs. With zero or one entry the tabs hide and the
                // pager returns to the admin list, since the user cannot swipe back. Results other
                // than Success leave the tabs as they are.
                if (accountsLoadState.data.entries.size > 1) {
                    // Multiple accounts
                    binding.tabLayout.visibility = View.VISIBLE
                } else {
                    // One account
                    binding.tabLayout.visibility = View.GONE
                    binding.viewPager.currentItem = START_INDEX
                }
            }
        }
        showAdminScreens(viewModel)
    }

    // The admin screens (this one, its tabs and the screens it opens) share its view model, built
    // from the session component.
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = adminManagementViewModelFactory(getSessionComponent())

    /**
     * The fragment outlives its view, so the adapter, the pager field and the mediator are
     * released here before the view goes.
     */
    override fun onDestroyView() {
        pager?.apply {
            adapter = null
        }
        pager = null
        tabMediator?.apply {
            detach()
        }.also { tabMediator = null }
        super.onDestroyView()
    }

    companion object {
        const val START_INDEX = 0
    }

}
