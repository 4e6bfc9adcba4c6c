/*
 * Tests language selection in two ways. The first test uses LanguageSettingsViewModel directly and
 * reads the stored preference. The second test walks the UI path: login start, then its icon, then
 * the Compose "Language" row, then the Swedish button. It then restarts from StartActivity and
 * checks the intro's texts. The class-level qualifiers make Swedish the system language, and the
 * second test overrides them to English.
 */
package languagesettings

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import se.valreria.business.BusinessApp
import se.valreria.business.R
import se.valreria.business.intro.IntroActivity
import se.valreria.business.login.LoginActivity
import se.valreria.business.login.start.LoginStartFragment
import se.valreria.business.start.StartActivity
import settings.overview.ComposeNodes
import standin.StandInSession
import standin.StandInSession.waitFor
import se.valreria.business.common.ui.language.LanguageSettingsViewModel

/**
 * Picking a language in the language settings stores it and switches the app to it; picking the
 * system's own language again removes the stored choice. Chosen in the settings, Svenska shows the
 * screens' Swedish texts, also on the next start.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "sv-rSE")
class LanguageSettingsTest {

    private val app = RuntimeEnvironment.getApplication() as BusinessApp

    @Test
    fun choosingALanguageStoresItAndSwitchesTheApp(): Unit = runBlocking {
        // The view model is built directly on the component's languageRepository. No screen is
        // involved.
        val viewModel = LanguageSettingsViewModel(app.appComponent.languageRepository)
        // Nothing is stored yet, so the current language follows the sv-rSE qualifiers.
        assertEquals(Language.SWEDISH, viewModel.currentLanguage.first())

        viewModel.selectLanguage(Language.ENGLISH)
        assertEquals("en", app.appComponent.getPreferences().language)
        assertEquals(Language.ENGLISH, viewModel.currentLanguage.first())

        viewModel.selectLanguage(Language.SWEDISH)
        // Choosing the system's own language stores null rather than "sv".
        assertEquals(null, app.appComponent.getPreferences().language)
        assertEquals(Language.SWEDISH, viewModel.currentLanguage.first())
    }

    @Test
    @Config(qualifiers = "en-rUS")
    fun svenskaShowsSwedishTextsAlsoAfterARestart() {
        // This prepares the app so that LoginActivity shows its start fragment.
        StandInSession.aSecureOnlineDevice(app)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val start = login.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as LoginStartFragment
        start.requireView().findViewById<View>(R.id.icon)!!.performClick()
        // The settings are Compose content, so ComposeNodes is used instead of findViewById.
        waitFor { ComposeNodes.texts(login).contains("Language") }
        ComposeNodes.click(login, "Language")
        waitFor { login.findViewById<View>(R.id.btn_swedish) != null }

        login.findViewById<View>(R.id.btn_swedish)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // On an English device, Swedish differs from the system language, so "sv" is stored.
        assertEquals("sv", app.appComponent.getPreferences().language)
        // Strings resolved through the application context are already Swedish.
        assertEquals("Språk", app.getString(R.string.language))

        // The app's first screen again: the intro of a new user, in Swedish.
        val startAgain = Robolectric.buildActivity(StartActivity::class.java, Intent(app, StartActivity::class.java)).setup().get()
        // StartActivity starts its next activity only after some delay, so the test waits until
        // one has been started.
        waitFor { shadowOf(startAgain).peekNextStartedActivity() != null }
        // The intro is built from the exact intent StartActivity issued.
        val intro = Robolectric.buildActivity(IntroActivity::class.java, shadowOf(startAgain).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val shown = texts(intro.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Välkommen", "Hoppa över", "Nästa")))
    }

    /**
     * Walks the view tree and collects only TextView texts. Text drawn by Compose is not found
     * this way.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
