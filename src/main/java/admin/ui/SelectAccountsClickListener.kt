/*
 * Handles a click by opening SelectAccountsFragment as a dialog for one admin. The accounts and a
 * display name go in through its arguments Bundle, and SelectAccountsLambda is set as the callback
 * that receives the chosen accounts.
 */
package admin.ui

import adminmanagement.Admin
import android.os.Bundle
import android.view.View
import selectaccounts.SelectAccountsFragment
import selectaccounts.SelectableAccountItem

class SelectAccountsClickListener(
    private val fragment: AdminDetailsFragment,
    private val accounts: List<SelectableAccountItem>,
    private val adminInfo: Admin,
) : View.OnClickListener {

    override fun onClick(view: View) {
        with(fragment) {
            // Falls back to the email when fullName is empty or whitespace, so a name of " " shows
            // the email instead.
            val adminName = adminInfo.fullName.takeUnless { it.isBlank() } ?: adminInfo.email
            val selectAccountsFragment = SelectAccountsFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArray("available.accounts", accounts.toTypedArray())
                    putString("admin name", adminName)
                }
                // this@with is the fragment, so the callback later reaches the same view model and
                // context.
                selectionCallback = SelectAccountsLambda(
                    this@with,
                    accounts,
                    adminInfo,
                )
            }

            selectAccountsFragment.show(parentFragmentManager, "SelectAccountsFragment")
        }
    }
}
