package app.util3

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.LocaleList
import app.threading.MainThread
import com.melsanor.apputils.appcompat.ui.UiUtils.Companion.toList
import resources.updateLocale
import java.util.Collections
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.Locale

/**
 * Helper class that facilitates managing the application language.
 */
open class LocaleManager(
    context: Context,
    defaultLocale: Locale,
    vararg otherSupportedLocales: Locale,
) : ComponentCallbacks, Application.ActivityLifecycleCallbacks {
    /** Platform-specific locale operations. */
    private val platform: Platform = LocaleListPlatform(context)

    /** List of locales supported by the application. */
    val supportedLocales: List<Locale>

    /** The locale the application uses now, as [resolveLocale] picks it. */
    val pickedLocale: Locale get() = resolveLocale()

    /** List of locales in the system's preference order. */
    private var systemLocales: List<Locale>

    /** Locale set by [setLocaleOverride], if any. */
    private var overrideLocale: Locale? = null

    /**
     * A map from [Activity] to resumed locale.
     *
     * Activities in this map are also those whose locales are being managed by this helper.
     */
    private val activityLocales = LinkedHashMap<Activity, Locale>()

    /** List of resumed activities. */
    private val resumedActivities = LinkedList<Activity>()

    /**
     * Creates a [LocaleManager] for [context] with the given list of [otherSupportedLocales].
     *
     * [defaultLocale] is used when no common locale is found between [supportedLocales] and the
     * system preferences.
     */
    init {
        // defaultLocale comes first, so supportedLocales.first() is always it.
        val locales = listOf(defaultLocale, *otherSupportedLocales)
        // distinct() keeps first occurrences, so duplicates of the default never displace it.
        supportedLocales = Collections.unmodifiableList(locales.asSequence().distinct().toList())

        // The cast holds because platform, declared above, is always a LocaleListPlatform.
        systemLocales = Collections.unmodifiableList((platform as LocaleListPlatform).defaultLocales().toList())

        require(supportedLocales.isNotEmpty()) { "At least one supported locale must be provided" }
        require(supportedLocales.isNotEmpty()) { "No supported locales given" }
        // This must stay after the property initializers: applyLocale reads resumedActivities and
        // activityLocales, still empty at this point.
        refreshLocale()
    }

    /**
     * Applies the locale returned by [resolveLocale] to the application.
     */
    private fun refreshLocale() {
        val locale = resolveLocale()
        platform.setSystemDefault(locale)
        platform.applyLocale(this, locale)
    }

    /**
     * Returns the first entry from [systemLocales] that is part of [supportedLocales]. Otherwise,
     * the first entry from [supportedLocales] is returned.
     */
    fun pickSystemLocale(): Locale {
        // Matching is by language, so a system locale sv-FI is returned as is when only sv-SE is
        // listed.
        return systemLocales.firstOrNull(::isSupported) ?: supportedLocales.first()
    }

    /**
     * Returns the locale to be used by the application.
     *
     * It returns the override locale if it is supported, otherwise the result of
     * [pickSystemLocale], or finally the first entry in [supportedLocales].
     */
    private fun resolveLocale(): Locale {
        // An unsupported override is ignored rather than rejected; null falls through to the
        // system choice.
        var locale = overrideLocale?.takeIf(::isSupported) ?: pickSystemLocale()
        if (!isSupported(locale)) locale = supportedLocales.first()
        return locale
    }

    /** Returns true if the language of [locale] is the language of any of [supportedLocales]. */
    open fun isSupported(locale: Locale): Boolean {
        // Only language is compared; country and variant are ignored.
        return supportedLocales.any { locale.language == it.language }
    }

    /**
     * Sets the application's current language.
     *
     * If [locale] is `null` or not part of [supportedLocales], the preferred supported system
     * locale, or else the first locale in [supportedLocales], will be used instead.
     *
     * @return `true` if the system default locale changed.
     */
    fun setLocaleOverride(locale: Locale?): Boolean {
        // Read before refreshing so the result reflects only this call.
        val previous = platform.systemDefault()

        overrideLocale = locale
        this.refreshLocale()

        // Compares whole locales, so a country-only difference also returns true.
        return platform.systemDefault() != previous
    }

    // region ActivityLifecycleCallbacks
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activity.resources.updateLocale(resolveLocale())
        // Records what the resources report after updating; applyLocale compares against it to
        // decide on recreation.
        activityLocales[activity] = activity.resources.configuration.locale
    }

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) {
        // Added before refreshing so this activity takes part in the recreate-or-update pass.
        resumedActivities.add(activity)
        refreshLocale()
    }

    override fun onActivityPaused(activity: Activity) {
        // Paused activities are skipped by applyLocale until resumed again.
        resumedActivities.remove(activity)
    }

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) {
        // Without this the map would keep destroyed activities alive.
        activityLocales.remove(activity)
    }
    // endregion

    // region ComponentCallbacks
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Re-read the system locales preference.
        systemLocales = Collections.unmodifiableList(platform.localesOf(newConfig).toList())
        // Reapplies the current override against the new system locales; the changed flag is
        // ignored.
        setLocaleOverride(overrideLocale)
    }

    override fun onLowMemory() = Unit
    // endregion

    /**
     * Abstraction over the platform locale APIs.
     *
     * Helper class for our own language override system.
     */
    private interface Platform {
        /** Locales defined in a system [configuration]. */
        fun localesOf(configuration: Configuration): List<Locale>

        /** System default locale. */
        fun systemDefault(): Locale

        /** Sets the current system default [locale] */
        fun setSystemDefault(locale: Locale)

        /** Applies [locale] to the [localeManager]. */
        fun applyLocale(localeManager: LocaleManager, locale: Locale)
    }

    @Suppress("DEPRECATION")
    private abstract class DefaultPlatform(protected val context: Context) : Platform {
        /** System default locale. */
        override fun systemDefault(): Locale = Locale.getDefault()

        /** Applies [locale] to the [localeManager]. */
        override fun applyLocale(localeManager: LocaleManager, locale: Locale) {
            // Apply the locale to the application's resources.
            context.resources.updateLocale(locale)
            // Apply the locale to the system resources as well.
            Resources.getSystem().updateLocale(locale)

            // Only resumed activities are handled; others are caught up by the refresh in
            // onActivityResumed.
            localeManager.resumedActivities.forEach { activity ->
                // Request recreating the activity if the locale has been changed.
                if (locale != localeManager.activityLocales[activity]) {
                    // Goes through MainThread.post so the recreation runs on the main thread
                    // whatever thread calls this.
                    MainThread.post { activity.recreate() }
                } else {
                    // Set the current language configuration for the current activities.
                    activity.resources.updateLocale(locale)
                }
            }
        }
    }

    private class LocaleListPlatform(context: Context) : DefaultPlatform(context) {
        override fun localesOf(configuration: Configuration): List<Locale> {
            return configuration.locales.toList()
        }

        /** System locales preference order, as given by [LocaleList.getDefault]. */
        fun defaultLocales(): List<Locale> = LocaleList.getDefault().toList()

        @Suppress("Deprecation")
        override fun setSystemDefault(locale: Locale) {
            // Replaces the default list with this one locale; LocaleList.setDefault also sets
            // Locale.getDefault(), which systemDefault returns.
            LocaleList.setDefault(LocaleList(locale))
        }

        override fun systemDefault(): Locale = super.systemDefault()
    }
}
