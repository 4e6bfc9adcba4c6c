package viewutils

import android.widget.TextView
import androidx.core.content.ContextCompat
import app.zalmenex.util.PairingContract
import se.valreria.business.R

/**
 * Colours a puck's status text by its state: connected (Unpaired) green, connecting (Paired)
 * orange, failed red, and any other state grey, as the calculator's puck button is tinted.
 */
fun handleUpdateUI(statusView: TextView, status: PairingContract.PairingState) {
    val color = when (status) {
        PairingContract.PairingState.Unpaired -> R.color.green500
        PairingContract.PairingState.Paired -> R.color.tints_orange
        PairingContract.PairingState.Failed -> R.color.red500
        else -> R.color.grey600
    }
    statusView.setTextColor(ContextCompat.getColor(statusView.context, color))
}
