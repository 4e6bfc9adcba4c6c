package app.util3

import java.util.Locale

/** Predefined [Locale] constants. */
object LocaleConstants {
    /** Represents swedish language from Sweden. */
    val SWEDISH: Locale = Locale("sv", "SE")

    /** Represents finnish language from Finland. */
    val FINNISH_FINLAND: Locale = Locale("fi", "FI")

    /** Represents Norwegian Bokmål language from Norway. */
    val NORWEGIAN: Locale = Locale("nb", "NO")

    /** Represents Danish language from Denmark. */
    val DANISH: Locale = Locale("da", "DK")
}
