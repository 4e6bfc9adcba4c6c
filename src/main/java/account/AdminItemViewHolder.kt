/*
 * Wraps the admin item layout in a RecyclerView row holder, hiding its icon and chevron and
 * showing its divider once at construction.
 */
package account

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import views.inflate
import se.valreria.business.R

class AdminItemViewHolder(group: ViewGroup) : RecyclerView.ViewHolder(
        group.inflate(R.layout.item_admin)) {
    init {
        // The !! throws during construction if the inflated layout lacks any of these three ids.
        itemView.findViewById<View>(R.id.icon)!!.visibility = View.GONE
        itemView.findViewById<View>(R.id.chevron)!!.visibility = View.GONE
        itemView.findViewById<View>(R.id.divider)!!.visibility = View.VISIBLE
    }
}
