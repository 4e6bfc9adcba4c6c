/*
 * Checks that a ProfileImage with initials set still ends up with a drawable once its photo URI is
 * the default avatar URI.
 */
package se.valreria.business.common.ui.views

import android.view.ContextThemeWrapper
import app.ui.AvatarUtils
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.valreria.business.R

@RunWith(RobolectricTestRunner::class)
class ProfileImageTest {

    @Test
    fun theDefaultAvatarReplacesTheInitials() {
        // The view is created with the app theme around the application context and with null
        // attributes.
        val image = ProfileImage(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Swish_Business), null)
        image.initials = "AB"
        image.photoUri = AvatarUtils.DEFAULT_AVATAR_URI
        assertNotNull(image.drawable)
    }
}
