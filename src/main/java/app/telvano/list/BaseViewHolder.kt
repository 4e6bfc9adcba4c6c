package app.telvano.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The holders of the shift list: shift rows and number group headers.
 */
internal abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
