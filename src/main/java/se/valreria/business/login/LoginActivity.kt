/*
 * Hosts the login screens in one fragment container and hands off to the main screen once login is
 * done. onCreate builds a view-model factory from the app component and shows the start fragment
 * on first creation. It then routes the "start-on" intent extra to shift details, seller QR login
 * or stored shifts, and observes an info flow that drives the banner. Fragments call back through
 * the host, selection and refresh interfaces, which either swap fragments via showFragment or
 * start MainActivity in a cleared task. onStart checks for a device lock on every start.
 */
package se.valreria.business.login

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider
import pelnenia.PelneNiaInfoViewModel
import pelnenia.PelneNiaSheet
import pelnenia.showPelneNia
import com.melsanor.apputils.appcompat.ui.UiUtils
import app.zalmenex.util.Refreshable
import app.di3.DependencyContainer
import coroutines.observeFlow
import databinding.ActivityLoginBinding
import di.ViewModelFactory
import device.isDeviceLockEnabled
import di.RootComponent
import host.LoginHostActivity
import login.host.LoginHostCallbacks
import injection.AdminLoginComponent
import login.injection.FragmentInjector
import app.onboarding.IntroViewPagerFragment
import app.onboarding.IntroViewPagerFragment.IntroType
import app.onboarding.SelectionListener
import javax.inject.Inject
import app.lifecycle.LifecycleCallbacks
import repository.AppPreferences
import se.valreria.business.MainActivity
import se.valreria.business.R
import se.valreria.business.enforcement.RequireDeviceLockActivity
import se.valreria.business.login.admin.AdminSelectOrganizationFragment
import se.valreria.business.login.seller.qr.SellerQrLoginFragment
import se.valreria.business.login.seller.shifts.details.ShowShiftFragment
import se.valreria.business.login.seller.shifts.list.StoredShiftsListFragment
import se.valreria.business.login.start.LoginStartFragment
import se.valreria.business.selleronboarding.SellerOnboardingActivity
import app.settings2.SettingsFragment
import storage.LocalStore
import app.ui2.applyDefaultInsets

class LoginActivity : LoginHostActivity(), LoginHostCallbacks, SelectionListener, Refreshable, LifecycleCallbacks {



    /**
     * Assigned in onCreate before the lazy viewModel below is first read, so the viewModels
     * delegate finds it set.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private val viewModel: PelneNiaInfoViewModel by viewModels { viewModelFactory }

    @Inject
    lateinit var preferences: AppPreferences

    /**
     * Set at the top of onCreate; every other member that reads it runs after that.
     */
    lateinit var binding: ActivityLoginBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, UiUtils.INSTANCE)
        ViewCompat.setOnApplyWindowInsetsListener(binding.fragmentContainer, UiUtils.INSTANCE)

        // Wire the injected dependencies from the app component
        val appComponent = (application as RootComponent).getAppComponent()
        // The providers on this container back both entries of the factory map below.
        val loginComponent = DependencyContainer(appComponent, DependencyContainer.Module())

        this.preferences = appComponent.getPreferences()
        // viewModel resolves through this map on its first read, at the observeFlow call, so this
        // assignment must come before it.
        this.viewModelFactory = ViewModelFactory(
            mapOf<Class<out ViewModel>, Provider<ViewModel>>(
                LocalStore::class.java to Provider { loginComponent.localStoreProvider.get() },
                PelneNiaInfoViewModel::class.java to Provider { loginComponent.viewModelProvider.get() }
            )
        )

        // Only on first creation; after a restore the fragment manager brings back its own
        // fragments, and adding another would stack a second start screen.
        if (savedInstanceState == null) {
            // Both parts must hold: "admin-login" with no device lock gives false, and the start
            // fragment opens normally.
            val fromAdminLogin: Boolean =
                intent?.getStringExtra("start-on") == "admin-login"
                        && isDeviceLockEnabled()

            // Not added to the back stack and not animated, so pressing back on the start screen
            // leaves the activity.
            LoginStartFragment().apply {
                arguments = Bundle().apply { putBoolean("ARG_START_ADMIN_LOGIN", fromAdminLogin) }
            }.let { showFragment(it, false, false) }
        }

        // Runs on every creation, restores included. The two menu routes check savedInstanceState,
        // while shift-details relies on removing its extras instead.
        when (intent?.getStringExtra("start-on")) {
            "shift-details" -> {
                val shiftTokenFromNotification = intent.getStringExtra("extra-shift-token")
                if (shiftTokenFromNotification != null) {
                    // Removing both extras makes any later run of onCreate with this same intent
                    // skip the branch.
                    intent.removeExtra("start-on")
                    intent.removeExtra("extra-shift-token")
                    // false marks a shift opened from a notification rather than from the
                    // stored-shift list.
                    showMessage(shiftTokenFromNotification, false)
                }
            }
            // The main screen's settings rows (MainActivity's LifecycleCallbacks).
            "seller-qr-login" -> if (savedInstanceState == null) openSellerQrLogin()
            "stored-shifts" -> if (savedInstanceState == null) openStoredShifts()
            else -> {}
        }
        applyDefaultInsets(binding.root)

        // Each emission redraws the banner. Its tap action opens the expanded sheet only when
        // operatingInfo is non-null, and otherwise does nothing.
        observeFlow(this, viewModel.pelneNiaInfoFlow) { pelneNiaInfo ->
            showPelneNia(this, binding.operationalInfoBanner, pelneNiaInfo) {
                pelneNiaInfo.operatingInfo?.let { operatingInfo ->
                    PelneNiaSheet().apply {
                        arguments = Bundle().apply { putParcelable("INFO_ARG", operatingInfo) }
                    }.show(supportFragmentManager, "CHAOS_BAR_EXPANDED_FRAGMENT")
                }
            }
        }
    }

    /**
     * Runs on every start, including returns from the lock screen. The lock activity is launched
     * on top, and this activity is not finished.
     */
    override fun onStart() {
        super.onStart()
        if (!isDeviceLockEnabled()) {
            startActivity(Intent(this, RequireDeviceLockActivity::class.java))
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }

    /**
     * Whatever isLoading is, this goes to MainActivity. The value is only passed along as an
     * extra, and clearing the task keeps back from returning to login.
     */
    override fun setLoading(isLoading: Boolean) {
        val mainActivityIntent = Intent(this, MainActivity::class.java).apply {
            putExtra("EXTRA_FROM_LOGIN", isLoading)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(mainActivityIntent)
        finishAfterTransition()
    }

    /**
     * Same hand-off as setLoading(true).
     */
    override fun onRefresh() {
        val mainActivityIntent = Intent(this, MainActivity::class.java).apply {
            putExtra("EXTRA_FROM_LOGIN", true)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(mainActivityIntent)
        finishAfterTransition()
    }

    override fun onLoginCancelled() {
        showFragment(SettingsFragment())
    }

    override fun onLoginComplete() {
        showFragment(AdminSelectOrganizationFragment())
    }

    override fun navigateBack() {
        showFragment(SellerQrLoginFragment())
    }

    override fun showProgress() {
        startActivity(Intent(this, SellerOnboardingActivity::class.java))
    }

    override fun showStoredShifts() {
        showFragment(StoredShiftsListFragment())
    }

    override fun showMessage(token: String, fromShiftList: Boolean) {
        showFragment(ShowShiftFragment().apply {
            arguments = Bundle().apply {
                putString("token", token)
                putBoolean("from.shift.list", fromShiftList)
            }
        })
    }

    /**
     * Replace leaves one fragment in the container. The defaults add the change to the back stack
     * with the open/close animations, so back reverses it.
     */
    fun showFragment(fragment: Fragment, backstack: Boolean = true, animate: Boolean = true) {
        val transaction = supportFragmentManager.beginTransaction()

        if (backstack) transaction.addToBackStack(null)

        if (animate) transaction.setCustomAnimations(
            R.anim.fragment_open_enter,
            R.anim.fragment_open_exit,
            R.anim.fragment_close_enter,
            R.anim.fragment_close_exit
        )

        transaction.replace(R.id.fragmentContainer, fragment)
        transaction.commit()
    }


    /**
     * Ignores both arguments and pops one entry, returning to the screen that opened the intro.
     */
    override fun onSelectionChanged(introType: IntroType, selected: Boolean) {
        supportFragmentManager.popBackStack()
    }

    override fun openAppIntro() {
        showFragment(IntroViewPagerFragment.newInstance(IntroType.INTRO_APP, false))
    }

    override fun openSellerQrLogin() {
        showFragment(SellerQrLoginFragment())
    }

    override fun openStoredShifts() {
        showFragment(StoredShiftsListFragment())
    }

    /**
     * Built on the first read of navigator, from the same app component used in onCreate.
     */
    private val adminLoginComponent: FragmentInjector by lazy {
        AdminLoginComponent((application as RootComponent).getAppComponent())
    }

    override val navigator: FragmentInjector
        get() = adminLoginComponent

}
