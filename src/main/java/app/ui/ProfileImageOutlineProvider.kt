/*
 * Gives a view an oval outline taken from the profile image's circle bounds; it ignores the view
 * argument and does nothing for a null outline.
 */
package app.ui

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import se.valreria.business.common.ui.views.ProfileImage

class ProfileImageOutlineProvider(private val profileImage: ProfileImage) : ViewOutlineProvider() {
    override fun getOutline(view: View?, outline: Outline?) {
        outline?.setOval(profileImage.circleBounds)
    }
}
