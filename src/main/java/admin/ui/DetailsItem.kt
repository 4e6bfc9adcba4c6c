/*
 * Defines the kinds of rows in the admin details list as a sealed hierarchy, and its Diffable
 * methods tell list diffing when two rows are the same row and when their content matches.
 */
package admin.ui

import app.dataresult.AccountKind
import adapters.Diffable
import se.valreria.business.repository.model.AuthorityRole
import se.valreria.business.repository.model.Organization

sealed class DetailsItem : Diffable<DetailsItem> {
    data class HeaderItem(
        val organization: Organization,
        val authorityRole: AuthorityRole,
        val adminsSize: Int,
        val name: String,
        val email: String,
        val personalNumber: String,
        val hasLoggedIn: Boolean,
        val isSelf: Boolean,
    ) : DetailsItem() {
        /**
         * Any HeaderItem matches any other, so an edited header is treated as the same row with
         * changed content, not as a new row.
         */
        override fun isSameItem(other: DetailsItem): Boolean = other is HeaderItem

        override fun hasSameContent(other: DetailsItem): Boolean = other == this
    }

    data class SwishNumberItem(
        val name: String,
        val swishNumber: String,
        val type: AccountKind,
        val invitedBy: String? = null,
    ) : DetailsItem() {
        /**
         * Identity here is full data equality, so changing any field, such as invitedBy, makes it
         * a different row rather than an updated one.
         */
        override fun isSameItem(other: DetailsItem): Boolean = other == this

        override fun hasSameContent(other: DetailsItem): Boolean = other == this
    }

    object EmptyItem : DetailsItem() {
        override fun isSameItem(other: DetailsItem): Boolean = other == this

        override fun hasSameContent(other: DetailsItem): Boolean = other == this
    }
}
