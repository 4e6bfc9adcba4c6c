/*
 * Shows the signed-in user's numbers as a list so an admin can pick one. The list is fed from the
 * user state in the activity-scoped login view model. Picking a number stores it through this
 * fragment's own view model and puts the presenter into its loading state. Views are bound by hand
 * in onCreateView into a ListBinding that onViewCreated reads back through binding. Injection in
 * onCreate has to come before any view model is touched. Pressing back asks for confirmation, and
 * confirming leaves the screen and logs the user out.
 */
package se.valreria.business.login.admin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import garmefen.AdminLoginViewModel
import garmefen.AdminSelectOrganizationViewModel
import garmefen.LogOutUserContinuation

import com.melsanor.apputils.appcompat.ui.UiUtils

import app.ui.common.InfoDialog

import app.ui2.addBackPressedAction
import app.ui2.applyDefaultInsets
import app.ui2.applyScrollInsets
import app.ui2.attachElevationOnScroll
import app.ui2.collectFlow
import app.ui2.launchCoroutine

import app.zalmenex.util.ViewFactory

import javax.inject.Inject

import kotlinx.coroutines.flow.filterNotNull

import numbers.SwishNumberAdapter

import se.valreria.business.R
import se.valreria.business.common.util.ViewBindingHolderImpl
import se.valreria.business.login.LoginBaseFragment

import views.ListBinding

/**
 * The binding accessor comes from the ViewBindingHolderImpl delegate, which createView fills in.
 */
class AdminSelectOrganizationFragment : LoginBaseFragment(), ViewFactory<ListBinding> by ViewBindingHolderImpl() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to this fragment, so it is rebuilt each time the fragment is recreated.
     */
    private val orgViewModel by viewModels<AdminSelectOrganizationViewModel> { viewModelFactory }
    /**
     * Shared with the host activity, so it holds the same user state that other fragments of that
     * activity see.
     */
    private val userViewModel by activityViewModels<AdminLoginViewModel> { viewModelFactory }

    /**
     * Lazy, so requireContext runs only on first access in onViewCreated, after the fragment is
     * attached.
     */
    private val adapter by lazy {
        SwishNumberAdapter(requireContext()).apply {
            // The number goes to the store first and is then recorded in preferences. The loading
            // state is set only after both.
            onNumberSelected = {
                orgViewModel.apply {
                    swishNumberStore.setCurrentSwishNumber(it)
                    userPreferences.onNumberSelected(it)
                }
                presenter.setLoading()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before either view model is read: both delegates read the lateinit
        // viewModelFactory, which throws if it is still unset.
        presenter.navigator.injectAdminSelectOrganization(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, so the returned view is the layout root itself, which is cast
        // to ConstraintLayout below.
        val view = inflater.inflate(R.layout.fragment_organization_picker, null, false)
        val id_descriptionText: Int = R.id.descriptionText
        // The four required views are checked in turn. The first one missing throws a
        // NullPointerException naming its resource, and the id_ locals exist only to build that
        // message.
        val descriptionText = UiUtils.findViewInChildren(view, R.id.descriptionText) as TextView?
        if (descriptionText != null) {
            val id_headerContainer: Int = R.id.headerContainer
            val headerContainer = UiUtils.findViewInChildren(view, R.id.headerContainer) as LinearLayout?
            if (headerContainer != null) {
                val root = view as ConstraintLayout
                val id_recyclerView: Int = R.id.recyclerView
                val recyclerView = UiUtils.findViewInChildren(view, R.id.recyclerView) as RecyclerView?
                if (recyclerView != null) {
                    val id_titleText: Int = R.id.titleText
                    val titleText = UiUtils.findViewInChildren(view, R.id.titleText) as TextView?
                    if (titleText != null) {
                        // root is passed twice, once as the binding root and once in a second
                        // slot.
                        return createView(
                            ListBinding(
                                root,
                                descriptionText,
                                headerContainer,
                                root,
                                recyclerView,
                                titleText
                            ),
                            this
                        )
                    } else {
                        val resources = view.resources
                        val missingId = resources.getResourceName(id_titleText)
                        throw NullPointerException("Missing required view with ID: $missingId")
                    }
                } else {
                    val resources = view.resources
                    val missingId = resources.getResourceName(id_recyclerView)
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
            } else {
                val resources = view.resources
                val missingId = resources.getResourceName(id_headerContainer)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
        } else {
            val resources = view.resources
            val missingId = resources.getResourceName(id_descriptionText)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyDefaultInsets(view)
        // The same container receives scroll insets and scroll-driven elevation.
        val headerContainer = binding.container
        applyScrollInsets(headerContainer)
        with(binding.recyclerView) {
            // A vertical list in normal, non-reversed order.
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = this@AdminSelectOrganizationFragment.adapter
            attachElevationOnScroll(headerContainer)
        }
        // No numbers are shown until a user exists, and each later user state replaces the whole
        // list.
        collectFlow(userViewModel.userState.filterNotNull()) { user ->
            adapter.setNumbers(user.swishnumbers, null)
        }

        // Ask for confirmation before leaving; confirming logs the user out
        addBackPressedAction {
            // Only the positive button has a callback. It pops this fragment first and then starts
            // logout.
            InfoDialog(requireContext()).showInfoDialog(
                title = R.string.onboard_admin_confirm_back_nav_title,
                message = R.string.onboard_admin_confirm_back_nav_message,
                positiveText = R.string.GENERAL_ALERT_OK,
                negativeText = R.string.GENERAL_CANCEL,
                positiveCallback = {
                    parentFragmentManager.popBackStack()
                    orgViewModel.apply {
                        // Builds a LogOutUserContinuation around orgViewModel and invokes it
                        // inside a coroutine.
                        launchCoroutine { LogOutUserContinuation(this@apply)() }
                    }
                }
            )
        }
    }

}
