/*
 * Holds one inflated shift row, with its views found once, and the ids of the shift it shows.
 */
package app.telvano.list

import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import se.valreria.business.R
import views.inflate

/**
 * A shift row; shiftId is what a click looks up in the adapter's shiftsById.
 */
internal class TorraLorViewHolder(parent: ViewGroup, val redTextSpan: ForegroundColorSpan) :
    BaseViewHolder(parent.inflate(R.layout.list_item_sales_shift)) {

    /**
     * Starts empty and holds a shift's id only once something assigns it.
     */
    var shiftId: String = ""
    var organizationId: String = ""

    val binding = Binding(itemView)

    class Binding(view: View) {
        // The !! throws if list_item_sales_shift lacks one of these ids.
        val shiftName: TextView = view.findViewById<TextView>(R.id.shiftName)!!
        val shiftValidity: TextView = view.findViewById<TextView>(R.id.shiftValidity)!!
        val highlightedInfo: View = view.findViewById<View>(R.id.highlightedInfo)!!
        val shiftInfo: TextView = view.findViewById<TextView>(R.id.shiftInfo)!!
    }
}
