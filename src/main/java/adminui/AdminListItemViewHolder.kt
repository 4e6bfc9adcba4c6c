/*
 * Holds one inflated item_admin row, with a sharedDevice flag fixed at construction and a settable
 * label.
 */
package adminui

import android.view.ViewGroup
import app.search.BaseViewHolder
import se.valreria.business.R
import views.inflate

class AdminListItemViewHolder(
    parent: ViewGroup,
    val sharedDevice: Boolean,
) : BaseViewHolder(parent.inflate(R.layout.item_admin)) {
    var label: String? = null
}
