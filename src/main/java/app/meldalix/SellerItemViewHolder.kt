/*
 * Inflates the seller row layout and exposes its five required child views through a
 * ListItemSellerBinding. The lookups run only when binding is first read, not when the holder is
 * constructed. If any view is absent, the read throws and names that view's resource. sellerId is
 * a separate mutable field kept on the holder.
 */
package app.meldalix

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.salesshiftbinding.ListItemSellerBinding
import views.inflate
import com.melsanor.apputils.appcompat.ui.UiUtils
import se.valreria.business.R
import se.valreria.business.common.ui.views.ProfileImage

class SellerItemViewHolder(parent: ViewGroup) : ListItemViewHolder(parent.inflate(R.layout.list_item_seller)) {
    /**
     * Lazy, so a holder that never reads binding never searches its view tree.
     */
    val binding: ListItemSellerBinding by lazy {
        with(itemView) {
            // Id reported when a required child view is missing
            var missingId = R.id.activeIndicator
            // The lookups form a fixed chain, and each one first stores its id in missingId. The
            // exception therefore names the first view that came back null. For example, if
            // chevron and divider are both absent, the message names R.id.chevron.
            val activeIndicator = UiUtils.findViewInChildren(this, R.id.activeIndicator) as ImageView?
            if (activeIndicator != null) {
                missingId = R.id.chevron
                val chevron = UiUtils.findViewInChildren(this, R.id.chevron) as ImageView?
                if (chevron != null) {
                    missingId = R.id.divider
                    val divider: View? = UiUtils.findViewInChildren(this, R.id.divider)
                    if (divider != null) {
                        missingId = R.id.icon
                        val icon = UiUtils.findViewInChildren(this, R.id.icon) as ProfileImage?
                        if (icon != null) {
                            missingId = R.id.sellerName
                            val sellerName = UiUtils.findViewInChildren(this, R.id.sellerName) as TextView?
                            if (sellerName != null) {
                                // This is reached only when all five lookups succeed. The root
                                // must also be a ConstraintLayout, or the cast throws
                                // ClassCastException.
                                return@lazy ListItemSellerBinding(
                                        itemView as ConstraintLayout,
                                        activeIndicator,
                                        chevron,
                                        divider,
                                        icon,
                                        sellerName)
                            }
                        }
                    }
                }
            }
            // Thrown inside the lazy initializer, so no value is stored and the next read of
            // binding runs the lookups again.
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))
        }
    }
    /**
     * Mutable per holder, so a recycled holder keeps its previous value until it is reassigned.
     */
    var sellerId: String = ""

}
