package views

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import se.valreria.business.common.ui.views.SwishNumberSubtitle

/**
 * The views of a stored-shift group header: the number's name, the shift count and the number.
 */
class StoredShiftHeaderBinding(
    private val rootView: ConstraintLayout,
    val itemCount: TextView,
    val name: TextView,
    val swishNumber: SwishNumberSubtitle,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
