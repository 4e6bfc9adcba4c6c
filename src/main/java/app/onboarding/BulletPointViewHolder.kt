/*
 * Holds one bullet row view and builds its IconLabelBinding lazily, on the first read of binding,
 * which BulletPointAdapter makes in onBindViewHolder. The lazy delegate then returns the same
 * binding on every later bind of this holder. The lookup chain requires bottomDivider, icon and
 * text. The first one missing, checked in that order, ends in a NullPointerException naming its
 * id.
 */
package app.onboarding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.melsanor.apputils.appcompat.ui.UiUtils
import se.valreria.business.R
import ui.IconLabelBinding

class BulletPointViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val binding: IconLabelBinding by lazy {
        // Tracks the id of the view being looked up, for the error message below
        var missingId = R.id.bottomDivider
        val bottomDivider = UiUtils.findViewInChildren(view, R.id.bottomDivider)
        if (bottomDivider != null) {
            missingId = R.id.icon
            val icon = UiUtils.findViewInChildren(view, R.id.icon) as ImageView?
            if (icon != null) {
                missingId = R.id.text
                val text = UiUtils.findViewInChildren(view, R.id.text) as TextView?
                if (text != null) {
                    return@lazy IconLabelBinding(view as ConstraintLayout, bottomDivider, icon, text)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
