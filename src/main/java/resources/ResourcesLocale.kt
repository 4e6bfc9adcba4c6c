package resources

import android.content.res.Resources
import java.util.Locale

/** Makes [locale] the locale of these resources, so strings are looked up in its language. */
@Suppress("DEPRECATION")
fun Resources.updateLocale(locale: Locale) {
    val configuration = configuration
    configuration.setLocale(locale)
    updateConfiguration(configuration, displayMetrics)
}
