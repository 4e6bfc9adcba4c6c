/*
 * Runs RequireDeviceLockActivity with the keyguard shadow reporting the device as secure or not
 * secure. Without a lock, the activity stays open, its button starts the security settings, and
 * Back finishes it. With a lock, it finishes by itself once time is advanced.
 */
package se.valreria.business.enforcement

import android.app.KeyguardManager
import android.content.Context
import android.provider.Settings
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.valreria.business.R

/**
 * A3: without a screen lock the screen stays (Back closes the task) and its button opens the
 * security settings; once a lock exists the screen closes by itself.
 */
@RunWith(RobolectricTestRunner::class)
class RequireDeviceLockTest {

    private fun setDeviceSecure(secure: Boolean) {
        val keyguard = RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // The shadow KeyguardManager controls what isDeviceSecure reports to the activity.
        shadowOf(keyguard).setIsDeviceSecure(secure)
    }

    @Test
    fun withoutALockTheButtonOpensSecuritySettingsAndBackLeaves() {
        setDeviceSecure(false)
        val activity = Robolectric.buildActivity(RequireDeviceLockActivity::class.java).setup().get()
        // Posted work has run, and the activity is still open without a lock.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)

        activity.findViewById<android.view.View>(R.id.openSettingsButton)!!.performClick()
        // nextStartedActivity takes the intent the button fired.
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun onceALockExistsTheScreenCloses() {
        setDeviceSecure(true)
        val activity = Robolectric.buildActivity(RequireDeviceLockActivity::class.java).setup().get()
        // A plain idle is not enough here. Advancing the looper clock by two seconds lets the
        // delayed work run that closes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertTrue(activity.isFinishing)
    }
}
