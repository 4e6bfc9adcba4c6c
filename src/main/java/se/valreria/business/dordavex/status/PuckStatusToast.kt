/*
 * Builds a toast view, hidden at first, that shows a paired puck's name, battery level and
 * connection state, slides in, waits and slides out. The constructor inflates the layout, finds
 * each child by ID and packs them into a binding. showForPairedDevice fills in the name and
 * battery, then picks one of three private display routines from the device status. Each routine
 * sets the icon, spinner and text, slides the view in and suspends for its hold time before the
 * caller slides the view out.
 */
package se.valreria.business.dordavex.status

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.melsanor.apputils.appcompat.ui.UiUtils
import com.google.android.material.progressindicator.CircularProgressIndicator
import databinding.PuckStatusToastBinding
import kotlinx.coroutines.delay
import app.zalmenex.util.PairingContract
import se.valreria.business.R
import se.valreria.business.dordavex.util.BatteryIndicatorView
import app.ui2.slideInAndShow
import app.ui2.slideOutAndHide

class PuckStatusToast(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val binding: PuckStatusToastBinding

    init {
        // Inflating with attachToRoot false returns the layout's own root instead of this frame,
        // so it can be cast to ConstraintLayout below and is added here by hand.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_connection_status_toast, this, false)
        addView(view)

        // Every child view of the layout is required
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        // Each lookup casts to a nullable type so that an absent child reaches missingView, which
        // throws with the resource name.
        val batteryIndicator = UiUtils.findViewInChildren(view, R.id.batteryIndicator) as BatteryIndicatorView?
            ?: missingView(R.id.batteryIndicator)
        val icon = UiUtils.findViewInChildren(view, R.id.icon) as ImageView?
            ?: missingView(R.id.icon)
        val iconBarrier = UiUtils.findViewInChildren(view, R.id.iconBarrier) as Barrier?
            ?: missingView(R.id.iconBarrier)
        val manageText = UiUtils.findViewInChildren(view, R.id.manageText) as TextView?
            ?: missingView(R.id.manageText)
        val progressIndicator = UiUtils.findViewInChildren(view, R.id.progressIndicator) as CircularProgressIndicator?
            ?: missingView(R.id.progressIndicator)
        val puckName = UiUtils.findViewInChildren(view, R.id.puckName) as TextView?
            ?: missingView(R.id.puckName)
        val status = UiUtils.findViewInChildren(view, R.id.status) as TextView?
            ?: missingView(R.id.status)

        val root = view as ConstraintLayout
        binding = PuckStatusToastBinding(
            root,
            batteryIndicator,
            icon,
            iconBarrier,
            manageText,
            progressIndicator,
            puckName,
            status,
            root
        )
        // Stays hidden until a display routine slides it in.
        isVisible = false
    }

    /**
     * Suspends through the whole show, about 3000 or 4000 ms plus the slide helpers. If the
     * coroutine is cancelled during the delay, slideOutAndHide is never reached and the toast
     * stays on screen.
     */
    suspend fun showForPairedDevice(device: PairingContract.PairingItem.PairedDevice) {
        binding.puckName.text = resources.getString(R.string.accessory_dordaVexWithId, device.displayName())

        binding.batteryIndicator.apply {
            percentage = device.batteryLevel
            // A level of 0f hides the indicator, while 0.5f shows it. showConnecting and
            // showDisconnected hide it again anyway, so this setting only lasts on the
            // showConnected path.
            isVisible = device.batteryLevel > 0f
        }

        // Each branch returns only after its hold delay, so the slide-out below runs once the
        // toast has been visible that long.
        when (device.status) {
            PairingContract.PairingState.Unpaired -> showConnected()
            PairingContract.PairingState.Paired -> showConnecting()
            PairingContract.PairingState.Failed, PairingContract.PairingState.Searching -> showDisconnected()
        }

        slideOutAndHide(this)
    }

    private suspend fun showConnecting() {
        binding.progressIndicator.isVisible = true
        binding.progressIndicator.show()
        binding.icon.isGone = true
        binding.status.setText(R.string.accessories_StatusTryingToConnect)
        binding.manageText.isVisible = true
        binding.batteryIndicator.isGone = true

        slideInAndShow(this)

        // The hold time before showForPairedDevice slides the toast out is 4000 ms here and in
        // showDisconnected, and 3000 ms in showConnected.
        delay(4000L)
    }

    private suspend fun showConnected() {
        binding.progressIndicator.isGone = true
        binding.icon.apply {
            isVisible = true
            setImageResource(R.drawable.ic_check)
            // SRC_IN keeps the drawable's shape but paints all of it in the tint. The red tint
            // below works the same way.
            setColorFilter(ContextCompat.getColor(context, R.color.green500), PorterDuff.Mode.SRC_IN)
        }
        binding.status.setText(R.string.accessories_statusConnected_label)
        // The battery indicator is left as showForPairedDevice set it.
        binding.manageText.isGone = true

        slideInAndShow(this)

        delay(3000L)
    }

    private suspend fun showDisconnected() {
        binding.progressIndicator.isGone = true
        binding.icon.apply {
            isVisible = true
            setImageResource(R.drawable.ic_close_large)
            setColorFilter(ContextCompat.getColor(context, R.color.red500), PorterDuff.Mode.SRC_IN)
        }
        binding.status.setText(R.string.accessories_statusDisconnected_label)
        binding.manageText.isVisible = true
        binding.batteryIndicator.isGone = true

        slideInAndShow(this)

        delay(4000L)
    }
}
