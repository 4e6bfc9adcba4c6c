package app.settings

import java.util.Locale

/**
 * Text as searches compare it: without spaces and dashes and in lower case, so "123 456 78-90"
 * and "1234567890" match.
 */
object NumberFormatting {
    fun normalize(text: String): String = text.replace(Regex("[\\s-]"), "").lowercase(Locale.ROOT)
}

/** The normalisation of a search list's text (see NumberFormatting). */
typealias SearchNormalizer = NumberFormatting
