/*
 * Runs seller onboarding in one activity. onCreate builds a view-model factory whose only entry is
 * an OnboardingViewModel provider from a Dagger component made from the app component. It then
 * observes the current step, and showFragment swaps each page into the fragment container. Call
 * order matters: viewModelFactory must be set before viewModel is first read.
 */
package se.valreria.business.selleronboarding

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.app.AppCompatActivity
import app.di.LiveDataObserver
import com.melsanor.apputils.appcompat.ui.findView
import onboarding.DaggerSellerOnboardingComponent
import onboarding.OnboardingViewModel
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
        // The cast throws ClassCastException unless the application implements RootComponent.
        val factory = (applicationContext as RootComponent).getAppComponent()
        // The viewModels delegate reads viewModelFactory on first access, so this assignment must
        // come before the observe call below.
        viewModelFactory = ViewModelFactory(
            mapOf(
                OnboardingViewModel::class.java to
                    DaggerSellerOnboardingComponent.factory().create(factory).viewModelProvider
            )
        )
        // Each step shows its page; the last returns RESULT_OK to StartActivity (LiveDataObserver).
        viewModel.currentStepLive.observe(this, LiveDataObserver(this, 2))
        toolbar.configureToolbar()
        toolbar.styleToolbar()
    }

    fun showFragment(fragment: Fragment, addToBackStack: Boolean, animate: Boolean) {
        supportFragmentManager.commit {
            if (addToBackStack) {
                // With this entry, Back undoes the replace and brings back the previous page.
                addToBackStack(null)
            }
            if (animate) {
                // The order is enter, exit, pop enter and pop exit. The pop pair only plays when
                // the transaction is on the back stack.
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

    private val viewModel: OnboardingViewModel by viewModels { viewModelFactory }

    companion object
}
