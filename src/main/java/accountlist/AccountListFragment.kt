/*
 * Shows the accounts from AdminManagementViewModel as a searchable RecyclerView list and routes a
 * tap on a row to the view model's admin navigation. The view is inflated by hand, wrapped in a
 * RecyclerLayoutBinding and held by a ViewBindingHolderImpl, which the ViewFactory members
 * delegate to. onViewCreated installs the adapter, reapplies the remembered query, registers the
 * click listener and starts collecting the number-to-admins map. Each successful result is turned
 * into AccountItem rows. The query is copied out of the adapter in onStart and onStop, so it
 * survives view recreation for as long as the fragment lives.
 */
package accountlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.zalmenex.ui.adminManagementScope
import androidx.core.util.set
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.zalmenex.util.NumberFormatter
import app.zalmenex.util.ViewFactory
import app.dataresult.DataResult
import app.ui2.collectFlow
import databinding.RecyclerLayoutBinding
import decoration.ListItemDecoration
import se.valreria.business.R
import se.valreria.business.zalmenex.AdminManagementViewModel
import se.valreria.business.common.util.ViewBindingHolderImpl

class AccountListFragment : Fragment(), ViewFactory<RecyclerLayoutBinding> {

    val viewModel by viewModels<AdminManagementViewModel>(ownerProducer = { adminManagementScope(this) })
    private val bindingHolder = ViewBindingHolderImpl<RecyclerLayoutBinding>()
    /**
     * Casts the adapter back from the recycler on each access, so it only works after
     * onViewCreated has set it and while the binding exists; otherwise the cast throws.
     */
    private val accountListAdapter: AccountListAdapter
        get() {
            val adapter = bindingHolder.binding.recyclerView.adapter
            return adapter as AccountListAdapter
        }
    /**
     * Lives on the fragment rather than the view, and is not written to the saved-state Bundle
     * here.
     */
    private var searchQuery: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_account_list, null, false)
        val findViewById: RecyclerView? = ViewBindings.findChildViewById(view, R.id.account_recycler_view)
        if (findViewById == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.account_recycler_view))
        } else {
            return createView(
                RecyclerLayoutBinding(
                    view as ConstraintLayout,
                    findViewById
                ),
                this
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs after onViewCreated, so it reads back the query restored into the adapter.
        searchQuery = accountListAdapter.query
    }

    override fun onStop() {
        super.onStop()
        // Runs before the view is destroyed, so it captures the query the user has typed for the
        // next view to restore.
        searchQuery = accountListAdapter.query
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = bindingHolder.binding
        val recyclerView = binding.recyclerView
        // The adapter must be set first because every accountListAdapter access below casts it
        // back from the recycler.
        recyclerView.adapter = AccountListAdapter(requireContext())
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), 1, false)
        recyclerView.addItemDecoration(ListItemDecoration())
        // Reapplies the query kept from an earlier view before any data arrives.
        accountListAdapter.performSearch(searchQuery)
        accountListAdapter.clickListeners[-1] = AccountClickListener(viewModel::navToAdminsForSwishNumber)

        // Only Success results replace the items; any other result leaves the current rows in
        // place.
        collectFlow(viewModel.adminsBySwishNumber) { result ->
            when(result) {
                is DataResult.Success -> accountListAdapter.updateItems(
                    result.data.map {
                        // The searchable text falls back to the raw number when the name is blank,
                        // while the displayed number is formatted; the admin count is the size of
                        // the map value.
                        AccountItem(
                            it.key.name,
                            it.key.name.ifBlank { it.key.number },
                            NumberFormatter.formatNumber(it.key.number),
                            it.key.type,
                            it.value.size,
                            it.key
                        )
                    }
                )
                else -> Unit
            }
        }
    }

    override fun createView(
        binding: RecyclerLayoutBinding,
        fragment: Fragment,
        callback: ((RecyclerLayoutBinding) -> Unit)?
    ): View {
        return bindingHolder.createView(binding, fragment, callback)
    }

    override val binding: RecyclerLayoutBinding get() = bindingHolder.binding

    override fun initBinding(
        binding: RecyclerLayoutBinding,
        fragment: Fragment,
        block: ((RecyclerLayoutBinding) -> Unit)?
    ): View = bindingHolder.initBinding(binding, fragment, block)

    companion object {
        // Read by ui.action.ActionClickListener (R8's class-init check).
        const val classInit = 0
    }
}
