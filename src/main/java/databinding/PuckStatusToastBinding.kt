/*
 * Holds the views of the connection status toast, each passed in by whoever creates it. rootView
 * is private and reached only through getRoot, which keeps its ConstraintLayout type. toast is a
 * separate public ConstraintLayout field.
 */
package databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.progressindicator.CircularProgressIndicator
import se.valreria.business.dordavex.util.BatteryIndicatorView

/** Binding of layout_connection_status_toast, built by PuckStatusToast from its lookups. */
class PuckStatusToastBinding(
    private val rootView: ConstraintLayout,
    val batteryIndicator: BatteryIndicatorView,
    val icon: ImageView,
    val iconBarrier: Barrier,
    val manageText: TextView,
    val progressIndicator: CircularProgressIndicator,
    val puckName: TextView,
    val status: TextView,
    val toast: ConstraintLayout
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
