/*
 * Loads one shift and switches its child content to match the load state. onCreate builds a view
 * model factory from the app component and the token and origin flag read from the fragment
 * arguments. Because the view model is created lazily through that factory, the factory must be
 * set before viewModel is first read. onViewCreated observes the view model. Loading shows the
 * progress bar, an error shows a message whose action pops this screen, and success swaps in
 * ShiftDetailsFragment, which reads the same view model. Any emission of the shift state shows
 * InvalidShiftFragment. Close events and the system back button both go through navigateBack.
 */
package se.valreria.business.login.seller.shifts.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.zalmenex.util.ViewFactory
import app.dataresult.DataResult
import app.shiftdetails.ui.InvalidShiftFragment
import app.shiftdetails.ui.ShowShiftViewModel
import app.ui2.addBackPressedAction
import app.ui2.getAppComponent
import app.ui2.observe
import app.ui2.observeEvent

import com.melsanor.apputils.appcompat.ui.UiUtils
import androidx.core.widget.ContentLoadingProgressBar
import javax.inject.Provider

import di.ViewModelFactory

import java.util.Collections
import java.util.Objects

import se.valreria.business.R
import se.valreria.business.common.util.ViewBindingHolderImpl
import se.valreria.business.login.LoginBaseFragment

import views.LoadingBinding

class ShowShiftFragment : LoginBaseFragment(),
    ViewFactory<LoadingBinding> by ViewBindingHolderImpl<LoadingBinding>() {

    /**
     * Set in onCreate. Reading viewModel before then throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    val viewModel: ShowShiftViewModel by viewModels { viewModelFactory }

    /**
     * A missing "token" argument throws a NullPointerException on first access. A missing
     * "from.shift.list" flag reads as false.
     */
    private val shiftArguments by lazy {
        val token = requireArguments().getString("token")!!
        val fromShiftList = requireArguments().getBoolean("from.shift.list")
        Arguments(token, fromShiftList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appComponent = getAppComponent()
        val arguments = shiftArguments
        Objects.requireNonNull(arguments)
        // Builds the view model factory from the shift's component
        val component = ShiftDetailsComponent(appComponent, arguments, null)
        // The map has a single entry, so this factory can supply only ShowShiftViewModel. Each
        // time it is asked, it calls the component's details provider.
        viewModelFactory = ViewModelFactory(
            Collections.singletonMap<Class<out ViewModel>, Provider<ViewModel>>(ShowShiftViewModel::class.java, Provider { component.detailsProvider.get() })
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_seller_show_shift, null, false)
        // Looks up every view of the layout and fails on the first one it lacks
        val fragmentContainer = (UiUtils.findViewInChildren(view, R.id.fragmentContainer) as FrameLayout?)
            ?: throw missingViewError(view, R.id.fragmentContainer)
        val loading = (UiUtils.findViewInChildren(view, R.id.loading) as ContentLoadingProgressBar?)
            ?: throw missingViewError(view, R.id.loading)
        return createView(LoadingBinding(view as ConstraintLayout, fragmentContainer, loading), this)
    }

    private fun missingViewError(view: View, id: Int) =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The emitted value is ignored, so every emission replaces the content with the
        // invalid-shift screen.
        observe(viewModel.shiftState) {
            binding.progress.hide()
            showFragment(InvalidShiftFragment())
        }

        observe(viewModel.shiftResult) { shiftResult ->
            when (shiftResult) {
                // Loading is matched by equality, while Error and Success are matched by type.
                DataResult.Loading -> binding.progress.show()
                is DataResult.Error -> {
                    binding.progress.hide()
                    showError(shiftResult.throwable, PopBackAction(this));
                }
                is DataResult.Success -> {
                    binding.progress.hide()
                    showFragment(ShiftDetailsFragment())
                }
            }
        }
        observeEvent(viewModel.closeEvent) { navigateBack() }
        addBackPressedAction { navigateBack() }
    }

    private fun showFragment(fragment: Fragment) {
        // Using replace keeps at most one child in the container, so a later state swaps out the
        // earlier screen.
        childFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commit()
    }

    /**
     * A logged-in user stays on this screen and only the presenter's loading state is cleared.
     * Otherwise the parent back stack is popped synchronously.
     */
    fun navigateBack() {
        if (viewModel.loginRepository.isLoggedIn()) {
            presenter.setLoading(false)
        } else {
            parentFragmentManager.popBackStackImmediate()
        }
    }

    /**
     * Built once from the fragment arguments and handed to ShiftDetailsComponent in onCreate.
     */
    data class Arguments(val token: String, val fromShiftList: Boolean)
}
