/*
 * Updates the DordaVex button on the payment calculator from each pairing item it receives. For a
 * paired device, it sets the status dot and label, tints the icon by pairing state, may show a
 * battery indicator and sets the click to ActionClickListener. On the first Unpaired status, it
 * also shows a toast once, and records that in the view model's settings. Any other item restores
 * the accessories label, sets statusIcon to 0 and makes a click open the DordaVex settings
 * fragment.
 */
package app.payment

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.zalmenex.util.PairingContract
import dordavex.ui.DordaVexSettingsFragment
import se.valreria.business.MainActivity
import se.valreria.business.R

class DordaVexStatusCollector(private val fragment: PaymentCalculatorFragment) {
    
    suspend fun invoke(device: PairingContract.PairingItem) {
        if (device is PairingContract.PairingItem.PairedDevice) {
            fragment.binding.btnDordaVex.statusIcon = R.drawable.ic_status_dot
            fragment.binding.btnDordaVex.setText(R.string.accessories_DordaVex_label)

            // Show/hide battery indicator based on DORDAVEX status
            val batteryIndicator = fragment.binding.batteryIndicator
            fragment.binding.batteryIndicator.percentage = device.batteryLevel
            val isUnpaired = device.status == PairingContract.PairingState.Unpaired
            // The indicator shows only for Unpaired status with a battery level strictly between 0
            // and 0.2. For example, 0.15 shows it, while 0.2 or 0 hides it.
            batteryIndicator.isVisible = isUnpaired && device.batteryLevel < 0.2f && device.batteryLevel > 0f

            // Each branch applies one colour with SRC_IN, so the tint replaces the drawable's own
            // colours. Any state other than the three listed gets grey.
            when (device.status) {
                PairingContract.PairingState.Unpaired -> {
                    fragment.binding.btnDordaVex.setCompoundDrawableTintList(ColorStateList.valueOf(
                        ContextCompat.getColor(fragment.requireContext(), R.color.green500)))
                    fragment.binding.btnDordaVex.setCompoundDrawableTintMode(PorterDuff.Mode.SRC_IN)
                }
                PairingContract.PairingState.Paired -> {
                    fragment.binding.btnDordaVex.setCompoundDrawableTintList(ColorStateList.valueOf(
                        ContextCompat.getColor(fragment.requireContext(), R.color.tints_orange)))
                    fragment.binding.btnDordaVex.setCompoundDrawableTintMode(PorterDuff.Mode.SRC_IN)
                }

                PairingContract.PairingState.Failed -> {
                    fragment.binding.btnDordaVex.setCompoundDrawableTintList(ColorStateList.valueOf(
                        ContextCompat.getColor(fragment.requireContext(), R.color.red500)))
                    fragment.binding.btnDordaVex.setCompoundDrawableTintMode(PorterDuff.Mode.SRC_IN)
                }
                else -> {
                    fragment.binding.btnDordaVex.setCompoundDrawableTintList(ColorStateList.valueOf(
                        ContextCompat.getColor(fragment.requireContext(), R.color.grey600)))
                    fragment.binding.btnDordaVex.setCompoundDrawableTintMode(PorterDuff.Mode.SRC_IN)
                }
            }
            
            // Set click listener to navigate to status page
            fragment.binding.btnDordaVex.setOnClickListener(ActionClickListener(fragment, 6))

            if (device.status == PairingContract.PairingState.Unpaired) {
                val viewModel = fragment.calculatorViewModel
                viewModel.settings.let { preferences ->
                    val shouldShowPrompt = if (!preferences.hasSeenConnectedPuck) {
                        preferences.hasSeenConnectedPuck = true
                        true
                    } else false
                    if (shouldShowPrompt) {
                        fragment.binding.dordaVexToast.showForPairedDevice(device)
                    }
                }
            }
        } else {
            // In this branch, the click casts the host activity to MainActivity, so the fragment
            // must be hosted there for the click to work.
            fragment.binding.btnDordaVex.setText(R.string.accessories_page_title)
            fragment.binding.btnDordaVex.statusIcon = 0
            fragment.binding.btnDordaVex.setOnClickListener {
                (fragment.requireActivity() as MainActivity).showFragment(DordaVexSettingsFragment.newInstance(false))
            }
        }
    }
}
