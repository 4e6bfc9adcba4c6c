/*
 * Row holder for account items; swishNumber is set in onBindViewHolder and throws if it is read
 * before the first bind.
 */
package accountlist

import adminmanagement.AdminSwishNumber
import android.view.ViewGroup
import app.search.BaseViewHolder
import views.inflate
import se.valreria.business.R

class AccountViewHolder(parent: ViewGroup) :
    BaseViewHolder(parent.inflate(R.layout.item_admin)) {

    lateinit var swishNumber: AdminSwishNumber
}
