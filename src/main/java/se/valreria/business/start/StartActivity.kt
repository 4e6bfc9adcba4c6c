/*
 * Decides which screen the app opens at launch and routes there. onCreate shows the splash, builds
 * the view-model factory and reads the launch intent. A survey link is opened in a browser and the
 * activity closes. An invite link stores its shift token in the view model. After that, an
 * observer turns each StartState posted to viewModel.state into a screen change, and
 * prepareStartup runs. Results from screens started with a request code come back to
 * onActivityResult, which posts a new state to the same observer.
 */
package se.valreria.business.start

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.zalmenex.util.AdminManagementView
import app.component.ProviderHolder
import app.component.StartState
import app.component.StartViewModel
import app.livedata.event.Event
import app.livedata.event.EventObserver
import logging.AppLogger
import app.onboarding.IntroViewPagerFragment
import retirement.RetirementFragment
import app.ui2.launchCoroutine
import di.ViewModelFactory
import javax.inject.Provider
import di.RootComponent
import repository.AppPreferences
import se.valreria.business.MainActivity
import se.valreria.business.R
import se.valreria.business.intro.IntroActivity
import se.valreria.business.login.LoginActivity
import se.valreria.business.selleronboarding.SellerOnboardingActivity

class StartActivity : AppCompatActivity() {

    /**
     * Dependencies
     */

    lateinit var preferences: AppPreferences
    /**
     * Set in onCreate before the view model is first read. The lazy viewModel reads this factory
     * on first access, so touching viewModel earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var analytics: AdminManagementView

    /**
     * ViewModel
     */

    private class ViewModelStoreSupplier(private val activity: ComponentActivity) : () -> ViewModelStore {
        override fun invoke(): ViewModelStore = activity.viewModelStore
    }
    /**
     * Created on first access from this activity's ViewModelStore, so the same instance survives
     * configuration changes.
     */
    val viewModel: StartViewModel by ViewModelLazy(StartViewModel::class, ViewModelStoreSupplier(this), factoryProducer = { viewModelFactory })

    /**
     * With a requestCode the result comes back to onActivityResult, otherwise none does. The fade
     * transition applies in both cases.
     */
    fun startScreen(intent: Intent, terminate: Boolean, requestCode: Int?) {
        if (requestCode != null) {
            startActivityForResult(intent, requestCode)
        } else {
            startActivity(intent)
        }

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        if (terminate) {
            finishAfterTransition()
        }
    }

    /**
     * Only the seller onboarding launch uses REQUEST_LOGIN, since login screens are started with
     * no request code. A shared device prefers a stored invite token and falls back to
     * Login(false). Otherwise the state depends on whether the intro was completed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_LOGIN) {
            viewModel.state.value = if (viewModel.auth.isSharedDevice) {
                viewModel.shiftDetails?.let { Event(it) } ?: Event(StartState.Login(false))
            } else if (viewModel.auth.introCompleted) {
                Event(StartState.Login(false))
            } else {
                Event(StartState.Unauthenticated)
            }
        } else if (requestCode == REQUEST_INTRO) {
            // RESULT_SKIPPED is RESULT_CANCELED, which is also what Android returns when the intro
            // is closed without setting a result, so leaving the intro ends startup.
            if (resultCode == RESULT_SKIPPED) {
                finish()
            } else {
                if (resultCode == RESULT_NO_SELLER) {
                    // Routes to seller onboarding through the Unavailable branch of the observer.
                    viewModel.state.value = Event(StartState.Unavailable)
                } else {
                    // Any other result, RESULT_OK included, completes the intro and opens login
                    // on the admin screen.
                    viewModel.auth.introCompleted = true
                    viewModel.state.value = Event(StartState.Login(true))
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val splashScreen = installSplashScreen()
        // The condition is always false, so the splash leaves once this activity draws its first frame.
        splashScreen.setKeepOnScreenCondition(NeverKeepOnScreen)

        setContentView(R.layout.activity_start)

        // The application class must implement RootComponent, or this cast throws
        // ClassCastException.
        val appComponent = (application as RootComponent).getAppComponent()
        // The map has a single entry, so this factory can create only StartViewModel.
        viewModelFactory = ViewModelFactory(
                mapOf(
                        StartViewModel::class.java to ProviderHolder(appComponent, null).provider as Provider<ViewModel>))

        analytics = appComponent.getAdminManagementView()
        preferences = appComponent.getPreferences()

        // Handle external URI or Intent
        // A "survey" intent opens its web link in a viewer app.
        val extras = intent?.extras
        if (extras != null) {
            // Missing keys default to empty strings, so a survey with no link gets a null uri and
            // normal startup continues.
            val category = extras.getString("category", "")
            val link = extras.getString("link", "")
            if (category == "survey") {
                val uri = if (link.isNotBlank()) Uri.parse(link) else null
                val scheme = uri?.scheme?.lowercase()
                // Only http or https links that have a host are opened. A "mailto:" link, for
                // example, has scheme "mailto" and falls through to normal startup.
                if (uri != null && (scheme == "https" || scheme == "http") && !uri.host.isNullOrEmpty()) {
                    startActivity(Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE))
                    // Returning here skips the observer and prepareStartup, so nothing else is
                    // routed.
                    finish()
                    return
                }
            }
        }

        intent?.data?.let { uri ->
            if (uri.host == getString(R.string.invite_host)) {
                // The query is cleared before logging so the token itself never reaches the log.
                AppLogger.log("Received a link: %s", uri.buildUpon().clearQuery().build().toString())
                val token = uri.getQueryParameter("token")
                AppLogger.log("token received: %s", token != null)
                token?.let { viewModel.shiftDetails = StartState.ShiftDetails(it) }
                intent = null

                // A source of "qr" is reported as "qr-os". Any other or missing source is reported
                // as "url".
                val source = if (uri.getQueryParameter("source") == "qr") "qr-os" else "url"
                analytics.showErrorText(source)
            }
        }

        // Handle view event
        viewModel.state.observe(this, EventObserver { state ->
            when (state) {
                is StartState.Login -> {
                    // Need login
                    startScreen(Intent(this, LoginActivity::class.java)
                            .putExtra("extra-shift-token", null as String?)
                            .apply {
                                // Go to different screen for initial Admin Login
                                if (state.startAdminLoginImmediately) {
                                    putExtra("start-on", "admin-login")
                                }
                            },
                            true,
                            null
                    )
                }
                StartState.Unavailable -> {
                    // Show seller onboarding
                    startActivityForResult(Intent(this, SellerOnboardingActivity::class.java), REQUEST_LOGIN)
                }
                StartState.Unauthenticated -> {
                    // Show new Intro
                    startScreen(Intent(this, IntroActivity::class.java)
                            .putExtra("extra-skip-admin-or-seller", false)
                            .putExtra("extra-intro-type", IntroViewPagerFragment.IntroType.INTRO_APP)
                            .putExtra("extra-first-time", true),
                            false,
                            REQUEST_INTRO
                    )
                }
                is StartState.ShiftDetails -> {
                    // Log in with the shift token
                    startScreen(Intent(this, LoginActivity::class.java)
                            .putExtra("extra-shift-token", state.shiftToken)
                            .apply {
                                if (state.shiftToken != null) {
                                    putExtra("start-on", "shift-details")
                                }
                            },
                            true,
                            null
                    )
                }
                is StartState.ForcedUpgrade -> {
                    // The retirement fragment is added on top of R.id.root while this activity
                    // stays open.
                    val fragment = RetirementFragment().also {
                        val args = Bundle().apply {
                            putParcelable("retirement.status", state.status)
                        }
                        it.arguments = args
                    }
                    supportFragmentManager.beginTransaction()
                            .add(R.id.root, fragment)
                            .commit()
                }
                StartState.NoShiftToken -> {
                    // Go to main
                    startScreen(Intent(this, MainActivity::class.java)
                            .putExtra("EXTRA_FROM_LOGIN", false)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK),
                            true,
                            null)
                }
            }
        })

        // Prepare startup
        viewModel.launchCoroutine {
            // Runs after the observer is registered and after any invite token is stored in
            // shiftDetails.
            viewModel.prepareStartup()
        }

    }

    object NeverKeepOnScreen : SplashScreen.KeepOnScreenCondition {
        override fun shouldKeepOnScreen() = false
    }

    companion object {
        // Request codes
        private const val REQUEST_LOGIN = 1234
        private const val REQUEST_INTRO = 1235
        // Result codes
        private const val RESULT_SKIPPED = Activity.RESULT_CANCELED
        /**
         * This value differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the intro can report
         * a missing seller separately from finishing or skipping.
         */
        private const val RESULT_NO_SELLER = 3
    }
}
