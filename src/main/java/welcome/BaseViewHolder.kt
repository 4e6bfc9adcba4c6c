/*
 * Sealed base that lets WelcomeAdapter take header and feature holders as one type.
 */
package welcome

import android.view.View
import androidx.recyclerview.widget.RecyclerView

sealed class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
