/*
 * Runs the form for inviting or creating administrators: it lists the chosen accounts, lets the
 * user change them in an account selection dialog, and collects a personal number and an email
 * that InviteViewModel validates. InviteViewModel is built over the shared
 * AdminManagementViewModel. That view model supplies the accounts and their roles and decides
 * whether inviting is enabled. Accounts flow from adminViewModel.accounts into
 * viewModel.rolesByAdmin, and the selection written to viewModel.mutableAdmins comes back through
 * viewModel.admins to drive the button text, title, empty state and list. The field listeners are
 * separate classes that call back into this fragment's public members, so those members must stay
 * reachable from them.
 */
package account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import app.dataresult.filterSuccess
import app.zalmenex.ui.adminManagementScope
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import selectaccounts.SelectAccountsFragment
import selectaccounts.SelectableAccountItem
import se.valreria.business.R
import se.valreria.business.zalmenex.AdminManagementViewModel
import se.valreria.business.common.util.ViewBindingHolderImpl
import app.ui2.addBackPressedAction
import app.ui2.addTextChangedCallback
import app.ui2.collectFlow
import extensions.setBackNavigationIcon
import viewutils.shake
import uikit.configureToolbar
import uikit.setCompoundIcon
import views.setupToolbar
import widgets.applySpacing
import views.setToolbarTitle
import app.ui2.closeKeyboard as hideKeyboard
import touch.ClearOnTouchListener
import com.melsanor.apputils.appcompat.ui.ActionClickListener
import adminmanagement.AdminSwishNumber as Admin
import app.zalmenex.util.NumberFormatter
import app.zalmenex.util.ViewFactory

class InviteAdminFragment : Fragment(), ViewFactory<InviteAdminBinding> {
    private val bindingHolder = ViewBindingHolderImpl<InviteAdminBinding>()
    /**
     * Holds the pending empty-state update, so each new selection can cancel the previous one
     * before it writes an outdated value.
     */
    private var emptyStateJob: Job? = null

    /**
     * Taken from the owner that adminManagementScope returns rather than from this fragment, so
     * every caller using that owner receives this same instance.
     */
    val adminViewModel: AdminManagementViewModel by viewModels(ownerProducer = { adminManagementScope(this) })
    /**
     * Built by the overridden default factory below, which reads adminViewModel while creating it.
     */
    val viewModel: InviteViewModel by viewModels()
    override val binding: InviteAdminBinding get() = bindingHolder.binding

    // The form's view model acts through the admin screens' view model.
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory { initializer { InviteViewModel(adminViewModel) } }

    /**
     * Inflates the binding and passes it to createView, which hands it to bindingHolder; binding
     * reads back through that holder.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return createView(InviteAdminBinding.inflate(inflater), this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.toolbar.toolbar.let {
            it.setBackNavigationIcon()
            it.setupToolbar()
            it.configureToolbar(true)
        }
        binding.formRecycler.let { recycler ->
            recycler.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            recycler.adapter = InviteAdapter(requireContext())
        }
        binding.inviteButton.applySpacing()

        binding.editAccountsButton.setOnClickListener { showAccountSelector() }
        // onSubmit builds this same listener, so the button and programmatic submission run one
        // action.
        binding.inviteButton.setOnClickListener(ActionClickListener(this, 3))
        // The edit button appears only when more than one account exists, so with one account it
        // stays hidden. The map is kept for showAccountSelector and for the list built in the
        // admins collector.
        collectFlow(filterSuccess(adminViewModel.accounts)) { rolesByAdmin ->
            binding.editAccountsButton.isVisible = rolesByAdmin.size > 1
            viewModel.rolesByAdmin = rolesByAdmin
        }
        // The selector opens by itself only when the selection is empty and the list is empty too.
        // The adapter still holds the previous items at this point because setItems runs last, so
        // clearing an existing selection does not reopen it. The list keeps the order of
        // rolesByAdmin, not the selection order.
        collectFlow(viewModel.admins) { selectedAdmins ->
            var selectorJustOpened = false
            if (selectedAdmins.isEmpty() && (binding.formRecycler.adapter as InviteAdapter).itemCount == 0) {
                showAccountSelector()
                selectorJustOpened = true
            }

            // This one flag sets the info text, the button label and the toolbar title together.
            val isInviteEnabled = adminViewModel.isInviteEnabled(selectedAdmins)
            binding.inviteButtonInfo.isVisible = isInviteEnabled
            if (isInviteEnabled) {
                binding.inviteButton.text = getString(R.string.admin_management_add_admins_invite_button)
                binding.toolbar.toolbar.setToolbarTitle(R.string.admin_management_add_admins_invite_button)
            } else {
                binding.inviteButton.text = getString(R.string.Create_administrator_button)
                binding.toolbar.toolbar.setToolbarTitle(R.string.Create_administrator_button)
            }

            // When the selector was just opened here, the empty-state text waits 1000 ms;
            // otherwise it updates at once. Cancelling first stops an older delayed update from
            // overwriting a newer selection, and the view lifecycle scope drops the job when the
            // view is destroyed.
            emptyStateJob?.cancel()
            emptyStateJob = viewLifecycleOwner.lifecycleScope.launch {
                if (selectorJustOpened) {
                    delay(1000L)
                }
                binding.emptyStateText.isVisible = selectedAdmins.isEmpty()
            }

            (binding.formRecycler.adapter as InviteAdapter).setItems(
                    viewModel
                            .rolesByAdmin
                            .map { (account, _) -> Admin(account.name, account.number, account.type) }
                            .filter { it in selectedAdmins }
                            .map { AccountItem(it.displayName, NumberFormatter.formatNumber(it.number), it.type) })
        }
        // A preselection counts only while nothing is selected yet: the "preselected" argument,
        // else the current account if it belongs to the selected organization, or else the only
        // account when exactly one exists.
        val preselectedAdmin: Admin? = (arguments?.getParcelable<Admin>("preselected")
                ?: (if (adminViewModel.selectedOrganization.value == adminViewModel.session.currentAccount.organization)
                    Admin(adminViewModel.session.currentAccount.name, adminViewModel.session.currentAccount.number, adminViewModel.session.currentAccount.type)
                else adminViewModel.accounts.value.data()?.takeIf { it.size == 1 }?.let { it.keys.first() }))
                ?.takeIf { viewModel.admins.value.isEmpty() }

        // An empty selection becomes the single preselected admin.
        preselectedAdmin?.let { viewModel.mutableAdmins.value = listOf(it) }
        // Each edit goes through SsnInputListener, which stores the number and updates the icon
        // and error.
        binding.ssnField.addTextChangedCallback(SsnInputListener(this))
        binding.ssnField.setOnTouchListener(ClearOnTouchListener(SsnClearAction(this)))
        binding.emailField.addTextChangedCallback(EmailChangedAction(this))
        binding.emailField.setOnTouchListener(ClearOnTouchListener(ClearEmailAction(this)))
        binding.ssnField.onFocusChangeListener = SsnFocusListener(this)
        // Email is the last field, so its keyboard action is Done.
        binding.emailField.imeOptions = EditorInfo.IME_ACTION_DONE
        binding.emailField.onFocusChangeListener = EmailFocusListener(this)

        // Hides the keyboard before popping, so it does not stay open over the previous screen.
        addBackPressedAction {
            binding.ssnField.hideKeyboard()
            parentFragmentManager.popBackStack()
        }
    }

    /**
     * Shows the close icon only while text remains. It is a member extension, so SsnInputListener
     * calls it inside with(fragment).
     */
    fun TextInputEditText.updateClearIcon() {
        setClearIcon(text.isNullOrEmpty().not())
    }

    /**
     * Passes 0 instead of a drawable resource when the icon is hidden.
     */
    fun TextInputEditText.setClearIcon(show: Boolean) {
        setCompoundIcon(if (show) R.drawable.ic_rounded_close else 0)
    }

    /**
     * A passing validation yields null, which clears the error. The field shakes only when there
     * is an error and shake is true.
     */
    fun showSsnError(shake: Boolean) {
        binding.ssnLayout.error = viewModel.validatePersonalNumber()?.let {
            if (shake) binding.ssnLayout.shake()
            getString(it.messageRes)
        }
    }

    /**
     * Same pattern as showSsnError, applied to the email field.
     */
    fun showEmailError(shake: Boolean) {
        binding.emailLayout.error = viewModel.validateEmail()?.let {
            if (shake) binding.emailLayout.shake()
            getString(it.messageRes)
        }
    }

    /** Submits the form as its invite button does. */
    fun onSubmit() = ActionClickListener(this, 3).onClick(binding.inviteButton)

    /**
     * Each account is passed with its role count and whether it is already selected, so the dialog
     * opens with the current selection checked.
     */
    fun showAccountSelector() {
        SelectAccountsFragment()
                .apply {
                    this.arguments = Bundle().apply {
                        putParcelableArray("available.accounts", viewModel.rolesByAdmin.map { (account, roles) ->
                            SelectableAccountItem(account, roles.size, viewModel.mutableAdmins.value.contains(account))
                        }.toTypedArray())
                        putString("admin name", null)
                    }
                    // Replaces the whole selection with the dialog's list rather than merging into
                    // it.
                    this.selectionCallback = { selected ->
                        viewModel.mutableAdmins.value = selected
                    }
                }
                .run { this.show(this@InviteAdminFragment.parentFragmentManager, "SelectAccountsFragment") }
    }

    /**
     * Delegates to bindingHolder, which keeps the binding that the binding property returns.
     */
    override fun createView(binding: InviteAdminBinding, fragment: Fragment, onDestroy: ((InviteAdminBinding) -> Unit)?): View {
        return bindingHolder.createView(binding, fragment, onDestroy)
    }

    override fun initBinding(binding: InviteAdminBinding, fragment: Fragment, block: ((InviteAdminBinding) -> Unit)?): View =
        bindingHolder.initBinding(binding, fragment, block)
}
