/*
 * Blocks the user until a device lock is set. The button opens the system security settings. On
 * each start, including the return from settings, the lock is checked again; once it is enabled,
 * the screen closes after one second with a fade. Back exits the whole task while no lock is set
 * and is otherwise ignored.
 */
package se.valreria.business.enforcement

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.lifecycle.lifecycleScope
import device.isDeviceLockEnabled
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import se.valreria.business.R
import se.valreria.business.common.ui.views.SwishCtaButton

class RequireDeviceLockActivity : AppCompatActivity(R.layout.activity_device_lock_required) {

    companion object {
        const val NO_FLAGS = 0
    }

    override fun onBackPressed() {
        // super is not called, so back never just closes this screen to reveal the activity below.
        if (!isDeviceLockEnabled()) finishAffinity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<SwishCtaButton>(R.id.openSettingsButton)!!.setOnClickListener {
            startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart also runs when the user comes back from the settings screen, so enabling the
        // lock there closes this screen.
        if (isDeviceLockEnabled()) {
            lifecycleScope.launch {
                // Launched in lifecycleScope, so the delayed finish is cancelled if the activity
                // is destroyed first.
                delay(1000)
                finish()
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
        }
    }
}
