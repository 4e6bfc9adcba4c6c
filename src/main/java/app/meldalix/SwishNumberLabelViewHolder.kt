/*
 * Inflates the Swish number label and binds its single swishNumber view eagerly, while the holder
 * is being constructed.
 */
package app.meldalix

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.commonbinding.ItemSwishNumberLabelBinding
import views.inflate
import com.melsanor.apputils.appcompat.ui.UiUtils
import se.valreria.business.R
import se.valreria.business.common.ui.views.SwishNumberSubtitle

class SwishNumberLabelViewHolder(parent: ViewGroup) : ListItemViewHolder(parent.inflate(R.layout.item_swish_number_label)) {
    val binding = with(itemView) {
        // Because this binding is not lazy, a missing view makes the constructor throw, so no
        // holder exists without its binding.
        val swishNumber = UiUtils.findViewInChildren(this, R.id.swishNumber) as SwishNumberSubtitle?
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.swishNumber))
        ItemSwishNumberLabelBinding(
                itemView as ConstraintLayout,
                swishNumber
        )
    }
}
