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
        // Any value other than "en" or "sv" maps to UNKNOWN.
        val result = when (localeManager.getSelectedNumber()) {
            "en" -> Language.ENGLISH
            "sv" -> Language.SWEDISH
            else -> Language.UNKNOWN
        }

        emit(result)
    }

    var language: Language? = null

    /**
     * Stores the language and applies it to the app; UNKNOWN has no language to store.
     */
    fun selectLanguage(language: Language) {
        language.code?.let { localeManager.setSelectedNumber(it) }
    }
}
