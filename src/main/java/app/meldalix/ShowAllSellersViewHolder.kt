/*
 * Inflates the show-all-sellers row and lazily binds its chevron and button text into a
 * TitledImageBinding. The lookups run on the first read of binding. If either view is missing,
 * that read throws with the missing view's resource name, and no binding is cached.
 */
package app.meldalix

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.screens.databinding.TitledImageBinding
import views.inflate
import com.melsanor.apputils.appcompat.ui.UiUtils
import se.valreria.business.R

class ShowAllSellersViewHolder(parent: ViewGroup) : ListItemViewHolder(parent.inflate(R.layout.item_show_all_sellers)) {
    val binding: TitledImageBinding by lazy {
        with(itemView) {
            // Id reported when a required child view is missing
            var missingId = R.id.chevron
            // The chevron is checked first, so when both views are missing the message names
            // R.id.chevron.
            val chevron = UiUtils.findViewInChildren(this, R.id.chevron) as ImageView?
            if (chevron != null) {
                missingId = R.id.showAllSellersButton
                // The view with id showAllSellersButton fills the binding's title slot.
                val title = UiUtils.findViewInChildren(this, R.id.showAllSellersButton) as TextView?
                if (title != null) {
                    return@lazy TitledImageBinding(
                            itemView as ConstraintLayout,
                            chevron,
                            title)
                }
            }
            // An exception thrown from the lazy initializer leaves binding unset, so a later read
            // tries again.
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))
        }
    }
}
