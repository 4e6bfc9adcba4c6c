/*
 * Holds the inflated no-sellers placeholder row, which the adapter never binds data into.
 */
package app.meldalix

import android.view.ViewGroup
import se.valreria.business.R
import views.inflate

class NoSellersViewHolder(parent: ViewGroup) : ListItemViewHolder(parent.inflate(R.layout.item_no_sellers))
