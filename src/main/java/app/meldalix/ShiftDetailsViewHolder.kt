package app.meldalix

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.commonbinding.CardShiftDetailsBinding
import views.inflate
import com.melsanor.apputils.appcompat.ui.UiUtils
import se.valreria.business.R
import se.valreria.business.common.ui.views.QrView

/**
 * Inflates the shift details card and lazily builds a CardShiftDetailsBinding from its QR view and
 * four text views. The root LinearLayout fills two slots of the binding. A missing view throws an
 * exception naming its resource.
 */
class ShiftDetailsViewHolder(parent: ViewGroup) : ListItemViewHolder(parent.inflate(R.layout.card_shift_details)) {
    val binding: CardShiftDetailsBinding by lazy {
        with(itemView) {
            // Id reported when a required child view is missing
            var missingId = R.id.qrCode
            // Each lookup first records its id in missingId, so the message names the first view
            // that was absent. For example, a card with a QR view but no shiftExpiredInfo reports
            // R.id.shiftExpiredInfo.
            val qrCode = UiUtils.findViewInChildren(this, R.id.qrCode) as QrView?
            if (qrCode != null) {
                // The root is cast only after qrCode is found. It is then passed twice below, as
                // the binding root and as its shiftCard view.
                val shiftCard = itemView as LinearLayout
                missingId = R.id.shiftExpiredInfo
                val shiftExpiredInfo = UiUtils.findViewInChildren(this, R.id.shiftExpiredInfo) as TextView?
                if (shiftExpiredInfo != null) {
                    missingId = R.id.shiftInfoText
                    val shiftInfoText = UiUtils.findViewInChildren(this, R.id.shiftInfoText) as TextView?
                    if (shiftInfoText != null) {
                        missingId = R.id.shiftName
                        val shiftName = UiUtils.findViewInChildren(this, R.id.shiftName) as TextView?
                        if (shiftName != null) {
                            missingId = R.id.shiftValidity
                            val shiftValidity = UiUtils.findViewInChildren(this, R.id.shiftValidity) as TextView?
                            if (shiftValidity != null) {
                                // This is reached only when qrCode and all four text views exist.
                                return@lazy CardShiftDetailsBinding(
                                        shiftCard,
                                        qrCode,
                                        shiftCard,
                                        shiftExpiredInfo,
                                        shiftInfoText,
                                        shiftName,
                                        shiftValidity)
                            }
                        }
                    }
                }
            }
            // Because this throws from inside the lazy block, no binding is cached, and the next
            // access repeats every lookup.
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))
        }
    }
}
