package languagesettings

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import se.valreria.business.BusinessApp
import se.valreria.business.common.ui.language.LanguageSettingsViewModel

/**
 * Picking a language in the language settings stores it and switches the app to it; picking the
 * system's own language again removes the stored choice.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "sv-rSE")
class LanguageSettingsTest {

    private val app = RuntimeEnvironment.getApplication() as BusinessApp

    @Test
    fun choosingALanguageStoresItAndSwitchesTheApp(): Unit = runBlocking {
        val viewModel = LanguageSettingsViewModel(app.appComponent.languageRepository)
        assertEquals(Language.SWEDISH, viewModel.currentLanguage.first())

        viewModel.selectLanguage(Language.ENGLISH)
        assertEquals("en", app.appComponent.getPreferences().language)
        assertEquals(Language.ENGLISH, viewModel.currentLanguage.first())

        viewModel.selectLanguage(Language.SWEDISH)
        assertEquals(null, app.appComponent.getPreferences().language)
        assertEquals(Language.SWEDISH, viewModel.currentLanguage.first())
    }
}
