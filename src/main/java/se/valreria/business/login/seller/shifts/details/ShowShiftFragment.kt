package se.valreria.business.login.seller.shifts.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider

import app.zalmenex.util.ViewFactory
import app.dataresult.DataResult
import app.shiftdetails.ui.InvalidShiftFragment
import app.shiftdetails.ui.ShowShiftViewModel
import app.ui2.addBackPressedAction
import app.ui2.getAppComponent
import app.ui2.observe

import com.melsanor.apputils.appcompat.ui.UiUtils
import com.melsanor.apputils.common.ui.ContentLoadingProgressBar

import di.ViewModelFactory

import java.util.Collections
import java.util.Objects

import se.valreria.business.R
import se.valreria.business.common.util.ViewBindingHolderImpl
import se.valreria.business.login.LoginBaseFragment

import views.LoadingBinding

/**
 * Hosts the loading indicator and a container for child fragments, and owns the ShowShiftViewModel
 * that ShiftDetailsFragment shares.
 */
class ShowShiftFragment : LoginBaseFragment(),
    ViewFactory<LoadingBinding> by ViewBindingHolderImpl<LoadingBinding>() {

    /**
     * Set in onCreate, so viewModel must not be read before then, or this property throws.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    val viewModel: ShowShiftViewModel by viewModels { viewModelFactory }

    private val shiftArguments by lazy {
        // A missing token throws NullPointerException, and a missing "from.shift.list" reads as
        // false.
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
        val component = ShowShiftComponent(appComponent, arguments, null)
        // The factory maps only ShowShiftViewModel, so it can create no other view model class.
        viewModelFactory = ViewModelFactory(
            Collections.singletonMap(ShowShiftViewModel::class.java, component.viewModelProvider)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_seller_show_shift, null, false)
        // Looks up every view of the layout and fails on the first one it lacks
        val fragmentContainer = UiUtils.findChildViewById<FrameLayout>(view, R.id.fragmentContainer)
            ?: throw missingViewError(view, R.id.fragmentContainer)
        val loading = UiUtils.findChildViewById<ContentLoadingProgressBar>(view, R.id.loading)
            ?: throw missingViewError(view, R.id.loading)
        return createView(LoadingBinding(view as ConstraintLayout, fragmentContainer, loading), this)
    }

    private fun missingViewError(view: View, id: Int) =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observe(viewModel.invalidShiftEvent) {
            binding.loading.hide()
            showFragment(InvalidShiftFragment())
        }

        observe(viewModel.shiftCount) {
            viewModel.formatter.format(it)
        }

        // Each Success result swaps in a new ShiftDetailsFragment, which reads the current value
        // when its view is created.
        observe(viewModel.shiftResult) { shiftResult ->
            when (shiftResult) {
                DataResult.Loading -> binding.loading.show()
                is DataResult.Error -> {
                    binding.loading.hide()
                    showError(shiftResult.throwable, PopBackAction(this));
                }
                is DataResult.Success -> {
                    binding.loading.hide()
                    showFragment(ShiftDetailsFragment())
                }
            }
        }
        addBackPressedAction { navigateBack() }
    }

    private fun showFragment(fragment: Fragment) {
        // Replacing the fragment keeps only one child in fragmentContainer. The commit runs
        // asynchronously.
        childFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commit()
    }

    /**
     * Back closes through the presenter only while the repository reports a login; otherwise it
     * takes the other route.
     */
    fun navigateBack() {
        if (viewModel.loginRepository.isLoggedIn()) {
            presenter.close(false)
        } else {
            A().X()
        }
    }

    data class Arguments(val token: String, val fromShiftList: Boolean)
}
