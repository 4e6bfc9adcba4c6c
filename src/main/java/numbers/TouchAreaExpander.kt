/*
 * Enlarges the info icon's touchable area by a fixed padding on every side. The padding is applied
 * through a TouchDelegate on the given view, and run is meant to be called after layout.
 */
package numbers

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import com.melsanor.apputils.appcompat.ui.UiUtils

internal class TouchAreaExpander(
    private val view: View,
    private val holder: SwishNumberAdapter.ItemViewHolder.SwishNumberViewHolder,
) : Runnable {

    override fun run() {
        val bounds = Rect()
        val context = holder.itemView.context
        val resources = context.resources
        //ALWAYS 24
        val padding = UiUtils.dpToPxRounded(resources, 24f)
        holder.binding.infoIcon.getHitRect(bounds)
        bounds.left -= padding
        bounds.right += padding
        bounds.top -= padding
        bounds.bottom += padding
        // The delegate forwards touches inside the enlarged rectangle to the icon.
        view.touchDelegate = TouchDelegate(bounds, holder.binding.infoIcon)
    }
}
