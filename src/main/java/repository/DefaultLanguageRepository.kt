package repository

import app.util3.LocaleManager
import app.logging.AppLogger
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

        // Choosing the system language stores null in sellerId, so the override is removed; any
        // other choice is stored.
        if (localeHelper.pickSystemLocale().language == language) {
            AppLogger.debug("Clearing language preference (default lang chosen)")
            preferences.sellerId = null
        } else {
            AppLogger.debug("Settings language preference to $language")
            preferences.sellerId = language
        }

        // Applies whatever sellerId holds; null removes the override.
        localeHelper.setLocaleOverride(preferences.sellerId?.let { Locale(it) })
    }

    override fun clearSelectedNumber() {
        // Re-applies the stored value; sellerId itself is left unchanged.
        localeHelper.setLocaleOverride(preferences.sellerId?.let { Locale(it) })
    }
}
