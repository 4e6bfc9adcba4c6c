/*
 * Shows a full-screen dialog listing admin numbers to select. onCreateView builds the view binding
 * by hand. onViewCreated reads the parcelled accounts and an optional admin name from the
 * arguments, fills the adapter with every account and preselects those marked selected. With an
 * admin name, a SelectionListener flips hasChanges and the button text as the selection moves away
 * from or back to the start; without one, hasChanges starts true. The adapter is created lazily,
 * on first use in onViewCreated, since requireContext needs an attached fragment.
 */
package selectaccounts

import adminmanagement.AdminSwishNumber
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.zalmenex.util.ViewFactory
import app.search.SearchListAdapter
import extensions.setCloseNavigationIcon
import app.util.stopNestedScrollMakingToolbarElevated
import androidx.viewbinding.ViewBindings as UiUtils
import databinding.SelectAccountsBinding
import databinding.ToolbarBinding
import se.valreria.business.R
import se.valreria.business.common.ui.views.SwishCtaButton
import se.valreria.business.common.util.ViewBindingHolderImpl
import com.melsanor.apputils.appcompat.ui.ActionClickListener

class SelectAccountsFragment : DialogFragment(), ViewFactory<SelectAccountsBinding> {
    /**
     * binding forwards to this holder, which receives the binding in createView.
     */
    val bindingHolder = ViewBindingHolderImpl<SelectAccountsBinding>()
    override val binding: SelectAccountsBinding
        get() = bindingHolder.binding

    /**
     * Set at start when no admin name is passed; otherwise SelectionListener keeps it true only
     * while the selection differs from the starting one.
     */
    var hasChanges = false
    var selectionCallback: ((List<AdminSwishNumber>) -> Unit)? = null
    /**
     * Lazy, so requireContext runs only when accountsAdapter is first read, after the fragment is
     * attached.
     */
    val adapterLazy = lazy { SearchListAdapter<AccountItem>(requireContext(),
        R.string.admin_management_searchbar_accounts,
        1) }

    val accountsAdapter get() = adapterLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Frameless style with the full-screen dialog theme; getTheme returns the same theme.
        setStyle(STYLE_NO_FRAME, R.style.Theme_Swish_Business_Dialog_Fullscreen_Animated)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Inflated with no parent, so layout attributes on the root in the XML are not resolved
        // against a container.
        val view = inflater.inflate(R.layout.fragment_select_accounts, null, false)
        // Required child views are looked up in turn; the id of the first missing one is reported.
        var id = R.id.accountsRecyclerview
        val accountsRecyclerview: RecyclerView? = UiUtils.findChildViewById(view, R.id.accountsRecyclerview)
        if (accountsRecyclerview != null) {
            id = R.id.addAccountsButton
            val addAccountsButton: SwishCtaButton? = UiUtils.findChildViewById(view, R.id.addAccountsButton)
            if (addAccountsButton != null) {
                id = R.id.addAccountsButtonContainer
                val addAccountsButtonContainer: ConstraintLayout? =
                    UiUtils.findChildViewById(view, R.id.addAccountsButtonContainer)
                if (addAccountsButtonContainer != null) {
                    id = R.id.bankId
                    val bankId: ImageView? = UiUtils.findChildViewById(view, R.id.bankId)
                    if (bankId != null) {
                        id = R.id.divider
                        val divider: View? = UiUtils.findChildViewById(view, R.id.divider)
                        if (divider != null) {
                            id = R.id.selectAccountsInfo
                            val selectAccountsInfo: TextView? = UiUtils.findChildViewById(view, R.id.selectAccountsInfo)
                            if (selectAccountsInfo != null) {
                                id = R.id.title
                                val title: TextView? = UiUtils.findChildViewById(view, R.id.title)
                                if (title != null) {
                                    id = R.id.toolbar
                                    val toolbar: View? = UiUtils.findChildViewById(view, R.id.toolbar)
                                    if (toolbar != null) {
                                        // The toolbar view gets its own ToolbarBinding, which is
                                        // nested in the screen binding.
                                        val toolbarBinding = ToolbarBinding.bind(toolbar)
                                        return createView(
                                            SelectAccountsBinding(view as ConstraintLayout, accountsRecyclerview,
                                                addAccountsButton, addAccountsButtonContainer, bankId, divider,
                                                selectAccountsInfo, title, toolbarBinding), this)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any look-up fails; id then holds the last id tried, for example R.id.bankId
        // when that image is missing.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getTheme(): Int = R.style.Theme_Swish_Business_Dialog_Fullscreen_Animated

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The close icon dismisses the dialog.
        with(binding.toolbar.root as Toolbar) {
            setNavigationOnClickListener { dismiss() }
            setCloseNavigationIcon()
            stopNestedScrollMakingToolbarElevated(true)
        }

        with(binding) {
            accountsRecyclerview.adapter = accountsAdapter
        }

        // A missing arguments bundle and a missing accounts array both throw, but the admin name
        // may be absent. selectedAccounts keeps only the items flagged selected, in their original
        // order.
        val (availableAccounts, selectedAccounts, adminName) = arguments?.run {
            val accounts = this.getParcelableArray("available.accounts")
                ?.map { it as SelectableAccountItem }
                ?: throw IllegalStateException("Missing accounts argument")

            Triple(accounts, accounts.filter(SelectableAccountItem::selected), getString("admin name"))
        } ?: throw IllegalStateException("Missing accounts argument")

        // The starting selection as rows. The adapter starts with these selected, and
        // SelectionListener compares each later selection against this list as a set.
        val accounts = selectedAccounts.map(SelectableAccountItem::toAccountItem)

        if (adminName != null) {
            binding.selectAccountsInfo.text =
                getString(R.string.admin_management_select_accounts_subtitle, adminName)
            // Until the selection changes, the button reads as cancel.
            binding.addAccountsButton.text = getString(R.string.GENERAL_CANCEL)
            accountsAdapter.onSelectionChanged = SelectionListener(accounts, this)
        } else {
            // With no admin name, no listener is set, so hasChanges stays true whatever the
            // selection.
            hasChanges = true
        }

        with(accountsAdapter) {
            // All accounts become rows, then selectedItems is cleared and refilled with the
            // starting rows rather than merged.
            updateItems(availableAccounts.map(SelectableAccountItem::toAccountItem))
            selectedItems.run {
                clear()
                addAll(accounts)
            }
        }

        binding.addAccountsButton.setOnClickListener(ActionClickListener(this, 5))
    }

    /**
     * Both ViewFactory methods delegate to bindingHolder.
     */
    override fun createView(binding: SelectAccountsBinding,
                            fragment: Fragment,
                            selectionCallback: ((SelectAccountsBinding) -> Unit)?): View =
        bindingHolder.createView(binding, fragment, selectionCallback)

    override fun initBinding(binding: SelectAccountsBinding,
                             fragment: Fragment,
                             block: ((SelectAccountsBinding) -> Unit)?): View =
        bindingHolder.initBinding(binding, fragment, block)

    companion object {
        const val DEFAULT_THEME = 0
        // Read by the click listeners (ActionClickListener, ScreenClickListener) as they start.
        const val classInit = 0
    }
}
