package se.valreria.business.selleronboarding

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.app.AppCompatActivity
import com.melsanor.apputils.appcompat.ui.findView
import onboarding.DaggerSellerOnboardingComponent
import onboarding.OnboardingStep
import onboarding.OnboardingViewModel
import onboarding.KindOfDeviceFragment
import onboarding.NameFragment
import onboarding.PhoneNumberFragment
import se.valreria.business.R
import di.RootComponent
import di.ViewModelFactory
import ui.configureToolbar
import widgets.styleToolbar

class SellerOnboardingActivity : AppCompatActivity() {

    private val toolbar by findView<Toolbar>(R.id.toolbar)

    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seller_onboarding)
        val factory = (applicationContext as RootComponent).getAppComponent()
        // Must be assigned before viewModel is first read on the next statement, because the
        // viewModels factory lambda reads this field on first access.
        viewModelFactory = ViewModelFactory(
            mapOf(
                OnboardingViewModel::class.java to
                    DaggerSellerOnboardingComponent.factory().create(factory).viewModelProvider
            )
        )
        viewModel.currentStepLive.observe(this) { step ->
            when (step) {
                // The first step is not put on the back stack and is not animated, so Back from it
                // leaves the activity instead of showing an empty container.
                OnboardingStep.KIND_OF_DEVICE -> showFragment(KindOfDeviceFragment(), false, false)
                OnboardingStep.NAME -> showFragment(NameFragment(), true, true)
                OnboardingStep.PHONE -> showFragment(PhoneNumberFragment(), true, true)
                // The last step has stored everything; StartActivity gets the result.
                OnboardingStep.FINISHED -> {
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
        toolbar.configureToolbar()
        toolbar.styleToolbar()
    }

    fun showFragment(fragment: Fragment, addToBackStack: Boolean, animate: Boolean) {
        supportFragmentManager.commit {
            if (addToBackStack) {
                // Later steps go on the back stack, so Back returns to the previous step.
                addToBackStack(null)
            }
            if (animate) {
                setCustomAnimations(
                    R.anim.fragment_open_enter,
                    R.anim.fragment_open_exit,
                    R.anim.fragment_close_enter,
                    R.anim.fragment_close_exit
                )
            }
            replace(R.id.fragmentContainer, fragment)
        }
    }

    /**
     * Lazy; the factory is only read on first access, so it must not be touched before onCreate
     * assigns viewModelFactory.
     */
    private val viewModel: OnboardingViewModel by viewModels { viewModelFactory }

    companion object
}
