package device

import android.app.KeyguardManager
import android.content.Context

/**
 * True when the device has a screen lock (PIN, pattern, password or biometrics).
 */
fun Context.isDeviceLockEnabled(): Boolean =
    (getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isDeviceSecure
