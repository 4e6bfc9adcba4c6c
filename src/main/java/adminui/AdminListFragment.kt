/*
 * Shows the admin list from the shared AdminManagementViewModel: either all admins, or a compact
 * list derived through SwishNumberInfoLookup when a Swish number is passed in the arguments. Each
 * successful result is joined with the current user, mapped to AdminItem rows and handed to
 * AdminListAdapter. Clicking a row sends an AdminDetails event back to the view model. The search
 * text is held in searchQuery between views: onStop copies it from the adapter, and onViewCreated
 * reapplies it to the new adapter.
 */
package adminui

import admin.management.ui.AdminEvent
import admin.management.ui.SwishNumberInfoLookup
import adminmanagement.Admin
import adminmanagement.AdminSwishNumber
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.zalmenex.ui.adminManagementScope
import app.dataresult.mapSuccess
import repository.userFlow
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.zalmenex.util.ViewFactory
import app.dataresult.DataResult
import app.search.displayName
import app.search.isEmailAddress
import app.ui2.collectFlow
import databinding.SimpleRecyclerBinding
import decoration.ListItemDecoration
import app.ui2.closeKeyboard as hideKeyboard
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import se.valreria.business.zalmenex.AdminManagementViewModel
import se.valreria.business.common.util.ViewBindingHolderImpl
import se.valreria.business.repository.model.AuthorityRole

class AdminListFragment : Fragment(), ViewFactory<SimpleRecyclerBinding> by ViewBindingHolderImpl() {

    val viewModel: AdminManagementViewModel by viewModels(ownerProducer = { adminManagementScope(this) })
    /**
     * Casts the adapter set in onViewCreated, so it only works after that point and while the
     * binding exists.
     */
    private val listAdapter: AdminListAdapter get() = binding.adminRecyclerView.adapter as AdminListAdapter

    /**
     * Kept on the fragment, not in a Bundle, so a query survives a view rebuild but not the loss
     * of the fragment instance.
     */
    private var searchQuery: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(SimpleRecyclerBinding.inflate(inflater), this)

    override fun onStop() {
        view?.hideKeyboard()
        searchQuery = listAdapter.query
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.adminRecyclerView.apply {
            adapter = AdminListAdapter(requireContext())
            layoutManager = LinearLayoutManager(requireContext())
            // Needs the adapter assigned just above, and restores the query saved by onStop before
            // any items arrive.
            listAdapter.performSearch(searchQuery)
            addItemDecoration(ListItemDecoration())
            listAdapter.apply {
                clickListeners.put(-1, AdminClickListener { viewModel.onEvent(AdminEvent.AdminDetails(it)) })
            }
        }

        val filters = arguments?.getParcelable<AdminSwishNumber>("key-swishnumber")

        val adminsFlow: Flow<DataResult<List<Admin>>> =
            if (filters == null) {
                listAdapter.compact = false
                viewModel.admins
            } else {
                listAdapter.compact = true
                mapSuccess(viewModel.adminResults, SwishNumberInfoLookup(filters))
            }

        // combine emits only after both flows have emitted once, then on every change of either,
        // so the list stays empty until a user is known.
        val combinedFlow = adminsFlow.combine(viewModel.userRepository.userFlow()) { adminResult, user ->
            adminResult to user
        }

        collectFlow(combinedFlow) { (adminResult, user) ->
            when (adminResult) {
                is DataResult.Success -> {
                    // Only Success results reach the adapter, and other results leave the current
                    // rows in place. For example, three Swish numbers give
                    // numAdditionalSwishNumbers 2, while none gives -1 coerced to 0 and an empty
                    // first name.
                    listAdapter.updateItems(
                        items = adminResult.data.map { admin ->
                            AdminItem(
                                id = admin.userReference,
                                name = admin.fullName,
                                searchableName = admin.displayName,
                                email = admin.email.orEmpty(),
                                firstSwishNumberName = admin.swishNumbers.firstOrNull()
                                    ?.displayName
                                    .orEmpty(),
                                numAdditionalSwishNumbers = (admin.swishNumbers.size - 1).coerceAtLeast(0),
                                isAccountResponsible = admin.role == AuthorityRole.ACCOUNT_RESPONSIBLE,
                                isLoggedInUser = admin.userReference == user.userReference,
                                priority = if (admin.isEmailAddress) 50 else 0,
                            )
                        },
                    ).also { parentFragment?.startPostponedEnterTransition() }
                }

                else -> Unit
            }
        }
    }

    companion object {
        // Read by ui.action.ActionClickListener (R8's class-init check).
        const val classInit = 0
    }
}
