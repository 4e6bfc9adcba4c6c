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
import app.lifecycle.LifecycleCallbacks
import app.livedata.event.EventObserver
import app.navigation.MainNavigationFragment
import app.navigation.SellerLoggedOutFragment
import app.navigation2.NavigationState
import app.onboarding.IntroViewPagerFragment.IntroType
import coroutines.observeFlow
import kotlinx.coroutines.launch
import payments.toast.PaymentToastDialogFragment
import pelnenia.PelneNiaInfoViewModel
import se.valreria.business.pelnenia.PelneNia
import pelnenia.showPelneNia
import se.valreria.business.intro.IntroActivity
import se.valreria.business.login.LoginActivity
import se.valreria.business.repository.model.AuthorityRole
import welcome.WelcomeDialogFragment

/**
 * The main screen a logged-in user lands on (opened by login and start): the bottom navigation
 * with payments, calculator and settings. It leaves for the start screen at logout, shows why a
 * seller was logged out, the forced upgrade, the welcome once per role, a toast per payment and
 * the operating-info banner; the settings rows for the intro and the seller's shifts open from here.
 */
class MainActivity : HiltBaseActivity(), LifecycleCallbacks {

    val viewModel: MainViewModel by viewModels()
    private val pelneNiaViewModel: PelneNiaInfoViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a session (the app was restarted) the stored one is restored first; if it can't
        // be, the user is logged out and the start screen decides again.
        if ((application as BusinessApp).getFeatureComponent() == null) {
            val auth = (application as BusinessApp).appComponent.getAuthRepository()
            lifecycleScope.launch {
                if (runCatching { auth.fetchCurrentUser() }.isSuccess && (application as BusinessApp).getFeatureComponent() != null) {
                    recreate()
                } else {
                    auth.logout()
                    openStart()
                }
            }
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
                if (supportFragmentManager.isStateSaved) return@collect
                PaymentToastDialogFragment().apply { arguments = bundleOf("payment" to payment) }
                    .show(supportFragmentManager, "PaymentToastDialogFragment")
            }
        }

        // The session's navigator asks for an intro: manage tags' help and first visit.
        lifecycleScope.launch {
            (application as BusinessApp).getFeatureComponent()?.getNavigator()?.getNavigationFlow()?.collect { state ->
                if (state is NavigationState.Pending) openIntro(IntroType.INTRO_MANAGE_TAGS, state.value)
            }
        }

        observeFlow(this, pelneNiaViewModel.pelneNiaInfoFlow) { pelneNiaInfo ->
            showPelneNia(this, findViewById<PelneNia>(R.id.operationalInfoBanner)!!, pelneNiaInfo, ExpandPelneNiaAction(pelneNiaInfo, this))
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

    /** An intro over this screen; it ends without the admin-or-seller choice. */
    private fun openIntro(introType: IntroType, firstTime: Boolean) {
        startActivity(Intent(this, IntroActivity::class.java)
            .putExtra("extra-skip-admin-or-seller", true)
            .putExtra("extra-intro-type", introType)
            .putExtra("extra-first-time", firstTime))
    }

    // The settings rows "Show the introduction", "Scan a sale shift" and (logged out, so not here)
    // "Pick a saved sale shift".
    override fun openAppIntro() = openIntro(IntroType.INTRO_APP, false)

    override fun openSellerQrLogin() {
        startActivity(Intent(this, LoginActivity::class.java).putExtra("start-on", "seller-qr-login"))
    }

    override fun openStoredShifts() {
        startActivity(Intent(this, LoginActivity::class.java).putExtra("start-on", "stored-shifts"))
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
