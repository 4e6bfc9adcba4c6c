/*
 * Hosts AboutFragment in a bare AppCompatActivity and reads its visible Compose texts through
 * ComposeNodes. It then replaces the content with AttributionsScreen alone to check the order of
 * three attribution names. Each read first waits for a marker text to appear.
 */
package app.about

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.compose.rememberNavController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.valreria.business.R
import settings.overview.ComposeNodes
import standin.StandInSession.waitFor

/**
 * The About screen shows the version, the privacy policy and the attributions entry; the
 * attributions page lists the default entry, then the components of R.xml.attributions.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class AboutTest {

    @Test
    fun theAboutPageAndTheAttributionsItLists() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_Swish_Business)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, AboutFragment()).commitNow()

        // "Attributions" is the marker. The other texts are then checked on a single snapshot
        // taken after it appears.
        waitFor { ComposeNodes.texts(activity).contains("Attributions") }
        val about = ComposeNodes.texts(activity)
        // The full text list is the assertion message, so a failure shows everything that was on
        // screen.
        assertTrue(about.toString(), about.containsAll(listOf("About the app", "Privacy policy")))
        assertTrue(about.toString(), about.contains("Version 4.0"))

        // The page the about page's "attributions" route shows.
        activity.setContentView(ComposeView(activity).apply { setContent { AttributionsScreen(rememberNavController()) } })
        waitFor { ComposeNodes.texts(activity).contains("Android Jetpack") }
        // The filter keeps only the three names, in on-screen order, so the equality checks both
        // their presence and their order and ignores every other text.
        val names = ComposeNodes.texts(activity).filter { it in listOf("Android Jetpack", "Kotlin and kotlinx.coroutines", "OkHttp") }
        assertEquals(listOf("Android Jetpack", "Kotlin and kotlinx.coroutines", "OkHttp"), names)
    }
}
