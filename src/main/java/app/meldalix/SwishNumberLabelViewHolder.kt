package app.meldalix

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.commonbinding.ItemSwishNumberLabelBinding
import app.viewutils.itemView
import com.melsanor.apputils.appcompat.ui.s_2
import se.valreria.business.R
import se.valreria.business.common.ui.views.SwishNumberSubtitle

class SwishNumberLabelViewHolder(parent: ViewGroup) : ListItemViewHolder(parent.itemView(R.layout.item_swish_number_label)) {
    /**
     * Built eagerly, so a missing swishNumber view fails when the holder is created, not on first
     * use.
     */
    val binding = with(itemView) {
        val swishNumber = s_2.j(this, R.id.swishNumber) as SwishNumberSubtitle?
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.swishNumber))
        ItemSwishNumberLabelBinding(
                itemView as ConstraintLayout,
                swishNumber
        )
    }
}
