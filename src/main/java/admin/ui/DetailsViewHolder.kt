/*
 * Provides view holders for the admin details list, one per row kind, and each inflates its own
 * layout into the parent when constructed. The header and Swish number holders expose a lazy
 * binding. It is built by looking up each child view by id the first time it is read, so a holder
 * whose binding is never read does no lookups. Lookups run in a fixed order, and a shared id
 * variable tracks the view currently sought so that a failure names it. The empty-accounts holder
 * only inflates its layout.
 */
package admin.ui

import adapters.PlaceholderViewHolder
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings as ViewFinder
import databinding.ItemAdminDetailsHeaderBinding
import databinding.ItemAdminDetailsSwishnumberBinding
import views.inflate
import se.valreria.business.R
import se.valreria.business.common.ui.views.ProfileImage
import se.valreria.business.common.ui.views.SwishNumberSubtitle

sealed class DetailsViewHolder(
    view: View,
) : PlaceholderViewHolder(view) {

    class HeaderViewHolder(parent: ViewGroup) : DetailsViewHolder(
        parent.inflate(R.layout.item_admin_details_header),
    ) {
        // Looks up every view of the layout; fails with the id of the first missing one
        val binding: Lazy<ItemAdminDetailsHeaderBinding> = lazy {
            val root = itemView
            // id is set before each lookup, so when a lookup returns null it still holds the
            // missing id; for example, if email is absent, id is R.id.email when the chain falls
            // through.
            var id = R.id.accountListHeader
            val accountListHeader = ViewFinder.findChildViewById<TextView>(root, R.id.accountListHeader)
            if (accountListHeader != null) {
                id = R.id.email
                val email = ViewFinder.findChildViewById<TextView>(root, R.id.email)
                if (email != null) {
                    id = R.id.name
                    val name = ViewFinder.findChildViewById<AppCompatTextView>(root, R.id.name)
                    if (name != null) {
                        id = R.id.notLoggedInInfo
                        val notLoggedInInfo = ViewFinder.findChildViewById<TextView>(root, R.id.notLoggedInInfo)
                        if (notLoggedInInfo != null) {
                            id = R.id.personalNumber
                            val personalNumber = ViewFinder.findChildViewById<TextView>(root, R.id.personalNumber)
                            if (personalNumber != null) {
                                id = R.id.profileImage
                                val profileImage = ViewFinder.findChildViewById<ProfileImage>(root, R.id.profileImage)
                                if (profileImage != null) {
                                    id = R.id.youBadgeAnchor
                                    val youBadgeAnchor = ViewFinder.findChildViewById<View>(root, R.id.youBadgeAnchor)
                                    if (youBadgeAnchor != null) {
                                        id = R.id.youIndicator
                                        val youIndicator = ViewFinder.findChildViewById<TextView>(root, R.id.youIndicator)
                                        if (youIndicator != null) {
                                            // Reached only when all eight lookups succeed; the
                                            // root view must be a ConstraintLayout or this cast
                                            // throws ClassCastException.
                                            return@lazy ItemAdminDetailsHeaderBinding(
                                                root as ConstraintLayout,
                                                accountListHeader,
                                                email,
                                                name,
                                                notLoggedInInfo,
                                                personalNumber,
                                                profileImage,
                                                youBadgeAnchor,
                                                youIndicator,
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Every null lookup drops out of the nested ifs to here, and getResourceName turns the
            // numeric id into a readable name for the message.
            val resourceName = root.resources.getResourceName(id)
            // Kotlin's lazy does not cache a thrown exception, so the next read of binding.value
            // runs all the lookups again.
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }

    class SwishNumberViewHolder(parent: ViewGroup) : DetailsViewHolder(
        parent.inflate(R.layout.item_admin_details_swishnumber),
    ) {
        // Looks up every view of the layout; fails with the id of the first missing one
        val binding: Lazy<ItemAdminDetailsSwishnumberBinding> = lazy {
            val root = itemView
            // Same pattern as the header binding, with four views looked up in the order divider,
            // invitedBy, name, swishnumber.
            var id = R.id.divider
            val divider = ViewFinder.findChildViewById<View>(root, R.id.divider)
            if (divider != null) {
                id = R.id.invitedBy
                val invitedBy = ViewFinder.findChildViewById<TextView>(root, R.id.invitedBy)
                if (invitedBy != null) {
                    id = R.id.name
                    val name = ViewFinder.findChildViewById<TextView>(root, R.id.name)
                    if (name != null) {
                        id = R.id.swishnumber
                        val swishnumber = ViewFinder.findChildViewById<SwishNumberSubtitle>(root, R.id.swishnumber)
                        if (swishnumber != null) {
                            // Built only when all four views were found, and the same
                            // ConstraintLayout cast applies to the root.
                            return@lazy ItemAdminDetailsSwishnumberBinding(
                                root as ConstraintLayout,
                                divider,
                                invitedBy,
                                name,
                                swishnumber,
                            )
                        }
                    }
                }
            }
            val resourceName = root.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }

    /**
     * Has no binding, so the inflated layout is shown as it is.
     */
    class EmptyAccountsViewHolder(parent: ViewGroup) : DetailsViewHolder(
        parent.inflate(R.layout.item_admin_details_empty_accounts),
    )
}
