package se.valreria.business

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.di.HiltBaseActivity
import app.di.LiveDataObserver
import app.di.MappedPaymentFlow
import app.di.ModelObserver
import app.livedata.event.EventObserver
import app.navigation.MainNavigationFragment
import app.navigation.SellerLoggedOutFragment
import kotlinx.coroutines.launch
import payments.toast.PaymentToastDialogFragment
import se.valreria.business.repository.model.AuthorityRole
import welcome.WelcomeDialogFragment

/**
 * The main screen a logged-in user lands on (opened by login and start): the bottom navigation
 * with payments, calculator and settings. It leaves for the start screen at logout, shows why a
 * seller was logged out, the forced upgrade, the welcome once per role and a toast per payment.
 */
class MainActivity : HiltBaseActivity() {

    val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a session (it ended while the app was away) the start screen decides again.
        if ((application as BusinessApp).getFeatureComponent() == null) {
            openStart()
            return
        }
        setContentView(R.layout.activity_main)

        viewModel.loginState.observe(this, EventObserver { state ->
            when (state) {
                // The pages come once the login holds: an inactive admin is logged out at start,
                // and the pages would reach for the dropped session (a user fetch that ends after
                // that logout still reports LOGGED_IN).
                MainViewModel.LoginState.LOGGED_IN -> if (supportFragmentManager.findFragmentById(R.id.mainContainer) == null &&
                    (application as BusinessApp).getFeatureComponent() != null) {
                    showFragment(MainNavigationFragment(), false, false)
                }
                MainViewModel.LoginState.LOGGED_OUT -> openStart()
                MainViewModel.LoginState.SELLER_LOGGED_OUT_SHIFT_EXPIRED,
                MainViewModel.LoginState.SELLER_LOGGED_OUT_SHIFT_REMOVED -> showFragment(
                    SellerLoggedOutFragment().apply { arguments = bundleOf("loggedin.state" to state) },
                    false,
                    true
                )
                else -> Unit
            }
        })
        viewModel.forcedUpgrade.observe(this, LiveDataObserver(this, 0))
        // Each start checks the admin's inactivity (see MainViewModel.observeAdminActivity).
        viewModel.observeAdminActivity.observe(this, ModelObserver.INSTANCE)

        lifecycleScope.launch {
            MappedPaymentFlow(viewModel.transactionsRepository.observePayments(), viewModel).collect { payment ->
                PaymentToastDialogFragment().apply { arguments = bundleOf("payment" to payment) }
                    .show(supportFragmentManager, "PaymentToastDialogFragment")
            }
        }

        if (savedInstanceState == null) {
            lifecycleScope.launch {
                viewModel.shouldShowWelcome()?.let { (role, name) ->
                    val mode = when (role) {
                        AuthorityRole.ACCOUNT_RESPONSIBLE -> 1
                        AuthorityRole.ADMIN -> 2
                        AuthorityRole.SELLER -> 3
                    }
                    WelcomeDialogFragment.newInstance(name, mode).show(supportFragmentManager, "WelcomeDialogFragment")
                }
            }
        }
    }

    /**
     * Replaces the content; defaults add a back stack entry and animate.
     */
    fun showFragment(fragment: Fragment, backstack: Boolean = true, animate: Boolean = true) {
        val transaction = supportFragmentManager.beginTransaction()
        if (backstack) transaction.addToBackStack(null)
        if (animate) transaction.setCustomAnimations(R.anim.fragment_open_enter, 0, 0, R.anim.fragment_close_exit)
        transaction.replace(R.id.mainContainer, fragment)
        transaction.commit()
    }

    /** Back to the launcher's start screen, which routes to login. */
    private fun openStart() {
        packageManager.getLaunchIntentForPackage(packageName)?.let {
            startActivity(it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
        finish()
    }

    companion object {
        @JvmField
        val CLASS_INIT = 0
    }
}
