/*
 * Picks an admin's display name: the full name, or, when that is blank and the email is well
 * formed, the email with separators turned into spaces.
 */
package app.search

import adminmanagement.Admin
import android.util.Patterns

object ContactNames {
    private val separatorRegex = Regex("[-_.+@]")

    fun displayName(admin: Admin): String =
        if (isEmailAddress(admin)) {
            val name = admin.email!! // Guaranteed by isEmailAddress
            name.replace(separatorRegex, " ")
        } else {
            admin.fullName
        }

    fun isEmailAddress(admin: Admin) =
        admin.fullName.isBlank() && admin.email?.let { email ->
            Patterns.EMAIL_ADDRESS.matcher(email).matches()
        } == true
}
