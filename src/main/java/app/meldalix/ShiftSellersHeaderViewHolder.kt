package app.meldalix

import android.view.ViewGroup
import app.viewutils.itemView
import se.valreria.business.R

/**
 * Static header row that binds no child views and holds no state.
 */
class ShiftSellersHeaderViewHolder(parent: ViewGroup) : ListItemViewHolder(parent.itemView(R.layout.item_sellers_header))
