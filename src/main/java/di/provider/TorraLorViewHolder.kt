/*
 * Holds one shift row: it finds the title and validity text views the first time salesBinding is
 * read, carries the shared red span used for warning text, and keeps the bound SellerSaleShift for
 * later lookup.
 */
package di.provider

import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.melsanor.apputils.appcompat.ui.UiUtils
import views.inflate
import se.valreria.business.R
import seller.model.SellerSaleShift
import views.ErrorBinding

class TorraLorViewHolder(parent: ViewGroup, val redTextSpan: ForegroundColorSpan) :
    ShiftViewHolder(parent.inflate(R.layout.list_item_stored_sales_shift)) {
    /**
     * Cached after the first access; the root must be a FrameLayout, and torraLorName is checked
     * before torraLorValidityTime.
     */
    val salesBinding: ErrorBinding by lazy {
        with(itemView) {
            var missingId = R.id.torraLorName
            val titleText = UiUtils.findViewInChildren(this, R.id.torraLorName) as TextView?
            if (titleText != null) {
                missingId = R.id.torraLorValidityTime
                val messageText = UiUtils.findViewInChildren(this, R.id.torraLorValidityTime) as TextView?
                if (messageText != null) {
                    return@lazy ErrorBinding(
                        this as FrameLayout,
                        titleText,
                        messageText,
                    )
                }
            }
            val resourceName = resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }

    /**
     * Set on each bind and null until then, so getDataItem throws for a row that was never bound.
     */
    var shiftData: SellerSaleShift? = null
}
