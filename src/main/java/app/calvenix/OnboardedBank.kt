/*
 * Pairs a bank name with its web link parsed as a Uri.
 */
package app.calvenix

import android.net.Uri

data class OnboardedBank(val name: String, val uri: Uri)
