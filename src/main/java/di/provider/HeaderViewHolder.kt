/*
 * Holds one header row inflated from list_item_stored_sales_shift_header and finds its three child
 * views the first time headerBinding is read, which the adapter does on bind.
 */
package di.provider

import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melsanor.apputils.appcompat.ui.UiUtils
import views.inflate
import se.valreria.business.R
import se.valreria.business.common.ui.views.SwishNumberSubtitle
import views.StoredShiftHeaderBinding

class HeaderViewHolder(parent: ViewGroup) :
    ShiftViewHolder(parent.inflate(R.layout.list_item_stored_sales_shift_header)) {
    /**
     * Built once on first access and then cached; the lookup order is itemCount, then name, then
     * swishNumber.
     */
    val headerBinding: StoredShiftHeaderBinding by lazy {
        with(itemView) {
            // missingId is moved to each id just before its lookup, so the exception names the
            // first view that was not found.
            var missingId = R.id.itemCount
            val itemCount = UiUtils.findViewInChildren(this, R.id.itemCount) as TextView?
            if (itemCount != null) {
                missingId = R.id.name
                val name = UiUtils.findViewInChildren(this, R.id.name) as TextView?
                if (name != null) {
                    missingId = R.id.swishNumber
                    val swishNumber = UiUtils.findViewInChildren(this, R.id.swishNumber) as SwishNumberSubtitle?
                    if (swishNumber != null) {
                        // The item root is cast to ConstraintLayout, so the inflated layout's root
                        // has to be one.
                        return@lazy StoredShiftHeaderBinding(
                            this as ConstraintLayout,
                            itemCount,
                            name,
                            swishNumber,
                        )
                    }
                }
            }
            val resourceName = resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }
}
