/*
 * Holds two fixed default avatar URIs, ten placeholder color resources and a helper that turns a
 * name into at most two uppercase initials.
 */
package app.ui

import android.net.Uri
import java.util.Locale
import se.valreria.business.R

object AvatarUtils {

    val DEFAULT_AVATAR_URI: Uri = Uri.parse("dummy://avatar/default")
    val DEFAULT_BUSINESS_AVATAR_URI: Uri = Uri.parse("dummy://avatar/default/business")

    val PLACEHOLDER_COLORS: IntArray = intArrayOf(
        R.color.placeholder_profile_0,
        R.color.placeholder_profile_1,
        R.color.placeholder_profile_2,
        R.color.placeholder_profile_3,
        R.color.placeholder_profile_4,
        R.color.placeholder_profile_5,
        R.color.placeholder_profile_6,
        R.color.placeholder_profile_7,
        R.color.placeholder_profile_8,
        R.color.placeholder_profile_9,
    )

    fun getInitials(fullname: String): String {
        val trimmedFullname = fullname.trim()
        return if (trimmedFullname.isNotBlank()) {
            // Splits on runs of whitespace and keeps the first two words: "  anna maria berg "
            // gives "a" and "m", then "AM". A blank name gives an empty string, and uppercasing
            // follows the device locale.
            trimmedFullname.split("\\s+".toRegex())
                .take(2)
                .joinToString("", transform = InitialsFunction)
        } else {
            ""
        }.uppercase(Locale.getDefault())
    }
}
