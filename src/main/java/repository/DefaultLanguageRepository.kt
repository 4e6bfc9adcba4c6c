package repository

import app.util3.LocaleManager
import logging.AppLogger
import java.util.Locale

class DefaultLanguageRepository(
    private val preferences: AppPreferences,
    private val localeHelper: LocaleManager,
) : SwishNumberSelection {

    /**
     * Computed once, at construction.
     */
    val supportedLanguages = localeHelper.supportedLocales.map { it.language }

    override fun getSelectedNumber(): String = localeHelper.pickedLocale.language

    override fun setSelectedNumber(number: String) {
        // Normalised through Locale.language before the supported check.
        val language = Locale(number).language
        if (language !in supportedLanguages)
            throw IllegalArgumentException("Language '$number' is unsupported.Supported languages = $supportedLanguages")

        // Choosing the system language stores null in language, so the override is removed; any
        // other choice is stored.
        if (localeHelper.pickSystemLocale().language == language) {
            AppLogger.debug("Clearing language preference (default lang chosen)")
            preferences.language = null
        } else {
            AppLogger.debug("Settings language preference to $language")
            preferences.language = language
        }

        // Applies whatever language holds; null removes the override.
        localeHelper.setLocaleOverride(preferences.language?.let { Locale(it) })
    }

    override fun clearSelectedNumber() {
        // Re-applies the stored value; language itself is left unchanged.
        localeHelper.setLocaleOverride(preferences.language?.let { Locale(it) })
    }
}
