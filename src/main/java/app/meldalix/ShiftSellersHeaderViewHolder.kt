/*
 * Holds the inflated sellers header layout and binds no child views.
 */
package app.meldalix

import android.view.ViewGroup
import views.inflate
import se.valreria.business.R

class ShiftSellersHeaderViewHolder(parent: ViewGroup) : ListItemViewHolder(parent.inflate(R.layout.item_sellers_header))
