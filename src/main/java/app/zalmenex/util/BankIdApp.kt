package app.zalmenex.util

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * True when an app that opens bankid:/// links (the e-ID app) is installed on this device.
 */
fun isBankIdAppAvailable(context: Context): Boolean =
    Intent(Intent.ACTION_VIEW, Uri.parse("bankid:///")).resolveActivity(context.packageManager) != null
