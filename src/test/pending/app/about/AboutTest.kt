package app.about

import androidx.appcompat.app.AppCompatActivity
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
 * The About screen shows the app version, and its attributions page lists the components of
 * R.xml.attributions after the default entry.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class AboutTest {

    @Test
    fun theAttributionsPageListsTheAttributions() {
        android.provider.Settings.Global.putFloat(org.robolectric.RuntimeEnvironment.getApplication().contentResolver, android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_Swish_Business)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, AboutFragment()).commitNow()

        waitFor { ComposeNodes.texts(activity).contains("Attributions") }
        assertTrue(ComposeNodes.texts(activity).any { it.startsWith("Version ") })

        System.err.println("DEBUG before " + ComposeNodes.debug(activity))
        org.robolectric.shadows.ShadowLog.stream = System.err
        ComposeNodes.click(activity, "Attributions")
        repeat(10) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); activity.window.decorView.let { d -> d.measure(android.view.View.MeasureSpec.makeMeasureSpec(320, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY)); d.layout(0, 0, 320, 2000) }; System.err.println("DEBUG " + ComposeNodes.debug(activity)) }
        waitFor { ComposeNodes.texts(activity).contains("Android Jetpack") }
        val texts = ComposeNodes.texts(activity)
        assertTrue(texts.toString(), texts.contains("Kotlin and kotlinx.coroutines"))
        assertTrue(texts.toString(), texts.contains("https://square.github.io/okhttp/"))
    }
}
