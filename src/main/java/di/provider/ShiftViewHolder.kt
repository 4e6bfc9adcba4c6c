/*
 * Sealed RecyclerView holder base that closes the set of shift row kinds.
 */
package di.provider

import android.view.View
import androidx.recyclerview.widget.RecyclerView

sealed class ShiftViewHolder(view: View) : RecyclerView.ViewHolder(view)
