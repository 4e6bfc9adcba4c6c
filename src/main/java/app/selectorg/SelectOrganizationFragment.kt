/*
 * Lets the user pick an organization from the list held by the parent fragment's
 * AdminManagementViewModel. onCreateView builds a RecyclerToolbarBinding and registers it with
 * viewBindingHolder. Only after that does the binding property work, which onViewCreated depends
 * on. onViewCreated sets up the toolbar and attaches an OrganizationListAdapter. It then collects
 * the organizations flow, turning each emitted list into name-sorted items. Tapping a row looks up
 * the organization by the holder's itemId, stores it in the view model and sends a Refresh event.
 */
package app.selectorg

import admin.management.ui.AdminEvent
import admin.management.ui.OrganizationByIdFlow
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui2.collectFlow
import app.ui2.setBackNavigationIcon
import databinding.RecyclerToolbarBinding
import databinding.ToolbarBinding
import com.melsanor.apputils.appcompat.ui.ViewLookup
import menuutils.destroyOptionItems
import adapters.ViewHolderAction
import se.valreria.business.R
import se.valreria.business.zalmenex.AdminManagementViewModel
import se.valreria.business.common.util.ViewBindingHolderImpl
import views.setToolbarTitle
import app.zalmenex.util.ViewFactory
import views.setupToolbar as inflateAppMenu

class SelectOrganizationFragment : Fragment(), ViewFactory<RecyclerToolbarBinding> {
    companion object {
        const val initialValue = 0
    }

    /**
     * Owns the binding created in onCreateView; the binding property and both factory methods
     * delegate to it.
     */
    val viewBindingHolder = ViewBindingHolderImpl<RecyclerToolbarBinding>()

    /**
     * Scoped to the parent fragment, so this fragment and its parent share one view model
     * instance; requireParentFragment throws if this fragment is not hosted inside another
     * fragment.
     */
    private val viewModel: AdminManagementViewModel by viewModels({ requireParentFragment() })

    override val binding: RecyclerToolbarBinding
        get() = viewBindingHolder.binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without the container, so the container's layout params are not applied to the
        // root view.
        val view = inflater.inflate(R.layout.fragment_select_organization, null, false)
        // Same pattern as the adapter's holder: missingId names the first required view that was
        // not found.
        var missingId = R.id.organization_recycler_view
        val recycler = ViewLookup.findChildViewById(view, R.id.organization_recycler_view) as RecyclerView?
        if (recycler != null) {
            missingId = R.id.toolbar
            val toolbarView = ViewLookup.findChildViewById(view, R.id.toolbar)
            if (toolbarView != null) {
                val toolbar = ToolbarBinding.bind(toolbarView)
                // Registers the binding with viewBindingHolder before the root view is returned,
                // so binding is readable once onViewCreated runs.
                return createView(RecyclerToolbarBinding(view as ConstraintLayout, recycler, toolbar), this)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val toolbar = binding.toolbar.root as Toolbar

        setBackNavigationIcon(toolbar)
        toolbar.inflateAppMenu()
        toolbar.setToolbarTitle(R.string.select_organisation)
        toolbar.destroyOptionItems(true)

        val rv = binding.recyclerView
        rv.adapter = OrganizationListAdapter(requireContext())
        rv.layoutManager = LinearLayoutManager(requireContext())

        // This is the same adapter instance assigned just above, read back through the binding.
        val adapter = binding.recyclerView.adapter as OrganizationListAdapter

        adapter.clickListeners.put(-1, ViewHolderAction { holder ->
            holder as OrganizationListAdapter.OrganizationViewHolder
            // Each click starts a new collection of OrganizationByIdFlow for the tapped holder's
            // itemId, and every value it emits replaces the selected organization and sends
            // Refresh.
            collectFlow(OrganizationByIdFlow(viewModel.organizations, holder.itemId)) {
                viewModel.organization.value = it
                viewModel.event(AdminEvent.Refresh)
            }
        })

        // Every emission rebuilds the entire item list and passes it to setItems. Sorting is
        // case-sensitive, so names "alpha" and "Beta" come out as "Beta", "alpha" because
        // uppercase letters sort first.
        collectFlow(viewModel.organizations) { orgList ->
            with(binding.recyclerView.adapter as OrganizationListAdapter) {
                orgList
                        .map { OrganizationListAdapter.OrganizationItem(it.id, it.name, it.organizationNumber) }
                        .sortedWith(NameComparator<OrganizationListAdapter.OrganizationItem>())
                        .let { setItems(it) }
            }
        }
    }

    /**
     * Delegates to viewBindingHolder, passing the optional onDestroyed callback through unchanged.
     */
    override fun createView(
            binding: RecyclerToolbarBinding,
            fragment: Fragment,
            onDestroyed: ((RecyclerToolbarBinding) -> Unit)?
    ): View {
        return viewBindingHolder.createView(binding, fragment, onDestroyed)
    }

    /**
     * Delegates to viewBindingHolder with the optional block unchanged.
     */
    override fun initBinding(
            binding: RecyclerToolbarBinding,
            fragment: Fragment,
            block: ((RecyclerToolbarBinding) -> Unit)?
    ): View = viewBindingHolder.initBinding(binding, fragment, block)
}
