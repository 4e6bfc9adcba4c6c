/*
 * Gathers the views of the device status dialog into one object. It finds nothing itself: each
 * view is passed in ready-made, and toolbar is a nested ToolbarBinding rather than a view.
 */
package databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import se.valreria.business.common.ui.views.SwishCtaButton
import se.valreria.business.dordavex.util.BatteryIndicatorView

/** Binding of fragment_dordavex_status, built by DordaVexStatusDialogFragment from its lookups. */
class DordaVexStatusBinding(
    private val rootView: ConstraintLayout,
    val batteryIndicator: BatteryIndicatorView,
    val connectionImage: ImageView,
    val imageGuideLine: Guideline,
    val negativeButton: MaterialButton,
    val pairNewDeviceButton: MaterialButton,
    val positiveButton: SwishCtaButton,
    val statusSubtitle: TextView,
    val statusTitle: TextView,
    val toolbar: ToolbarBinding
) : ViewBinding {
    /**
     * The narrowed ConstraintLayout return type still satisfies ViewBinding and lets Kotlin
     * callers use the root without a cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
