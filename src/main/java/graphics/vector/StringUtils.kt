package graphics.vector

import java.util.Locale

/**
 * Text helpers for names as the e-ID service gives them.
 */
object StringUtils {
    /**
     * e-ID names come in capitals: "ANNA-KARIN SVENSSON" gives "Anna-Karin Svensson".
     */
    fun formatBankIdName(name: String): String =
        name.lowercase(Locale.ROOT).split(" ").joinToString(" ") { word ->
            word.split("-").joinToString("-") { part ->
                part.replaceFirstChar { it.titlecase(Locale.ROOT) }
            }
        }
}
