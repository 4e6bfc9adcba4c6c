/*
 * Connects the login buttons and icons to the host activity and presenter, and turns the shared
 * admin login view model's events into navigation. An admin login starts in
 * viewModel.onLoginClicked. The view model then emits a token that either opens the e-ID app
 * directly or shows a QR sheet tagged QR_SHEET_TAG. The sign-in status later dismisses that sheet
 * and either runs SignInWithTokenContinuation or shows an error.
 */
package se.valreria.business.login.start

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import app.dataresult.DataResult
import app.lifecycle.LifecycleCallbacks
import app.ui2.collectFlow
import app.ui2.getAppComponent
import app.ui2.launchCoroutine
import app.ui2.observeEvent
import app.ui2.openBankIdApp
import app.ui2.showDialog
import app.ui2.showErrorDialog
import com.google.android.material.button.MaterialButton
import com.melsanor.apputils.appcompat.ui.ActionClickListener
import garmefen.AdminLoginViewModel
import garmefen.GarmeFenLoginBottomSheet
import garmefen.LoginState
import garmefen.SignInWithTokenContinuation
import host.LoginHostActivity
import javax.inject.Inject
import loginbuttons.LoginButtonsListener
import se.valreria.business.R
import se.valreria.business.login.LoginBaseFragment
import views.LoginStartBinding

/**
 * The login start screen: administrator login with the e-ID app (on this device, or by QR on
 * another one), seller QR login, the stored shifts, the intro and the settings.
 */
class LoginStartFragment : LoginBaseFragment(), LoginButtonsListener {

    /**
     * Filled in onCreate; viewModel is created lazily with this factory, so it must not be read
     * before that call.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Shared with the organisation picker, which reads the logged-in user from it.
     */
    val viewModel by activityViewModels<AdminLoginViewModel> { viewModelFactory }

    /**
     * Non-null only between onCreateView and onDestroyView, so the fragment holds no views after
     * they are destroyed.
     */
    private var binding: LoginStartBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.navigator.injectLoginStart(this)
    }

    /**
     * Each requireViewById throws IllegalArgumentException when an id is missing, so a layout
     * change fails here rather than later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_login_start, container, false) as ConstraintLayout
        binding = LoginStartBinding(
            root,
            ViewCompat.requireViewById<TextView>(root, R.id.titleText),
            ViewCompat.requireViewById<LoginButtons>(root, R.id.buttons),
            ViewCompat.requireViewById<MaterialButton>(root, R.id.nextButton),
            ViewCompat.requireViewById<ImageView>(root, R.id.logo),
            ViewCompat.requireViewById<LinearLayout>(root, R.id.container),
            ViewCompat.requireViewById<ImageView>(root, R.id.icon),
        )
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The local copy is non-null, and it is what every listener and observer below captures.
        val binding = binding ?: return
        val preferences = getAppComponent().getPreferences()

        // Seller buttons first, unless this device has logged in before and never set up a seller.
        binding.buttons.updateButtonVisibility(
            !preferences.hasMadeSuccessfulLogin || preferences.sellerOnboardingCompleted
        )
        binding.buttons.listener = this
        // The emitted value is unused; on each emission the lambda rereads useBankIdAppLogin and
        // applies it again.
        collectFlow(preferences.useGarmeFenLoginFlow) {
            binding.buttons.setBankIdLoginOnSameDevice(preferences.useBankIdAppLogin)
        }
        binding.icon.setOnClickListener { presenter.onLoginCancelled() }
        // The host activity must implement LifecycleCallbacks, or this cast throws
        // ClassCastException on tap.
        binding.nextButton.setOnClickListener { (requireActivity() as LifecycleCallbacks).openAppIntro() }
        // The logo ("Banks") opens the list of banks that offer the service.
        binding.logo.setOnClickListener(ActionClickListener(this, 15))

        observeEvent(viewModel.autoStartToken) { openBankIdApp(it) }
        // The token goes to the sheet under autostart.token, and the tag lets the status observer
        // find the sheet again.
        observeEvent(viewModel.manualStartToken) { token ->
            GarmeFenLoginBottomSheet().apply {
                arguments = Bundle().apply {
                    putInt("title", R.string.bankid_qr_login_title)
                    putString("autostart.token", token)
                }
                onDismissCallback = CancelBankIdLoginAction(viewModel)
            }.show(childFragmentManager, QR_SHEET_TAG)
        }
        // as? gives null when no sheet with the tag is shown, as when the e-ID app was opened
        // directly, so dismiss is then skipped. States other than Success and Error are ignored.
        observeEvent(viewModel.bankIdLoginStatusLiveData) { status ->
            when (status) {
                is DataResult.Success -> {
                    (childFragmentManager.findFragmentByTag(QR_SHEET_TAG) as? GarmeFenLoginBottomSheet)?.dismiss()
                    viewModel.launchCoroutine { SignInWithTokenContinuation(viewModel, status.data)() }
                }
                is DataResult.Error -> {
                    (childFragmentManager.findFragmentByTag(QR_SHEET_TAG) as? GarmeFenLoginBottomSheet)?.dismiss()
                    showErrorDialog(status.throwable)
                }
                else -> {}
            }
        }
        // For example, a result with several numbers goes to presenter.onLoginComplete, while
        // NoSwishNumber only shows a dialog and leaves this screen in place.
        observeEvent(viewModel.loginSuccessLiveData) { state ->
            when (state) {
                // The one number is already stored: straight to the main screen.
                is LoginState.HasOneSwishNumber -> presenter.setLoading()
                is LoginState.HasSeveralSwishNumbers -> presenter.onLoginComplete()
                LoginState.NoSwishNumber -> showDialog(R.string.login_error_title, R.string.login_no_number_message, null)
            }
        }
        observeEvent(viewModel.errorLiveData) { showErrorDialog(it) }

        // Runs only on first creation: after recreation savedInstanceState is non-null, so the
        // login is not started twice. Missing arguments give null, and null == true is false.
        if (savedInstanceState == null && arguments?.getBoolean("ARG_START_ADMIN_LOGIN") == true) {
            viewModel.onLoginClicked()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * admin true starts the e-ID login; false opens the stored shifts through the host, which must
     * be a LoginHostActivity.
     */
    override fun onLoginListener(admin: Boolean) {
        if (admin) viewModel.onLoginClicked() else (requireActivity() as LoginHostActivity).showStoredShifts()
    }

    override fun onDirectLoginClicked(admin: Boolean) {
        // admin is tested first, so an admin tap never reads the onboarding flag. The flag is read
        // at tap time: for a seller with sellerOnboardingCompleted false, presenter.showProgress
        // runs, and once the flag is true the QR login opens.
        when {
            admin -> viewModel.onLoginClicked()
            // A seller sets up name and phone once before the first shift login.
            !getAppComponent().getPreferences().sellerOnboardingCompleted -> presenter.showProgress()
            else -> (requireActivity() as LoginHostActivity).openSellerQrLogin()
        }
    }

    companion object {
        /**
         * Used both to show the QR sheet and to find it again for dismissal.
         */
        const val QR_SHEET_TAG = "bankid-qr-login"
        const val defaultTerminal = 0
        const val DEFAULT_INDEX = 0
    }
}
