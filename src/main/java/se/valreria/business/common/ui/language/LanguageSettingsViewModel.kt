package se.valreria.business.common.ui.language

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.flow
import languagesettings.Language
import repository.SwishNumberSelection

class LanguageSettingsViewModel(private val localeManager: SwishNumberSelection) : ViewModel() {
    /**
     * Each collection reads selectedNumber once and emits it; later changes are not pushed.
     */
    val currentLanguage = flow {
        // Any value other than "en" or "sv" maps to UNSUPPORTED.
        val result = when (localeManager.selectedNumber) {
            "en" -> Language.ENGLISH
            "sv" -> Language.SWEDISH
            else -> Language.UNSUPPORTED
        }

        emit(result)
    }

    private var language: Language? = null
}
