/*
 * Common base type for every view holder that the search adapters create and bind.
 */
package app.search

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
