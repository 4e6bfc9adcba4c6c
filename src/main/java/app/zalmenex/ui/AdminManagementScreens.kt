package app.zalmenex.ui

import account.InviteAdminFragment
import admin.management.ui.AdminEvent
import admin.management.ui.DialogState
import admin.ui.AdminDetailsFragment
import adminmanagement.AdminApi
import adminmanagement.ErrorResult
import adminmanagement.LoggerConfig
import adminmanagement.ProfileConfig
import adminmanagement.SignerConfig
import adminmanagement.TokenConfig
import adminui.AdminListFragment
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.selectorg.SelectOrganizationFragment
import app.ui.common.InfoDialog
import app.ui2.collectFlow
import app.ui2.openBankIdApp
import app.ui2.shareInviteByEmail
import com.melsanor.apputils.appcompat.ui.ScreenClickListener
import di.FeatureComponent
import di.ViewModelFactory
import javax.inject.Provider
import kotlinx.coroutines.flow.combine
import se.valreria.business.R
import se.valreria.business.zalmenex.AdminManagementViewModel

/**
 * The owner of the admin screens' shared AdminManagementViewModel: the admin management screen
 * that holds [fragment] (its tabs and the screens it opens are its children), or the fragment's
 * activity outside it.
 */
internal fun adminManagementScope(fragment: Fragment): ViewModelStoreOwner =
    generateSequence(fragment) { it.parentFragment }.firstOrNull { it is AdminManagementHomeFragment }
        ?: fragment.requireActivity()

/** Builds AdminManagementViewModel from the session component. */
internal fun adminManagementViewModelFactory(component: FeatureComponent): ViewModelProvider.Factory {
    val service = component.getAdminManagementService()
    val creator = Provider<ViewModel> {
        AdminManagementViewModel(
            AdminApi(service),
            TokenConfig(service),
            ProfileConfig(service),
            SignerConfig(service),
            LoggerConfig(service),
            ErrorResult(service),
            component.getSessionManager(),
            component.getNavigator(),
            component.getUserRepository(),
            component.getRemoteConfig(),
        )
    }
    return ViewModelFactory(mapOf(AdminManagementViewModel::class.java to creator))
}

/**
 * What the admin management screen does with its view model's events while its view exists: it
 * opens the admin screens over its tabs (details, invite, the admins of a number, the
 * organisation switch) with back going back to the tabs; it starts the e-ID app for a signature
 * and waits for it when the user returns; it shows the progress, the toasts, the errors and the
 * help.
 */
internal fun AdminManagementHomeFragment.showAdminScreens(viewModel: AdminManagementViewModel) {
    val screens = childFragmentManager
    val container = requireView().requireViewById<View>(R.id.adminScreens)
    val backToTabs = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            screens.popBackStack()
        }
    }
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backToTabs)
    val backStackListener = FragmentManager.OnBackStackChangedListener {
        backToTabs.isEnabled = screens.backStackEntryCount > 0
        container.visibility = if (screens.backStackEntryCount > 0) View.VISIBLE else View.GONE
    }
    screens.addOnBackStackChangedListener(backStackListener)
    backStackListener.onBackStackChanged()

    var progress: Dialog? = null
    viewModel.onError = { error ->
        if (isAdded) {
            InfoDialog(requireContext()).showInfoDialog(error.titleRes, error.messageRes, positiveText = R.string.GENERAL_ALERT_OK)
        }
    }
    viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        when (event) {
            // Back from the e-ID app: wait for the signature of the change it was started for.
            Lifecycle.Event.ON_RESUME -> viewModel.awaitBankIdIfOngoing()
            Lifecycle.Event.ON_DESTROY -> {
                screens.removeOnBackStackChangedListener(backStackListener)
                progress?.dismiss()
                viewModel.onError = null
            }
            else -> Unit
        }
    })

    fun open(screen: Fragment) = screens.commit {
        replace(R.id.adminScreens, screen)
        addToBackStack(null)
    }

    fun backToTabs() {
        if (screens.backStackEntryCount > 0) {
            screens.popBackStack(screens.getBackStackEntryAt(0).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    collectFlow(viewModel.pages) { event ->
        when (event) {
            is AdminEvent.AdminDetails -> open(AdminDetailsFragment().apply { arguments = bundleOf("admin-details-admin-id" to event.id) })
            is AdminEvent.Invite -> open(InviteAdminFragment().apply { arguments = bundleOf("preselected" to event.preselected) })
            is AdminEvent.AdminsForSwishNumber -> open(AdminListFragment().apply { arguments = bundleOf("key-swishnumber" to event.swishNumber) })
            is AdminEvent.ManageAccount -> open(AdminListFragment().apply { arguments = bundleOf("key-swishnumber" to event.swishNumber) })
            is AdminEvent.StartBankId -> try {
                openBankIdApp(event.autoStartToken)
            } catch (e: ActivityNotFoundException) {
                // Without the e-ID app here the signature is made on another device; wait for it.
                viewModel.awaitBankIdIfOngoing()
            }
            is AdminEvent.SendAdminInvite -> {
                backToTabs()
                shareInviteByEmail(event.adminEmail, viewModel.selectedOrg.value)
            }
            AdminEvent.Done -> backToTabs()
            AdminEvent.Refresh -> {
                backToTabs()
                viewModel.retryCount.value++
            }
            AdminEvent.Close -> parentFragmentManager.popBackStack()
            AdminEvent.Open -> InfoDialog(requireContext()).showInfoDialog(
                R.string.admin_management_help_title,
                R.string.admin_management_help_text,
                positiveText = R.string.GENERAL_ALERT_OK,
                dismissCallback = { viewModel.dismissAlert() },
            )
        }
    }

    collectFlow(viewModel.toasts) { toast ->
        Toast.makeText(requireContext(), toast.messageRes, Toast.LENGTH_SHORT).show()
    }

    collectFlow(viewModel.dialogState) { state ->
        progress?.dismiss()
        progress = when (state) {
            is DialogState.Progress -> showProgress(state.message)
            is DialogState.Shown -> showProgress(state.message)
            is DialogState.Show -> showProgress(state.message)
            else -> null
        }
    }

    // With more than one organisation the toolbar names the selected one, and a tap on it opens
    // the organisation switch.
    val toolbar = requireView().requireViewById<Toolbar>(R.id.toolbar)
    collectFlow(combine(viewModel.selectedOrg, viewModel.organizations) { organization, all -> organization to all }) { (organization, all) ->
        toolbar.subtitle = if (all.size > 1) organization.name else null
        toolbar.setOnClickListener(if (all.size > 1) View.OnClickListener { open(SelectOrganizationFragment()) } else null)
    }
}

// The wait for a signature can be cancelled (ScreenClickListener 1); the dialog closes when the
// cancelled wait hides it.
private fun AdminManagementHomeFragment.showProgress(message: Int): Dialog =
    AlertDialog.Builder(requireContext())
        .setMessage(message)
        .setCancelable(false)
        .setNegativeButton(R.string.GENERAL_CANCEL, null)
        .show()
        .also { it.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(ScreenClickListener(this, 1)) }
