/*
 * Shows one admin's details in the admin-management flow, looked up by the id passed in the
 * fragment arguments. The view model comes from adminManagementScope rather than this fragment, so
 * every screen using that scope reads the same organisation, admin and account data. onViewCreated
 * sets up the toolbar and delete menu, then collects two combined flows. One rebuilds the list and
 * the role-dependent toolbar state whenever the organisation, admin or logged-in user changes. The
 * other rebuilds the account permission list used by the change-permissions button.
 */
package admin.ui

import adapters.MultiClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.zalmenex.ui.adminManagementScope
import app.dataresult.filterSuccess
import repository.loggedInUser
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.zalmenex.util.NumberFormatter
import app.zalmenex.util.ViewFactory
import databinding.FragmentAdminDetailsBinding
import app.admin.DeleteAdminSheet
import app.ui2.attachElevationOnScroll
import app.ui2.collectFlow
import app.ui2.formatBankIdName
import extensions.setBackNavigationIcon
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.take
import extensions.setCloseNavigationIcon
import views.inflateMenu as setupMenu
import selectaccounts.SelectableAccountItem as AccountPermissionItem
import se.valreria.business.R
import se.valreria.business.zalmenex.AdminManagementViewModel
import se.valreria.business.common.util.ViewBindingHolderImpl
import se.valreria.business.repository.model.AuthorityRole
import ui.setHomeButton
import views.hide
import views.setToolbarTitle

class AdminDetailsFragment : Fragment(), ViewFactory<FragmentAdminDetailsBinding> {
    /**
     * All binding access goes through this holder, and onCreateView hands it the inflated binding
     * via createView.
     */
    private val bindingHolder = ViewBindingHolderImpl<FragmentAdminDetailsBinding>()

    val viewModel by viewModels<AdminManagementViewModel>(ownerProducer = { adminManagementScope(this) })

    /**
     * This is read fresh on every access. error throws IllegalStateException when the
     * "admin-details-admin-id" argument is absent, so the fragment must be created with it set.
     */
    private val adminId: String
        get() = requireArguments().getString("admin-details-admin-id") ?: error("Missing admin id argument")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return createView(
            FragmentAdminDetailsBinding.inflate(inflater),
            this,
        )
    }

    override val binding: FragmentAdminDetailsBinding
        get() = bindingHolder.binding

    override fun createView(
        binding: FragmentAdminDetailsBinding,
        fragment: Fragment,
        onDestroyView: ((FragmentAdminDetailsBinding) -> Unit)?
    ): View = bindingHolder.createView(binding, fragment, onDestroyView)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The button starts hidden. The first list emission below then shows it or keeps it hidden
        // based on lastLogin.
        binding.shareInviteButton.hide()
        binding.toolbar.toolbar.apply {
            setBackNavigationIcon()
            setCloseNavigationIcon()
            setToolbarTitle(R.string.user_role_admin)

            setupMenu(R.menu.menu_delete) { item ->
                when (item.itemId) {
                    R.id.delete -> {
                        // take(1) uses only the current admin value, so each tap opens the sheet
                        // once rather than on every later emission of getAdmin.
                        collectFlow(viewModel.getAdmin(adminId).take(1)) { admin ->
                            val adminName = admin.fullName.takeUnless { it.isNullOrBlank() } ?: admin.email ?: ""
                            // The sheet shows fullName unless it is null or blank, then email,
                            // then an empty string. When the sheet invokes its callback,
                            // ContactBankIdLambda runs for this admin.
                            DeleteAdminSheet().also {
                                it.arguments = Bundle().apply { putString("admin name", adminName) }
                                it.callback = {
                                    ContactBankIdLambda(this@AdminDetailsFragment, admin)()
                                }
                            }.show(parentFragmentManager, "BottomSheetDeleteAdmin")
                        }
                        // Returning true marks the menu item as handled. Any other item returns
                        // false.
                        true
                    }
                    else -> false
                }
            }
            setHomeButton(true)
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // The adapter is created once here, and the collectors below cast recyclerView.adapter
            // back to AdminDetailsAdapter, so those casts depend on this adapter type.
            adapter = AdminDetailsAdapter(requireContext())
            attachElevationOnScroll(binding.toolbar.toolbar)
        }

        // combine emits only after each of the three flows has emitted once, and then again
        // whenever any of them changes.
        collectFlow(
            combine(
                viewModel.organization,
                viewModel.getAdmin(adminId),
                viewModel.userRepository.loggedInUser()
            ) { organization, admin, currentUser ->
                Triple(organization, admin, currentUser)
            }
        ) {
            binding.toolbar.toolbar.apply {
                // An ADMIN gets the delete item and the change-permissions button. An
                // ACCOUNT_RESPONSIBLE gets the superadmin title with both hidden. Any other role
                // leaves the toolbar as onViewCreated set it.
                when (it.second.role) {
                    AuthorityRole.ADMIN -> {
                        setToolbarTitle(R.string.user_role_admin)
                        menu.findItem(R.id.delete).isVisible = true
                        binding.changePermissionsButtonContainer.isVisible = true
                    }
                    AuthorityRole.ACCOUNT_RESPONSIBLE -> {
                        setToolbarTitle(R.string.ROLE_SUPERADMIN)
                        menu.findItem(R.id.delete).isVisible = false
                        binding.changePermissionsButtonContainer.isVisible = false
                    }
                    else -> {
                    }
                }
            }

            val adapter = binding.recyclerView.adapter as AdminDetailsAdapter
            // The header always comes first, followed by one SwishNumberItem per number, or a
            // single EmptyItem when there are none. For example, an admin with two numbers gives
            // three rows.
            val items = listOf(
                DetailsItem.HeaderItem(
                    organization = it.first,
                    authorityRole = it.second.role,
                    adminsSize = it.second.swishNumbers.size,
                    name = it.second.fullName,
                    email = it.second.email.orEmpty(),
                    personalNumber = it.second.mobileNumber.formatBankIdName(),
                    hasLoggedIn = it.second.lastLogin != null,
                    isSelf = it.third.userReference == it.second.userReference,
                )
            ).plus(
                it.second.swishNumbers.takeIf { it.isNotEmpty() }
                    ?.map {
                        // The number is formatted before it reaches the adapter, and invitedBy is
                        // null, so every row built here hides the invited-by line.
                        DetailsItem.SwishNumberItem(
                            it.name,
                            NumberFormatter.formatNumber(it.number),
                            it.type,
                            null
                        )
                    }
                    ?: listOf(DetailsItem.EmptyItem)
            )

            // The whole list is replaced on each emission, and the adapter's diffing works out
            // which rows changed.
            adapter.setItems(items)

            // the invite can only be shared while the admin has not logged in yet
            binding.shareInviteButton.isVisible = it.second.lastLogin == null
            // The listener is set again on each emission so that it holds the latest admin.
            binding.shareInviteButton.setOnClickListener(MultiClickListener(this, it.second, 2))
        }

        collectFlow(
            combine(filterSuccess(viewModel.accountMap), viewModel.getAdmin(adminId)) { accountMap, admin ->
                Pair(
                    accountMap.entries.map {
                        // Each account key becomes a permission item with the size of its map
                        // value and a flag saying whether the admin already has that number.
                        AccountPermissionItem(it.key, it.value.size, admin.swishNumbers.contains(it.key))
                    },
                    admin
                )
            }
        ) { (permissionItems, admin) ->
            binding.changePermissionsButton.setOnClickListener {
                // Setting the listener again on each emission means a click always opens the
                // selection with the latest permission list and admin.
                SelectAccountsClickListener(this@AdminDetailsFragment, permissionItems, admin).onClick(it)
            }
        }
    }

    /**
     * Like createView, this delegates to the binding holder.
     */
    override fun initBinding(
        binding: FragmentAdminDetailsBinding,
        fragment: Fragment,
        block: ((FragmentAdminDetailsBinding) -> Unit)?
    ): View = bindingHolder.initBinding(binding, fragment, block)
}
