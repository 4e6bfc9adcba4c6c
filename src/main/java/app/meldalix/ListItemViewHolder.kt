/*
 * Sealed base for the seller list's view holders, each wrapping one view.
 */
package app.meldalix

import android.view.View
import androidx.recyclerview.widget.RecyclerView

sealed class ListItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
