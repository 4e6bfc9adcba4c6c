/*
 * Builds support text that begins with three line breaks, then gives the app version and the
 * Android release with its API level. A non-null includeAccountType adds Seller for true or Admin
 * for false, and null omits that line.
 */
package app.zalmenex.util

import android.os.Build

class SupportInfoBuilder(private val appVersion: String) {

    fun buildSupportInfo(includeAccountType: Boolean?): String {
        val accountInfo = includeAccountType?.let {
            val accountType = if (it) "Seller" else "Admin"
            "\nAccount type: $accountType"
        }.orEmpty()

        return String.format(
            SUPPORT_INFO_FORMAT,
            appVersion,
            Build.VERSION.RELEASE,
            Build.VERSION.SDK_INT,
            accountInfo
        )
    }

    companion object {
        private const val SUPPORT_INFO_FORMAT = "\n\n\nApp version: %s\n" + "OS version: Android %s (API%d)%s"
    }

}
